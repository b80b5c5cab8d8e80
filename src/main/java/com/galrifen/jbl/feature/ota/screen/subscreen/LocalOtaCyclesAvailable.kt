/*
 * Shows a screen where the user types a number of OTA cycles and starts a test, with a device
 * image above the input. The entry is kept as raw text and is checked only when the keyboard Done
 * action or the button fires. A non-negative integer goes to onStartClick. Anything else sets a
 * shared message state, which a LaunchedEffect turns into a snackbar and then clears.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.QuantumBaseOutlinedTextField
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * a composable function displaying an image of the device, a field for the number of OTA cycles and a start button
 * @param imageResId Resource ID of the image to be displayed
 * @param onStartClick called with the entered cycle count when it is a valid non-negative number
 */
@Composable
fun LocalOtaCyclesAvailable(imageResId: Int, onStartClick: (Int) -> Unit) {
    // Held as a String rather than an Int so the field can hold empty or partial input while
    // typing. The initial "0" already passes the check, so pressing start at once calls
    // onStartClick(0).
    var count: String by remember { mutableStateOf("0") }
    val snackbarHostState = remember { QuantumSnackbarHostState() }

    // Both validation paths report errors by setting this. Null means no message is waiting to be
    // shown.
    var snackbarMessage by remember { mutableStateOf<String?>(null) }
    // Keyed on the message, so setting new text restarts the effect. Clearing it to null after
    // showing lets the same text, set again later, count as a change and show again. The null
    // relaunch does nothing because let skips null.
    LaunchedEffect(snackbarMessage) {
        snackbarMessage?.let {
            snackbarHostState.showSnackbar(it)
            snackbarMessage = null
        }
    }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { QuantumSnackbarHost(snackbarHostState) }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AsyncImage(
                model = imageResId,
                contentDescription = null,
                modifier = Modifier
                    .size(200.dp)
                    .padding(20.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(Modifier.height(16.dp))

            // Takes all leftover height, which pushes the input and button sections toward the
            // bottom. The 16dp spacer above keeps a minimum gap under the image.
            Spacer(Modifier.weight(1f))

            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("Cycle Times(0 means unlimited)", style = QuantumTheme.typography.body1)
                Spacer(Modifier.height(16.dp))
                // The number keyboard type only shapes the on-screen keyboard. onValueChange
                // stores any text, so letters or a minus sign can still arrive and are rejected
                // only at confirm time.
                QuantumBaseOutlinedTextField(
                    value = count,
                    onValueChange = {count = it},
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done, showKeyboardOnFocus = true),
                    keyboardActions = KeyboardActions(onDone = {
                        try {
                            // toInt throws NumberFormatException on empty text, non-digits, or
                            // values beyond Int range such as "3000000000". "-1" parses but fails
                            // the >= 0 test. Both failures set the same message.
                            count.toInt().let { count ->
                                if(count >= 0) {
                                    onStartClick(count)
                                } else {
                                    snackbarMessage = "Invalid count"
                                    // Ends only this lambda; the user can correct the field and
                                    // confirm again.
                                    return@KeyboardActions
                                }
                            }
                        } catch (_: NumberFormatException) {
                            snackbarMessage = "Invalid count"
                            return@KeyboardActions
                        }
                    })
                )
            }
            Spacer(Modifier.height(32.dp))
            Spacer(Modifier.height(16.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(16.dp))
                // Applies the same rules as the Done action, so both ways of confirming behave
                // alike. For example, "5" calls onStartClick(5), while "" or "abc" shows "Invalid
                // count".
                QuantumButton(
                    onClick = {
                        try {
                            count.toInt().let { count ->
                                if(count >= 0) {
                                    onStartClick(count)
                                } else {
                                    snackbarMessage = "Invalid count"
                                    return@QuantumButton
                                }
                            }
                        } catch (_: NumberFormatException) {
                            snackbarMessage = "Invalid count"
                            return@QuantumButton
                        }
                    },
                    modifier = Modifier
                        .padding(horizontal = 52.dp)
                        .fillMaxWidth()
                ) {
                    Text("Start Test")
                }
                // Bottom margin that keeps the button clear of the screen edge.
                Spacer(Modifier.height(48.dp))
            }
        }
    }

}

@ThemePreviews
@Composable
private fun LocalOtaCyclesAvailablePreview() {
    QuantumTheme {
        // Renders the screen under QuantumTheme with a no-op callback, so pressing start in the
        // preview has no effect beyond validation.
        LocalOtaCyclesAvailable(
            imageResId = 1,
            onStartClick = {}
        )
    }
}
