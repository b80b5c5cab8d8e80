package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * This Quantum button will contain the following defaults:
 *
 * - [colors]                        | [QuantumButtonDefaults.buttonColors]
 *
 * - [shape]                         | [QuantumButtonDefaults.ButtonShape]
 *
 * - [contentPadding]                | [QuantumButtonDefaults.ContentPadding]
 *
 * @param onClick Will be called when the user clicks the button
 * @param modifier Modifier to be applied to the button
 * @param enabled Controls the enabled state of the button. When false, this button will not be
 * clickable
 * @param shape Defines shape of the button
 * @param colors [QuantumButtonColors] that will be used to resolve the colors used for this button in
 * different states. See [QuantumButtonDefaults.buttonColors] style Quantum button defaults.
 * @param contentPadding The spacing values to apply internally between the container and the content
 * @param interactionSource The [MutableInteractionSource] representing the stream of [Interaction]s
 * for this button. You can create and pass in your own remembered [MutableInteractionSource] if you
 * want to observe [Interaction]s and customize the appearance / behavior of this button in
 * different states.
 * @param content The content to be displayed in this button.
 */
@Composable
fun QuantumButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = QuantumButtonDefaults.ButtonShape,
    colors: QuantumButtonColors = QuantumButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = QuantumButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit,
) {
    // Pressed state drives the animated colors
    val isPressed by interactionSource.collectIsPressedAsState()

    // Start and end colors animate separately, so while they change the two ends of the gradient
    // can be at different points of their transitions.
    val startContainerColor by animateColorAsState(
        targetValue = colors.containerStartColor(
            enabled = enabled,
            pressed = isPressed
        ),
        label = "QuantumButton-containerStartColor"
    )

    val endContainerColor by animateColorAsState(
        targetValue = colors.containerEndColor(
            enabled = enabled,
            pressed = isPressed
        ),
        label = "QuantumButton-containerEndColor"
    )

    // The brush is rebuilt on every recomposition from the current animated colors. It runs from
    // start on the left to end on the right.
    val backgroundBrush = Brush.horizontalGradient(
        colors = listOf(
            startContainerColor,
            endContainerColor
        )
    )

    // Provided below through LocalContentColor, so Text and Icon inside the content pick it up
    // without being passed a color.
    val contentColor by animateColorAsState(
        targetValue = colors.contentColor(
            enabled = enabled,
            pressed = isPressed
        ),
        label = "QuantumButton-contentColor"
    )

    // The gradient background takes its own shape, so it is shaped even though clip comes last.
    // The clip after clickable only shapes what the Row draws. propagateMinConstraints passes a
    // minimum size set by the caller's modifier down to the Row, so the content stays centered
    // across the whole button.
    Box(
        modifier = modifier
            .semantics { role = Role.Button }
            .background(
                backgroundBrush,
                shape = shape
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null, // Content of button will handle interactions
                enabled = enabled,
                onClick = onClick
            )
            .clip(shape),
        propagateMinConstraints = true
    ) {
        // body1 replaces any text style the caller has in scope, so button text looks the same
        // wherever the button is placed.
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            LocalTextStyle provides QuantumTheme.typography.body1
        ) {
            // defaultMinSize comes before padding, so MinWidth and MinHeight bound the whole
            // button with the padding inside them. It only applies when the incoming minimum is
            // zero, so a larger minimum passed down by the Box wins.
            Row(
                modifier = Modifier
                    .defaultMinSize(
                        minWidth = QuantumButtonDefaults.MinWidth,
                        minHeight = QuantumButtonDefaults.MinHeight
                    )
                    .padding(contentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }
    }
}

/**
 * Filled Quantum button that can optionally have a leading icon.
 *
 * This Quantum button will contain the following defaults:
 *
 * - [colors]                        | [QuantumButtonDefaults.buttonColors]
 *
 * - [shape]                         | [QuantumButtonDefaults.ButtonShape]
 *
 * @param onClick Will be called when the user clicks the button
 * @param modifier Modifier to be applied to the button
 * @param enabled Controls the enabled state of the button. When false, this button will not be
 * clickable
 * @param text The text displayed in the button
 *
 * @param leadingIcon Optional leading icon to be displayed in the button
 */
@Composable
fun QuantumButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: @Composable (() -> Unit),
    leadingIcon: @Composable (() -> Unit)? = null,
) {
    // The padding depends on whether there is an icon. Shape and colors keep the QuantumButton
    // defaults.
    QuantumButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        contentPadding = if (leadingIcon != null) {
            // Add padding if leading icon is present
            ButtonDefaults.ButtonWithIconContentPadding
        } else {
            // These paddings come from Material3 ButtonDefaults, not
            // QuantumButtonDefaults.ContentPadding, which the general overload uses by default.
            ButtonDefaults.ContentPadding
        }
    ) {
        // Icon and text are placed directly in the button's Row, so they sit side by side and are
        // centered together.
        QuantumButtonContent(text, leadingIcon)
    }
}

