/*
 * Turns each voice-prompt state from the repository into a LanguageState: none, tone, or a
 * language that carries a title from the repository's title array.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
class GetVoicePromptsLanguageStateUseCase(
    private val voicePromptsRepository: VoicePromptsRepository
) {
    operator fun invoke(
    ): Flow<LanguageState> {
        return voicePromptsRepository.getMultiLangVoicePrompt().map {
            when (it.voiceType) {
                MultiLangVoicePrompt.VoiceType.NONE -> LanguageState.None
                MultiLangVoicePrompt.VoiceType.TONE -> LanguageState.Tone
                MultiLangVoicePrompt.VoiceType.LANGUAGE -> {
                    val title = if (it.languageType == MultiLangVoicePrompt.LanguageType.Invalid) {
                        VoicePromptsRepository.langArrayTitle.first()
                    } else {
                        // Language codes are treated as one-based, so code 1 picks index 0; an
                        // Invalid language type falls back to the first title instead.
                        VoicePromptsRepository.langArrayTitle[it.languageType.code - 1]
                    }
                    LanguageState.Language(title)
                }
            }

        }
    }
}
