/*
 * Shows the voice prompt settings as two cards: an on/off switch and a language row. State comes
 * from VoicePromptsSettingsViewModel.uiState; switch changes go to setVoicePromptsEnable, and a
 * language click passes the view model's address to the caller. VoicePromptsContent closes the
 * screen by calling onBackClick once it is resumed while mode or calling is set. The switch keeps
 * its own checked value and copies the view model's value only when switching is false. The
 * language row is wrapped in Mask, flagged when prompts are off or userProfileInHand is set.
 */
package com.galrifen.jbl.feature.voiceprompts.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.domain.LanguageState
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.voiceprompts.R
import com.galrifen.jbl.feature.voiceprompts.viewmodel.VoicePromptsSettingsViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is applied again on every log call; a Timber
 * tag only lasts for the next log call.
 */
private val logger get() = Timber.tag("VoicePromptsSettingsScreen")

@Composable
fun VoicePromptsSettingsScreen(
    voicePromptsSettingsViewModel: VoicePromptsSettingsViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onLanguageClicked: (String) -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates made in the background arrive when the screen becomes visible again.
    val state by voicePromptsSettingsViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so the effect runs again and logs once for each state that differs by equals
    // from the one before.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    // The address is read inside the lambda, so it is the view model's value at click time, not at
    // composition.
    VoicePromptsContent(
        state = state,
        onBackClick = onBackClick,
        onVoicePromptsChanged = { enable: Boolean -> voicePromptsSettingsViewModel.setVoicePromptsEnable(enable) },
        onLanguageClicked = { onLanguageClicked(voicePromptsSettingsViewModel.address) }
    )
}

@Composable
private fun VoicePromptsContent(
    state: VoicePromptsSettingsViewModel.UiState,
    onBackClick: () -> Unit,
    onVoicePromptsChanged: (Boolean) -> Unit,
    onLanguageClicked: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Turning the lifecycle into Compose state lets the effect below run again when the screen
    // returns to RESUMED.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    // Leave the screen once resumed while a mode or a call is active.
    LaunchedEffect(lifecycleState, state.mode, state.calling) {
        // Because lifecycleState is a key, a mode or calling flag that turns true while the screen
        // is paused still closes the screen on the next resume; the check itself skips STARTED and
        // lower states.
        if (lifecycleState >= Lifecycle.State.RESUMED) {
            if (state.mode || state.calling) {
                onBackClick()
            }
        }
    }
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = {},
        topBar = {
            QuantumToolbar(
                titleResId = R.string.voice_prompts,
                onBackClick = onBackClick,
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(16.dp))
            // First card holds only the voice prompt switch, with 20dp inner padding.
            QuantumCard(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                containerColor = QuantumTheme.colorScheme.bg2,
                contentColor = QuantumTheme.colorScheme.fg1
            ) {
                VoicePromptsHeader(
                    modifier = Modifier
                        .padding(20.dp)
                        .fillMaxWidth(),
                    switching = state.switching,
                    checked = state.voicePrompts,
                    onVoicePromptsChanged = onVoicePromptsChanged,
                )
            }
            Spacer(Modifier.height(16.dp))
            QuantumCard(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                containerColor = QuantumTheme.colorScheme.bg2,
                contentColor = QuantumTheme.colorScheme.fg1
            ) {
                // The mask flag is true unless prompts are on and userProfileInHand is false; for
                // example voicePrompts=true and userProfileInHand=true still gives true.
                Mask(
                    mask = !state.voicePrompts || state.userProfileInHand,
                ) {
                    LanguageContent(
                        modifier = Modifier
                            .padding(20.dp)
                            .fillMaxWidth()
                            .clickable(onClick = onLanguageClicked),
                        state = state.language,
                        upgradable = state.upgradable
                    )
                }
            }
        }
    }
}

@Composable
private fun VoicePromptsHeader(
    modifier: Modifier = Modifier,
    switching: Boolean,
    checked: Boolean,
    onVoicePromptsChanged: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.voice_prompts_2),
                style = QuantumTheme.typography.body1
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.you_will_hear_a),
                style = QuantumTheme.typography.body2Light
            )
        }
        Spacer(Modifier.width(8.dp))
        // remember uses checked only on first composition; later values from the view model reach
        // isChecked only through the effect below.
        var isChecked by remember { mutableStateOf(checked) }
        // While switching is true, isChecked keeps its value. onCheckedChange does not set
        // isChecked itself. For example, with checked=false a tap sends true to the view model,
        // and the switch flips only when state reports switching=false and checked=true.
        LaunchedEffect(switching, checked) {
            if (!switching) {
                isChecked = checked
            }
        }
        QuantumSwitch(
            checked = isChecked,
            onCheckedChange = onVoicePromptsChanged,
        )
    }
}

@Composable
private fun LanguageContent(
    modifier: Modifier = Modifier,
    state: LanguageState,
    upgradable: Boolean
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.language),
                style = QuantumTheme.typography.body1
            )
            // A when used as an expression with no else must cover every LanguageState, so adding
            // a subtype needs a branch here. Tone shows the off_2 string, and None shows empty
            // text that still takes up the row's height.
            val name = when (state) {
                is LanguageState.Language -> state.name
                is LanguageState.Tone -> stringResource(R.string.off_2)
                is LanguageState.None -> ""
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = name,
                style = QuantumTheme.typography.body2Light
            )
        }
        // The update badge is shown only when upgradable is true; without it, the 16dp spacer and
        // arrow follow the text column directly.
        if (upgradable) {
            Spacer(Modifier.width(8.dp))
            // widthIn(120.dp) sets a 120dp minimum width with no maximum; the 40dp height and 16dp
            // side padding fit the dot and label inside the border.
            Row(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = QuantumTheme.colorScheme.fg3,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .widthIn(120.dp)
                    .height(40.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The modifiers apply in order: size 20dp, then 8dp padding on each side, then the
                // background. So the visible dot is a 4dp circle (20 − 2×8) centered in a 20dp
                // box.
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .padding(8.dp)
                        .background(
                            color = QuantumTheme.colorScheme.notification,
                            shape = CircleShape
                        )
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = stringResource(R.string.update),
                    style = QuantumTheme.typography.body1
                )
            }
        }
        Spacer(Modifier.width(16.dp))
        // A null contentDescription keeps accessibility services from announcing the arrow.
        Icon(
            imageVector = QuantumIcons.ArrowRight,
            contentDescription = null,
        )
    }
}

/**
 * Under ThemePreviews this preview renders QuantumTheme with an empty content block.
 */
@ThemePreviews
@Composable
private fun VoicePromptsContentPreview() {
    QuantumTheme {
    }
}
