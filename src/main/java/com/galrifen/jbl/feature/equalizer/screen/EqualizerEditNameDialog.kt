/*
 * Shows a modal dialog for typing an equalizer name, refuses blank names and names already in
 * usedNames, and passes the accepted text to onNameChanged. A back press or outside tap only sets
 * a local flag. An effect watching that flag hides the soft keyboard through the dialog window and
 * then calls onDismissRequest. The field starts with prefill, the cursor at its end, and gets
 * focus once it appears, with the keyboard shown shortly after. The keyboard Done action and the
 * Save button both save and close the dialog directly.
 */
package com.galrifen.jbl.feature.equalizer.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrifen.jbl.core.api.getBytesLength
import com.galrifen.jbl.core.api.limitBytes
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.api.keyboard.hideSoftInput
import com.galrifen.jbl.core.ui.api.window.getDialogWindow
import com.galrifen.jbl.feature.equalizer.R
import com.galrifen.jbl.feature.equalizer.component.EqualizerTextField
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerViewModel
import kotlinx.coroutines.delay

@Composable
fun EqualizerEditNameDialog(
    onDismissRequest: () -> Unit,
    title: String,
    usedNames: Set<String>,
    prefill: String,
    onNameChanged: (String) -> Unit
) {
    // Set by the dialog's own dismiss callback; the caller's onDismissRequest is not called there
    // but from the effect below, after the keyboard is hidden.
    var dismissDialog by remember { mutableStateOf(false) }

    Dialog(
        properties = DialogProperties(),
        onDismissRequest = { dismissDialog = true }
    ) {
        val focusManager = LocalSoftwareKeyboardController.current
        val context = LocalContext.current
        // May be null, in which case the effect skips hiding the keyboard but still dismisses.
        val window = getDialogWindow()

        // Hide the keyboard before closing once a dismiss was requested
        LaunchedEffect(dismissDialog, window) {
            // The effect also runs on first composition and whenever window changes, so this check
            // keeps those runs from closing the dialog.
            if (dismissDialog) {
                window?.let { hideSoftInput(context, it) }
                onDismissRequest.invoke()
            }
        }

        // The width stays between 280 and 560 dp, and propagateMinConstraints passes the minimum
        // width on to the scrolling column.
        Box(
            modifier = Modifier
                .sizeIn(minWidth = 280.dp, maxWidth = 560.dp)
                .border(
                    width = 1.dp,
                    color = QuantumTheme.colorScheme.bg4,
                    shape = RoundedCornerShape(16.dp)
                )
                .background(
                    color = QuantumTheme.colorScheme.bg3,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(
                    vertical = 8.dp,
                    horizontal = 32.dp
                ),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = true
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(24.dp))

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = title,
                        color = QuantumTheme.colorScheme.fgWh,
                        style = QuantumTheme.typography.heading2
                    )

                    Spacer(modifier = Modifier.height(24.dp))

                    val focusRequester = remember { FocusRequester() }

                    // Remembered without a key, so a new prefill passed while the dialog is open
                    // is ignored; with prefill "Rock" the cursor starts at offset 4.
                    var textFieldVal by remember {
                        mutableStateOf(TextFieldValue(prefill, TextRange(prefill.length)))
                    }
                    // The Done and Save lambdas capture this value from the latest recomposition,
                    // which is the text they save.
                    val nameFromTextField = textFieldVal.text

                    // An edit whose byte length is over MAX_BYTES_EQ_NAME is dropped whole, and
                    // the field keeps its previous value. A paste that goes over the limit is
                    // rejected rather than cut, and the count is in bytes, so multibyte characters
                    // use up more of it.
                    EqualizerTextField(
                        value = textFieldVal,
                        onValueChange = {
                            // Names are limited to 32 bytes
                            if (it.text.getBytesLength() <= EqualizerViewModel.MAX_BYTES_EQ_NAME)
                                textFieldVal = it.copy(text = it.text.limitBytes(EqualizerViewModel.MAX_BYTES_EQ_NAME))
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester = focusRequester),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onAny = {
                            focusManager?.hide()

                            if (nameFromTextField.trim().isNotEmpty() &&
                                !usedNames.contains(nameFromTextField.trim())
                            ) {
                                // The untrimmed text is passed on, so " Bass " is saved with its
                                // spaces as long as "Bass" is not in usedNames. When the check
                                // fails, Done only hides the keyboard and the dialog stays open.
                                onNameChanged.invoke(nameFromTextField)
                                onDismissRequest()
                            }
                        })
                    )

                    // Keyed on a remembered requester, so this runs once while the field stays
                    // composed; the keyboard is shown 100 ms after focus is requested.
                    LaunchedEffect(focusRequester) {
                        focusRequester.requestFocus()
                        delay(100)
                        focusManager?.show()
                    }

                    Spacer(Modifier.height(4.dp))
                    // Full-width 1 dp bar drawn as the field's underline.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(QuantumTheme.colorScheme.qePrimary)
                    )
                    Spacer(Modifier.height(8.dp))

                    // Same rule as the Done action: an empty or whitespace-only name, or one whose
                    // trimmed form is in usedNames, disables Save. Set.contains is case-sensitive,
                    // so "bass" is allowed when only "Bass" is used.
                    val enable = nameFromTextField.trim().isNotEmpty() &&
                            !usedNames.contains(nameFromTextField.trim())

                    // The click handler does no checking of its own and relies on enabled to block
                    // invalid names. It drops focus and hides the keyboard before calling
                    // onNameChanged and then onDismissRequest directly, not through the dismiss
                    // flag.
                    QuantumButton(
                        onClick = {
                            focusRequester.freeFocus()
                            focusManager?.hide()

                            onNameChanged.invoke(nameFromTextField)
                            onDismissRequest()
                        },
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .fillMaxWidth()
                            .height(48.dp),
                        enabled = enable,
                        text = {
                            Text(
                                text = stringResource(R.string.save),
                                style = QuantumTheme.typography.body1,
                                textAlign = TextAlign.Center
                            )
                        },
                    )

                    Spacer(Modifier.height(8.dp))
                }

                // Bottom padding matching the 24 dp spacer above the title.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
