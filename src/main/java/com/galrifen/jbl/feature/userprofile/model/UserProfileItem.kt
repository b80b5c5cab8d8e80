/*
 * Describes one user profile as an immutable value record, with preset flags and a profile type
 * that defaults to Custom.
 */
package com.galrifen.jbl.feature.userprofile.model

import kotlinx.serialization.Serializable

/**
 * When kotlinx.serialization decodes input without originalName, it copies name's value, and a
 * missing createTime becomes 0.
 */
@Serializable
data class UserProfileItem(
    val id: String,
    val isPresetCopy: Boolean,
    val isPreset: Boolean,
    val profileType: ProfileType = ProfileType.Custom,
    val sourceId: String? = null,
    val color: UInt,
    val name: String,
    val originalName: String = name,
    val createTime: Long = 0L
)
