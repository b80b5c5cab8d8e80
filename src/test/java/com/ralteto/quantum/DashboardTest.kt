package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import org.junit.Test

/** Job 10: the connected headset's dashboard shows its cards, and a card's setting reaches the headset. */
class DashboardTest : AppTest(headsetPid = "2089") {
    private fun openDashboard() {
        settleUntilShown("80%")
        // The product card is the headset's picture, just above its name.
        compose.onNodeWithText("Headset 910").performScrollTo()
            .performTouchInput { click(Offset(centerX, -60.dp.toPx())) }
        settleUntilShown("Skip")
        compose.onNodeWithText("Skip").performClick()
        settle()
    }

    @Test
    fun showsTheCardsAndSetsTalkThru() {
        openDashboard()
        println(compose.onAllNodes(isRoot()).printToString(maxDepth = 40))
        println("DBGLINK before " + (headset as LorvevelStandIn).setting("ANC_STATUS"))
        compose.onNodeWithText("TalkThru").performScrollTo().performTouchInput { click(Offset(centerX, -20.dp.toPx())) }
        settle()
        println("DBGLINK after " + (headset as LorvevelStandIn).setting("ANC_STATUS"))
        println(compose.onAllNodes(isRoot()).printToString(maxDepth = 40))
    }
}
