package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Radio variations preview
 * This Column contains 4 Radios, a [HorizontalDivider] and 7 more Radios:
 * - 1st: Selected, disabled
 * - 2nd: Selected, enabled
 * - 3rd: Unselected, disabled
 * - 4th: Unselected, enabled
 * - 5th: Divider
 * - 6th: Radio with a plain modifier
 * - 7th: Radio with max size modifier
 * - 8th: Radio with min size modifier
 * - 9th: Radio with twice the max size modifier
 * - 10th: Radio with half of min size modifier
 * - 11th: Radio filling the width, wrapping its height
 * - 12th: Radio filling the height, wrapping its width
 */
@OptIn(ExperimentalQuantumApi::class)
object ComposableSingletonsQuantumRadioKt {
    /**
     * The divider splits the state cases above it from the sizing cases below it.
     */
    internal val radioVariations: @Composable () -> Unit = {
        @OptIn(ExperimentalQuantumApi::class) Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // These four radios cover every selected and enabled pairing. Clicks do nothing, so
            // only the selected argument decides what is shown.
            QuantumRadio(
                selected = true,
                enabled = false,
                onSelectedChange = { },
            )
            QuantumRadio(
                selected = true,
                enabled = true,
                onSelectedChange = { },
            )
            QuantumRadio(
                selected = false,
                enabled = false,
                onSelectedChange = { },
            )
            QuantumRadio(
                selected = false,
                enabled = true,
                onSelectedChange = { },
            )
            HorizontalDivider()
            // An explicit empty Modifier is the baseline for the sizing cases that follow.
            QuantumRadio(
                selected = true,
                modifier = Modifier,
                enabled = true,
                onSelectedChange = { },
            )
            QuantumRadio(
                selected = true,
                modifier = Modifier.size(QuantumRadioDefaults.MaxSize),
                enabled = true,
                onSelectedChange = { },
            )
            QuantumRadio(
                selected = true,
                modifier = Modifier.size(QuantumRadioDefaults.MinSize),
                enabled = true,
                onSelectedChange = { },
            )
            // Twice MaxSize and half MinSize lie outside the MinSize to MaxSize bounds, showing
            // how the radio draws when given out-of-range sizes.
            QuantumRadio(
                selected = true,
                modifier = Modifier.size(QuantumRadioDefaults.MaxSize * 2),
                enabled = true,
                onSelectedChange = { },
            )
            QuantumRadio(
                selected = true,
                modifier = Modifier.size(QuantumRadioDefaults.MinSize / 2),
                enabled = true,
                onSelectedChange = { },
            )
            // Width takes all the available space, while height wraps to the radio's own measured
            // height.
            QuantumRadio(
                selected = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                enabled = true,
                onSelectedChange = { },
            )
            // This mirrors the previous case: full height, wrapped width.
            QuantumRadio(
                selected = true,
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth(),
                enabled = true,
                onSelectedChange = { },
            )
        }
    }
}
