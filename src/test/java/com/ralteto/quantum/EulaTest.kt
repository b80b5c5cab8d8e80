/*
 * Launches the EULA activity through its intent factory, lets it settle, then checks that the
 * agreement's text is displayed and drawn in a colour whose luminance exceeds one half.
 */
package com.ralteto.quantum

import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.feature.legal.activity.EulaActivity
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 5: the EULA viewer, opened the way the app opens it, shows the agreement's text, readable. */
class EulaTest : AppTest() {
    @Test
    fun showsTheEulaText() {
        // use closes the scenario when the block ends, also when an assertion fails.
        ActivityScenario.launch<EulaActivity>(EulaActivity.getIntent(app, LegalType.Eula)).use {
            settle()
            val body = compose.onNodeWithText("This agreement covers your use of the app", substring = true).assertIsDisplayed()
            // Light text on the viewer's dark background.
            val layouts = mutableListOf<TextLayoutResult>()
            // The action fills the list with the node's text layouts; single() fails unless
            // exactly one comes back.
            body.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
            assertTrue(layouts.single().layoutInput.style.color.luminance() > 0.5f)
        }
    }
}
