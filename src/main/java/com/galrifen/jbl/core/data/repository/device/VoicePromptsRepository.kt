/*
 * Declares voice-prompt control as a flow of MultiLangVoicePrompt, a request with no return value
 * and a suspend setter, plus a companion that maps native language names to two-letter language
 * codes.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import kotlinx.coroutines.flow.Flow

interface VoicePromptsRepository {
    fun getMultiLangVoicePrompt(): Flow<MultiLangVoicePrompt>

    fun getVoicePromptStatus()

    suspend fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt): MultiLangVoicePrompt

    companion object {
        /**
         * The map uses the language constants declared further down. It can do so because const
         * val is a compile-time constant, so declaration order does not affect initialisation.
         */
        val languageMap =
            mapOf(
                VP_ENGLISH to "en",
                VP_DUTCH to "nl",
                VP_FRENCH to "fr",
                VP_GERMAN to "de",
                VP_ITALIAN to "it",
                VP_JAPANESE to "ja",
                VP_KOREAN to "ko",
                VP_PORTUGUESE to "pt",
                VP_RUSSIAN to "ru",
                VP_PU_TONG_HUA_SIMPLE to "zh",
                VP_SPANISH to "es",
            )

        /**
         * These private names are the keys of languageMap and the entries of langArrayTitle, so
         * changing one changes both.
         */
        private const val VP_ENGLISH = "English"
        private const val VP_DUTCH = "Nederlands"
        private const val VP_FRENCH = "Français"
        private const val VP_GERMAN = "Deutsch"
        private const val VP_ITALIAN = "Italiano"
        private const val VP_JAPANESE = "日本語"
        private const val VP_KOREAN = "한국어"
        private const val VP_PORTUGUESE = "Português"
        private const val VP_RUSSIAN = "Русский"
        private const val VP_PU_TONG_HUA_SIMPLE = "普通话"
        private const val VP_SPANISH = "Español"

        /**
         * Lists the same eleven names in the same order as languageMap's keys. An index into this
         * array is not tied to the map, so adding a language means updating both.
         */
        val langArrayTitle =
            arrayOf(
                VP_ENGLISH,
                VP_DUTCH,
                VP_FRENCH,
                VP_GERMAN,
                VP_ITALIAN,
                VP_JAPANESE,
                VP_KOREAN,
                VP_PORTUGUESE,
                VP_RUSSIAN,
                VP_PU_TONG_HUA_SIMPLE,
                VP_SPANISH,
            )
    }
}
