/*
 * Writes the settings of an indicator line into an InspectorInfo, so tools that read modifier info
 * can show them. A caller builds an instance with the six values, then invokes it with an
 * InspectorInfo, which receives a fixed name and one property per value.
 */
package com.galrifen.jbl.feature.account.view

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.TextFieldColors
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Lambda

/**
 * Fills the inspector info of the "indicatorLine" modifier with its parameters.
 */
class IndicatorLineInspectorInfo(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val focusedIndicatorLineThickness: Dp,
    private val unfocusedIndicatorLineThickness: Dp
) : Lambda<Unit>(1), Function1<InspectorInfo, Unit> {
    override fun invoke(info: InspectorInfo) {
        // The name labels the whole entry, and each property below is keyed by its parameter's
        // name, replacing any earlier value under that key.
        info.name = "indicatorLine"
        info.properties["enabled"] = enabled
        info.properties["isError"] = isError
        info.properties["interactionSource"] = interactionSource
        info.properties["colors"] = colors
        // Both thicknesses are stored as Dp values without conversion, so the focused and
        // unfocused widths show up as separate entries.
        info.properties["focusedIndicatorLineThickness"] = focusedIndicatorLineThickness
        info.properties["unfocusedIndicatorLineThickness"] = unfocusedIndicatorLineThickness
    }
}
