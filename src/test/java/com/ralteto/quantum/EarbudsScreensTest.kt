package com.ralteto.quantum

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.EQSettings2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Jobs 11, 17 and 22 on a pair of earbuds, on a phone-sized screen: the voice assistant sheet is tall. */
@Config(qualifiers = "w360dp-h800dp")
class EarbudsScreensTest : HeadsetFeaturesTest("207d", "Earbuds TWS") {
    private val earbuds get() = headset as LorvevelStandIn

    /** Job 11: a preset picked on the equalizer screen is set on the earbuds. */
    @Test
    fun equalizerPresetPickedOnTheEqualizerScreen() {
        openDashboard()
        openCard("Equalizer")
        waitFor(hasText("FLAT"))
        compose.onNodeWithText("FLAT").performClick()
        settleUntilShown("Bass Boost")
        compose.onNodeWithText("Bass Boost").performClick()
        settleUntil { (earbuds.setting("EQ_SETTINGS2") as EQSettings2).category == 1 }
        val eq = earbuds.setting("EQ_SETTINGS2") as EQSettings2
        assertEquals(1, eq.category)
        assertEquals(6f, eq.iirParams.first().gainValue)
    }

    /** Job 17: auto power off picked in the support screen's sheet is set on the earbuds and shown. */
    @Test
    fun autoPowerOffPickedInTheBottomSheet() {
        openDashboard()
        openCard("Support")
        waitFor(hasText("Auto power off", substring = true))
        compose.onNode(hasText("Auto power off", substring = true)).performScrollTo().performClick()
        settleUntilShown("1 hr")
        compose.onNodeWithText("1 hr").performClick()
        settleUntil { (earbuds.setting("AUTO_OFF_INFO_STATUS") as AutoOffInfo).time == 60 }
        assertEquals(60, (earbuds.setting("AUTO_OFF_INFO_STATUS") as AutoOffInfo).time)
        // The sheet closes and the support screen's row shows the earbuds' new value.
        settleUntilShown("2 hr", shown = false)
        compose.onNode(hasText("Auto power off") and hasText("1 hr")).assertExists()
    }

    /** Job 22: Amazon Alexa picked for the left earbud's gesture is set on the earbuds. */
    @Test
    fun pickingAlexaSetsItOnTheEarbuds() {
        openDashboard()
        openCard("Voice assistant")
        waitFor(hasText("Amazon Alexa"))
        // The list shows at once; the screen reads the connected product a moment later.
        settle()
        compose.onNodeWithText("Amazon Alexa").performClick()
        waitFor(hasText("Next"))
        // The left earbud's card.
        compose.onAllNodes(hasContentDescription("lrIcon")).onFirst().performClick()
        compose.onNodeWithText("Next").performClick()
        settleUntil { earbuds.setting("MULTI_AI_STATUS") == 2 }
        assertEquals(2, earbuds.setting("MULTI_AI_STATUS"))
    }
}
