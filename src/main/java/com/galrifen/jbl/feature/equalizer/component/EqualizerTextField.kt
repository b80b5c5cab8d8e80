/*
 * Renders a single-line, center-aligned text input for equalizer values, using the theme's colors
 * and drawing nothing around the text. The caller owns the state: it passes the current
 * TextFieldValue in and must store what onValueChange delivers, or typed characters never appear.
 * Keyboard options and actions pass straight through to BasicTextField.
 */
package com.galrifen.jbl.feature.equalizer.component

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

/**
 * Stateless wrapper; a 20.dp minimum height is added after whatever the caller's modifier already
 * holds.
 */
@Composable
fun EqualizerTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Selection handles use fg1 and the highlighted range uses fg1 at 40% alpha, provided only for
    // this field's content.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = QuantumTheme.colorScheme.fg1,
            backgroundColor = QuantumTheme.colorScheme.fg1.copy(0.4f),
        ),
    ) {
        // Text color comes from LocalContentColor, so it follows whatever content color the
        // enclosing composable provides; the decorationBox only draws the inner field, with no
        // padding or border.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.heightIn(20.dp),
            enabled = true,
            readOnly = false,
            textStyle = QuantumTheme.typography.body1.merge(
                TextStyle(
                    color = LocalContentColor.current,
                    textAlign = TextAlign.Center,
                ),
            ),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(QuantumTheme.colorScheme.fgWh),
            decorationBox = { innerTextField -> innerTextField() },
        )
    }
}
