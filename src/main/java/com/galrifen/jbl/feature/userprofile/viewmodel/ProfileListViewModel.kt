package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleProfileItem
import com.galrifen.jbl.feature.userprofile.model.ProfileType
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

private fun SimpleProfileItem.toUserProfileItem(): UserProfileItem {
    // groupType depends only on isPreset, so a preset copy with isPreset false becomes Custom.
    // Every other field is copied unchanged.
    return UserProfileItem(
        id = id, isPresetCopy = isPresetCopy, isPreset = isPreset,
        groupType = if (isPreset) ProfileType.Preset else ProfileType.Custom,
        sourceId = sourceId, color = color, name = name,
        originalName = originalName, createTime = createTime,
    )
}
