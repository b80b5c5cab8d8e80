/*
 * Backs a voice prompt settings screen for one device, whose address comes from the navigation
 * route held in the saved state. Seven flows are merged into a single UiState that is shared while
 * subscribed: a local switching flag, the multi-language voice prompt, upgradability, call status,
 * mono state, and the user profile set and sync states. Toggling prompts reads the current prompt,
 * writes a new one that keeps its language, then requests the status again. The switching flag
 * blocks overlapping toggles, and one status request is sent when the view model is created.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.event.SetState
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetVoicePromptsUpgradableUseCase
import com.galrifen.jbl.core.domain.LanguageState
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.voiceprompts.navigation.VoicePrompts

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class VoicePromptsSettingsViewModel(
    private val voicePromptsRepository: VoicePromptsRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val getVoicePromptsUpgradableUseCase: GetVoicePromptsUpgradableUseCase,

    private val handle: SavedStateHandle,
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {

    private val logger
        get() = Timber.tag(TAG)
    /**
     * The route is decoded from the saved state once, and its address is the key passed to the
     * upgradable and mono use cases.
     */
    private val voicePrompts = handle.toRoute<VoicePrompts>()
    val address
        get() = voicePrompts.address
    /**
     * True only while a toggle is in flight; it is set and cleared solely inside
     * setVoicePromptsEnable.
     */
    private val _switching = MutableStateFlow(false)

    /**
     * These defaults are also the initial value of uiState, so until the flows emit, everything
     * reads off and the language is None.
     */
    data class UiState(
        val switching: Boolean = false,
        val voicePrompts: Boolean = false,
        val mode: Boolean = false,
        val calling: Boolean = false,
        val language: LanguageState = LanguageState.None,
        val upgradable: Boolean = false,
        val userProfileInHand: Boolean = false,
    )

    /**
     * With seven flows, combine hands over an untyped array, so each cast below depends on the
     * argument order matching the flow order. No state is produced until every flow has emitted at
     * least once.
     */
    val uiState: StateFlow<UiState> =
        combine(
            _switching,
            voicePromptsRepository.getMultiLangVoicePrompt(),
            getVoicePromptsUpgradableUseCase(voicePrompts.address),
            deviceStatusRepository.calling,
            getMonoUseCase(voicePrompts.address),
            userProfileRepository.setState,
            userProfileRepository.syncState
        ) { args ->
            val switching = args[0] as Boolean
            val multiLangVoicePrompt = args[1] as MultiLangVoicePrompt
            val upgradable = args[2] as Boolean
            val calling = args[3] as Boolean
            // mono state of the device, shown as the mode
            val TWS = args[4] as Boolean
            val setState = args[5] as SetState
            val syncState = args[6] as SyncState
            // Invalid falls back to the first title; otherwise the code is one-based, so code 1
            // reads index 0 and code 3 reads index 2.
            val langString = if (multiLangVoicePrompt.languageType == MultiLangVoicePrompt.LanguageType.Invalid)
                VoicePromptsRepository.langArrayTitle.first()
            else
                VoicePromptsRepository.langArrayTitle[multiLangVoicePrompt.languageType.code - 1]
            // TONE still shows the stored language but reports prompts as off; only LANGUAGE
            // reports them as on.
            val (voicePrompts, language) = when (multiLangVoicePrompt.voiceType) {
                MultiLangVoicePrompt.VoiceType.NONE -> false to LanguageState.None
                MultiLangVoicePrompt.VoiceType.TONE -> false to LanguageState.Language(langString)
                MultiLangVoicePrompt.VoiceType.LANGUAGE -> true to LanguageState.Language(langString)
            }

            // Either an ongoing profile set or an ongoing sync is enough to mark the profile as
            // busy.
            val userProfileInHand = setState == SetState.Setting || syncState == SyncState.Syncing
            logger.d("combine: multiLangVoicePrompt=%s, upgradable=%s, userProfileInHand=%s, setState=%s, syncState=%s", multiLangVoicePrompt, upgradable, userProfileInHand, setState, syncState)
            UiState(
                switching = switching,
                voicePrompts = voicePrompts,
                mode = TWS,
                calling = calling,
                language = language,
                upgradable = upgradable,
                userProfileInHand = userProfileInHand
            )
        }.stateIn(
            viewModelScope,
            whileSubscribed,
            UiState(),
        )

    fun setVoicePromptsEnable(flag: Boolean) {
        // The atomic claim makes a second call made while a toggle is running return without
        // launching, and it pushes switching=true into uiState.
        if (!_switching.compareAndSet(expect = false, update = true)) return
        logger.d("setVoicePromptsEnable: flag=%s", flag)
        viewModelScope.launch {
            try {
                // The switch only moves between LANGUAGE and TONE, never to NONE.
                val voiceType = if (flag)
                    MultiLangVoicePrompt.VoiceType.LANGUAGE
                else
                    MultiLangVoicePrompt.VoiceType.TONE
                // Taking one snapshot keeps the current language while only the voice type
                // changes.
                voicePromptsRepository.getMultiLangVoicePrompt().first().also {
                    val languageType = it.languageType
                    logger.d("setVoicePromptsEnable: voiceType=%s, languageType=%s", voiceType, languageType)
                    val newMultiLangVoicePrompt = MultiLangVoicePrompt(
                        voiceType = voiceType,
                        languageType = languageType
                    )
                    val result = voicePromptsRepository.setVoicePromptStatus(newMultiLangVoicePrompt)
                    // The status is requested again after the write, and its return value is not
                    // used here.
                    voicePromptsRepository.getVoicePromptStatus()
                    logger.d("setVoicePromptsEnable: result=%s", result)
                }
            } catch (e: Throwable) {
                // Catching Throwable also covers coroutine cancellation, which is logged instead
                // of rethrown.
                logger.e(e, "setVoicePromptsEnable: failed")
            } finally {
                // Clearing the flag in finally keeps later toggles possible even after a failure.
                _switching.value = false
            }
        }
    }

    /**
     * Runs after uiState is set up, because initializers run in declaration order.
     */
    init {
        viewModelScope.launch {
            voicePromptsRepository.getVoicePromptStatus()
        }
    }

    companion object {
        private const val TAG = "VoicePromptsSettingsViewModel"
    }
}
