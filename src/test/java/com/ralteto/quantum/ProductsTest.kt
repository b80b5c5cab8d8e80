package com.ralteto.quantum

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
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
