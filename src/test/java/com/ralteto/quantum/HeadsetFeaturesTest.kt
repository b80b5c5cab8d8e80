package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.LightKeyFrameInfo
import com.quavorio.sdk.message.SealingInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The dashboard of a connected stand-in headset of product [pid], shown on the product list as [productName]. */
abstract class HeadsetFeaturesTest(pid: String, private val productName: String) : AppTest(headsetPid = pid) {
    protected open fun openDashboard() {
        // The first visit shows a guide over the cards.
        openProduct("Skip")
        compose.onNodeWithText("Skip").performClick()
        settleUntilShown("Skip", shown = false)
    }

    /** Opens the profile list from the dashboard's menu. */
    protected fun openProfiles() {
        openDashboard()
        // The toolbar's menu button, top right; the menu's first row is the active profile.
        click(compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().maxBy { it.boundsInRoot.right - it.boundsInRoot.top * 10 })
        settle()
        compose.onNodeWithText("LOL").performClick()
        settleUntilShown("My profiles")
    }

    /** Taps the product on the product list and waits for [card] on its dashboard. */
    protected fun openProduct(card: String) {
        settleUntilShown("80%")
        // The product card is the headset's picture, just above its name.
        compose.onNodeWithText(productName).performScrollTo()
            .performTouchInput { click(Offset(centerX, -60.dp.toPx())) }
        settleUntilShown(card)
    }

    /** Goes back to the product list and opens the dashboard again, until [card] shows. */
    protected fun reopenDashboard(card: String) {
        compose.activity.onBackPressedDispatcher.onBackPressed()
        openProduct(card)
    }

    /** Clicks the switch on the row of [title]: a switch carries no text of its own. [scroll]: the screen scrolls. */
    protected fun clickSwitchBeside(title: String, scroll: Boolean = true) {
        // The text itself, not the clickable card that may hold it; the first row of that title. A user taps once the
        // row stays put: while the cards above it load, it moves, and a tap whose press and release land on different
        // places clicks nothing.
        var row = Rect.Zero
        settleUntil {
            val now = compose.onAllNodesWithText(title, useUnmergedTree = true).onFirst().let { if (scroll) it.performScrollTo() else it }.fetchSemanticsNode().boundsInRoot
            (now == row).also { row = now }
        }
        val clickable = compose.onAllNodes(hasClickAction())
        val slack = 16 * compose.density.density
        // The rightmost button on the row: a card's title may have an info button between.
        click(clickable.fetchSemanticsNodes()
            .filter { it.boundsInRoot.left >= row.right && it.boundsInRoot.center.y in row.top - slack..row.bottom + slack }
            .maxBy { it.boundsInRoot.right })
    }

    /** Drags the microphone card's level slider to [fraction] of its width: it lies under its label and percentage, as wide as both. */
    protected fun dragMicrophoneLevel(fraction: Float) {
        val micLabel = compose.onNodeWithText("Microphone level").performScrollTo().fetchSemanticsNode().boundsInRoot
        val percent = compose.onAllNodesWithText("%", substring = true).fetchSemanticsNodes().map { it.boundsInRoot }
            .first { it.center.y in micLabel.top..micLabel.bottom }
        val density = compose.density.density
        fun at(fraction: Float) = Offset(8 * density + fraction * (percent.right - micLabel.left - 16 * density), micLabel.height + 18 * density)
        compose.onNodeWithText("Microphone level").drag(at(0.05f), at(fraction))
    }

    /** Support → Update → Update: the firmware 1.1.0 that the local server offers runs to its done screen; Done is tapped. */
    protected fun updateFromSupport() {
        openDashboard()
        openCard("Support")
        settleUntilShown("Update")
        compose.onNodeWithText("Update").performScrollTo().performClick()
        settleUntilShown("Version 1.1.0")
        compose.onNodeWithText("Update").performClick()
        // The app times the headset's answer to each part of the image on the emulated clock (8 s on protocol 5), while
        // the stand-in answers in real time: on a busy machine, a clock that ran ahead would time out first.
        settleUntil(realMillis = 100) { isShown("Update successful") }
        compose.onNodeWithText("Done").performClick()
    }

    protected fun openCard(title: String) {
        compose.onAllNodes(hasText(title, substring = true)).onFirst().performScrollTo().performClick()
        settle()
    }

