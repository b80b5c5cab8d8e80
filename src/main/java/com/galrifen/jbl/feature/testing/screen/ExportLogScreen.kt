/*
 * Builds a Compose screen that lists log files with checkboxes and shares the selected ones as a
 * zip. ExportLogScreen collects the view model's state with lifecycle awareness and hands it, plus
 * the view model's exportLog and onUserMessageConsumed, to a stateless content composable. The
 * content handles the head of the user-message list: it reports that message's id as consumed
 * first, then either opens a share chooser for the zip through a FileProvider URI or shows a
 * "Failed" snackbar. Selection changes go back through each item's own onSelected callback, and
 * Export is enabled only while at least one item is selected.
 */
package com.galrifen.jbl.feature.testing.screen

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel
import com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel.UserMessage.ExportFailedMessage
import com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel.UserMessage.ExportSuccessMessage

@Composable
fun ExportLogScreen(
    exportLogViewModel: ExportLogViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    val state = exportLogViewModel.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so the state is logged on each
    // recomposition of this screen.
    SideEffect { logger.d("state=${state.value}") }

    ExportLogContent(
        modifier = Modifier.fillMaxSize(),
        uiState = state.value,
        onBackClick = onBackClick,
        onExportClicked = exportLogViewModel::exportLog,
        onUserMessageConsumed = exportLogViewModel::onUserMessageConsumed,
    )
}

@Composable
private fun ExportLogContent(
    modifier: Modifier = Modifier,
    uiState: ExportLogViewModel.UiState,
    onBackClick: () -> Unit,
    onExportClicked: () -> Unit,
    onUserMessageConsumed: (Long) -> Unit,
) {
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    val snackbarScope = rememberCoroutineScope()

    val userMessages = uiState.userMessages
    val context = LocalContext.current
    // Keyed on the message list, so the effect restarts whenever a different list instance
    // arrives. Each run handles only the first message, and later messages are reached only
    // through such restarts.
    LaunchedEffect(userMessages) {
        val userMessage = userMessages.firstOrNull() ?: return@LaunchedEffect
        // If consuming the message replaces the list, the restart cancels this coroutine only at a
        // suspension point. Everything below is non-suspending or launched elsewhere, so the
        // message is still handled in full.
        onUserMessageConsumed(userMessage.id)
        when (userMessage) {
            is ExportSuccessMessage -> {
                // The authority is the app package name plus ".fileProvider" and must match a
                // declared provider. getUriForFile throws IllegalArgumentException for a file
                // outside that provider's configured paths.
                val zipFileUri = FileProvider.getUriForFile(
                    context,
                    "${context.applicationContext.packageName}.fileProvider",
                    userMessage.zipFile
                )
                zipFileUri?.let {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "application/zip"
                        putExtra(Intent.EXTRA_STREAM, zipFileUri)
                    }
                    // The chooser makes the system show the app picker on every share.
                    context.startActivity(Intent.createChooser(intent, "Share zip file"))
                }
            }
            is ExportFailedMessage -> snackbarScope.launch { snackbarHostState.showSnackbar("Failed") }
        }
    }

    QuantumScaffold(
        modifier = modifier,
        topBar = {
            QuantumToolbar(
                title = "Export Log",
                onBackClick = onBackClick
            )
        },
        snackbarHost = {
            QuantumSnackbarHost(hostState = snackbarHostState)
        },
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The weight gives the list all height left after the button and spacers, which keeps
            // those pinned to the bottom.
            LazyColumn(
                modifier = Modifier.weight(1f)
            ) {
                items(uiState.logItems) { logItem ->
                    LogItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .padding(horizontal = 16.dp),
                        item = logItem
                    )
                }
            }
            QuantumButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(),
                onClick = onExportClicked,
                enabled = uiState.logItems.any { it.selected }
            ) {
                Text(text = "Export")
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Adds the bottom safe-drawing inset height so the button sits clear of system bars.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

@Composable
private fun LogItem(
    modifier: Modifier = Modifier,
    item: ExportLogViewModel.LogItem,
) {
    Row(
        modifier = modifier.clickable { item.onSelected(item, !item.selected) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(item.file.name)
        Spacer(modifier = Modifier.weight(1f))
        QuantumCheckbox(
            checked = item.selected,
            onCheckedChange = { item.onSelected(item, it) }
        )
    }
}

@ThemePreviews
@Composable
private fun ExportLogContentPreview() {
    QuantumTheme { }
}

/**
 * The getter calls Timber.tag on every access, so each logging call gets the tag.
 */
private val logger: Timber.Tree
    get() = Timber.tag("ExportLogScreen")
