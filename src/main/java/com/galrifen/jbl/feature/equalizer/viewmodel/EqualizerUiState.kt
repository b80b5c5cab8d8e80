/*
 * Holds the equalizer screen's state: the gain range (default 12), the presets, the names in use,
 * and the mono and calling flags.
 */
package com.galrifen.jbl.feature.equalizer.viewmodel

import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem

data class EqualizerUiState(
    val range: Int = 12,
    val equalizers: List<EqualizerItem> = emptyList(),
    val usedNames: Set<String> = emptySet(),
    val mono: Boolean = false,
    val calling: Boolean = false,
)
