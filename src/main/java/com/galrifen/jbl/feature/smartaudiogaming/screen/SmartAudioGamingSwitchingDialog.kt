/*
 * Shows a loading pill at the bottom of the screen while the smart audio gaming switch runs, and
 * leaves on its own once the view model's state allows it. The public composable collects the view
 * model's UiState and passes it on, along with the view model's finish function and the caller's
 * dismiss callback. The content re-checks whenever the lifecycle state, OTA state or finished flag
 * changes, but only acts while resumed. Back presses are consumed, so the effect's callbacks are
 * the only way out.
 */
package com.galrifen.jbl.feature.smartaudiogaming.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.isDone
import com.galrifen.jbl.core.data.repository.connection.isFailed
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumTextProgress
import com.galrifen.jbl.feature.smartaudiogaming.R
import com.galrifen.jbl.feature.smartaudiogaming.viewmodel.SmartAudioGamingSwitchingViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SmartGamingAudioSwitchingDialog(
    smartAudioGamingSwitchingViewModel: SmartAudioGamingSwitchingViewModel = koinViewModel(),
    onDismissRequest: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes then are only seen
    // once the screen comes back.
    val state by smartAudioGamingSwitchingViewModel.uiState.collectAsStateWithLifecycle()

    SmartGamingAudioSwitchingContent(
        state = state,
        onDismissRequest = onDismissRequest,
        onFinished = smartAudioGamingSwitchingViewModel::finish
    )
}

@Composable
private fun SmartGamingAudioSwitchingContent(
    state: SmartAudioGamingSwitchingViewModel.UiState,
    onDismissRequest: () -> Unit,
    onFinished: () -> Unit,
) {
    val finished = state.finished
    val otaState = state.otaState

    // Keeps the effect calling the newest lambdas without restarting it when the caller passes new
    // ones.
    val currentOnFinishClick by rememberUpdatedState(onFinished)
    val currentOnBackClick by rememberUpdatedState(onDismissRequest)

    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    LaunchedEffect(lifecycleState, otaState, finished) {
        // Leaving is deferred while not resumed; because lifecycleState is an effect key, an OTA
        // failure that arrives while paused is acted on when the screen resumes.
        if (lifecycleState >= Lifecycle.State.RESUMED) {
            // A done or failed OTA calls finish whatever the finished flag says.
            if (otaState.isDone || otaState.isFailed) {
                currentOnFinishClick()
            } else {
                // A finished switch only dismisses with OTA Available or NotReady; any other OTA
                // state keeps the dialog up.
                if (finished && (otaState == OtaState.Available || otaState is OtaState.NotReady)) {
                    currentOnBackClick()
                }
            }
        }
    }

    // Swallow back presses while switching
    BackHandler { }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weighted spacer takes all free height, pushing the pill down until it sits 100dp
        // above the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        // The 52dp minimum includes the 8dp padding, and the background is drawn behind the
        // padding as a pill.
        Row(
            modifier = Modifier
                .background(QuantumTheme.colorScheme.bg4, CircleShape)
                .heightIn(min = 52.dp)
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            QuantumLoadingIndicator()
            Spacer(modifier = Modifier.width(12.dp))
            QuantumTextProgress(stringResource(R.string.loading))
        }
        Spacer(modifier = Modifier.height(100.dp))
    }
}

@Preview
@Composable
private fun SmartGamingAudioSwitchingContentPreview() {
    QuantumTheme {
    }
}
