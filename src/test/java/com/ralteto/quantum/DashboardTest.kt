package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.protocol5.features.misc.AutoPlayPauseEnable
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.galrifen.jbl.standin.headset.Protocol5StandIn
import com.quavorio.sdk.message.AncSettings
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 10: tapping the connected headset opens its dashboard with the cards its product lists; a card's setting reaches the headset. */
class DashboardTest : AppTest(headsetPid = "2089") {
    @Test
    fun showsTheProductsCardsAndSetsTalkThruOnTheHeadset() {
        settleUntilShown("80%")
        // The product card is the headset's picture, just above its name.
        compose.onNodeWithText("Headset 910").performScrollTo()
            .performTouchInput { click(Offset(centerX, -60.dp.toPx())) }
        // The first visit shows a guide over the cards.
        settleUntilShown("Skip")
        compose.onNodeWithText("Skip").performClick()
        settleUntilShown("Skip", shown = false)

        listOf("Equalizer", "Ambient sound control", "Lighting", "Spatial sound", "Gesture", "Max volume limiter", "Power saving", "Support")
            .forEach { compose.onAllNodesWithText(it).onFirst().performScrollTo().assertIsDisplayed() }

        // Ambient sound control: the TalkThru button sits above its label, below the card's title.
        compose.onNodeWithText("Ambient sound control").performScrollTo()
        compose.onNodeWithText("TalkThru").performTouchInput { click(Offset(centerX, -20.dp.toPx())) }
        settleUntil { ancFilter() == AscInfo.State.TalkThrough.code }
        assertEquals(AscInfo.State.TalkThrough.code, ancFilter())
    }

    @Suppress("UNCHECKED_CAST")
    private fun ancFilter() = ((headset as LorvevelStandIn).setting("ANC_STATUS") as List<AncSettings>).single().filter
}

/** Job 10 on the products whose control no other test reaches: each connects through its stand-in and its dashboard shows its first card. */
abstract class ProductDashboardTest(pid: String, productName: String, private val guide: Boolean = true) : HeadsetFeaturesTest(pid, productName) {
    @Test
    fun connectsAndShowsItsDashboard() {
        // A product with no first-visit tips (UiConfig.getOobeTips) shows its cards without the guide.
        if (guide) openDashboard() else openProduct("Equalizer")
        compose.onNodeWithText("Equalizer").assertIsDisplayed()
    }
}

class Headset650DashboardTest : ProductDashboardTest("2126", "Headset 650")
class Headset520DashboardTest : ProductDashboardTest("218e", "Headset 520")
class TourOneDashboardTest : ProductDashboardTest("2101", "Headphones Tour One M3", guide = false) {
    private fun autoPlayPause() = ((headset as Protocol5StandIn).featureValue(42) as? AutoPlayPauseEnable)?.status?.on

    /** Job 10 on a protocol-5 headset: the auto play/pause switch turns it on; reopened, the card shows it on. */
    @Test
    fun autoPlayPauseIsSetAndShownAgain() {
        openProduct("Auto play/pause")
        clickSwitchBeside("Auto play/pause")
        settleUntil { autoPlayPause() == true }
        reopenDashboard("Auto play/pause")
        // The switch shows on: a tap turns auto play/pause off.
        clickSwitchBeside("Auto play/pause")
        settleUntil { autoPlayPause() == false }
        assertEquals(false, autoPlayPause())
    }
}
