/*
 * Draws a dropdown-style button whose border, background and content colors follow its enabled and
 * pressed states. One interaction source feeds both the click handling and the press state, and
 * the press state feeds three animated colors. The content color and body2 text style are handed
 * to the caller's content through composition locals. The content sits centred between a leading
 * spacer and a trailing arrow icon. A themed preview shows the button with a short label.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun QuantumDropDownButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = QuantumDropDownButtonDefaults.buttonShape,
    colors: QuantumDropDownButtonColors = QuantumDropDownButtonDefaults.colors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    // The same interactionSource goes to clickable below, so presses there update this state; a
    // caller can pass its own source to watch the same presses.
    val isPressed by interactionSource.collectIsPressedAsState()
    // The colors object picks each target from enabled and isPressed, and animateColorAsState
    // moves toward a new target over time instead of jumping to it.
    val borderColor by animateColorAsState(
        colors.borderColor(
            enabled = enabled,
            isPressed = isPressed
        ),
        label = "QuantumDropDownButton-containerStartColor"
    )
    val backgroundColor by animateColorAsState(
        colors.backgroundColor(
            enabled = enabled,
            isPressed = isPressed
        ),
        label = "QuantumDropDownButton-containerEndColor"
    )
    val contentColor by animateColorAsState(
        colors.contentColor(
            enabled = enabled,
            isPressed = isPressed
        ),
        label = "QuantumDropDownButton-contentColor"
    )



    // clickable comes first, so the whole box, padding included, takes clicks. indication = null
    // turns off the ripple, which leaves the color animations as the only press feedback. The
    // border is drawn over the background in the same shape, and defaultMinSize comes before
    // padding, so the minimum size includes the horizontal padding.
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick
        )
            .border(
                width = QuantumDropDownButtonDefaults.BorderStrokeWidth,
                color = borderColor,
                shape = shape
            ).background(backgroundColor, shape)
            .defaultMinSize(
                minWidth = QuantumDropDownButtonDefaults.DefaultWidth,
                minHeight = QuantumDropDownButtonDefaults.DefaultHeight
            )
            .padding(
                horizontal = QuantumDropDownButtonDefaults.HorizontalPadding,
                vertical = 0.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // Text and Icon inside read these locals, so they follow the animated content color
        // without taking their own color parameters.
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            LocalTextStyle provides QuantumTheme.typography.body2,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This 16dp spacer matches the 16dp arrow on the right, so the weighted box stays
                // centred in the row; without it the content would shift left.
                Spacer(Modifier.size(16.dp))

                // weight(1f) gives the content all the width left after the spacer and the icon.
                Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    content()
                }
                // The icon has no description, and its default tint comes from LocalContentColor,
                // so it takes the animated content color.
                Icon(
                    imageVector = QuantumIcons.ArrowDown,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}


@ThemePreviews
@Composable
fun QuantumDropDownButtonPreview() {
    // The button reads QuantumTheme.typography, so the preview wraps it in the theme.
    QuantumTheme {
        QuantumDropDownButton(
            onClick = {},
            shape = QuantumDropDownButtonDefaults.buttonShape
        ) {
            Text("Select all")
        }
    }
}
