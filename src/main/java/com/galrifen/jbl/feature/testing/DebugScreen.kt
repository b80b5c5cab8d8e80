/*
 * Builds a debug settings screen in Jetpack Compose. DebugScreen collects the view model's UI
 * state and passes it, with the view model's aac, sbc and latency strings and its methods as
 * callbacks, to the stateless DebugContent. DebugContent lays out a scrolling column of numbered
 * items. Each item only shows the values it is given and reports input back through callbacks, so
 * lasting state stays in the view model; the only local state is the color text in
 * DeviceColorTestItem. User messages flow the other way: the first queued message is shown as a
 * snackbar, then consumed by its id.
 */
package com.galrifen.jbl.feature.testing

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumBaseOutlinedTextField
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumRadio
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.testing.DebugViewModel.CnGlobalType
import java.io.File
import timber.log.Timber

/**
 * Timber.tag sets the tag for the next log call only, so this is called fresh before each log line
 * instead of being stored once.
 */
private inline fun getLogger() = Timber.tag("DebugScreen")

@Composable
fun DebugScreen(
    model: DebugViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onExportLogClick: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so no
    // state updates are gathered while the screen is in the background.
    val state by model.uiState.collectAsStateWithLifecycle()

    // SideEffect runs after every successful composition, so each recomposition of this screen
    // logs the state it was built from.
    SideEffect {
        getLogger().d("state=$state")
    }

    // aac, sbc and latency are read straight from the view model rather than from the collected UI
    // state, and the view-model methods are passed as references, which keeps DebugContent free of
    // the view model.
    DebugContent(
        Modifier.fillMaxSize(),
        state,
        model.aac,
        model.sbc,
        model.latency,
        onBackClick,
        onShowSnackbar,
        model::onUserMessageConsumed,
        model::setOtaBinFileUri,
        model::setOtaCycleCheck,
        model::onAnalyticDialogEnable,
        model::updateAac,
        model::updateSbc,
        model::updateLatency,
        model::sendSmartSwitchInfo,
        model::setDeviceColor,
        model::setCnGlobalType,
        onExportLogClick
    )
}

