package com.ralteto.quantum

import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.protocol5.features.lighting.LightKeyFrame
import com.galrifen.jbl.protocol5.features.lighting.LightingState
import com.galrifen.jbl.protocol5.features.misc.GameChatBalance
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundMode
import com.galrifen.jbl.standin.headset.HidStandIn
import com.galrifen.jbl.standin.headset.Protocol5StandIn
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SoundEffectInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Drags from [from] to [to], both relative to this node. */
internal fun SemanticsNodeInteraction.drag(from: Offset, to: Offset) = performTouchInput {
    down(from)
    repeat(10) { moveTo(from + (to - from) * ((it + 1) / 10f)) }
    up()
}

/** Job 10 on a headset of protocol 5 (BLE): its dashboard cards' settings reach it and show again. */
class Headset950CardsTest : HeadsetFeaturesTest("2128", "Headset 950") {
    private val standIn get() = headset as Protocol5StandIn
    private fun spatialSound() = (standIn.featureValue(33) as SpatialSoundMode).value
    private fun balance() = (standIn.featureValue(20) as GameChatBalance).value.level.toInt()
    private fun lightsOn() = (standIn.featureValue(0x0D00) as LightingState).value.on
    private fun logo() = standIn.lightingGroup(0)!!.items.single()

    /** The toggle cell above the label [text]; the selected one takes no click. */
    private fun cellAbove(text: String): SemanticsNodeInteraction {
        val label = compose.onNodeWithText(text).performScrollTo().fetchSemanticsNode().boundsInRoot
        val point = Offset(label.center.x, label.top - 24 * compose.density.density)
        val cells = compose.onAllNodes(hasClickAction())
        val nodes = cells.fetchSemanticsNodes()
        return cells[nodes.indices.filter { nodes[it].boundsInRoot.contains(point) }.minBy { nodes[it].boundsInRoot.width }]
    }

    /** Job 10: spatial sound with head tracking and the game/chat balance reach the headset; reopened, the cards show them. */
    @Test
    fun spatialSoundAndGameChatBalanceAreSetAndShownAgain() {
        openDashboard()
        // The headset plays from its dongle: the balance applies to that source only.
        settleUntil { runBlocking { koin<DeviceStatusRepository>().activeAudioSource.first() } == AudioSource.Wireless_2_4G }
        // The lighting card above grows once the headset told its lighting (Ocean): a tap waits for it.
        settleUntilShown("Ocean")
        clickSwitchBeside("Spatial sound")
        settleUntil { spatialSound().on }
        cellAbove("Head tracking").performClick()
        settleUntil { spatialSound().level.toInt() == 2 }
        assertTrue(spatialSound().on)
        assertEquals(2, spatialSound().level.toInt())

        // The balance's track lies under its two percentages (game, chat), 5 dp wider on each side.
        compose.onNodeWithText("Microphone").performScrollTo()
        settleUntil { compose.onAllNodesWithText("50").fetchSemanticsNodes().size == 2 }
        val labels = compose.onAllNodesWithText("50").fetchSemanticsNodes().map { it.boundsInRoot }
        val chat = labels.minBy { it.left }
        val density = compose.density.density
        val range = labels.maxOf { it.right } - chat.left
        val y = chat.height + 22 * density
        fun at(fraction: Float) = Offset(fraction * range, y)
        compose.onAllNodesWithText("50")[labels.indexOf(chat)].drag(at(0.5f), at(0.75f))
        settleUntil { balance() in 73..77 }
        settle()
        val level = balance()
        assertTrue("balance $level", level in 73..77)

        reopenDashboard("Ocean")
        settleUntilShown("$level")
        compose.onNodeWithText("$level").performScrollTo()
        compose.onNodeWithText("${100 - level}").assertExists()
        cellAbove("Head tracking").assertIsNotEnabled()
        cellAbove("Fixed").assertIsEnabled()
        // The switch shows on: a tap turns spatial sound off.
        clickSwitchBeside("Spatial sound")
        settleUntil { !spatialSound().on }
        assertEquals(false, spatialSound().on)
    }

    /** Job 10: the lighting card shows the headset's lighting, switches it off and on and sets a preset; reopened, it shows them. */
    @Test
    fun lightingIsSwitchedAndSetAndShownAgain() {
        openDashboard()
        // The card shows once the headset told its lighting: Ocean, on.
        settleUntilShown("Ocean")
        clickSwitchBeside("Lighting")
        settleUntil { !lightsOn() }
        assertFalse(lightsOn())
        clickSwitchBeside("Lighting")
        settleUntil { lightsOn() }
        compose.onNodeWithText("Ocean").performScrollTo().performClick()
        settleUntilShown("Fire")
        compose.onNodeWithText("Fire").performClick()
        // Fire's logo: #ff3300, solid.
        val fire = LightKeyFrame(0, 0xFF.toByte(), 0x33, 0, 1, 0)
        settleUntil { logo() == fire }
        assertEquals(fire, logo())

        reopenDashboard("Fire")
        // The switch shows on: a tap turns the lights off.
        clickSwitchBeside("Lighting")
        settleUntil { !lightsOn() }
        assertFalse(lightsOn())
    }
}

/** Job 10 on the wireless microphone's USB dongle: its dashboard cards' settings reach it and show again. */
class WirelessMicCardsTest : HeadsetFeaturesTest("20ed", "Wireless microphone") {
    private val dongle get() = headset as HidStandIn
    private fun noiseSuppression() = dongle.featureValue(DeviceInfoFeature.NoiseSuppressionStatus) as NoiseSuppressionInfo
    private fun soundEffect() = (dongle.featureValue(DeviceInfoFeature.SoundEffect) as SoundEffectInfo).effectType
    private fun led() = dongle.featureValue(DeviceInfoFeature.DongleMicLEDBrightness) as LedBrightnessInfo
    private fun micLevel() = (dongle.featureValue(DeviceInfoFeature.DongleWirelessMicVoiceGain) as MicSettingsInfo).micGainLevel

