/*
 * Shows the voice-prompt languages as a list of radio rows and, while a language tag is pending, a
 * change dialog fed by the view model's OTA state. VoicePromptsLanguageScreen collects UiState
 * from the view model in a lifecycle-aware way and routes the select, start, cancel and finish
 * actions back to it. VoicePromptsLanguageContent keeps no state of its own and draws only from
 * the UiState it is given. Tapping a row sends that item's tag to selectLanguage. Dismissing the
 * dialog sends a null tag instead.
 */
package com.galrifen.jbl.feature.voiceprompts.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import org.koin.compose.viewmodel.koinViewModel

import com.galrifen.jbl.core.designsystem.component.QuantumRadio
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.voiceprompts.R
import com.galrifen.jbl.feature.voiceprompts.model.LangItem
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsLanguageViewModel
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsLanguageViewModel.UiState

import timber.log.Timber

@Composable
fun VoicePromptsLanguageScreen(
    voicePromptsLanguageViewModel: VoicePromptsLanguageViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    val state by voicePromptsLanguageViewModel.uiState.collectAsStateWithLifecycle()

    // The effect restarts whenever state no longer equals its previous value, so each new state is
    // logged once.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }

    VoicePromptsLanguageContent(
        state = state,
        onBackClick = onBackClick,
        onLanguageClick = { voicePromptsLanguageViewModel.selectLanguage(it?.tag) },
        onStartClick = voicePromptsLanguageViewModel::start,
        onCancelClick = voicePromptsLanguageViewModel::cancel,
        onFinished = voicePromptsLanguageViewModel::finish,
    )
}

@Composable
internal fun VoicePromptsLanguageContent(
    state: UiState,
    onBackClick: () -> Unit,
    onLanguageClick: (LangItem?) -> Unit,
    onStartClick: () -> Unit,
    onCancelClick: () -> Unit,
    onFinished: () -> Unit,
) {
    // Reading the lifecycle as state reruns the effect below on each lifecycle change, such as a
    // return to RESUMED.
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()

    // Leave the screen while resumed if no language change is pending and the device is busy or in mono mode
    LaunchedEffect(lifecycleState, state.clickedLanguageTag, state.calling, state.mono) {
        // For example, on resume with calling true and no pending tag, the screen closes. While a
        // tag is pending, the screen stays open even if calling or mono is set.
        if (lifecycleState >= Lifecycle.State.RESUMED &&
            state.clickedLanguageTag == null && (state.calling || state.mono)
        ) {
            onBackClick()
        }
    }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.voice_prompts,
                onBackClick = { onBackClick() }
            )
        },
        bottomBar = {
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            // A null key means rows are identified by their position in langItems.
            items(
                items = state.langItems,
                key = null,
                itemContent = { langItem ->
                    VoicePromptsLanguageItem(
                        langItem = langItem,
                        onClick = { onLanguageClick.invoke(langItem) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp)
                    )
                }
            )

            item {
            }
        }
    }

    // The dialog is drawn over the list for as long as clickedLanguageTag is non-null.
    if (state.clickedLanguageTag != null) {
        VoicePromptsLanguageChangeDialog(
            otaState = state.otaState,
            finished = state.finished,
            onBackClick = { onLanguageClick(null) },
            onStartClick = onStartClick,
            onCancelClick = onCancelClick,
            onFinished = onFinished
        )
    }
}

@Composable
internal fun VoicePromptsLanguageItem(
    langItem: LangItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = langItem.title,
            style = QuantumTheme.typography.body1Light,
        )

        // The weighted spacer takes the leftover width, which pushes the radio to the row's end.
        Spacer(Modifier.weight(1f))

        // The radio ignores the new value and reuses the row's onClick, so tapping the radio or
        // the row has the same effect.
        QuantumRadio(
            selected = langItem.selected,
            onSelectedChange = { onClick() },
        )
    }
}

@ThemePreviews
@Composable
private fun VoicePromptsLanguageContentPreview() {
    QuantumTheme {
        // The preview renders the default UiState, so the dialog appears only if that default has
        // a non-null tag.
        VoicePromptsLanguageContent(
            state = UiState(),
            onBackClick = {},
            onLanguageClick = {},
            onStartClick = {},
            onCancelClick = {},
            onFinished = {},
        )
    }
}

/**
 * Every access builds a new tagged tree, so each log call carries this screen's tag.
 */
private val logger: Timber.Tree
    get() = Timber.tag("VoicePromptsLanguageScreen")
