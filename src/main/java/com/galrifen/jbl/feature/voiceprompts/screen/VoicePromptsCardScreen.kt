/*
 * Draws the voice prompts card on the dashboard: it shows the current prompt language and decides
 * what a tap does. VoicePromptsCardScreen gets its view model from Koin, collects the UiState in a
 * lifecycle-aware way, logs each new state and passes the plain state to VoicePromptCardContent.
 * The content sends a tap to a snackbar message when mono or calling is set, or to onClick when
 * the card is enabled. A remembered resource id connects the tap handler to a LaunchedEffect that
 * shows the snackbar.
 */
package com.galrifen.jbl.feature.voiceprompts.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.domain.LanguageState
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.feature.voiceprompts.R
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptCardViewModel
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptCardViewModel.UiState
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so the tag is applied again on each use; a Timber tag only
 * holds for the next log call.
 */
private val Logger: Timber.Tree get() = Timber.tag("VoicePromptsCardScreen")

@Composable
fun VoicePromptsCardScreen(
    voicePromptCardViewModel: VoicePromptCardViewModel = koinViewModel(),
    modifier: Modifier = Modifier,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
    onClick: () -> Unit,
) {
    val uiState = voicePromptCardViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the state value, so the log line runs again only when a non-equal state arrives.
    LaunchedEffect(uiState.value) {
        Logger.d("state=${uiState.value}")
    }

    VoicePromptCardContent(
        modifier = modifier,
        state = uiState.value,
        onShowSnackbar = onShowSnackbar,
        onClick = onClick,
    )
}

@Composable
internal fun VoicePromptCardContent(
    modifier: Modifier,
    state: UiState,
    onShowSnackbar: suspend (message: String, actionLabel: String?) -> Boolean,
    onClick: () -> Unit,
) {
    // Holds a resource id, not text, because stringResource can only resolve it during
    // composition; null means no snackbar is pending.
    var snackbarMessageResId by remember { mutableStateOf<Int?>(null) }
    val snackbarMessage = snackbarMessageResId?.let { stringResource(it) }
    LaunchedEffect(snackbarMessage) {
        snackbarMessage?.let { message ->
            onShowSnackbar(message, null)
            // Resetting to null after the snackbar returns lets a later tap with the same message
            // change the key again and show it once more.
            snackbarMessageResId = null
        }
    }

    DashboardCard(
        onClick = {
            when {
                // The order of the branches matters. If mono and enable are both true, the
                // snackbar shows and onClick is not called. If no branch matches, the tap does
                // nothing.
                state.mono -> {
                    snackbarMessageResId = R.string.this_feature_is_temporarily_2
                }
                state.calling -> {
                    snackbarMessageResId = R.string.this_feature_is_temporarily
                }
                state.enable -> {
                    onClick()
                }
            }
        },
        modifier = modifier,
        mask = !state.enable,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            DashboardTitleCard(title = stringResource(R.string.voice_prompts)) {}
            val langText =
                when (val languageState = state.languageState) {
                LanguageState.None -> ""
                LanguageState.Tone -> stringResource(R.string.off_2)
                is LanguageState.Language -> languageState.name
            }
            Spacer(Modifier.height(4.dp))
            Text(
                langText,
                style = QuantumTheme.typography.body2Light,
                color = QuantumTheme.colorScheme.fg1
            )
        }
    }
}

@ThemePreviews
@Composable
private fun VoicePromptCardContentPreview() {
    QuantumTheme {
    }
}
