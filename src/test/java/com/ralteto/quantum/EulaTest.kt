package com.ralteto.quantum

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.feature.legal.activity.EulaActivity
import org.junit.Test

/** Job 5: the EULA viewer, opened the way the app opens it, shows the agreement's text. */
class EulaTest : AppTest() {
    @Test
    fun showsTheEulaText() {
        ActivityScenario.launch<EulaActivity>(EulaActivity.getIntent(app, LegalType.Eula)).use {
            settle()
            compose.onNodeWithText("This agreement covers your use of the app", substring = true).assertIsDisplayed()
        }
    }
}
