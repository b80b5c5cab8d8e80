/*
 * Holds a user's account profile as decoded from JSON with kotlinx.serialization, mapping
 * snake_case keys to properties and giving every property a default so absent keys still decode.
 */
package com.galrifen.jbl.core.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Device settings stay as raw JsonElement maps rather than typed objects, and the modify_timestamp
 * key lands in updateTime.
 */
@Serializable
data class UserProfile(
    @SerialName("customer_id")
    val customerId: String? = null,
    val platform: String? = null,
    @SerialName("e_tag")
    val eTag: String? = null,
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    @SerialName("selected_profile_id")
    val selectedProfile: SelectedProfile = SelectedProfile(0L, ""),
    @SerialName("device_settings")
    val deviceSettings: List<Map<String, JsonElement>> = emptyList(),
    @SerialName("profiles")
    val profileItems: List<ProfileItem> = emptyList()
)
