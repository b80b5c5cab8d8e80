package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.protocol5.features.gesture.Dial1
import com.galrifen.jbl.protocol5.features.gesture.Dial2
import com.galrifen.jbl.standin.headset.BesStandIn
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.galrifen.jbl.standin.headset.Protocol5StandIn
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 10, 13 and 15 on the earbuds: what the user picks in the app, the stand-in earbuds hold. */
class EarbudsSettingsTest : HeadsetFeaturesTest("207d", "Earbuds TWS") {
    private val earbuds get() = headset as LorvevelStandIn

    @Test
    fun gestureChosenOnTheGesturesScreen() {
        openOnDashboard("Gesture")
        waitFor(hasText("Double tap"))
        // The control chooser shows the current control's name; the earbuds start with none.
        compose.onAllNodes(hasText("") and hasClickAction()).onFirst().performClick()
        compose.onNodeWithText("Volume control").performClick()
        settle()
        compose.onNodeWithText("Volume up one level").assertIsDisplayed()
        // Tap turns the volume up, double tap turns it down.
        assertTrue(gestures().toString(), gestures().containsAll(listOf(1 to 1, 3 to 2)))
        // The right earbud's control set as well: the left earbud keeps its own.
        compose.onNodeWithText("Right").performClick()
        waitFor(hasText("") and hasClickAction())
        compose.onAllNodes(hasText("") and hasClickAction()).onFirst().performClick()
        compose.onNodeWithText("Volume control").performClick()
        settleUntil { gestures().containsAll(listOf(2 to 1, 4 to 2)) }
        assertTrue(gestures().toString(), gestures().containsAll(listOf(1 to 1, 3 to 2, 2 to 1, 4 to 2)))
    }

    private fun gestures() = (earbuds.setting("GESTURE_STATUS") as List<*>).map { (it as GestureInfo).gestureId to it.actionId }

    @Test
    fun voicePromptsTurnedOff() {
        openOnDashboard("Voice prompts")
        waitFor(hasText("Language", substring = true))
        compose.onNode(hasClickAction() and hasAnySibling(hasText("You will hear voice prompts", substring = true))).performClick()
        settle()
        // Off keeps the language and plays tones only.
        val prompts = earbuds.setting("MULTI_LANG_VOICE_PROMPT") as MultiLangVoicePrompt
        assertEquals(MultiLangVoicePrompt.VoiceType.TONE, prompts.voiceType)
    }

    @Test
    fun findMyBudsPlaysOnTheLeftBud() {
        openOnDashboard("Find my buds")
        waitFor(hasContentDescription("pause") and hasClickAction())
        compose.onAllNodes(hasContentDescription("pause") and hasClickAction()).onFirst().performClick()
        compose.onNodeWithText("Continue", substring = true).performClick()
        settle()
        assertEquals(1, (earbuds.setting("FIND_ME_STATUS") as MyBudsInfo).leftBeeping)
    }

    /** Job 10: the auto play/pause switch turns it off on the earbuds; reopened, the card shows it off. */
    @Test
    fun autoPlayPauseIsSetAndShownAgain() {
        openDashboard()
        clickSwitchBeside("Auto play/pause")
        settleUntil { earbuds.setting("AUTO_PAUSE") == false }
        assertEquals(false, earbuds.setting("AUTO_PAUSE"))
        reopenDashboard("Auto play/pause")
        // The switch shows off: a tap turns auto play/pause on again.
        clickSwitchBeside("Auto play/pause")
        settleUntil { earbuds.setting("AUTO_PAUSE") == true }
        assertEquals(true, earbuds.setting("AUTO_PAUSE"))
    }

    /** Job 10: Dongle picked on the audio source card switches the earbuds to their dongle, which ends the app's link. */
    @Test
    fun audioSourceSwitchedToTheDongle() {
        openDashboard()
        // The toggle's button sits above its label.
        compose.onNodeWithText("Dongle").performScrollTo().performTouchInput { click(Offset(centerX, -20.dp.toPx())) }
        compose.onNodeWithText("Got it").performClick()
        settleUntilShown("Audio source", shown = false)
        compose.onNodeWithText("Switch unsuccessful").assertDoesNotExist()
    }

