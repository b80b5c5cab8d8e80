package com.galrifen.jbl.feature.lightcontrol.viewmodel

import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.product.model.Lighting

/**
 * Always yields an enabled frame carrying this lighting's logo, ring and notch.
 */
internal fun Lighting.toLightFrameInfo(): LightFrameInfo {
    return LightFrameInfo(
        enabled = true,
        logo = logo,
        ring = ring,
        notch = notch,
    )
}
