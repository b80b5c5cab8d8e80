/*
 * Three single-line text fields styled from the theme: a filled field, an outlined base field, and
 * a convenience version that takes a plain string label.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Single-line filled field on the bg3 surface, outlined in the notification color while
 * [isError].
 */
@Composable
fun QuantumTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    shape: Shape = TextFieldDefaults.shape,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Reads the theme's color scheme once for all the color slots below.
    val colors = QuantumTheme.colorScheme
    // The container is bg3 in focused, unfocused and error states alike. The indicator is
    // transparent unless isError, when it turns the notification color. Text and cursor are fgWh,
    // placeholders fg4, and text uses body1Light.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = QuantumTheme.typography.body1Light,
        placeholder = placeholder,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        shape = shape,
        colors = TextFieldDefaults.colors(
            focusedTextColor = colors.fgWh,
            unfocusedTextColor = colors.fgWh,
            focusedContainerColor = colors.bg3,
            unfocusedContainerColor = colors.bg3,
            errorContainerColor = colors.bg3,
            cursorColor = colors.fgWh,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = colors.notification,
            focusedPlaceholderColor = colors.fg4,
            unfocusedPlaceholderColor = colors.fg4,
        ),
    )
}

/**
 * Outlined single-line field in the theme's colors, with an optional floating [label].
 */
@Composable
fun QuantumBaseOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Same text style and fgWh text as the filled field, but with no isError or placeholder.
    val colors = QuantumTheme.colorScheme
    // Border and label are fg1 while focused and fg4 otherwise.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = QuantumTheme.typography.body1Light,
        label = label,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.fgWh,
            unfocusedTextColor = colors.fgWh,
            cursorColor = colors.fgWh,
            focusedBorderColor = colors.fg1,
            unfocusedBorderColor = colors.fg4,
            focusedLabelColor = colors.fg1,
            unfocusedLabelColor = colors.fg4,
        ),
    )
}

/**
 * Wraps the string label in Text and keeps the base field's default keyboard options and actions.
 */
@Composable
fun QuantumOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
) {
    // Delegates to QuantumBaseOutlinedTextField, so styling changes made there apply here too.
    QuantumBaseOutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
    )
}
