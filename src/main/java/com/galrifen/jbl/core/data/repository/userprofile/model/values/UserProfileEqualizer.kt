package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The equalizer feature of a profile: which equalizer is selected.
 */
@Serializable
data class UserProfileEqualizer(
    @SerialName("selected_id")
    val selected: SelectedEqualizer? = null
)