@Composable
private fun DebugContent(
    modifier: Modifier = Modifier,
    state: DebugViewModel.UiState,
    aac: String,
    sbc: String,
    latency: String,
    onBackClick: () -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onUserMessageConsumed: (Long) -> Unit,
    setOtaBinFileUri: (Uri?) -> Unit,
    setOtaCycleCheck: (Boolean) -> Unit,
    onAnalyticDialogEnable: (Boolean) -> Unit,
    onAacChange: (String) -> Unit,
    onSbcChange: (String) -> Unit,
    onLatencyChange: (String) -> Unit,
    onSendSmartSwitchInfo: () -> Unit,
    onDeviceColorChange: (Int) -> Unit,
    onCnGlobalTypeChange: (DebugViewModel.CnGlobalType) -> Unit,
    onExportLogClick: () -> Unit
) {
    val userMessages = state.userMessages
    // The effect is keyed on the message list, so it restarts whenever the list changes. For
    // example, with [A, B] it shows A, consumes A, the list becomes [B], and the restarted effect
    // shows B. With an empty list it does nothing.
    LaunchedEffect(userMessages) {
        val userMessage = userMessages.firstOrNull()
        if (userMessage != null) {
            when (userMessage) {
                is DebugViewModel.UserMessage.SnackbarMessage -> {
                    // The Boolean result is ignored; the call suspends this effect until the
                    // snackbar returns.
                    onShowSnackbar(userMessage.content, userMessage.action)

                }
            }
            // The message is consumed only after the snackbar returns: consuming it changes the
            // list and so restarts this effect, which would cancel a snackbar still showing.
            onUserMessageConsumed(userMessage.id)
        }
    }

    Column(modifier = modifier) {
        // The title shows only the state's debug flag: "Debug" when true, "Release" otherwise.
        QuantumToolbar(
            title = if (state.debug) "Debug" else "Release",
            onBackClick = onBackClick
        )

        // The inner column fills the remaining space and scrolls, so items that do not fit in the
        // window can still be reached.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(state = rememberScrollState())
        ) {
            // This shared modifier gives every item full width and 16dp of side padding, so the
            // rows line up.
            val emptyModifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)

            // 1. ota file
            OtaItem(emptyModifier, state.otaFile, setOtaBinFileUri)

            Spacer(modifier = Modifier.height(8.dp))

            // 2. ota cycle check
            OtaCycleCheckItem(emptyModifier, state = state.otaCycleCheck, setOtaCycleCheck)

            Spacer(modifier = Modifier.height(8.dp))

            // 3. data analytic dialog
            AwsAnalyticDialogItem(
                emptyModifier,
                state = state.showAnalyticDialog,
                onAnalyticDialogEnable
            )

            Spacer(modifier = Modifier.height(8.dp))

            // 4. push notification enable
            PushNotificationItem(emptyModifier)

            Spacer(modifier = Modifier.height(8.dp))

            // 5. mode:
            ModeItem(
                emptyModifier, aac, sbc, latency,
                onAacChange, onSbcChange, onLatencyChange, onSendSmartSwitchInfo
            )

            Spacer(modifier = Modifier.height(8.dp))

            // 6. tws cn/golobal
            TwsVoiceAssistantCnGolobalType(emptyModifier, state.cnGlobalType, onCnGlobalTypeChange)

            Spacer(modifier = Modifier.height(8.dp))

            // 9. test device color
            DeviceColorTestItem(emptyModifier, onDeviceColorChange)

            Spacer(modifier = Modifier.height(8.dp))

            // log export
            ExportLogItem(emptyModifier, onExportLogClick)

            // The final spacer is as tall as the bottom safe-drawing inset, so the last item can
            // scroll clear of the system bars.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

@Composable
private fun OtaItem(modifier: Modifier = Modifier, file: File?, onFileSelected: (Uri?) -> Unit) {
    // GetContent returns null when the picker is cancelled. Null is dropped here, so cancelling
    // keeps the current file; only the close button passes null to clear it.
    val selectFileLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            if (uri != null) {
                onFileSelected(uri)
            }
        }
    )

    Column(modifier = modifier) {
        Text("1. Current OTA File")

        // The size row appears only when a file is set. File.length() reads the size from disk on
        // every recomposition and gives 0 for a file that does not exist.
        if (file != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "Selected file: size=${file.length()}")

                Spacer(modifier = Modifier.weight(1f))

                QuantumIconButton(onClick = { onFileSelected(null) }) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        }

        QuantumButton(onClick = { selectFileLauncher.launch("*/*") }) {
            Text("Select File")
        }
    }
}

@Composable
private fun AwsAnalyticDialogItem(
    modifier: Modifier = Modifier,
    state: Boolean,
    onAnalyticDialogEnable: (Boolean) -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "3. show aws data analytic dialog",
            modifier = Modifier.weight(1f)
        )

        // The checked value comes from the state parameter, and each toggle is forwarded unchanged
        // to the callback.
        QuantumCheckbox(state, onCheckedChange = onAnalyticDialogEnable)
    }
}

@Composable
private fun PushNotificationItem(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text("4. enable push notification")

        Row(verticalAlignment = Alignment.CenterVertically) {
            QuantumRadio(selected = false, onSelectedChange = {})

            Text("Add Test User")

            QuantumRadio(selected = false, onSelectedChange = {})

            Text("Remove Test User")
        }
    }
}

@Composable
private fun OtaCycleCheckItem(modifier: Modifier = Modifier, state: Boolean, setOtaCycleCheck: (Boolean) -> Unit) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "2. ota cycle upgrade",
            modifier = Modifier.weight(1f)
        )

        QuantumCheckbox(state, onCheckedChange = setOtaCycleCheck)
    }
}

