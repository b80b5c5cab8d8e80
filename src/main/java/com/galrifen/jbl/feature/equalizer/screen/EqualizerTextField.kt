/*
 * Renders a single-line, centered, undecorated text input for equalizer values. It wraps
 * BasicTextField in a provider that swaps in theme-based selection colors. The caller's value,
 * change callback and keyboard settings pass straight through, so the caller owns the text state.
 */
package com.galrifen.jbl.feature.equalizer.screen

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun EqualizerTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Selection handles use fg1 and the selection highlight uses fg1 at 40% alpha; the provider
    // scope limits this override to the field below.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = QuantumTheme.colorScheme.fg1,
            backgroundColor = QuantumTheme.colorScheme.fg1.copy(alpha = 0.4f),
        )
    ) {
        // The decoration box only draws the inner field, so there is no border, label or padding.
        // The 20dp minimum height keeps the field tappable when empty, and the text color comes
        // from the surrounding LocalContentColor merged over body1.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.heightIn(min = 20.dp),
            textStyle = QuantumTheme.typography.body1.merge(
                TextStyle(
                    color = LocalContentColor.current,
                    textAlign = TextAlign.Center,
                )
            ),
            cursorBrush = SolidColor(QuantumTheme.colorScheme.fgWh),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            maxLines = 1,
            decorationBox = { innerTextField -> innerTextField() },
        )
    }
}
