/*
 * Contract for observing the app's current language tag and changing it. The tag parameter is
 * nullable, so callers can pass no tag. Also supplies a fixed list of selectable languages.
 */
package com.galrifen.jbl.core.data.repository.language

import android.content.Context
import kotlinx.coroutines.flow.Flow

interface LanguageRepository {
    val languageTag: Flow<String> // e.g.: en
    suspend fun updateLanguageTag(context: Context, languageTag: String?)

    companion object {
        // Pairs each language's name, written in that language, with its tag. The list keeps the
        // order given here.
        val LANGUAGE_NAMES = listOf(
            "English" to "en",
            "Dansk" to "da",
            "Deutsch" to "de",
            "Español" to "es",
            "Suomi" to "fi",
            "Français" to "fr",
            "Magyar" to "hu",
            "Bahasa Indonesia" to "in",
            "Italiano" to "it",
            "Norsk" to "nb",
            "Nederlands" to "nl",
            "Polski" to "pl",
            "Português" to "pt",
            "Svenska" to "sv",
            "Türkçe" to "tr",
            "Русский" to "ru",
            "日本語" to "ja",
            "한국어" to "ko",
            "简体中文" to "zh",
            "繁體中文" to "zh_TW",
        )
    }
}
