/*
 * Builds the debug settings screen. DebugScreen collects the ViewModel's UiState and hands it,
 * together with method references into the ViewModel, to the stateless DebugContent. DebugContent
 * draws a scrolling column of setting items inside a scaffold. Each item reads fields of UiState
 * and reports changes through its own callback, so all state lives in the ViewModel. User messages
 * go one way through a loop: UiState queues them, the content shows the first as a snackbar and
 * reports its id back, and a LoadingDialog is laid over everything while UiState.loading is true.
 */
package com.galrifen.jbl.feature.testing.screen

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.material3.Icon
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.QuantumTopAppBar
import com.galrifen.jbl.core.designsystem.component.QuantumTopAppBarDefaults
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.testing.screen.subscreen.AccountEntryItem
import com.galrifen.jbl.feature.testing.screen.subscreen.AwsAnalyticDialogItem
import com.galrifen.jbl.feature.testing.screen.subscreen.DeviceColorTestItem
import com.galrifen.jbl.feature.testing.screen.subscreen.DeviceInfoItem
import com.galrifen.jbl.feature.testing.screen.subscreen.ExportLogItem
import com.galrifen.jbl.feature.testing.screen.subscreen.LoadingDialog
import com.galrifen.jbl.feature.testing.screen.subscreen.LocalOtaItem
import com.galrifen.jbl.feature.testing.screen.subscreen.OtaCycleCheckItem
import com.galrifen.jbl.feature.testing.screen.subscreen.OtaIgnoreDongleStatusItem
import com.galrifen.jbl.feature.testing.screen.subscreen.ResetUserProfileItem
import com.galrifen.jbl.feature.testing.screen.subscreen.TwsVoiceAssistantTypeItem
import com.galrifen.jbl.feature.testing.viewmodel.DebugViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is called again on every access. Timber
 * applies a tag only to the next log call, so this keeps the tag on each log line.
 */
private val logger get() = Timber.tag("DebugScreen")

/**
 * Resolves the ViewModel from Koin by default, and a caller may pass its own instead. Back
 * navigation and log export are passed straight through to the caller. Every other callback is a
 * method reference into the ViewModel.
 */
@Composable
fun DebugScreen(
    debugViewModel: DebugViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onExportLogClick: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED. Reading the delegated value
    // recomposes the screen whenever a new UiState arrives.
    val state by debugViewModel.uiState.collectAsStateWithLifecycle()

    // Runs after each successful recomposition, so it logs each state the screen actually
    // rendered, which may be fewer than the ViewModel emitted.
    SideEffect { logger.d("state=$state") }

    DebugContent(
        modifier = Modifier.fillMaxSize(),
        uiState = state,
        onBackClick = onBackClick,
        onUserMessageConsumed = debugViewModel::onUserMessageConsumed,
        onBinFileSelected = debugViewModel::setOtaBinFileUri,
        onLocalOtaCyclesChecked = debugViewModel::setLocalOtaCycles,
        onOtaCycleChecked = debugViewModel::setOtaCycleCheck,
        onOtaIgnoreDongleChecked = debugViewModel::setOtaIgnoreDongleStatus,
        onAwsAnalyticDialogEnable = debugViewModel::onAnalyticDialogEnable,
        onColorSet = debugViewModel::setDeviceColor,
        onCnType = debugViewModel::setCnGlobalType,
        onDeviceInfoChecked = debugViewModel::setShowDeviceInfo,
        onAlwaysShowAccountEntryChecked = debugViewModel::setAlwaysShowAccountEntry,
        onExport = onExportLogClick,
        onResetUserProfile = debugViewModel::resetUserProfile,
    )
}

/**
 * Takes plain state and lambdas, with no ViewModel. This lets the preview and in-module tests
 * drive it with any UiState.
 */
