/*
 * Draws the equalizer dashboard card: a curve of the active equalizer, a button naming it, and a
 * bottom-sheet list for choosing another. EqualizerCardScreen takes the view model from Koin,
 * collects its uiState with the lifecycle, reads currentEqualizer, and hands both to a stateless
 * content composable with setEqualizer as the selection callback. The content keeps two pieces of
 * local state: a pending snackbar string resource id and the list shown in the sheet. Taps while
 * calling or mono set that id instead of acting, and an effect shows the message and then resets
 * the id.
 */
package com.galrifen.jbl.feature.equalizer.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.CardConfigure
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetListDialog
import com.galrifen.jbl.feature.equalizer.R
import com.galrifen.jbl.feature.equalizer.component.EqualizerChart
import com.galrifen.jbl.feature.equalizer.viewmodel.EqualizerCardViewModel
import kotlinx.collections.immutable.toPersistentList
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter, so each log call fetches a tree tagged with this screen's name.
 */
private val logger: Timber.Tree
    get() = Timber.tag("EqualizerCardScreen")

@Composable
fun EqualizerCardScreen(
    equalizerCardViewModel: EqualizerCardViewModel = koinViewModel(),
    modifier: Modifier,
    onClick: () -> Unit,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
) {
    val state by equalizerCardViewModel.uiState.collectAsStateWithLifecycle()
    val currentEqualizer = equalizerCardViewModel.currentEqualizer

    // Restarts and logs whenever either the state or the current equalizer changes.
    LaunchedEffect(
        key1 = state,
        key2 = currentEqualizer,
    ) {
        logger.d("state=%s", state.equalizers.map { it.name })
        logger.d("state=$state, currentEqualizer=$currentEqualizer")
    }

    EqualizerCardContent(
        modifier = modifier,
        state = state,
        currentEqualizer = currentEqualizer,
        onClick = onClick,
        onEqualizerClick = equalizerCardViewModel::setEqualizer,
        onShowSnackbar = onShowSnackbar,
    )
}

@Composable
private fun EqualizerCardContent(
    modifier: Modifier,
    state: EqualizerCardViewModel.UiState,
    currentEqualizer: EqualizerItem?,
    onClick: () -> Unit,
    onEqualizerClick: (item: EqualizerItem) -> Unit,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
) {
    // Zero means no pending message, so stringResource is only called with a real id.
    var snackbarMessageId by remember { mutableIntStateOf(0) }
    val snackbarMessage = if (snackbarMessageId == 0) null else stringResource(snackbarMessageId)
    // The id is reset to 0 after the snackbar returns, so setting the same message again changes
    // the key and restarts this effect.
    LaunchedEffect(snackbarMessageId) {
        snackbarMessage?.run {
            onShowSnackbar(snackbarMessage, null)
            snackbarMessageId = 0
        }
    }
    val enable = state.enable
    var showEqualizerLists: List<EqualizerItem>? by remember { mutableStateOf(null) }
    // When the card is disabled, calling takes precedence over mono, and if neither is set the tap
    // does nothing.
    DashboardCard(
        onDisabledClick = {
            if (state.calling) {
                snackbarMessageId = R.string.this_feature_is_temporarily
            } else if (state.mono) {
                snackbarMessageId = R.string.this_feature_is_temporarily_2
            }
        },
        modifier = modifier.clickable { onClick() },
        enabled = enable,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(16.dp))

            DashboardTitleCard(
                title = stringResource(R.string.equalizer),
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            Spacer(modifier = Modifier.height(16.dp))


            // With no current equalizer the flat preset is drawn, at half opacity while the card
            // is disabled.
            EqualizerChart(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .alpha(if (enable) 1f else 0.5f),
                points = (currentEqualizer ?: state.flat).points,
                range = state.range,
                ignoreAlgorithm = state.ignoreAlgorithm,
            )
            Spacer(modifier = Modifier.height(16.dp))

            // ifEmpty turns an empty list into null, so an empty list never opens the sheet.
            QuantumButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                onClick = {
                    showEqualizerLists = state.equalizers.ifEmpty { null }
                },
            ) {

                Text(text = (currentEqualizer ?: state.flat).name, style = QuantumTheme.typography.body1)

                Spacer(modifier = Modifier.weight(1f))

                Icon(
                    imageVector = QuantumIcons.ArrowDown,
                    contentDescription = null,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            CardConfigure(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
            )

            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    // The sheet is composed only while a list is held and the card is enabled; otherwise the outer
    // elvis branch clears the list once.
    showEqualizerLists?.takeIf { enable }?.let { currentEqualizers ->
        val selectedIndex = state.equalizers.indexOfFirst { it.name == currentEqualizer?.name }
        LaunchedEffect(
            key1 = currentEqualizer,
            key2 = selectedIndex,
        ) {
            logger.i("currentEqualizer=%s, selectedIndex=%s", currentEqualizer, selectedIndex)
        }
        // getOrNull(-1) is null, so when the current equalizer is not in the list the warning
        // branch runs and clears the list instead of opening the sheet.
        currentEqualizers.getOrNull(selectedIndex)?.let {
            QuantumBottomSheetListDialog(
                onDismissRequest = { showEqualizerLists = null },
                items = currentEqualizers.map { it.name }.toPersistentList(),
                selectedIndex = selectedIndex,
                onItemClick = { i ->
                    if (state.calling) {
                        snackbarMessageId = R.string.this_feature_is_temporarily
                    } else if (state.mono) {
                        snackbarMessageId = R.string.this_feature_is_temporarily_2
                    } else {
                        currentEqualizers.getOrNull(i)?.also(onEqualizerClick)
                    }
                },
            )
        } ?: LaunchedEffect(Unit) {
            logger.w(
                "showEqualizers: currentEqualizer(%s) is not in the list(size=%s)",
                currentEqualizer?.name,
                currentEqualizers.size,
            )
            showEqualizerLists = null
        }
    }
        ?: LaunchedEffect(Unit) {
            logger.i("showEqualizers: currentEqualizers=%s, enable=%s", showEqualizerLists?.size, enable)
            showEqualizerLists = null
        }
}

@ThemePreviews
@Composable
private fun EqualizerCardScreenPreview() {
    QuantumTheme {

    }
}
