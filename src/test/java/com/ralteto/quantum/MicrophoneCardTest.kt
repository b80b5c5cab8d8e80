package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.features.mic.MicMute
import com.galrifen.jbl.protocol5.features.mic.MicVolume
import com.galrifen.jbl.protocol5.features.misc.SideTone
import com.galrifen.jbl.standin.headset.Protocol5StandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 10: the microphone card of a headset of protocol 5 (BLE). */
class MicrophoneCardTest : HeadsetFeaturesTest("2128", "Headset 950") {
    private val standIn get() = headset as Protocol5StandIn
    private fun sideTone() = (standIn.featureValue(35) as SideTone).value
    private fun micMuted() = (standIn.featureValue(3075) as MicMute).value.on
    private fun micLevel() = (standIn.featureValue(3076) as MicVolume).level.toInt()

    /** Job 10: the microphone card sets the sidetone and microphone levels and switches the microphone off on the headset. */
    @Test
    fun microphoneCardSetsSidetoneAndLevelAndSwitchesTheMicrophoneOff() {
        openDashboard()
        waitFor(hasText("Sidetone"))
        // The slider takes taps once the card has its state, from the app's own state holders.
        settle()
        // The sidetone slider lies under its label and level, as wide as both: tap its High end.
        compose.onNodeWithText("Power saving").performScrollTo()
        val label = compose.onNodeWithText("Sidetone").fetchSemanticsNode().boundsInRoot
        val level = compose.onAllNodesWithText("Off").fetchSemanticsNodes().map { it.boundsInRoot }
            .first { it.center.y in label.top..label.bottom }
        compose.onNodeWithText("Sidetone").performTouchInput {
            click(Offset(level.right - label.left - 8.dp.toPx(), height + 22.dp.toPx()))
        }
        settleUntil { sideTone().on }
        assertEquals(Bit8_7_60_Value(true, 3), sideTone())

        // The level takes changes once the app knows the headset's microphone is available.
        settleUntil { runBlocking { koin<WirelessMicRepository>().getMicNotificationInfo().first().micAvailability == Feature.On } }
        dragMicrophoneLevel(0.8f)
        settleUntil { micLevel() in 77..83 }
        assertTrue("level ${micLevel()}", micLevel() in 77..83)

        // The switch shows once the card knows the headset reports its microphone's availability.
        settleUntil { runCatching { clickSwitchBeside("Microphone") }.isSuccess }
        settleUntil { micMuted() }
        assertTrue(micMuted())
    }
}
