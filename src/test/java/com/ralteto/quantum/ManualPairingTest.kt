package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.quavorio.sdk.message.MicNotificationInfo
import org.junit.Test

/** Job 24: the earbuds' dashboard card "Manual pairing" opens the (empty) manual pairing screen. */
class ManualPairingTest : AppTest(headsetPid = "207d") {
    @Test
    fun theCardOpensManualPairing() {
        settleUntilShown("80%")
        // A wireless mic shows up at the earbuds, which tell the app.
        (headset as LorvevelStandIn).changeSetting("MIC_NOTIFICATION_STATUS", MicNotificationInfo(micAvailability = 1))
        // The product card is the headset's picture, just above its name.
        compose.onNodeWithText("Earbuds TWS").performScrollTo()
            .performTouchInput { click(Offset(centerX, -60.dp.toPx())) }
        // The first visit shows a guide over the cards.
        settleUntilShown("Skip")
        compose.onNodeWithText("Skip").performClick()
        settleUntilShown("Skip", shown = false)
        compose.onNodeWithText("Manual pairing").performScrollTo().performClick()
        settle()
        compose.onNodeWithText("Manual pairing").assertIsDisplayed()
        compose.onNodeWithText("Find my buds").assertDoesNotExist()
    }
}
