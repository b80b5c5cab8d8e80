/*
 * Holds the serializable state of a multi-language voice prompt update as a Response: transfer
 * progress, update status, whether the prompt is a tone or a language, and the chosen language
 * with its file path and version. Every field has a default, so an instance built with no
 * arguments reads as idle, with no voice type and an invalid language.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class MultiLangVoicePrompt(
    val updateProgress: Float = 0f,
    val updateStatus: UpdateStatus = UpdateStatus.IDLE,
    val voiceType: VoiceType = VoiceType.NONE,
    val languageType: LanguageType = LanguageType.Invalid,
    val langFilePath: String? = null,
    val version: String? = null
) : Response {
    enum class UpdateStatus {
        IDLE,
        TRANSFER_STARTED,
        TRANSFER_COMPLETED,
        DEVICE_REBOOT_STARTED,
        DEVICE_REBOOT_COMPLETED,
        UPDATE_FAILED,
        UPDATE_SUCCEED
    }

    enum class VoiceType {
        NONE,
        TONE,
        LANGUAGE
    }

    /**
     * Each language pairs a numeric code with a two-letter key; the real languages run from 0x01
     * to 0x0B, while Invalid uses -1.
     */
    enum class LanguageType(val code: Int, val key: String) {
        Invalid(-1, ""),
        English(0x01, "en"),
        Netherlands(0x02, "nl"), // (Nederlands)
        French(0x03, "fr"), //  (Français)
        German(0x04, "de"), // (Deutsch)
        Italian(0x05, "it"), // (Italiano)
        Japanese(0x06, "ja"), // (日本語)
        Korean(0x07, "ko"), // (한국어)
        Portuguese(0x08, "pt"), // (Português)
        Russian(0x09, "ru"), // (русский)
        SimplifiedChinese(0x0A, "zh"), // (中文)
        Spanish(0x0B, "es") // (Español)
    }
}
