/*
 * Drives the settings screen through Compose, takes the intent Robolectric recorded for the
 * Support click, and launches WebViewActivity from that same intent with ActivityScenario, so the
 * checks on the page's title and loaded URL run against exactly what the settings screen sent.
 */
package com.ralteto.quantum

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.galrifen.jbl.feature.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 9: the settings' support link opens the web page activity, which loads the page under its title. */
class WebViewTest : AppTest() {
    /**
     * Depth-first: this view if it is a WebView, otherwise the first one found among the children
     * in index order; null when the tree has none.
     */
    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    @Test
    fun supportOpensTheWebPage() {
        openSettings()
        compose.onNodeWithText("Support").performScrollTo().performClick()

        // Robolectric records started activities without launching them; this takes the recorded
        // intent off the shadow.
        val intent: Intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals("https://www.product.example/engine", intent.getStringExtra("url"))
        ActivityScenario.launch<WebViewActivity>(intent).use { scenario ->
            settle()
            // The page's title in its toolbar (the settings' clickable Support row stays behind it).
            compose.onNode(hasText("Support") and !hasClickAction()).assertIsDisplayed()
            scenario.onActivity {
                assertEquals("https://www.product.example/engine", shadowOf(it.window.decorView.webView()).lastLoadedUrl)
            }
        }
    }
}