/**
 * Outlined Quantum button that can optionally have a leading icon.
 *
 * This Quantum button will contain the following defaults:
 *
 * - [colors]                        | [QuantumButtonDefaults.outlinedButtonColors]
 *
 * - [shape]                         | [QuantumButtonDefaults.ButtonShape]
 *
 * - [border]                        | [QuantumButtonDefaults.outlinedButtonBorder]
 *
 * @param onClick Will be called when the user clicks the button
 * @param modifier Modifier to be applied to the button
 * @param enabled Controls the enabled state of the button. When false, this button will not be
 * clickable
 * @param text The text displayed in the button
 *
 * @param leadingIcon Optional leading icon to be displayed in the button
 */
@Composable
fun QuantumOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: @Composable () -> Unit,
    leadingIcon: (@Composable (() -> Unit))? = null,
) {
    // Same padding choice as the filled button. The border and outlined colors stay at their
    // defaults.
    QuantumOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        contentPadding = if (leadingIcon != null) {
            // Add padding if leading icon is present
            ButtonDefaults.ButtonWithIconContentPadding
        } else {
            // These are Material3 paddings, not the QuantumButtonDefaults.ContentPadding default
            // of the general overload.
            ButtonDefaults.ContentPadding
        }
    ) {
        // The icon and text are laid out by the outlined button's Row.
        QuantumButtonContent(text, leadingIcon)
    }
}

/**
 * Outlined Quantum button.
 *
 * This Quantum button will contain the following defaults:
 *
 * - [colors]                        | [QuantumButtonDefaults.outlinedButtonColors]
 *
 * - [shape]                         | [QuantumButtonDefaults.ButtonShape]
 *
 * - [border]                        | [QuantumButtonDefaults.outlinedButtonBorder]
 *
 * - [contentPadding]                | [QuantumButtonDefaults.ContentPadding]
 *
 * @param onClick Will be called when the user clicks the button
 * @param shape Defines shape of the button
 * @param modifier Modifier to be applied to the button
 * @param enabled Controls the enabled state of the button. When false, this button will not be
 * clickable
 * @param colors [QuantumButtonColors] that will be used to resolve the colors used for this button in
 * different states. See [QuantumButtonDefaults.outlinedButtonColors] for Quantum button defaults.
 * @param border The border to draw around the container of the button, or null for none.
 * @param contentPadding The spacing values to apply internally between the container and the content
 * @param interactionSource A [MutableInteractionSource] representing the stream of [Interaction]s
 * for this button.
 * @param content The content to be displayed in the button
 */
@Composable
fun QuantumOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = QuantumButtonDefaults.ButtonShape,
    colors: QuantumButtonColors = QuantumButtonDefaults.outlinedButtonColors(),
    border: QuantumButtonStroke? = QuantumButtonDefaults.outlinedButtonBorder,
    contentPadding: PaddingValues = QuantumButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {
    // Pressed state drives the animated colors
    val isPressed by interactionSource.collectIsPressedAsState()

    // The same color animation as the filled button, with separate labels so the animations can be
    // told apart in tooling.
    val startContainerColor by animateColorAsState(
        targetValue = colors.containerStartColor(
            enabled = enabled,
            pressed = isPressed
        ),
        label = "QuantumOutlinedButton-containerStartColor"
    )

    val endContainerColor by animateColorAsState(
        targetValue = colors.containerEndColor(
            enabled = enabled,
            pressed = isPressed
        ),
        label = "QuantumOutlinedButton-containerEndColor"
    )

    val backgroundBrush = Brush.horizontalGradient(
        colors = listOf(
            startContainerColor,
            endContainerColor
        )
    )

    val contentColor by animateColorAsState(
        targetValue = colors.contentColor(
            enabled = enabled,
            pressed = isPressed
        ),
        label = "QuantumOutlinedButton-contentColor"
    )

    // animateColorAsState is called only while border is non-null. If border switches between null
    // and non-null, the border color animation state is dropped and starts again at its target
    // instead of fading.
    val animatedBorderColor = if (border != null) {
        val borderColor by animateColorAsState(
            targetValue = border.color(
                enabled = enabled,
                pressed = isPressed
            ),
            label = "QuantumOutlinedButton-borderStrokeColor"
        )
        // Keeps the caller's stroke width and swaps in the animated color.
        BorderStroke(
            width = border.width,
            color = borderColor
        )
    } else {
        null
    }


    // Unlike the filled button, the content color goes to QuantumSurface rather than through
    // LocalContentColor, and no clip is added here. The gradient comes in through the modifier,
    // while color receives only the end color.
    QuantumSurface(
        modifier = modifier
            .semantics { role = Role.Button }
            .background(
                backgroundBrush,
                shape = shape
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null, // Content of button will handle interactions
                enabled = enabled,
                onClick = onClick
            ),
        shape = shape,
        color = endContainerColor,
        contentColor = contentColor,
        border = animatedBorderColor,
        shadowElevation = 0.dp,
        content = {
            CompositionLocalProvider(
                LocalTextStyle provides QuantumTheme.typography.body1
            ) {
                // The same minimum size and centering as the filled button's Row.
                Row(
                    modifier = Modifier
                        .defaultMinSize(
                            minWidth = QuantumButtonDefaults.MinWidth,
                            minHeight = QuantumButtonDefaults.MinHeight
                        )
                        .padding(contentPadding),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = content
                )
            }
        }
    )
}

