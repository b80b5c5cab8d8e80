package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Default values used by [QuantumRadio]
 */
object QuantumRadioDefaults {

    /**
     * The default size of the radio button icon.
     */
    val MinSize = 24.dp
    val MaxSize = 28.dp


    /**
     * Default alpha used on disabled colors
     */
    const val Alpha = 0.5f

    /**
     * Creates a [QuantumRadioColors] that represents the default [QuantumRadio] colors used in a
     * [QuantumRadio].
     */
    @Composable
    fun colors(): QuantumRadioColors {
        // Returns the shared cached instance itself rather than a copy, so every call hands back
        // the same object.
        return QuantumTheme.colorScheme.getDefaultQuantumRadioColors()
    }

    /**
     * Creates a [QuantumRadioColors] that represents the default [QuantumRadio] colors used in a
     * [QuantumRadio].
     *
     * @param selectedStrokeColor The color of the selected stroke
     * @param unselectedStrokeColor The color of the unselected stroke
     * @param selectedCenterColor The color of the selected center
     * @param unselectedCenterColor The color of the unselected center
     * @param selectedBackgroundColor The color of the selected background
     * @param unselectedBackgroundColor The color of the unselected background
     * @param disabledSelectedStrokeColor The color of the disabled and selected stroke
     * @param disabledUnselectedStrokeColor The color of the disabled and unselected stroke
     * @param disabledSelectedCenterColor The color of the disabled and selected center
     * @param disabledUnselectedCenterColor The color of the disabled and unselected center
     * @param disableSelectedBackgroundColor The color of the disabled and selected background
     * @param disableUnSelectedBackgroundColor The color of the disabled and unselected background
     * @param selectedPressedBackgroundColor The color of the pressed and selected background
     * @param unselectedPressedBackgroundColor The color of the pressed and unselected background
     */
    @Composable
    fun colors(
        selectedStrokeColor: Color = Color.Unspecified,
        unselectedStrokeColor: Color = Color.Unspecified,
        selectedCenterColor: Color = Color.Unspecified,
        unselectedCenterColor: Color= Color.Unspecified,
        selectedBackgroundColor: Color = Color.Unspecified,
        unselectedBackgroundColor: Color = Color.Unspecified,
        disabledSelectedStrokeColor: Color = Color.Unspecified,
        disabledUnselectedStrokeColor: Color = Color.Unspecified,
        disabledSelectedCenterColor: Color = Color.Unspecified,
        disabledUnselectedCenterColor: Color = Color.Unspecified,
        disableSelectedBackgroundColor: Color = Color.Unspecified,
        disableUnSelectedBackgroundColor: Color = Color.Unspecified,
        selectedPressedBackgroundColor: Color= Color.Unspecified,
        unselectedPressedBackgroundColor: Color= Color.Unspecified
    ) = QuantumTheme.colorScheme.getDefaultQuantumRadioColors().copy(
        selectedStrokeColor,
        unselectedStrokeColor,
        selectedCenterColor,
        unselectedCenterColor,
        selectedBackgroundColor,
        unselectedBackgroundColor,
        disabledSelectedStrokeColor,
        disabledUnselectedStrokeColor,
        disabledSelectedCenterColor,
        disabledUnselectedCenterColor,
        disableSelectedBackgroundColor,
        disableUnSelectedBackgroundColor,
        selectedPressedBackgroundColor,
        unselectedPressedBackgroundColor
    )

    /**
     * Default colors, built once from the color scheme and reused afterwards.
     */
    internal var defaultQuantumRadioColorsCached: QuantumRadioColors? = null

    /**
     * The receiver's colors are read only while the cache is empty. After the first call, every
     * call returns that first instance, whatever QuantumColors it is invoked on.
     */
    internal fun QuantumColors.getDefaultQuantumRadioColors(): QuantumRadioColors {
        // Read into a local because the mutable property cannot be smart cast to non-null, while
        // the local can be.
        var preComputedValues = defaultQuantumRadioColorsCached
        if (preComputedValues == null) {
            // Each disabled color is the enabled one at Alpha, so fg1 becomes fg1 with alpha 0.5.
            // Transparent colors stay transparent, except the disabled unselected background,
            // which uses bg6. Both pressed backgrounds share bg7.
            preComputedValues = QuantumRadioColors(
                selectedStrokeColor = fg1,
                unselectedStrokeColor = fg3,
                selectedCenterColor = fg4,
                unselectedCenterColor = Color.Transparent,
                selectedBackgroundColor = Color.Transparent,
                unselectedBackgroundColor = Color.Transparent,
                disabledSelectedStrokeColor = fg1.copy(alpha = Alpha),
                disabledUnselectedStrokeColor = fg3.copy(alpha = Alpha),
                disabledSelectedCenterColor = fg4.copy(alpha = Alpha),
                disabledUnselectedCenterColor = Color.Transparent,
                disableSelectedBackgroundColor = Color.Transparent,
                disableUnSelectedBackgroundColor = bg6,
                selectedPressedBackgroundColor = bg7,
                unselectedPressedBackgroundColor = bg7
            )
                .also { defaultQuantumRadioColorsCached = it }
        }

        // Non-null here, either from the cache or from the instance just built and stored.
        return preComputedValues
    }
}
