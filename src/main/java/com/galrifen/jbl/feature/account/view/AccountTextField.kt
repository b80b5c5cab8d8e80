package com.galrifen.jbl.feature.account.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Single-line text field of the account screens: an underlined field on the page background whose
 * line turns to the warning colour while [isError] is set.
 */
@Composable
fun AccountTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    interactionSource: MutableInteractionSource? = null,
) {
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = QuantumTheme.typography.body1Light,
        label = label,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        interactionSource = interactionSource,
        colors = TextFieldDefaults.colors(
            focusedTextColor = QuantumTheme.colorScheme.fgWh,
            unfocusedTextColor = QuantumTheme.colorScheme.fgWh,
            disabledTextColor = QuantumTheme.colorScheme.fgDisable,
            errorTextColor = QuantumTheme.colorScheme.fgWh,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            errorContainerColor = Color.Transparent,
            cursorColor = QuantumTheme.colorScheme.fgWh,
            focusedIndicatorColor = QuantumTheme.colorScheme.fgWh,
            unfocusedIndicatorColor = QuantumTheme.colorScheme.fg3,
            disabledIndicatorColor = QuantumTheme.colorScheme.fgDisable,
            errorIndicatorColor = QuantumTheme.colorScheme.warning,
            focusedLabelColor = QuantumTheme.colorScheme.fg1,
            unfocusedLabelColor = QuantumTheme.colorScheme.fg3,
            errorLabelColor = QuantumTheme.colorScheme.warning,
        ),
    )
}
