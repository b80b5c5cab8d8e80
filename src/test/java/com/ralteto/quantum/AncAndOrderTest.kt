package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 19 on earbuds with noise cancelling (their controls implement its advanced settings), on a phone-sized screen. */
@Config(qualifiers = "w360dp-h800dp")
class NoiseCancellingHeadsetTest : HeadsetFeaturesTest("207d", "Earbuds TWS") {
    /** Job 19: the noise cancelling card's customize screen stores leakage compensation for the earbuds and runs the ear-canal test. */
    @Test
    fun customizeNoiseCancellingStoresLeakageCompensationAndRunsTheEarCanalTest() {
        openDashboard()
        compose.onNodeWithText("Customize noise cancelling").performScrollTo().performClick()
        settleUntilShown("Leakage compensation")
        // The screen lays out again once its settings have loaded.
        settle()
        clickSwitchBeside("Leakage compensation", scroll = false)
        settle()
        val address = headset!!.address
        assertEquals(true, runBlocking { koin<AscRepository>().ascPreferences(address).first().leakageCompensation })

        // The test starts once the earbuds tell they are both in the ears, checks the room's noise and
        // the fit, then personalizes noise cancelling.
        compose.onNodeWithText("Ear canal test").performClick()
        settleUntil { compose.onAllNodes(hasText("Start") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Start").performClick()
        // The screens' own pauses (a second after a good fit) run on the UI clock, which passes as the app settles.
        settleUntil(120) {
            compose.mainClock.advanceTimeBy(1500)
            compose.onAllNodesWithText("We have customized the noise cancelling for your ears.").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("We have customized the noise cancelling for your ears.").assertExists()
    }
}

/** Job 23 on a headset with lights. */
class CardOrderTest : HeadsetFeaturesTest("2089", "Headset 910") {
    private fun top(text: String) = compose.onAllNodesWithText(text).onFirst().fetchSemanticsNode().boundsInRoot.top

    /** Job 23: dragging the first card below the second in the menu's reorder screen stores the order, and the dashboard follows it. */
    @Test
    fun reorderingTheCardsIsStoredAndShown() {
        openDashboard()
        // The toolbar's menu button, top right.
        click(compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().maxBy { it.boundsInRoot.right - it.boundsInRoot.top * 10 })
        settleUntilShown("Reorder cards")
        compose.onNodeWithText("Reorder cards").performClick()
        settleUntilShown("Equalizer")
        compose.onNodeWithText("Equalizer").performTouchInput {
            down(center)
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            repeat(5) { moveBy(Offset(0f, 10.dp.toPx())) }
            up()
        }
        settle()
        val order = runBlocking { koin<ProductRepository>().cardOrderingByPid("2089").first() }
        assertEquals(listOf("AscCardNoAA", "EQCard"), order?.take(2))
        compose.activity.onBackPressedDispatcher.onBackPressed()
        settleUntilShown("Drag to reorder the features on your dashboard.", shown = false)
        assertTrue(top("Ambient sound control") < top("Equalizer"))
    }
}
