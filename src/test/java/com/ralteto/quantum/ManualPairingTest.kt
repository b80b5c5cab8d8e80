package com.ralteto.quantum

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 24: the wireless microphone's dashboard card "Manual pairing" opens the microphone's pairing help. */
class ManualPairingTest : HeadsetFeaturesTest("20ed", "Wireless microphone") {
    @Test
    fun theCardOpensTheMicrophonesPairingHelp() {
        openProduct("Manual pairing")
        // The card takes a tap while the dongle reports its microphone available.
        settleUntil { runBlocking { koin<WirelessMicRepository>().getMicNotificationInfo().first().micAvailability == Feature.On } }
        compose.onNodeWithText("Manual pairing").performScrollTo().performClick()
        settleUntilShown("Still cannot connect to your headset?")
        compose.onNodeWithText("Learn more").performClick()
        settleUntilShown("Can't connect your headset?")
        compose.onNodeWithText("Restart your headset").assertExists()
        // Its quick start guide opens in the web page activity.
        compose.onNodeWithText("Quick start guide").performClick()
        assertEquals("https://www.vendor.example/support/20ed/quick-start.pdf", shadowOf(compose.activity).nextStartedActivity.getStringExtra("url"))
    }
}
