/*
 * Defines the voice-prompt repository contract and two shared language tables. The first holds
 * native-language display titles. The second maps each title to a two-letter code. Callers observe
 * multiLangVoicePrompt, trigger device queries through the two unit-returning methods, and change
 * the status through a suspend call that returns a MultiLangVoicePrompt.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt

import kotlinx.coroutines.flow.Flow

interface VoicePromptsRepository {
    companion object {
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
         * Holds the same eleven titles as languageMap's keys, in this order; a title added here
         * also needs a languageMap entry for its code lookup to succeed.
         */
        val langArrayTitle = arrayOf(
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
            VP_SPANISH
        )
        /**
         * Keyed by display title, e.g. "Deutsch" gives "de"; a title missing from the map looks up
         * as null.
         */
        val languageMap = mapOf(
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
            VP_SPANISH to "es"
        )
    }

    val multiLangVoicePrompt: Flow<MultiLangVoicePrompt>

    fun requestMultiLangVoicePrompt()

    fun getVoicePromptStatus()

    suspend fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt): MultiLangVoicePrompt
}
