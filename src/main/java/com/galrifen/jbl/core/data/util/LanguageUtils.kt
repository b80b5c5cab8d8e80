/*
 * Keeps the app's chosen language tag in its own SharedPreferences file and applies it to the
 * context's resources, with English always kept as the fallback. setLang reads the saved tag. When
 * there is none, it derives a tag from the current configuration, matching only LANGUAGE_TAG_LIST,
 * then saves and applies it. updateLang saves a new tag and reapplies it. clearLangTag wipes the
 * file, so the next lookup derives a tag again.
 */
package com.galrifen.jbl.core.data.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LanguageUtils {
    /**
     * The same string names both the preferences file and the key inside it.
     */
    private const val PREFS_LANGUAGE = "quantum_language"
    /**
     * findCurrentLocale walks this list in order and stops at the first match.
     */
    private val LANGUAGE_TAG_LIST = arrayOf(
        "en", "in", "da", "de", "es", "fr", "it", "hu", "nl", "nb", "pl",
        "pt", "fi", "sv", "tr", "ru", "zh", "zh_TW", "ja", "ko",
    )

    fun setLang(context: Context) {
        onUpdateConfiguration(context)
    }

    private fun onUpdateConfiguration(context: Context) {
        val resources: Resources = context.resources
        val curLocale: Locale = getLangLocale(context)
        val configuration: Configuration = resources.configuration
        // English is always kept as the fallback locale.
        configuration.setLocales(
            if (curLocale == Locale.ENGLISH) LocaleList(Locale.ENGLISH)
            else LocaleList(curLocale, Locale.ENGLISH)
        )
        // Updates the shared Resources in place, so resources loaded afterwards through it use the
        // new locale list.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun getLangLocale(context: Context): Locale {
        // find with tag Locale.
        val lang: String? = getLangTag(context)
        if (lang != null) {
            return convertLangToLocale(lang)
        }

        // find Locale with Context or system.
        val curLocale: Locale = findCurrentLocale(context)
        // easy trick
        val defaultSelection: String = if (curLocale == convertLangToLocale("zh_TW")) {
            "zh_TW"
        } else {
            if (curLocale == convertLangToLocale("zh")) {
                "zh"
            } else {
                // findCurrentLocale returns English when nothing matches, so an unsupported device
                // locale stores "en" here.
                curLocale.language
            }
        }
        // Saving the derived tag means later calls skip detection. For example, a zh-TW device
        // stores zh_TW and a German one stores de.
        updateLangWithoutUpdate(context, defaultSelection)
        return curLocale
    }

    private fun findCurrentLocale(context: Context): Locale {
        // Only the first configured locale is considered. A null first entry goes straight to
        // English.
        val defaultLocale: Locale = context.resources.configuration.locales[0] ?: return Locale.ENGLISH
        var targetLocale: Locale? = null
        for (lang in LANGUAGE_TAG_LIST) {
            val locale = convertLangToLocale(lang)
            // Only the zh and zh_TW entries carry a country, so they need both language and
            // country to match. zh-HK matches neither and ends up English, while fr-CA matches fr
            // by language alone.
            if (locale.country?.isNotEmpty() == true) {
                if (defaultLocale.language == locale.language && defaultLocale.country == locale.country) {
                    targetLocale = locale
                    break
                }
            } else if (defaultLocale.language == locale.language) {
                targetLocale = locale
                break
            }
        }
        return targetLocale ?: Locale.ENGLISH
    }

    private fun convertLangToLocale(lang: String): Locale {
        // Any string not listed falls to English, so an unrecognised saved tag applies English.
        return when (lang) {
            "en" -> Locale.ENGLISH
            "in" -> createLocale("in")
            "zh" -> createLocale(language = "zh", country = "CN")
            "zh_TW" -> createLocale(language = "zh", country = "TW")
            "ja" -> createLocale("ja")
            "ko" -> createLocale("ko")
            "da" -> createLocale("da")
            "de" -> createLocale("de")
            "es" -> createLocale("es")
            "fr" -> createLocale("fr")
            "it" -> createLocale("it")
            "hu" -> createLocale("hu")
            "nl" -> createLocale("nl")
            "nb" -> createLocale("nb")
            "pl" -> createLocale("pl")
            "pt" -> createLocale("pt")
            "fi" -> createLocale("fi")
            "sv" -> createLocale("sv")
            "tr" -> createLocale("tr")
            "ru" -> createLocale("ru")
            else -> Locale.ENGLISH
        }
    }

    // Locale.of (API 36) gives the same locale; the build's platform is API 35, so the
    // constructor is used on every version.
    private fun createLocale(language: String, country: String = "") =
        Locale(language, country)

    fun updateLang(context: Context, lang: String) {
        updateLangWithoutUpdate(context, lang)
        onUpdateConfiguration(context)
    }

    private fun updateLangWithoutUpdate(context: Context, lang: String) {
        // commit writes synchronously before returning, so the tag is stored once this call ends.
        getSharedPreferences(context).edit().putString(PREFS_LANGUAGE, lang).commit()
    }

    private fun getLangTag(context: Context): String? {
        return getSharedPreferences(context).getString(PREFS_LANGUAGE, null)
    }

    fun getCurrentLangTag(context: Context): String {
        // Unlike getLangLocale, a missing tag is derived here but never saved. The detected locale
        // is mapped back to its tag by Locale equality, e.g. zh-CN gives "zh", and "en" is the
        // result when no tag matches.
        return getSharedPreferences(context).getString(PREFS_LANGUAGE, null) ?: let {
            val locale = findCurrentLocale(context)
            for (lang in LANGUAGE_TAG_LIST) {
                if (locale == convertLangToLocale(lang)) {
                    return@let lang
                }
            }
            "en"
        }
    }

    fun clearLangTag(context: Context) {
        // This removes every entry in the language preferences file, so the next setLang or
        // getCurrentLangTag falls back to detecting the device locale.
        getSharedPreferences(context).edit().clear().commit()
    }

    private fun getSharedPreferences(context: Context): SharedPreferences {
        // Prefers the application context and falls back to the given context only when that is
        // null.
        val targetContext: Context = if (context.applicationContext != null)
            context.applicationContext else context
        return targetContext.getSharedPreferences(PREFS_LANGUAGE, Context.MODE_PRIVATE)
    }
}