    /** Whether the microphone card's noise cancelling row shows [level] beside its label. */
    private fun noiseCancellingShows(level: String): Boolean {
        val row = compose.onNodeWithText("Noise cancelling").performScrollTo().fetchSemanticsNode().boundsInRoot
        return compose.onAllNodesWithText(level).fetchSemanticsNodes().any { it.boundsInRoot.center.y in row.top..row.bottom }
    }

    /** Job 10: the microphone card's level and noise cancelling reach the dongle; reopened, the card shows them. */
    @Test
    fun microphoneLevelIsSetAndShownAgain() {
        // The card shows the dongle's level, and takes changes while the microphone is available.
        openProduct("5%")
        settleUntil { runBlocking { koin<WirelessMicRepository>().getMicNotificationInfo().first().micAvailability == Feature.On } }
        dragMicrophoneLevel(0.8f)
        settleUntil { micLevel() in 77..83 }
        val level = micLevel()
        assertTrue("level $level", level in 77..83)
        // Noise cancelling shows the dongle's level (Low); its segment slider lies under its row, above the noise
        // suppression card: drag it past its High end.
        settleUntil { noiseCancellingShows("Low") }
        compose.onNodeWithText("Noise suppression").performScrollTo()
        val density = compose.density.density
        compose.onNodeWithText("Noise cancelling").drag(Offset(8 * density, 50 * density), Offset(208 * density, 50 * density))
        settleUntil { noiseSuppression().level == 100 }
        assertEquals(NoiseSuppressionInfo(1, 100), noiseSuppression())

        reopenDashboard("Microphone level")
        settleUntilShown("$level%")
        compose.onNodeWithText("$level%").assertExists()
        settleUntil { noiseCancellingShows("High") }
        assertTrue(noiseCancellingShows("High"))
    }

    /** Opens the dashboard at the noise suppression card, once the cards take changes: while the microphone is available, and its levels while it is on. */
    private fun openNoiseSuppression() {
        openProduct("Noise suppression")
        val microphone = koin<WirelessMicRepository>()
        settleUntil {
            runBlocking { microphone.getMicNotificationInfo().first().micAvailability == Feature.On && microphone.getNoiseSuppressionInfo().first().enable }
        }
    }

    /** Job 10: another USB device unplugged leaves the dongle connected: the noise suppression card still reaches it. */
    @Test
    fun anotherUsbDeviceUnpluggedLeavesTheDongleConnected() {
        openNoiseSuppression()
        val stick = UsbDevice.Builder("/dev/bus/usb/001/003", 0x0781, 0x5567, 0, 0, 0, "", "USB stick", "1.0", arrayOf(), "", false, false, false,
            false, false).build(IUsbSerialReader.Default())
        compose.activity.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, stick))
        compose.onNodeWithText("High").performScrollTo().performTouchInput { click(Offset(centerX, -26.dp.toPx())) }
        settleUntil { noiseSuppression().level == 100 }
        assertEquals(NoiseSuppressionInfo(1, 100), noiseSuppression())
    }

    /** Job 10: noise suppression, mic EQ and LED brightness reach the dongle; reopened, the cards show them. */
    @Test
    fun noiseSuppressionMicEqAndLedBrightnessAreSetAndShownAgain() {
        openNoiseSuppression()
        // The segment slider lies above its labels: tap its High end.
        compose.onNodeWithText("High").performScrollTo().performTouchInput { click(Offset(centerX, -26.dp.toPx())) }
        settleUntil { noiseSuppression().level == 100 }
        assertEquals(NoiseSuppressionInfo(1, 100), noiseSuppression())

        compose.onNodeWithText("Natural").performScrollTo().performClick()
        settleUntilShown("Bright")
        compose.onNodeWithText("Bright").performClick()
        settleUntil { soundEffect() == SoundEffectInfo.SoundEffectType.Studio }
        assertEquals(SoundEffectInfo.SoundEffectType.Studio, soundEffect())
        settleUntilShown("Powerful", shown = false)

        // The brightness slider lies under its label and percentage, 8 dp below them.
        compose.onNodeWithText("Support").performScrollTo()
        settleUntilShown("3%")
        val label = compose.onNodeWithText("Brightness").fetchSemanticsNode().boundsInRoot
        val percent = compose.onNodeWithText("3%").fetchSemanticsNode().boundsInRoot
        val density = compose.density.density
        val width = percent.right - label.left - 16 * density
        fun at(fraction: Float) = Offset(8 * density + fraction * width, label.height + 16 * density)
        compose.onNodeWithText("Brightness").drag(at(0.2f), at(0.6f))
        settleUntil { led().level in 55..65 }
        settle()
        val level = led().level
        assertEquals(LedBrightnessInfo(1, level), led())
        assertTrue("brightness $level", level in 55..65)

        reopenDashboard("Noise suppression")
        settleUntilShown("$level%")
        compose.onNodeWithText("Bright").performScrollTo()
        compose.onNodeWithText("$level%").performScrollTo()
        // The switch sends the level the card shows: High.
        clickSwitchBeside("Noise suppression")
        settleUntil { noiseSuppression().status == 0 }
        assertEquals(NoiseSuppressionInfo(0, 100), noiseSuppression())
    }
}
