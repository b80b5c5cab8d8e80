/*
 * Shows a scrollable screen with two cards that report playback time and power-on time in hours,
 * read from a view model's UI state. DeviceUsageSummaryScreen collects that state with lifecycle
 * awareness, logs each new value, and passes it to DeviceUsageSummaryContent. The content
 * composable takes plain state and a callback, so it can be previewed without a view model or
 * Koin. It wraps the body in a scaffold with a toolbar whose back button calls the caller's
 * callback. It also shows a snackbar once for a nonzero string resource id and then clears it.
 */
package com.galrifen.jbl.feature.support.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.support.R
import com.galrifen.jbl.feature.support.viewmodel.DeviceUsageSummaryViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * The getter builds the tagged tree on every access instead of caching it, and each log line from
 * this screen gets the same tag.
 */
private val Logger: Timber.Tree
    get() = Timber.tag("DeviceUsageSummaryScreen")

@Composable
fun DeviceUsageSummaryScreen(
    viewModel: DeviceUsageSummaryViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen keeps the last
    // received value until collection resumes.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on state, this effect restarts and logs once for each state value that is not equal to
    // the previous one.
    LaunchedEffect(state) {
        Logger.d("state=$state")
    }

    DeviceUsageSummaryContent(
        state = state,
        onBackClick = onBackClick,
    )
}

@Composable
internal fun DeviceUsageSummaryContent(
    state: DeviceUsageSummaryViewModel.UiState,
    onBackClick: () -> Unit,
) {
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    // Zero means no pending message, because Android never assigns zero as a resource id.
    var snackbarMessageId: Int by remember { mutableIntStateOf(0) }
    // The string is resolved here during composition because stringResource is a composable call
    // and cannot run inside the effect's coroutine.
    val snackbarMessage: String? =
        if (snackbarMessageId == 0) null else stringResource(snackbarMessageId)

    // Setting a new id restarts this effect. Resetting the id to zero restarts it once more with a
    // null message, which does nothing. That reset also lets the same id be shown again later,
    // because setting it then counts as a change.
    LaunchedEffect(snackbarMessageId) {
        if (snackbarMessage != null) {
            snackbarHostState.showSnackbar(message = snackbarMessage)
            // Clear the pending message once the snackbar has been shown
            snackbarMessageId = 0
        }
    }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.device_usage_summary,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = { QuantumSnackbarHost(snackbarHostState) },
    ) {
        DeviceUsageBody(
            state = state,
        )
    }
}

@Composable
private fun DeviceUsageBody(
    state: DeviceUsageSummaryViewModel.UiState,
) {
    // The column scrolls vertically, so both cards stay reachable when the screen is too short to
    // fit them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This spacer adds a gap between the toolbar area and the first card, matching the gap
        // between the two cards.
        Spacer(Modifier.height(16.dp))

        QuantumCard(
            shape = RoundedCornerShape(8.dp),
            containerColor = QuantumTheme.colorScheme.bg2,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.play_back_time),
                    style = QuantumTheme.typography.body1,
                )
                Spacer(Modifier.height(8.dp))
                // The view model's string is passed as a format argument, so the value in the
                // preview state, 670.2, goes into the hours text as given, with no rounding or
                // parsing in this file.
                Text(
                    text = stringResource(R.string.hours, state.playBackTime),
                    style = QuantumTheme.typography.body2,
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // This card has the same shape, colour and padding as the playback card, so the two stay
        // aligned.
        QuantumCard(
            shape = RoundedCornerShape(8.dp),
            containerColor = QuantumTheme.colorScheme.bg2,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.power_on_time),
                    style = QuantumTheme.typography.body1,
                )

                Spacer(Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.hours, state.powerOnTime),
                    style = QuantumTheme.typography.body2,
                )
            }
        }
    }
}

/**
 * This preview renders the content with fixed sample values, so it never creates a view model.
 */
@Preview
@Composable
private fun DeviceUsageSummaryContentPreview() {
    QuantumTheme {
        DeviceUsageSummaryContent(
            state = DeviceUsageSummaryViewModel.UiState(
                playBackTime = "670.2",
                powerOnTime = "1200.1",
            ),
            onBackClick = { },
        )
    }
}
