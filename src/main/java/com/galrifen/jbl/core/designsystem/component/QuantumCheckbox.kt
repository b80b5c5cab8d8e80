package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.Done
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Quantum design system checkbox component.
 *
 * @param checked whether Checkbox is checked or unchecked
 * @param onCheckedChange callback to be invoked when Checkbox is being clicked, therefore
 *        the change of checked state in requested
 * @param modifier the Modifier to be applied to this Checkbox
 * @param enabled controls the enabled state of the Checkbox.
 * @param colors [CheckboxColors] that will be used to resolve the colors used for this
 *   Checkbox in different states. See [QuantumCheckboxDefaults.colors].
 */
@Composable
fun QuantumCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = QuantumCheckboxDefaults.colors(),
    onCheckedChange: (Boolean) -> Unit,
) = BasicQuantumCheckbox(
    checked = checked,
    modifier = modifier.requiredSize(16.dp),
    enabled = enabled,
    colors = colors,
    onCheckedChange = onCheckedChange,
)

/**
 * Quantum design system large checkbox component.
 *
 * @param checked whether Checkbox is checked or unchecked
 * @param onCheckedChange callback to be invoked when Checkbox is being clicked, therefore
 *        the change of checked state in requested
 * @param modifier the Modifier to be applied to this Checkbox
 * @param enabled controls the enabled state of the Checkbox.
 * @param colors [CheckboxColors] that will be used to resolve the colors used for this
 *   Checkbox in different states. See [QuantumCheckboxDefaults.colors].
 */
@Composable
fun QuantumLargeCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = QuantumCheckboxDefaults.colors(),
    onCheckedChange: (Boolean) -> Unit,
) = BasicQuantumCheckbox(
    checked = checked,
    modifier = modifier.requiredSize(20.dp),
    enabled = enabled,
    colors = colors,
    onCheckedChange = onCheckedChange,
)

/**
 * Basic implementation for Quantum design system checkbox component.
 */
@Composable
private fun BasicQuantumCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = QuantumCheckboxDefaults.colors(),
    onCheckedChange: (Boolean) -> Unit,
) {
    // Border and fill colors animate toward their new target whenever checked flips.
    val borderColor by animateColorAsState(
        targetValue = if (checked) colors.checkedBorderColor else colors.uncheckedBorderColor,
        label = "border color",
    )
    val backgroundColor by animateColorAsState(
        targetValue = if (checked) colors.checkedBoxColor else colors.uncheckedBoxColor,
        label = "background color",
    )
    // The caller's modifier already carries requiredSize (16dp or 20dp), which overrides parent
    // constraints, so the mask takes that exact size and the box fills it.
    Mask(
        modifier = modifier,
        mask = !enabled,
    ) {
        // Clicks pass the negated current value and the box keeps no state of its own, so it only
        // changes when the caller feeds the new value back as checked. Background is drawn before
        // the border so the 1dp outline sits on top of the fill, and both use the same 4dp corners
        // so the fill never shows past the outline.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable { onCheckedChange(!checked) }
        ) {
            // The checkmark fades in and out rather than appearing abruptly.
            AnimatedVisibility(
                visible = checked,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The 2dp padding caps the checkmark at 12dp in the 16dp box and 16dp in the 20dp
                // box. Its tint is not animated and always uses the checked color, since it is
                // only visible while checked.
                Icon(
                    imageVector = QuantumIcons.Done,
                    contentDescription = null,
                    modifier = Modifier.padding(2.dp),
                    tint = colors.checkedCheckmarkColor
                )
            }
        }
    }
}

/**
 * Shows both sizes in both states side by side.
 */
@ThemePreviews
@Composable
private fun QuantumCheckboxPreview() = QuantumTheme {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        QuantumCheckbox(false, onCheckedChange = {})
        QuantumCheckbox(true, onCheckedChange = {})
        QuantumLargeCheckbox(false, onCheckedChange = {})
        QuantumLargeCheckbox(true, onCheckedChange = {})
    }
}
