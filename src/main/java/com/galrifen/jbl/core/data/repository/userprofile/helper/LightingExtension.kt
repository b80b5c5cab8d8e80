/*
 * Converts lighting profiles between the stored LightSettings form, the product Lighting form and
 * the device LightFrameInfo form. Each form holds three LED groups, Logo, Ring and Notch.
 * LightSettings keeps them as a list of LightingGroups tagged by a group code, while Lighting and
 * LightFrameInfo keep one field per group. Going to Lighting, toLightingKeyFrames looks each group
 * up by its code; going back, the two toUserProfileLightingInfoSettings functions build the list
 * from whichever groups are non-null. Colors cross between UInt and Int bit for bit, and effects
 * cross between LightingEffect and its code.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.KeyFrame
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightGroupType
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightingGroups
import com.galrifen.jbl.core.model.data.LightingEffect
import com.galrifen.jbl.core.model.data.LightingFrame
import com.galrifen.jbl.core.model.data.LightingKeyFrames

fun List<LightSettings>.toLighting() = map { it.toLighting() }

/**
 * updateTime is stamped with the current time on every conversion rather than copied from the
 * settings, and all three groups must be present in groups or the !! throws.
 */
fun LightSettings.toLighting() = Lighting(
    id = id.orEmpty(),
    updateTime = getCurrentTime(),
    createTime = createTime,
    analyzeId = 0b11000001,
    name = name.orEmpty(),
    logo = groups.toLightingKeyFrames(LightGroupType.Logo)!!,
    ring = groups.toLightingKeyFrames(LightGroupType.Ring)!!,
    notch = groups.toLightingKeyFrames(LightGroupType.Notch)!!,
)

/**
 * Returns null when no entry carries the group's code, and with duplicate codes only the first
 * entry is used. The UInt color is reinterpreted bit for bit, so 0xFF00FF00u becomes -16711936. An
 * effect code with no matching LightingEffect makes first throw.
 */
fun List<LightingGroups>.toLightingKeyFrames(groupType: LightGroupType): LightingKeyFrames? =
    firstOrNull { it.group == groupType.code }?.let { groups ->
        LightingKeyFrames(
            totalTime = groups.speed,
            keyFrames = groups.keyFrames.map { frame ->
                LightingFrame(
                    color = frame.color.toInt(),
                    effect = LightingEffect.entries.first { it.code == frame.effect },
                    startSegment = frame.startSegment,
                )
            }
        )
    }

fun LightFrameInfo.toUserProfileLightingInfoSettings(id: String, name: String): LightSettings = LightSettings(
    id = id,
    name = name,
    groups = listOf(
        LightGroupType.Logo to logo,
        LightGroupType.Ring to ring,
        LightGroupType.Notch to notch,
    ).mapNotNull { (groupType, ledFrames) ->
        ledFrames?:return@mapNotNull null
        // Absent groups are skipped just above, so the list holds zero to three entries in Logo,
        // Ring, Notch order.
        LightingGroups(
            group = groupType.code,
            speed = ledFrames.totalTime,
            keyFrames = ledFrames.keyFrames.map { frame ->
                KeyFrame(
                    color = frame.color.toUInt(),
                    effect = frame.effect.code,
                    startSegment = frame.startSegment,
                )
            }
        )
    }
)

/**
 * Same group mapping as above, but id, name and updateTime come from the Lighting, and createTime
 * is not passed on.
 */
fun Lighting.toUserProfileLightingInfoSettings() = LightSettings(
    id = id,
    updateTime = updateTime,
    name = name,
    groups = listOf(
        LightGroupType.Logo to logo,
        LightGroupType.Ring to ring,
        LightGroupType.Notch to notch,
    ).mapNotNull { (groupType, ledFrames) ->
        ledFrames?:return@mapNotNull null
        LightingGroups(
            group = groupType.code,
            speed = ledFrames.totalTime,
            keyFrames = ledFrames.keyFrames.map { frame ->
                KeyFrame(
                    color = frame.color.toUInt(),
                    effect = frame.effect.code,
                    startSegment = frame.startSegment,
                )
            }
        )
    }
)
