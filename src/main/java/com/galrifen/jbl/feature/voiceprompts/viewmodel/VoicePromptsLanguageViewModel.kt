/*
 * Drives a voice-prompt language screen by merging eight flows into one UiState: call and mono
 * status, the installed multi-language prompt, the OTA info for the device, the cycle-check flag,
 * the OTA state, and the clicked tag and finished flag held in SavedStateHandle. From these it
 * builds one LangItem per language title, marks the installed language and decides whether an
 * update is offered for it. Creating the view model sets the OTA type to voice prompt and then
 * asks for the prompt status. The UI records a choice with selectLanguage, runs it with start and
 * closes the run with finish, or aborts with cancel.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaStartParameter
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetOtaInfoUseCase
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.voiceprompts.model.LangItem
import com.galrifen.jbl.feature.voiceprompts.navigation.VoicePromptsLanguage
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class VoicePromptsLanguageViewModel(
    private val voicePromptsRepository: VoicePromptsRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val deviceManager: DeviceManager,
    private val getMonoUseCase: GetMonoUseCase,
    private val getOtaInfoUseCase: GetOtaInfoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    data class UiState(
        val mono: Boolean = false,
        val calling: Boolean = false,
        val langItems: List<LangItem> = emptyList(),
        val clickedLanguageTag: String? = null,
        val otaState: OtaState = OtaState.Available,
        val finished: Boolean = false,
    )

    /**
     * Route arguments come from the saved state; their address selects the device for both the
     * mono and OTA info queries.
     */
    private val voicePromptsLanguage = handle.toRoute<VoicePromptsLanguage>()

    /**
     * With more than five flows, combine hands the lambda an array, so the indices below must
     * follow this argument order exactly.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(voicePromptsLanguage.address),
        voicePromptsRepository.getMultiLangVoicePrompt(),
        getOtaInfoUseCase(voicePromptsLanguage.address),
        debugConfigRepository.otaCycleCheck,
        handle.getStateFlow<String?>(SAVED_CLICKED_LANGUAGE_TAG, null),
        deviceManager.appState.map { it.otaState }.distinctUntilChanged(),
        handle.getStateFlow(SAVED_FINISHED, false)
    ) {
        val calling = it[0] as Boolean
        val mono = it[1] as Boolean
        val current = it[2] as MultiLangVoicePrompt
        val otaInfo = it[3] as OtaInfo?
        val reflash = it[4] as Boolean
        val clickedLanguageTag = it[5] as String?
        val otaState = it[6] as OtaState
        val finished = it[7] as Boolean

        // An Invalid type falls back to the first title; any other type code is read as 1-based,
        // so code 1 maps to langArrayTitle[0] and code 3 to langArrayTitle[2].
        val currentLanguageTag =
            if (current.languageType == MultiLangVoicePrompt.LanguageType.Invalid) {
                VoicePromptsRepository.langArrayTitle.first()
            } else {
                VoicePromptsRepository.langArrayTitle[current.languageType.code - 1]
            }
        val langItems = VoicePromptsRepository.langArrayTitle.map { langTag ->
            val isCurrent = langTag == currentLanguageTag
            var isUpgradable = false
            if (otaInfo != null) {
                // The title is mapped to its tag and looked up in otaInfo.tone; a missing entry
                // leaves the language not upgradable.
                val newVersion = otaInfo.tone[VoicePromptsRepository.languageMap[langTag]]
                if (newVersion != null) {
                    // A missing installed version compares as Version.EMPTY.
                    val oldVersion = current.version?.let { Version.fromString(it) } ?: Version.EMPTY

                    // With the cycle check enabled, the installed version may be flashed again
                    isUpgradable = if (reflash) {
                        newVersion.version >= oldVersion
                    } else {
                        newVersion.version > oldVersion
                    }
                }
            }

            // Only the installed language can show as upgradable, and every title must have an
            // entry in languageMap, or the !! throws.
            LangItem(
                title = langTag,
                tag = VoicePromptsRepository.languageMap[langTag]!!,
                selected = isCurrent,
                upgradable = isCurrent && isUpgradable
            )
        }

        UiState(
            mono = mono,
            calling = calling,
            langItems = langItems,
            clickedLanguageTag = clickedLanguageTag,
            otaState = otaState,
            finished = finished
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState(),
    )

    init {
        // Both calls run in order in one coroutine, so the OTA type is set before the status
        // request.
        viewModelScope.launch {
            deviceManager.setOtaType(OtaType.VoicePrompt)
            voicePromptsRepository.getVoicePromptStatus()
        }
    }

    @Suppress("PrivatePropertyName")
    private val lock = Any()
    /**
     * Passing null clears the choice and resets finished so that a later finish can call doneOta
     * again; the lock keeps these writes from interleaving with finish.
     */
    fun selectLanguage(languageTag: String?) {
        logger.d("selectLanguage: languageTag=%s", languageTag)
        synchronized(lock) {
            if (languageTag == null) {
                handle[SAVED_FINISHED] = false
            }
            handle[SAVED_CLICKED_LANGUAGE_TAG] = languageTag
        }
    }

    fun start() {
        logger.d("start")
        // Nothing starts until a language has been clicked and saved.
        handle.get<String>(SAVED_CLICKED_LANGUAGE_TAG)?.let { languageTag ->
            deviceManager.startOta(OtaStartParameter.VoicePrompt(languageTag))
        }
    }

    fun cancel() {
        logger.d("cancel")
        deviceManager.cancelOta()
    }

    fun finish() {
        logger.d("finish")
        synchronized(lock) {
            // The check passes when the flag is missing or false, and fails only when it is true.
            // After one finish it is true, so doneOta runs once until selectLanguage(null) resets
            // the flag.
            if (handle.get<Boolean>(SAVED_FINISHED)?.not() != false) {
                handle[SAVED_FINISHED] = true
                deviceManager.doneOta()
            }
        }
    }

    companion object {
        private const val TAG = "VoicePromptsLanguageViewModel"

        const val BATTERY_THRESHOLD_VALUE = 20

        /**
         * The keys are shared with the state flows above, so these writes update uiState.
         */
        private const val SAVED_CLICKED_LANGUAGE_TAG = "clicked-language-tag"
        private const val SAVED_FINISHED = "finished"
    }
}
