package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.protocol5.features.eq.EqCurve
import com.galrifen.jbl.protocol5.features.eq.EqInfo
import com.galrifen.jbl.protocol5.features.misc.asc.Aa
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.galrifen.jbl.standin.headset.Protocol5StandIn
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.sdk.message.EQSettings2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 11 on a pair of earbuds. */
class CustomEqualizerTest : HeadsetFeaturesTest("207d", "Earbuds TWS") {
    private fun eq() = (headset as LorvevelStandIn).setting("EQ_SETTINGS2") as EQSettings2

    /** Job 11: a preset duplicated under a name (an empty name is refused) and its first band raised reach the earbuds; reopened, the screen shows both. */
    @Test
    fun customEqualizerIsSetAndShownAgain() {
        openDashboard()
        openCard("Equalizer")
        // The band labels show once the screen has the earbuds' equalizer.
        waitFor(hasText("32"))
        // Duplicate: the toolbar's button just left of the preset's name.
        val flat = compose.onNodeWithText("FLAT").fetchSemanticsNode().boundsInRoot
        val buttons = compose.onAllNodes(hasClickAction())
        click(buttons.fetchSemanticsNodes()
            .filter { it.boundsInRoot.right <= flat.left && it.boundsInRoot.center.y in flat.top..flat.bottom }
            .maxBy { it.boundsInRoot.right })
        waitFor(hasSetTextAction())
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasText("Save") and isNotEnabled()).assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("Mine")
        waitFor(hasText("Save") and isEnabled())
        compose.onNodeWithText("Save").performClick()
        settleUntil { eq().category == EqualizerCategory.LEGACY_CUSTOMIZED_EQ_CODE }
        // The first band's thumb, at 0 dB, dragged above its slider's top: +12 dB.
        dragFirstBand(0f) { moveTo(Offset(it.x, 0f)); up() }
        settleUntil { eq().iirParams.first().gainValue == 12f }
        assertEquals(EqualizerCategory.LEGACY_CUSTOMIZED_EQ_CODE, eq().category)
        assertEquals(12f, eq().iirParams.first().gainValue)

        compose.activity.onBackPressedDispatcher.onBackPressed()
        settleUntilShown("Mine")
        openCard("Equalizer")
        waitFor(hasText("32"))
        // The thumb shows at the top: a drag from there shows the band's gain.
        dragFirstBand(1f) { moveBy(Offset(0f, -40.dp.toPx())) }
        compose.onNodeWithText("+12 dB").assertExists()
        compose.onAllNodes(isRoot()).onFirst().performTouchInput { up() }
    }

    /** Puts a finger on the first band's thumb, where a gain of [value] (-1..1 of the range) draws it, and goes on with [gesture]. */
    private fun dragFirstBand(value: Float, gesture: TouchInjectionScope.(Offset) -> Unit) {
        val density = compose.density.density
        val name = compose.onNode(hasText("Mine") and hasClickAction()).fetchSemanticsNode().boundsInRoot
        val label = compose.onNodeWithText("32").fetchSemanticsNode().boundsInRoot
        // The sliders run from 16 dp under the toolbar (64 dp tall, around the name) to 24 dp over the band labels;
        // the thumb's centre keeps 14 dp from their ends.
        val top = name.center.y + 48 * density
        val bottom = label.top - 24 * density
        val thumb = Offset(label.center.x, (top + bottom) / 2 - value * ((bottom - top) / 2 - 14 * density))
        compose.onAllNodes(isRoot()).onFirst().performTouchInput {
            down(thumb)
            gesture(thumb)
        }
    }
}

/** Job 11 on a headset of protocol 5. */
class Headset520CustomEqualizerTest : HeadsetFeaturesTest("218e", "Headset 520") {
    private val standIn get() = headset as Protocol5StandIn

    /** Job 11: a preset duplicated under a name reaches the headset with its bands' curve. */
    @Test
    fun customEqualizerReachesTheHeadsetWithItsCurve() {
        openDashboard()
        openCard("Equalizer")
        waitFor(hasText("32"))
        // Duplicate: the toolbar's button just left of the preset's name.
        val flat = compose.onNodeWithText("FLAT").fetchSemanticsNode().boundsInRoot
        click(compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.right <= flat.left && it.boundsInRoot.center.y in flat.top..flat.bottom }
            .maxBy { it.boundsInRoot.right })
        waitFor(hasSetTextAction())
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("Mine")
        waitFor(hasText("Save") and isEnabled())
        compose.onNodeWithText("Save").performClick()
        settleUntil { (standIn.featureValue(0x0E02) as? EqInfo)?.name == "Mine" }
        assertEquals("Mine", (standIn.featureValue(0x0E02) as EqInfo).name)
        // The curve goes with the equalizer's info, in the same set.
        assertTrue((standIn.featureValue(0x0E7F) as? EqCurve)?.bytes?.isNotEmpty() == true)
    }
}

/** Job 19 on a headset with noise cancelling. */
class AncModeTest : HeadsetFeaturesTest("2128", "Headset 950") {
    private fun ambientAware() = ((headset as Protocol5StandIn).featureValue(25) as Aa).value.on

    private fun ascState() = runBlocking { koin<AscRepository>().ascInfo.first().state }

    /** The mode button above the label [label]; the selected mode's button is disabled. */
    private fun modeButton(label: String): SemanticsNode {
        val text = compose.onNodeWithText(label).fetchSemanticsNode().boundsInRoot
        return compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().first {
            it.boundsInRoot.center.x in text.left..text.right && it.boundsInRoot.bottom in text.top - 10 * compose.density.density..text.top
        }
    }

    private fun modeSelected(label: String) =
        SemanticsProperties.Disabled in modeButton(label).config

    /** Job 19: ambient aware picked on the ambient sound control card reaches the headset; the reopened dashboard shows it picked. */
    @Test
    fun ambientAwarePickedIsSetAndShownAgain() {
        openDashboard()
        // The card takes a mode once it shows the headset's (noise cancelling).
        settleUntil { ascState() == AscInfo.State.AmbientNoiseCanceling }
        settle()
        compose.onNodeWithText("Ambient Aware").performScrollTo()
        click(modeButton("Ambient Aware"))
        settleUntil { ambientAware() }
        assertTrue(ambientAware())

        reopenDashboard("Ambient Aware")
        compose.onNodeWithText("Ambient Aware").performScrollTo()
        settleUntil { modeSelected("Ambient Aware") }
        assertTrue(modeSelected("Ambient Aware"))
        assertFalse(modeSelected("Noise cancelling"))
    }
}