/**
 * Text Quantum button.
 *
 * This Quantum button will contain the following defaults:
 *
 * - [colors]                        | [QuantumButtonDefaults.textButtonColors]
 *
 * - [shape]                         | [QuantumButtonDefaults.ButtonShape]
 *
 * - [contentPadding]                | [QuantumButtonDefaults.ContentPadding]
 *
 * @param onClick Will be called when the user clicks the button
 * @param shape Defines shape of the button
 * @param modifier Modifier to be applied to the button
 * @param enabled Controls the enabled state of the button. When false, this button will not be
 * clickable
 * @param colors [QuantumButtonColors] that will be used to resolve the colors used for this button in
 * different states. See [QuantumButtonDefaults.textButtonColors] for Quantum button defaults.
 * @param contentPadding The spacing values to apply internally between the container and the content
 * @param interactionSource A [MutableInteractionSource] representing the stream of [Interaction]s
 * for this button.
 * @param content The content to be displayed in the button
 */
@Composable
fun QuantumTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = QuantumButtonDefaults.ButtonShape,
    colors: QuantumButtonColors = QuantumButtonDefaults.textButtonColors(),
    contentPadding: PaddingValues = QuantumButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {
    // The text button draws through the filled QuantumButton, so it gets the same gradient, clip
    // and minimum size. Only the default colors differ.
    QuantumButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content
    )
}

/**
 * Text Quantum button that can optionally have a leading icon.
 *
 * This Quantum button will contain the following defaults:
 *
 * - [colors]                        | [QuantumButtonDefaults.textButtonColors]
 *
 * - [shape]                         | [QuantumButtonDefaults.ButtonShape]
 *
 * @param onClick Will be called when the user clicks the button
 * @param modifier Modifier to be applied to the button
 * @param enabled Controls the enabled state of the button. When false, this button will not be
 * clickable
 * @param text The text displayed in the button
 *
 * @param leadingIcon Optional leading icon to be displayed in the button
 */
@Composable
fun QuantumTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: @Composable () -> Unit,
    leadingIcon: (@Composable (() -> Unit))? = null,
) {
    // This variant keeps the default ContentPadding whether or not a leading icon is given.
    QuantumTextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    ) {
        // The icon and text are laid out by the Row of the text button.
        QuantumButtonContent(text, leadingIcon)
    }
}

/**
 * Common button content for each button style: an optional leading icon followed by the text.
 *
 * @param text The text displayed in the button
 *
 * @param leadingIcon Optional leading icon to be displayed in the button
 */
@Composable
private fun QuantumButtonContent(
    text: @Composable (() -> Unit),
    leadingIcon: (@Composable (() -> Unit))? = null,
) {
    // Icon height is capped at IconSize so a large icon cannot make the button taller. Width is
    // not limited.
    if (leadingIcon != null) {
        Box(
            Modifier.sizeIn(maxHeight = ButtonDefaults.IconSize)
        ) { leadingIcon() }
    }
    // IconSpacing is added only after an icon. Text on its own gets no start padding.
    Box(
        Modifier.padding(
            start = if (leadingIcon != null) {
                ButtonDefaults.IconSpacing
            } else {
                0.dp
            }
        )
    ) { text() }
}

@ThemePreviews
@Composable
fun QuantumButtonPreview() {
    // A theme is needed here because the button reads QuantumTheme.typography.
    QuantumTheme {
        QuantumButton(
            onClick = {}
        ) {
            Text("Quantum Button")
        }
    }
}

@ThemePreviews
@Composable
fun QuantumOutlinedButtonPreview() {
    QuantumTheme {
        QuantumOutlinedButton(
            onClick = {}
        ) {
            Text("Quantum Outline Button")
        }
    }
}

@ThemePreviews
@Composable
fun QuantumButtonLeadingIconPreview() {
    QuantumTheme {
        // Shows the icon overload, which uses the wider padding for buttons with an icon.
        QuantumButton(
            onClick = {},
            text = { Text("Quantum Button") },
            leadingIcon = { Icon(Icons.Default.Add, "Add") }
        )
    }
}