@Composable
private fun ModeItem(
    modifier: Modifier = Modifier,
    aac: String,
    sbc: String,
    latency: String,
    onAacChange: (String) -> Unit,
    onSbcChange: (String) -> Unit,
    onLatencyChange: (String) -> Unit,
    onSendSmartSwitchInfo: () -> Unit
) {
    Column(modifier = modifier) {
        Text(text = "5. Mode: ")

        Spacer(modifier = Modifier.height(4.dp))

        Row(verticalAlignment = Alignment.Top) {
            // Each edit is forwarded as typed. The field displays the aac argument, so the shown
            // text changes only when the caller passes a new value back. KeyboardType.Number only
            // chooses the soft keyboard and does not filter what is typed.
            QuantumBaseOutlinedTextField(
                value = aac,
                onValueChange = { onAacChange(it) },
                modifier = Modifier.weight(1f),
                label = { Text("AAC") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            Spacer(modifier = Modifier.width(8.dp))

            QuantumBaseOutlinedTextField(
                value = sbc,
                onValueChange = { onSbcChange(it) },
                modifier = Modifier.weight(1f),
                label = { Text("SBC") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            Spacer(modifier = Modifier.width(8.dp))

            QuantumBaseOutlinedTextField(
                value = latency,
                onValueChange = { onLatencyChange(it) },
                modifier = Modifier.weight(1f),
                label = { Text("Latency") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Send is enabled only when all three fields are non-empty. For example, "128", "" and
        // "40" keep it disabled. The contents are not checked to be numbers here.
        QuantumButton(
            onClick = { onSendSmartSwitchInfo() },
            enabled = aac.isNotEmpty() && sbc.isNotEmpty() && latency.isNotEmpty()
        ) {
            Text("Send")
        }
    }
}

@Composable
private fun TwsVoiceAssistantCnGolobalType(
    modifier: Modifier,
    state: CnGlobalType,
    onCnGlobalTypeChange: (CnGlobalType) -> Unit
) {
    // Logs the selected type on every recomposition of this group.
    SideEffect {
        getLogger().d("TwsVoiceAssistantCnGolobalType=$state")
    }

    Column(modifier) {
        Text("6.Tws VoiceAssistant cn/golobal switch")

        Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Each radio's selection is computed from state. A change is forwarded only when the
            // radio reports true, so a deselect event never changes the type. Choosing a radio
            // that is already selected still calls the callback with the same value.
            QuantumRadio(selected = state == CnGlobalType.CnType, onSelectedChange = { if (it) onCnGlobalTypeChange(
                CnGlobalType.CnType
            ) })
            Text("CN")

            Spacer(modifier = Modifier.width(20.dp))

            QuantumRadio(selected = state == CnGlobalType.GlobalType, onSelectedChange = { if (it) onCnGlobalTypeChange(
                CnGlobalType.GlobalType
            ) })
            Text("Golobal")

            Spacer(modifier = Modifier.width(20.dp))

            QuantumRadio(selected = state == CnGlobalType.Default, onSelectedChange = { if (it) onCnGlobalTypeChange(
                CnGlobalType.Default
            ) })
            Text("Default(device)")
        }
    }
}

@Composable
private fun DeviceColorTestItem(modifier: Modifier = Modifier, onDeviceColorChange: (Int) -> Unit) {
    Column(modifier = modifier) {
        Text("9. Device color test")

        Spacer(modifier = Modifier.height(4.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text is held with remember, so it survives recomposition but is lost when the
            // screen leaves composition or the activity is recreated.
            val text = remember { mutableStateOf("") }

            QuantumBaseOutlinedTextField(
                value = text.value,
                onValueChange = {
                    // keep at most two characters
                    text.value =
                        if (it.length >= 3) {
                            // The length is checked before trimming. For example, "123" has 3
                            // characters and becomes "12"; " 7 " has 3 and becomes "7"; "5 " has 2
                            // and becomes "5".
                            it.trim().take(2)
                        } else {
                            it.trim()
                        }
                },
                modifier = Modifier.weight(1f),
                label = { Text("Color") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The button is enabled only when the text parses as an Int. With two characters at
            // most, that means values from -9 to 99, such as "-1" or "42"; "1a" or "" leave it
            // disabled. The click handler parses again and skips the call on null, because the
            // text may have changed since this composition.
            QuantumButton(
                onClick = {
                    val i = text.value.toIntOrNull()
                    if (i != null)
                        onDeviceColorChange(i)
                },
                enabled = text.value.toIntOrNull() != null
            ) {
                Text("Set")
            }
        }
    }
}

@Composable
private fun ExportLogItem(modifier: Modifier = Modifier, onExportLogClick: () -> Unit) {
    // The box centres the single button within the full-width, padded row.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        QuantumButton(onClick = onExportLogClick) {
            Text("Export Log")
        }
    }
}

@ThemePreviews
@Composable
private fun DebugContentPreview() {
    QuantumTheme {

    }
}
