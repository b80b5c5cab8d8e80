/*
 * Drives the settings tab through the Compose test rule, finding screens and controls by their
 * visible texts. Each test opens a settings screen and checks what it shows or what it leaves
 * behind: a logged analytics event, a started intent, or a zip in the app's files. LanguageTest
 * runs with a connected headset. It picks languages, then checks the stored tag, the applied
 * locale and translated texts on the settings, the product list and the dashboard. The last of
 * those checks comes after the activity is recreated in English.
 */
package com.ralteto.quantum

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.LocaleList
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.feature.legal.activity.EulaActivity
import java.util.Locale
import java.util.zip.ZipFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Jobs 2 (bottom bar), 25, 27-29 and 34: the settings tab and the screens it opens. */
class SettingsTest : AppTest() {
    @Test
    fun bottomBarSwitchesBetweenProductsAndSettings() {
        // Lets the start screen settle first, because the product list's title is asserted
        // straight away.
        settle()
        compose.onNodeWithText("My products").assertIsDisplayed()
        // Tab index 1 leads to the settings, as the Language row and version text show; index 0
        // leads back to the products.
        clickTab(1)
        compose.onNodeWithText("Language").assertIsDisplayed()
        compose.onNodeWithText("Version 2.4.2").performScrollTo().assertIsDisplayed()
        clickTab(0)
        compose.onNodeWithText("My products").assertIsDisplayed()
    }

    @Test
    fun submittingFeedbackLogsTheFeedbackEvent() {
        // Online, as feedback is only sent with a network that reaches the internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        openSettings()
        compose.onNodeWithText("Feedback").performScrollTo().performClick()
        // Each short settle gives the newly opened screen or drop-down time to show before its
        // texts are looked up.
        settle(500)
        compose.onNodeWithText("Select an issue type").performClick()
        settle(500)
        compose.onNodeWithText("Connection").performClick()
        // onNode fails if more than one node accepts text, so the feedback form must have a single
        // text field.
        compose.onNode(hasSetTextAction()).performTextInput("The sound cuts out")
        compose.onNodeWithText("Submit").performClick()
        // Three seconds leave time for the submission to finish before the analytics log is read.
        settle(3000)
        // Robolectric keeps log lines by tag, so the analytics events can be read back as
        // messages.
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // On failure, the whole event list is the assertion's message, which shows what was logged
        // instead.
        assertTrue(events.toString(), events.any { it.startsWith("event_feedback(") && "The sound cuts out" in it })
        compose.onNodeWithText("Thank you").assertIsDisplayed()
    }

    @Test
    fun debugToolsExportTheLogFilesAsAZip() {
        // The version row opens the debug tools only in a debuggable build.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.flags += ApplicationInfo.FLAG_DEBUGGABLE
        openSettings()
        // Ten taps on the version row, with the debuggable flag set above, are what this test
        // relies on to reveal Export Log.
        repeat(10) { compose.onNodeWithText("Version 2.4.2").performScrollTo().performClick() }
        settle(500)
        compose.onNodeWithText("Export Log").performScrollTo().performClick()
        settle(500)
        // onNodeWithText fails on several matches, so exactly one log file name containing .txt
        // may be listed.
        compose.onNodeWithText(".txt", substring = true).performClick()
        compose.onNodeWithText("Export").performClick()
        settle()
        // The export hands the zip to a system chooser, which is the next activity the app
        // started.
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // single fails if the external files directory holds no zip or more than one.
        val zip = app.getExternalFilesDir(null)!!.listFiles()!!.single { it.name.endsWith(".zip") }
        // The archive must hold exactly one entry, the .txt file picked above.
        ZipFile(zip).use { assertTrue(it.entries().toList().single().name.endsWith(".txt")) }
    }