    private fun openOnDashboard(title: String) {
        openDashboard()
        openCard(title)
    }
}

/**
 * Job 12 on each product with a gesture card (the earbuds' in EarbudsSettingsTest): its gesture screen opens from the card (showing [shown]),
 * and volume control ([option]) picked for the first control (its chooser showing [chooser]) reaches the headset as the gestures [volume].
 */
abstract class GestureTest(
    pid: String, productName: String, private val shown: String, private val volume: List<Pair<Int, Int>>,
    private val chooser: String = "", private val option: String = "Volume control",
) :
    HeadsetFeaturesTest(pid, productName) {
    @Test
    fun gestureChosenOnTheGestureScreen() {
        openDashboard()
        openCard("Gesture")
        waitFor(hasText(shown))
        // The control chooser shows the current control's name, once the headset told it; the BES and vendor headsets start with none.
        waitFor(hasText(chooser) and hasClickAction())
        compose.onAllNodes(hasText(chooser) and hasClickAction()).onFirst().performClick()
        compose.onNodeWithText(option).performClick()
        settleUntil { gestures().containsAll(volume) }
        assertTrue(gestures().toString(), gestures().containsAll(volume))
    }

    private fun gestures(): List<Pair<Int, Int>> = when (val headset = headset) {
        is BesStandIn -> headset.gestures.map { it.toInt() and 0xFF }.chunked(2).map { it[0] to it[1] }
        is Protocol5StandIn -> listOf(0x0F80 to (headset.featureValue(0x0F80) as Dial1).value, 0x0F81 to (headset.featureValue(0x0F81) as Dial2).value)
            .map { (id, action) -> id to (action.toInt() and 0xFF) }
        else -> ((headset as LorvevelStandIn).setting("GESTURE_STATUS") as List<*>).map { (it as GestureInfo).gestureId to it.actionId }
    }
}

// Tap turns the volume up, double tap turns it down; a dial controls the volume.
class EarbudsAirGestureTest : GestureTest("20bd", "Earbuds TWS Air", "Double tap", listOf(1 to 1, 3 to 2))
class Headset910GestureTest : GestureTest("2089", "Headset 910", "Scroll", listOf(55 to 170))
// The BES command writes the first dial as 0x10 (CmdGen's table for GAME_CHAT_BALANCE_DIAL).
class Headset360GestureTest : GestureTest("20a6", "Headset 360X", "Scroll", listOf(16 to 170))
// The protocol-5 headsets' left dial starts on game/chat balance: volume (the right dial's) moves to it, the right dial left empty.
class Headset650GestureTest : GestureTest("2126", "Headset 650", "Scroll", listOf(0x0F80 to 0xB0, 0x0F81 to 0), "Game/chat balance", "Volume control (Occupied)")
class Headset950GestureTest : GestureTest("2128", "Headset 950", "Scroll", listOf(0x0F80 to 0xB0, 0x0F81 to 0), "Game/chat balance", "Volume control (Occupied)")

/** Job 14 on earbuds with a USB dongle: the dongle pairing screen opens and starts pairing. */
class DonglePairingTest : HeadsetFeaturesTest("207d", "Earbuds TWS") {
    @Test
    fun startsPairing() {
        openDashboard()
        openCard("Dongle pairing")
        waitFor(hasText("Start"))
        compose.onNodeWithText("Start").performClick()
        compose.onNodeWithText("Got it").performClick()
        settle()
        compose.onNodeWithText("Pairing", substring = true).assertIsDisplayed()
    }
}

/** Job 16 on a BES headset: the auto power off time picked on the power saving screen reaches the headset. */
class PowerSavingTest : HeadsetFeaturesTest("20a6", "Headset 360X") {
    @Test
    fun autoPowerOffTimeChanged() {
        openDashboard()
        openCard("Power saving")
        // The screen takes changes once the headset answered (or timed out on) its standby modes.
        settle(6000)
        compose.onNodeWithText("1 hr").performClick()
        settle()
        assertEquals(60, ((headset as BesStandIn).featureValue(DeviceInfoFeature.AutoOff) as AutoOffInfo).time)
    }
}
