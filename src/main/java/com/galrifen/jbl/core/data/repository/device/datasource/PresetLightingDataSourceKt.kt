/*
 * Turns a preset lighting group into key frames, using its total round time as the total time and
 * keeping its key frames.
 */
package com.galrifen.jbl.core.data.repository.device.datasource

import com.galrifen.jbl.core.data.repository.product.model.PresetLighting
import com.galrifen.jbl.core.model.data.LightingKeyFrames

internal fun PresetLighting.Group.toLightingKeyFrames(): LightingKeyFrames {
    return LightingKeyFrames(
        totalTime = totalRoundTime,
        keyFrames = keyFrames,
    )
}
