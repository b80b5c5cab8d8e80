/*
 * Holds one pid's lighting state: the last selected id, preset lightings and custom lightings.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.model.product.Lighting

internal data class LightingValue(
    val pid: String,
    val lastSelectedId: String?,
    val presets: List<Lighting>,
    val customLighting: List<Lighting>
)