    @Test
    fun eulaAndPrivacyOpenTheViewer() {
        openSettings()
        compose.onNodeWithText("Legal").performScrollTo().performClick()
        settle(500)
        // nextStartedActivity takes each intent off Robolectric's queue, so each pass reads the
        // intent its own click started.
        mapOf("EULA" to LegalType.Eula, "Privacy statement" to LegalType.PrivacyStatement).forEach { (text, type) ->
            compose.onNodeWithText(text).performClick()
            val intent = shadowOf(compose.activity).nextStartedActivity
            assertEquals(EulaActivity::class.java.name, intent.component?.className)
            // The viewer is told which text to show by a serializable extra under this key.
            assertEquals(type, intent.getSerializableExtra("legal-type.extra"))
        }
    }

    @Test
    fun openSourceListsTheLicences() {
        openSettings()
        compose.onNodeWithText("Legal").performScrollTo().performClick()
        settle(500)
        compose.onNodeWithText("Open source").performClick()
        compose.onNodeWithText("Open source licenses").assertIsDisplayed()
        // The list is read from the app's library definitions in the background.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("AboutLibraries Core Library").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("AboutLibraries Core Library").assertIsDisplayed()
        // Several licences may mention Apache, and onNodeWithText would fail on more than one
        // match, so only the first is checked.
        compose.onAllNodesWithText("Apache", substring = true).onFirst().assertIsDisplayed()
    }
}

/** Job 26: the language picked in Settings → Language shows on the product list, the settings and the dashboard, also after a restart. */
class LanguageTest : HeadsetFeaturesTest("2089", "Headset 910") {
    @Test
    fun pickingALanguageStoresAndAppliesIt() {
        openDashboard()
        compose.activity.onBackPressedDispatcher.onBackPressed()
        // Each pick starts from the settings row in the current language: English "Language", then
        // German "Sprache" for the Japanese pick.
        pick("Language", "Deutsch", "de", "Sprache")
        showsIn("Sprache", "Meine Produkte", "Umgebungsgeräusche")
        pick("Sprache", "日本語", "ja", "言語")
        showsIn("言語", "マイ製品", "外音コントロール")
        // As a new process starts: in the system's language until the app applies the stored one.
        app.resources.apply { updateConfiguration(configuration.apply { setLocales(LocaleList(Locale.ENGLISH)) }, displayMetrics) }
        compose.activityRule.scenario.recreate()
        showsIn("言語", "マイ製品", "外音コントロール")
    }

    /** Issue 29: Norwegian and Turkish are listed by their own names, and picking them applies them. */
    @Test
    fun languagesShowTheirOwnNames() {
        pick("Language", "Norsk", "nb", "Språk")
        pick("Språk", "Türkçe", "tr", "Dil")
    }

    /** Settings → [row] → [language]: the screen's title turns to [title], the choice is stored and its locale applied. */
    private fun pick(row: String, language: String, tag: String, title: String) {
        openSettings()
        compose.onNodeWithText(row).performScrollTo().performClick()
        settleUntilShown("English")
        // The language list may be longer than the screen, so it is scrolled until the wanted
        // language is in view.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(language))
        compose.onNodeWithText(language).performClick()
        settleUntilShown(title)
        // The repository keeps the picked tag, for example "nb" for Norsk.
        assertEquals(tag, runBlocking { koin<LanguageRepository>().languageTag.first() })
        // Locale(tag) has only a language set, so the applied locale must carry no country for the
        // two to be equal.
        assertEquals(Locale(tag), compose.activity.resources.configuration.locales[0])
        compose.activity.onBackPressedDispatcher.onBackPressed()
    }

    /** The settings show [setting], the product list [products] and the headset's dashboard [card]. */
    private fun showsIn(setting: String, products: String, card: String) {
        openSettings()
        settleUntilShown(setting)
        compose.onNodeWithText(setting).performScrollTo().assertIsDisplayed()
        clickTab(0)
        settleUntilShown(products)
        compose.onNodeWithText(products).performScrollTo().assertIsDisplayed()
        openProduct(card)
        compose.onNodeWithText(card).performScrollTo().assertIsDisplayed()
        compose.activity.onBackPressedDispatcher.onBackPressed()
    }
}
