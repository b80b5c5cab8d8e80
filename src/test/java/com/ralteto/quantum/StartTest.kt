package com.ralteto.quantum

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galrifen.jbl.core.data.repository.legal.LegalRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Jobs 1, 2 and 4: the app starts, shows the welcome and EULA gate, and accepting it opens the product list. */
class StartTest : AppTest(acceptEula = false) {
    @Test
    fun acceptingTheEulaOpensTheProductList() {
        compose.onNodeWithText("Terms and agreement").assertIsDisplayed()
        // The agreement's checkbox sits just left of its first line.
        compose.onNodeWithText("I have read and agree", substring = true)
            .performTouchInput { click(Offset(-18.dp.toPx(), 8.dp.toPx())) }
        compose.onNodeWithText("I agree to the terms").performClick()
        compose.onNodeWithText("Get started").performClick()
        settle()
        assertEquals(true, runBlocking { koin<LegalRepository>().legalAccept.first() })
        compose.onNodeWithText("My products").assertIsDisplayed()
    }
}
