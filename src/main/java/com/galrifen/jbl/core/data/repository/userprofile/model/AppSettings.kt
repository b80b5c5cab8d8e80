package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// -----------------------------------------------------------------
// LƯU CÀI ĐẶT CHUNG CỦA APP
// Dùng để theo dõi profile nào đang được active
// -----------------------------------------------------------------
@Serializable
data class AppSettings(
    @SerialName("active_profile_guid")
    val activeProfileGuid: String,
    @SerialName("language_id")
    val languageId: String = "en",
    @SerialName("auto_start")
    val autoStart: String = "0"
)
