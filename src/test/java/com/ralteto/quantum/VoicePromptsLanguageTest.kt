package com.ralteto.quantum

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.quavorio.sdk.message.MultiLangVoicePrompt
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 13 on the earbuds, the product whose voice prompt language can be changed. */
class VoicePromptsLanguageTest : HeadsetFeaturesTest("207d", "Earbuds TWS") {
    private fun language() = ((headset as LorvevelStandIn).setting("MULTI_LANG_VOICE_PROMPT") as MultiLangVoicePrompt).languageType

    /** Job 13: a language picked downloads its tone and flashes it; the earbuds then speak that language. */
    @Test
    fun languagePickedIsFlashedToTheEarbuds() {
        openDashboard()
        openCard("Voice prompts")
        waitFor(hasText("English"))
        compose.onNodeWithText("Language").performClick()
        waitFor(hasText("Deutsch"))
        compose.onNodeWithText("Deutsch").performClick()
        waitFor(hasText("Apply"))
        compose.onNodeWithText("Apply").performClick()
        // German is code 4.
        settleUntil { language() == 4 }
        assertEquals(4, language())
    }
}
