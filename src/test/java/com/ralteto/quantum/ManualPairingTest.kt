package com.ralteto.quantum

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** Job 24: the wireless microphone's dashboard card "Manual pairing" opens the (empty) manual pairing screen. */
class ManualPairingTest : HeadsetFeaturesTest("20ed", "Wireless microphone") {
    @Test
    fun theCardOpensManualPairing() {
        openProduct("Manual pairing")
        // The card takes a tap while the dongle reports its microphone available.
        settleUntil { runBlocking { koin<WirelessMicRepository>().getMicNotificationInfo().first().micAvailability == Feature.On } }
        compose.onNodeWithText("Manual pairing").performScrollTo().performClick()
        settleUntilShown("Noise suppression", shown = false)
        compose.onNodeWithText("Manual pairing").assertIsDisplayed()
        compose.onNodeWithText("Noise suppression").assertDoesNotExist()
    }
}
