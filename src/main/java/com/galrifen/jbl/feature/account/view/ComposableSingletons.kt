/*
 * Holds label and icon composable lambdas as values on one object, created once when the object is
 * first used, and places them in a full-size column that stacks two AccountTextField calls, each
 * 60 dp high. Data flows from the remembered text state into the first field, and both fields
 * write edits back to that same state through their change callbacks.
 */
package com.galrifen.jbl.feature.account.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.EyeClose
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Search

internal object ComposableSingletons {
    val passwordLabel: @Composable () -> Unit = { Text(text = "Please input password") }
    /**
     * Null is passed as the content description, so accessibility services treat these icons as
     * decorative.
     */
    val searchIcon: @Composable () -> Unit = { Icon(imageVector = QuantumIcons.Search, null) }
    val eyeCloseIcon: @Composable () -> Unit = { Icon(imageVector = QuantumIcons.EyeClose, null) }
    /**
     * These repeat the first set's content but are separate lambda instances, so each field gets
     * its own references.
     */
    val secondPasswordLabel: @Composable () -> Unit = { Text(text = "Please input password") }
    val secondSearchIcon: @Composable () -> Unit = { Icon(imageVector = QuantumIcons.Search, null) }
    val secondEyeCloseIcon: @Composable () -> Unit = { Icon(imageVector = QuantumIcons.EyeClose, null) }

    // Two text fields sharing one remembered state; the second always shows fixed text.
    val accountTextFields: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.Companion.fillMaxSize()
        ) {
            // remember keeps this value across recompositions, starting from "input strs"; each
            // write through the delegate recomposes whatever reads text.
            var text by remember { mutableStateOf("input strs") }
            AccountTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.Companion.height(60.dp),
                label = passwordLabel,
                leadingIcon = searchIcon,
                trailingIcon = eyeCloseIcon
            )
            // Edits typed here overwrite text, so they show up in the first field while this one
            // keeps its literal value.
            AccountTextField(
                value = "input text ",
                onValueChange = { text = it },
                modifier = Modifier.Companion.height(60.dp),
                label = secondPasswordLabel,
                leadingIcon = secondSearchIcon,
                trailingIcon = secondEyeCloseIcon
            )
        }
    }
}
