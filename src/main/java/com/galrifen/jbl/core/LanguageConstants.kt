/*
 * Holds the language codes and the display names the app uses for its language options. Each name
 * is written in its own language and script, so it reads the same whatever language is active.
 */
package com.galrifen.jbl.core

object LanguageConstants {

    /**
     * Short code values; the code constants and the display-name constants are separate lists, and
     * nothing here links a code to its name.
     */
    const val LANG_EN = "en"
    const val LANG_ZH = "zh"
    const val LANG_ZH_HANS = "zh_TW"
    const val LANG_JA = "ja"
    const val LANG_IT = "it"
    const val LANG_FR = "fr"
    const val LANG_DE = "de"
    const val LANG_ES = "es"
    const val LANG_RU = "ru"
    const val LANG_DA = "da"
    const val LANG_FI = "fi"
    const val LANG_KO = "ko"
    const val LANG_NB = "nb"
    const val LANG_SV = "sv"
    const val LANG_NL = "nl"
    const val LANG_PL = "pl"
    const val LANG_PT = "pt"
    const val LANG_IN = "in"
    const val LANG_HU = "hu"
    const val LANG_TR = "tr"
    /**
     * Display names follow the same order as the codes above.
     */
    const val LA_ENGLISH = "English"
    const val LA_CHINESE_SIMPLIFIED = "简体中文"
    const val LA_CHINESE_TRADITIONAL = "繁體中文"
    const val LA_JAPANESE = "日本語"
    const val LA_ITALIAN = "Italiano"
    const val LA_FRENCH = "Français"
    const val LA_GERMAN = "Deutsch"
    const val LA_SPANISH = "Español"
    const val LA_RUSSIAN = "Русский"
    const val LA_DANISH = "Dansk"
    const val LA_FINNISH = "Suomi"
    const val LA_KOREAN = "한국어"
    const val LA_NORWEGIAN = "Norsk"
    const val LA_SWEDISH = "Svenska"
    const val LA_DUTCH = "Nederlands"
    const val LA_POLISH = "Polski"
    const val LA_PORTUGUESE = "Português"
    const val LA_INDONESIAN = "Bahasa Indonesia"
    const val LA_HUNGARIAN = "Magyar"
    const val LA_TURKISH = "Türkçe"
}
