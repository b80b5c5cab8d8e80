package com.ralteto.quantum

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import com.galrifen.jbl.standin.headset.StandInHeadsets
import org.junit.Test

/** Jobs 6 and 40: the app finds the paired headset, connects to it, and the product list shows it with its battery. */
class ProductsTest : AppTest(headsetPid = "2089") {
    @Test
    fun showsTheConnectedHeadsetWithItsBattery() {
        headset!!.batteryLevel = 65
        settleUntilShown("65%")
        compose.onNodeWithText("Headset 910").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("65%").performScrollTo().assertIsDisplayed()
    }
}

/** Job 40: a headset switched off and on again within a second is connected again, as the product list shows. */
class QuickReconnectTest : AppTest(headsetPid = "20a6") {
    @Test
    fun headsetBackWithinASecondIsConnectedAgain() {
        settleUntilShown("80%")
        StandInHeadsets.switchOff(app, headset!!)
        settleUntilShown("Searching...")
        StandInHeadsets.pair(app, headset!!)
        settleUntilShown("80%")
        compose.onNodeWithText("Headset 360X").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("80%").performScrollTo().assertIsDisplayed()
    }
}
