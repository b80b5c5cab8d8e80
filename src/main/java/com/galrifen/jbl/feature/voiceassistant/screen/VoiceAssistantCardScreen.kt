/*
 * Renders a dashboard card for the voice assistant. The screen composable collects the view
 * model's UI state in a lifecycle-aware way and passes it to a stateless content composable, which
 * shows the card title and the name of the active assistant. A click on the card either shows a
 * snackbar message (in the mono or calling states) or forwards the state's address to the caller.
 * The pending snackbar message is held as a string resource id, where zero means none, and it is
 * cleared once shown.
 */
package com.galrifen.jbl.feature.voiceassistant.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.feature.voiceassistant.R
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantCardViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

private val logger: Timber.Tree
    get() = Timber.tag("VoiceAssistantCardScreen")

@Composable
fun VoiceAssistantCardScreen(
    model: VoiceAssistantCardViewModel = koinViewModel(),
    modifier: Modifier,
    onClick: (address: String) -> Unit,
    onShowSnackbar: suspend (message: String, action: String?) -> Boolean,
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so the state is logged on each
    // recomposition, not only when it changes.
    SideEffect { Timber.tag("VoiceAssistantCardScreen").d("state=$state") }
    // The click lambda reads state.address when the click happens, so the caller receives the
    // address from the most recently collected state.
    VoiceAssistantCardContent(
        modifier = modifier,
        state = state,
        onClick = { onClick(state.address) },
        onShowSnackbar = onShowSnackbar,
    )
}

@Composable
internal fun VoiceAssistantCardContent(
    modifier: Modifier,
    state: VoiceAssistantCardViewModel.UiState,
    onClick: () -> Unit,
    onShowSnackbar: suspend (message: String, action: String?) -> Boolean,
) {
    // Zero marks that no message is pending. Assigning a resource id causes a recomposition, which
    // resolves the string and restarts the effect below with the new key.
    var snackBarMsgId by remember { mutableIntStateOf(0) }
    // The takeIf guard keeps id 0 away from stringResource, because no string resource exists for
    // that id.
    val snackBarMsg = snackBarMsgId.takeIf { it != 0 }?.let { stringResource(snackBarMsgId) }
    // Shows the pending snackbar message once, then clears it.
    LaunchedEffect(snackBarMsg) {
        snackBarMsg?.let {
            onShowSnackbar(snackBarMsg, null)
            // Resetting to 0 turns snackBarMsg back to null, so a later click that sets the same
            // id changes the key again and shows the snackbar once more.
            snackBarMsgId = 0
        }
    }

    DashboardCard(
        modifier = modifier,
        onClick = {
            when {
                // The order matters here: mono is checked before calling, so its message wins when
                // both are set. The caller's onClick runs only when neither flag is set.
                state.mono -> snackBarMsgId = R.string.this_feature_is_temporarily_2
                state.calling -> snackBarMsgId = R.string.this_feature_is_temporarily
                else -> onClick()
            }
        },
        mask = !state.enable,
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        ) {
            DashboardTitleCard(
                title = stringResource(id = R.string.voice_assistant),
            ) {}
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(
                    id = when (state.multiAi) {
                        // For example, Alexa maps to its own label, and both Xiaowei statuses
                        // share one label. Every other status falls back to native_2.
                        MultiAIStatus.GoogleAssistant -> R.string.google_assistant
                        MultiAIStatus.Alexa -> R.string.amazon_alexa
                        MultiAIStatus.Xiaowei,
                        MultiAIStatus.LorvevelXiaowei, -> R.string.xiaowei
                        else -> R.string.native_2
                    },
                ),
                style = QuantumTheme.typography.body2Light,
            )
        }
    }
}

@ThemePreviews
@Composable
private fun VoiceAssistantCardContentPreview() {
    QuantumTheme {
        // The preview supplies a state with an empty address and a snackbar callback that always
        // returns true, so no view model is needed.
        VoiceAssistantCardContent(
            modifier = Modifier,
            state = VoiceAssistantCardViewModel.UiState(address = ""),
            onClick = {},
        ) { _, _ ->
            true
        }
    }
}
