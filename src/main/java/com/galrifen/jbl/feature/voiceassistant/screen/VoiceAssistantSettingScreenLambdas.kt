/*
 * Keeps three reassignable composable lambdas for the voice assistant setting screen: an empty
 * slot and two previews. Both previews render VoiceAssistantSettingContent with no-op callbacks
 * and differ only in the UiState they pass.
 */
package com.galrifen.jbl.feature.voiceassistant.screen

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantSettingViewModel

/**
 * Emits no UI when invoked.
 */
@Suppress("ktlint")
internal var voiceAssistantSettingEmptyContent: @Composable () -> Unit = {}

/**
 * Shows the loading state; every other UiState field keeps its default value.
 */
@Suppress("ktlint")
internal var voiceAssistantSettingLoadingPreview: @Composable () -> Unit = {
    VoiceAssistantSettingContent(
        uiState = VoiceAssistantSettingViewModel.UiState(
            isLoading = true
        ),
        onLogoutClick = {},
        onLaunchClick = {},
        onAIClick = {},
        onRequestMicPermission = {},
        openSettingMicPermission = { _, _, _ -> },
        onBack = {}
    )
}

/**
 * Shows a logged-in session with Alexa as the connected assistant; the three-argument
 * openSettingMicPermission callback ignores its inputs.
 */
@Suppress("ktlint")
internal var voiceAssistantSettingLoggedInPreview: @Composable () -> Unit = {
    VoiceAssistantSettingContent(
        uiState = VoiceAssistantSettingViewModel.UiState(
            connectedAI = MultiAIStatus.Alexa,
            isLoggedIn = true
        ),
        onLogoutClick = {},
        onLaunchClick = {},
        onAIClick = {},
        onRequestMicPermission = {},
        openSettingMicPermission = { _, _, _ -> },
        onBack = {}
    )
}