    /** Opens the support screen from the dashboard and waits for its guides. */
    protected fun openSupport() {
        openDashboard()
        openCard("Support")
        waitFor(hasText("FAQ"))
    }

    /** Settles until a node matches, as the headset answers a while after each request. */
    protected fun waitFor(matcher: SemanticsMatcher) =
        settleUntil { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
}

/** Jobs 18 and 21 on a pair of earbuds. */
class EarbudsFeaturesTest : HeadsetFeaturesTest("207d", "Earbuds TWS") {
    private val earbuds get() = headset as LorvevelStandIn

    /** Job 18: the fit check waits for both earbuds in the ears, then shows the seal the earbuds measured. */
    @Test
    fun checkMyBestFitShowsTheSealOfEachEarbud() {
        earbuds.changeSetting("SEALING_STATUS", SealingInfo(leftSealing = 0, rightSealing = 1))
        openDashboard()
        compose.onNodeWithText("Check my best fit").performScrollTo().performClick()
        settleUntilShown("Please put both earbuds in your ears.")
        // Start is enabled once the earbuds tell they are both in the ears.
        waitFor(hasText("Start") and isEnabled())
        compose.onNodeWithText("Start").performClick()
        settleUntilShown("Good seal")
        settleUntilShown("Poor seal")
        compose.onNodeWithText("Poor seal").assertExists()
        compose.onNodeWithText("Good seal").assertExists()
    }

    /** Job 21: switching smart audio on runs the switching dialog, which sets the product's audio mode on the earbuds and waits for their restart. */
    @Test
    fun smartAudioSwitchSetsTheAudioModeOnTheEarbuds() {
        openDashboard()
        clickSwitchBeside("Smart audio and game")
        settleUntil { earbuds.setting("SMART_SWITCH_STATUS") != SmartSwitchInfo() }
        assertEquals(SmartSwitchInfo(1, 1, 200, 200), earbuds.setting("SMART_SWITCH_STATUS"))
        // The earbuds restart with it; the dialog closes once they are back, well before the app gives up waiting.
        settleUntil(settles = 10) { compose.onAllNodesWithText("Loading...").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Loading...").assertDoesNotExist()
    }
}

/** Job 20 on a headset with lights. */
class LightingHeadsetTest : HeadsetFeaturesTest("2089", "Headset 910") {
    private val fireLogo = LightKeyFrameInfo(255, 0x33, 0, 1, 0)

    private fun lights() = (headset as LorvevelStandIn).setting("LIGHT_FRAME_INFO_STATUS") as LightFrameInfo

    /** Job 20: the lighting card turns the lights off and on and sets a preset, which the headset then holds. */
    @Test
    fun lightingCardSwitchesAndPicksAPreset() {
        openDashboard()
        clickSwitchBeside("Lighting")
        settleUntil { lights().isOn == 0 }
        assertEquals(0, lights().isOn)
        clickSwitchBeside("Lighting")
        settleUntil { lights().isOn == 1 }
        compose.onNodeWithText("Ocean").performScrollTo().performClick()
        settleUntilShown("Fire")
        compose.onNodeWithText("Fire").performClick()
        // Fire's logo: #ff3300, breathing.
        settleUntil { lights().mapRgb[LedGroup.Logo]?.mapRgb?.get(0) == fireLogo }
        assertEquals(fireLogo, lights().mapRgb[LedGroup.Logo]?.mapRgb?.get(0))
    }

    /** Job 20: the lighting card opens the lighting screen with the product's presets; its switch turns the lights off and on. */
    @Test
    fun lightingCardOpensTheLightingScreen() {
        openDashboard()
        compose.onAllNodesWithText("Lighting").onFirst().performScrollTo().performClick()
        // The card shows the current preset (Ocean); the screen lists the others.
        settleUntilShown("Fire")
        compose.onNodeWithText("Fire").assertExists()
        clickSwitchBeside("Lighting", scroll = false)
        // Until the app, too, holds the lights off: the switch shows what it holds.
        settleUntil { lights().isOn == 0 && !runBlocking { koin<LightingRepository>().getCurrentLighting().first() }.first }
        assertEquals(0, lights().isOn)
        // The switch shows off, so a tap turns the lights on again.
        clickSwitchBeside("Lighting", scroll = false)
        settleUntil { lights().isOn == 1 }
        assertEquals(1, lights().isOn)
    }
}
