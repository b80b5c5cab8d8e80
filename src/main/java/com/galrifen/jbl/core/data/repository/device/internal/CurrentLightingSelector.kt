/*
 * Picks the stored lighting that matches the device's current lighting and pairs it with the
 * device's on flag.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.connection.model.CurrentLighting

internal class CurrentLightingSelector {

    fun select(
        value: LightingValue?,
        lighting: CurrentLighting?
    ): Pair<Boolean, Lighting>? {
        if (value == null) {
            return null
        }

        val (_, selectedId, selectedIds, diyIds) = value

        if (lighting == null) {
            return null
        }

        // Candidates are the selected lightings followed by the DIY ones, kept only when their
        // logo, ring and notch all equal the device's.
        val lightings = (selectedIds + diyIds)
            .filter { candidate -> candidate.logo == lighting.logo && candidate.ring == lighting.ring && candidate.notch == lighting.notch }

        var current = lightings.firstOrNull { candidate -> candidate.id == selectedId }

        // With no match on the selected id, the last candidate wins, which is a DIY one whenever
        // any DIY lighting matched.
        if (current == null) {
            current = lightings.lastOrNull()
        }

        return current?.let { Pair(lighting.isOn, it) }
    }
}
