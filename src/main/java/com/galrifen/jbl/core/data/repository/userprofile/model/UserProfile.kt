/*
 * Maps a customer's profile to and from JSON, binding each property to a snake_case key.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only customer_id and selected_profile_id lack defaults, so decoding needs them; device_settings
 * entries stay untyped JSON.
 */
@Serializable
data class UserProfile(
    @SerialName("customer_id") val customerId: String,
    @SerialName("modify_timestamp") val updateTime: Long? = null,
    @SerialName("selected_profile_id") val selectedProfile: SelectedProfile,
    @SerialName("actions") val profilesActions: List<ActionStruct> = listOf(),
    @SerialName("profiles") val profileItems: List<ProfileItem> = arrayListOf(),
    @SerialName("device_settings") val deviceSettings: List<Map<String, JsonElement>> = listOf(),
)
