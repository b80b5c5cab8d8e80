/*
 * Shows the log files held by ExportLogViewModel as a selectable list and lets the user export the
 * chosen ones. ExportLogScreen collects the model's state and hands it, with the model's
 * callbacks, to ExportLogContent. ExportLogContent draws the list and the Export button and reacts
 * to queued user messages: it reports the first message's id back to the model, then either opens
 * a share chooser for the exported zip or shows a snackbar. Selection changes flow from each row
 * through the item's own onSelected callback.
 */
package com.galrifen.jbl.feature.testing

import android.content.Intent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.testing.viewmodel.ExportLogViewModel
import timber.log.Timber

private val logger get() = Timber.tag("ExportLogScreen")

@Composable
fun ExportLogScreen(
    model: ExportLogViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    onShowSnackbar: suspend (message: String, action: String?) -> Boolean,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // stops updating in the background.
    val state by model.uiState.collectAsStateWithLifecycle()

    // SideEffect runs after every successful composition, so this logs the state once per
    // recomposition.
    SideEffect {
        logger.d("state=$state")
    }

    ExportLogContent(
        modifier = Modifier.fillMaxSize(),
        state = state,
        onShowSnackbar = onShowSnackbar,
        onBackClick = onBackClick,
        onExportClick = model::exportLog,
        onUserMessageConsumed = model::onUserMessageConsumed
    )
}

@Composable
private fun ExportLogContent(
    modifier: Modifier = Modifier,
    state: ExportLogViewModel.UiState,
    onShowSnackbar: suspend (message: String, action: String?) -> Boolean,
    onBackClick: () -> Unit,
    onExportClick: () -> Unit,
    onUserMessageConsumed: (id: Long) -> Unit,
) {
    val userMessage = state.userMessages
    val context = LocalContext.current
    // Keyed on the message list, so the effect restarts whenever the list changes and always
    // handles only its first entry; later entries wait for the next list change.
    LaunchedEffect(userMessage) {
        userMessage.firstOrNull()?.let {
            // The id is reported to the model before the message is acted on.
            onUserMessageConsumed(it.id)
            when (it) {
                is ExportLogViewModel.UserMessage.ExportSuccessMessage -> {
                    // Share the exported zip through the system chooser
                    val uri = FileProvider.getUriForFile(
                        context,
                        context.applicationContext.packageName + ".fileProvider",
                        it.zipFile
                    )

                    // The receiving app gets only a content URI, not a raw file path.
                    uri?.let { uri ->
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "application/zip"
                        intent.putExtra(Intent.EXTRA_STREAM, uri)

                        val chooser = Intent.createChooser(intent, "Share zip file")
                        context.startActivity(chooser)
                    }
                }

                is ExportLogViewModel.UserMessage.ExportFailedMessage -> {
                    onShowSnackbar("Failed", null)
                }
            }
        }
    }

    Column(
        modifier
    ) {
        QuantumToolbar(
            title = "Export Log",
            onBackClick = onBackClick,
        )

        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            // Rows are created by index, so each one reads its item from the current
            // state.logItems.
            items(state.logItems.size) { index ->
                val item = state.logItems[index]
                LogItem(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .padding(horizontal = 16.dp),
                    item = item,
                )
            }
        }

        // wrapContentWidth after fillMaxWidth centers the button at its natural width, and it is
        // enabled only while at least one item is selected.
        QuantumButton(
            onClick = onExportClick,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(),
            enabled = state.logItems.any { it.selected },
        ) {
            Text(text = "Export")
        }

        Spacer(modifier = Modifier.height(24.dp))
        // Adds space equal to the bottom safe-drawing inset, so the button sits above the system
        // navigation bar.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }

}

@Composable
private fun LogItem(
    modifier: Modifier = Modifier,
    item: ExportLogViewModel.LogItem,
) {
    Row(
        modifier = modifier.clickable {
            // Clicking anywhere on the row toggles the selection by passing the negated current
            // value to the item's own callback.
            item.onSelected(item, !item.selected)
        },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(text = item.file.name)
        Spacer(modifier = Modifier.weight(1f))
        // The checkbox reports its requested new state through the same onSelected callback, so a
        // row click and a checkbox tap change the selection the same way.
        QuantumCheckbox(
            checked = item.selected,
            onCheckedChange = {
                item.onSelected.invoke(item, it)
            },
        )
    }
}

// region Previews
@ThemePreviews
@Composable
private fun ExportLogContentPreview() {
    QuantumTheme {

    }
}
// endregion
