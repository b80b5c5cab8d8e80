package com.ralteto.quantum

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galrifen.jbl.feature.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 7: "+" on the product list opens the product search, whose tabs switch between headsets and microphones; picking a product opens its quick start guide in the web view. */
class SearchTest : AppTest() {
    @Test
    fun pickingAProductOpensItsQuickStartGuide() {
        compose.onNodeWithContentDescription("add").performClick()
        settle()
        // The tabs lie below the toolbar: tapping the second one shows the microphones.
        compose.onNodeWithText("Microphones").performClick()
        settleUntilShown("Wireless microphone")
        compose.onNodeWithText("Wireless microphone").assertIsDisplayed()
        compose.onNodeWithText("Headsets").performClick()
        settleUntilShown("Headset 950")
        compose.onNodeWithText("Headset 950").performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals("https://www.vendor.example/support/2128/quick-start.pdf", intent.getStringExtra("url"))
    }
}
