/*
 * Starts the app with the EULA not yet accepted and checks that, until the user accepts, no
 * FirebaseApp exists and nothing is logged under the analytics tag; after accepting, Firebase is
 * set up and an event reaches the log.
 */
package com.ralteto.quantum

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** Job 41: analytics (Firebase) starts only once the EULA is accepted, and then events reach it. */
class AnalyticsTest : AppTest(acceptEula = false) {
    private fun events() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @Test
    fun analyticsStartsAfterTheEulaIsAccepted() {
        settle()
        assertTrue(FirebaseApp.getApps(app).isEmpty())
        assertEquals(emptyList<String>(), events())

        // The click lands 18 dp left of the text's top-left corner and 8 dp down, on the control
        // to the left of the label.
        compose.onNodeWithText("I have read and agree", substring = true)
            .performTouchInput { click(Offset(-18.dp.toPx(), 8.dp.toPx())) }
        compose.onNodeWithText("I agree to the terms").performClick()
        compose.onNodeWithText("Get started").performClick()
        // Waits until the host info event is logged, for at most settleUntil's default 60 settles.
        settleUntil { events().any { it.startsWith("event_host_info(") } }
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertTrue(events().toString(), events().any { it.startsWith("event_host_info(") })
    }
}