@Composable
internal fun DebugContent(
    modifier: Modifier = Modifier,
    uiState: DebugViewModel.UiState,
    onBackClick: () -> Unit,
    onUserMessageConsumed: (id: Long) -> Unit,
    onBinFileSelected: (Uri?) -> Unit,
    onLocalOtaCyclesChecked: (Boolean) -> Unit,
    onOtaCycleChecked: (Boolean) -> Unit,
    onOtaIgnoreDongleChecked: (Boolean) -> Unit,
    onAwsAnalyticDialogEnable: (Boolean) -> Unit,
    onColorSet: (Int) -> Unit,
    onCnType: (DebugViewModel.CnGlobalType) -> Unit,
    onDeviceInfoChecked: (Boolean) -> Unit,
    onAlwaysShowAccountEntryChecked: (Boolean) -> Unit,
    onExport: () -> Unit,
    onResetUserProfile: () -> Unit,
) {
    // Remembered so the host state, including any snackbar showing, survives recomposition. A new
    // one is created only if DebugContent leaves composition and returns.
    val snackBarState = remember { QuantumSnackbarHostState() }

    val userMessages = uiState.userMessages
    // Keyed on the list itself. When userMessages changes, the running coroutine is cancelled and
    // a new one starts for the new list.
    LaunchedEffect(userMessages) {
        // Handles only the first message in each run, and an empty list does nothing. For example,
        // with [A(id 1), B(id 2)] it shows A and reports 1. Once UiState arrives with [B], the
        // effect restarts and shows B.
        userMessages.firstOrNull()?.let { userMessage ->
            when (userMessage) {
                is DebugViewModel.UserMessage.SnackbarMessage -> {
                    snackBarState.showSnackbar(userMessage.content)
                    // Called only after showSnackbar returns. If that call suspends and the key
                    // changes first, the coroutine is cancelled and this id is not reported in
                    // that run.
                    onUserMessageConsumed(userMessage.id)
                }
            }
        }
    }

    QuantumScaffold(
        modifier = modifier,
        topBar = {
            QuantumTopAppBar(
                title = { Text("Debug settings") },
                navigationIcon = {
                    QuantumIconButton(onClick = onBackClick) {
                        Icon(QuantumIcons.ArrowLeft, contentDescription = null)
                    }
                },
                windowInsets = QuantumTopAppBarDefaults.windowInsets,
                colors = QuantumTopAppBarDefaults.centerAlignedTopAppBarColors(),
                scrollBehavior = null,
            )
        },
        snackbarHost = { QuantumSnackbarHost(snackBarState) },
    ) {

        // Scroll is applied before padding, so the scroll container spans the full width and the
        // 16dp horizontal padding scrolls with the items. Consecutive items are spaced 8dp apart.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One shared modifier makes every item fill the width. Sharing is fine because
            // Modifier chains are immutable.
            val itemModifier = Modifier.fillMaxWidth()

            // This item gets both the OTA file and the cycle flag. The selected Uri is nullable
            // and is forwarded unchanged to the ViewModel.
            LocalOtaItem(
                modifier = itemModifier,
                otaFile = uiState.otaFile,
                onBinFileSelected = onBinFileSelected,
                localOtaCycles = uiState.localOtaCycles,
                onLocalOtaCyclesChecked = onLocalOtaCyclesChecked,

                )

            OtaCycleCheckItem(
                modifier = itemModifier,
                otaCycleCheck = uiState.otaCycleCheck,
                onChecked = onOtaCycleChecked,
            )

            OtaIgnoreDongleStatusItem(
                modifier = itemModifier,
                ignoreDongleStatus = uiState.otaIgnoreDongleStatus,
                onChecked = onOtaIgnoreDongleChecked,
            )

            AwsAnalyticDialogItem(
                modifier = itemModifier,
                showAwsAnalyticDialog = uiState.showAnalyticDialog,
                onChecked = onAwsAnalyticDialogEnable,
            )

            TwsVoiceAssistantTypeItem(
                modifier = itemModifier,
                cnGlobalType = uiState.cnGlobalType,
                onCnType = onCnType,
            )

            // Takes no state from UiState, only a callback with an Int color, so it shows nothing
            // that reflects the current value.
            DeviceColorTestItem(
                modifier = itemModifier,
                onColorSet = onColorSet,
            )

            DeviceInfoItem(
                modifier = itemModifier,
                showDeviceInfo = uiState.showDeviceInfo,
                onChecked = onDeviceInfoChecked,
            )

            AccountEntryItem(
                modifier = itemModifier,
                showAccountEntry = uiState.alwaysShowAccountEntry,
                onChecked = onAlwaysShowAccountEntryChecked,
            )

            // A pure action with no state. Export is handled by whoever supplied onExportLogClick
            // to DebugScreen.
            ExportLogItem(
                modifier = itemModifier,
                onExport = onExport,
            )

            ResetUserProfileItem(
                modifier = itemModifier,
                onResetUserProfile = onResetUserProfile,
            )

            // Adds space equal to the bottom safe-drawing inset, so the last item can scroll clear
            // of the system bars.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }

    // Placed after the scaffold and outside it, so the dialog sits over the whole screen. It
    // leaves composition as soon as loading turns false.
    if (uiState.loading) LoadingDialog()
}

/**
 * Preview-only entry point, private so app code never calls it.
 */
@ThemePreviews
@Composable
private fun DebugContentPreview() {
    // Wraps the content in the app theme so the design-system components in the preview render
    // with it.
    QuantumTheme {
        // Renders the default UiState with no-op callbacks, so nothing in the preview changes state.
        DebugContent(
            modifier = Modifier.fillMaxSize(),
            uiState = DebugViewModel.UiState(),
            onBackClick = {},
            onUserMessageConsumed = {},
            onBinFileSelected = {},
            onOtaCycleChecked = {},
            onOtaIgnoreDongleChecked = {},
            onLocalOtaCyclesChecked = {},
            onAwsAnalyticDialogEnable = {},
            onColorSet = {},
            onCnType = {},
            onDeviceInfoChecked = {},
            onAlwaysShowAccountEntryChecked = {},
            onExport = {},
            onResetUserProfile = {},
        )
    }
}
