/*
 * Drives the account screens reached from the Settings tab: signing up, a sign-in refused before
 * activation and with a wrong password, the account info and sign-out, and refusal of empty or
 * malformed e-mails. Each action is followed by settle or settleUntilShown, since the next screen
 * appears only after the app's background work has run. Results are checked on screen and, where
 * stored state matters, through the AccountRepository taken from Koin. The activation mail is read
 * from the local server that the base class starts.
 */
package com.ralteto.quantum

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import java.net.URL

/** Jobs 30 and 31: register, activate and sign in against the account service; the account info and signing out. */
class AccountTest : AppTest() {
    /**
     * onNodeWithText needs exactly one node with the label, and the text is appended to whatever
     * the field already holds.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    private fun signIn() {
        // Matching on a click action as well picks the button out of other nodes with the same
        // text; onNode fails if several still match.
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
        settle()
    }

    @Test
    fun registerThenSignIn() {
        openSettings()
        settleUntilShown("Sign in")
        compose.onNodeWithText("Sign in").performClick()
        settle()
        compose.onNodeWithText("Create a new account").performClick()
        settle()
        type("Email", "ann@example.com")
        type("Password", "Secret#123")
        // The agreement's checkbox is the first child of its row.
        compose.onNodeWithText("By signing up", substring = true).onChildren()[0].performClick()
        compose.onNodeWithText("Continue").performClick()
        settleUntilShown("First name")
        type("First name", "Ann")
        type("Last name", "Lee")
        compose.onNodeWithText("Create account").performClick()
        settleUntilShown("Go to sign in")
        compose.onNodeWithText("Go to sign in").performClick()
        settle()
        type("Email", "ann@example.com")
        type("Password", "Secret#123")
        signIn()
        // Not activated yet: the app tells to open the link that the service mailed.
        settleUntilShown("Activate your account")
        // Reading the mailed link from the test thread makes the request that activates the
        // account; the !! fails the test if the server recorded no link for that address.
        URL(server.activationLink("ann@example.com")!!).readText()
        compose.onNodeWithText("Back to your account").performClick()
        settleUntilShown("Create a new account")
        // Replacement rather than input, so the field holds only the wrong password instead of
        // both passwords appended.
        compose.onNodeWithText("Password").performTextReplacement("Wrong#123")
        signIn()
        // settleUntil gives up silently once its settles run out, so the assertion that follows is
        // what fails the test; substring matching allows more text after the prefix.
        settleUntil { compose.onAllNodesWithText("Sign in failed", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Sign in failed", substring = true).assertIsDisplayed()
        compose.onNodeWithText("Password").performTextReplacement("Secret#123")
        signIn()
        settleUntilShown("User account")
        compose.onNodeWithText("User account").assertIsDisplayed()
        compose.onNodeWithText("ann@example.com").assertIsDisplayed()
    }

    @Test
    fun accountInfoShowsAndSignsOut() {
        // Registers and signs in through the repository rather than the screens, so the test
        // starts already signed in.
        val accounts = koin<AccountRepository>()
        runBlocking {
            accounts.register("bob@example.com", "Bob", "Ray", "Secret#123", subscribe = false)
            accounts.login("bob@example.com", "Secret#123")
        }
        openSettings()
        settleUntilShown("Bob Ray")
        compose.onNodeWithText("Bob Ray").performClick()
        settle()
        compose.onNodeWithText("bob@example.com").assertIsDisplayed()
        compose.onNodeWithText("Sign out").performClick()
        settle()
        // The confirming button of the dialog that opens over the screen.
        compose.onAllNodesWithText("Sign out").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        settleUntilShown("Sign in")
        // After sign-out the stored account info's first emission is null.
        assertNull(runBlocking { accounts.getAccountInfo().first() })
        compose.onNodeWithText("Sign in").assertIsDisplayed()
    }

    /** An empty or malformed e-mail is refused on the sign-in and sign-up screens. */
    @Test
    fun emptyOrMalformedEmailIsRefused() {
        openSettings()
        settleUntilShown("Sign in")
        compose.onNodeWithText("Sign in").performClick()
        settleUntilShown("Create a new account")
        val signIn = hasText("Sign in") and hasClickAction()
        // Sign-in with both fields empty must show the empty-account message.
        compose.onNode(signIn).performClick()
        settleUntilShown("The account can't be empty.")
        compose.onNodeWithText("Email").performTextInput("ann.example.com")
        compose.onNodeWithText("Password").performTextInput("Secret#123")
        compose.onNode(signIn).performClick()
        settleUntilShown("Invalid email address")
        compose.onNodeWithText("Invalid email address").assertIsDisplayed()
        // The refused sign-in left no account stored.
        assertNull(runBlocking { koin<AccountRepository>().getAccountInfo().first() })

        compose.onNodeWithText("Create a new account").performClick()
        // isShown matches whole texts only, so the agreement's longer text needs its own substring
        // check.
        settleUntil { compose.onAllNodes(hasText("By signing up", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // The agreement's checkbox is the first child of its row.
        compose.onNodeWithText("By signing up", substring = true).onChildren()[0].performClick()
        compose.onNodeWithText("Continue").performClick()
        settleUntilShown("The account can't be empty.")
        compose.onNodeWithText("Email").performTextInput("ann.example.com")
        // Replacement makes the password exact, whatever the field already holds.
        compose.onNodeWithText("Password").performTextReplacement("Secret#123")
        compose.onNodeWithText("Continue").performClick()
        settleUntilShown("Invalid email address")
        compose.onNodeWithText("Invalid email address").assertIsDisplayed()
        // The sign-up stays on its first step: the name fields never appear.
        compose.onNodeWithText("First name").assertDoesNotExist()
    }

    /** The keyboard's done key on the sign-up password goes on only once the agreement is accepted, as Continue does. */
    @Test
    fun signUpByKeyboardWaitsForTheAgreement() {
        openSettings()
        settleUntilShown("Sign in")
        compose.onNodeWithText("Sign in").performClick()
        settleUntilShown("Create a new account")
        compose.onNodeWithText("Create a new account").performClick()
        settleUntil { compose.onAllNodes(hasText("By signing up", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        type("Email", "ann@example.com")
        type("Password", "Secret#123")
        // Before the agreement is accepted, the done key must not advance.
        compose.onNodeWithText("Password").performImeAction()
        settle()
        compose.onNodeWithText("First name").assertDoesNotExist()
        // The agreement's checkbox is the first child of its row.
        compose.onNodeWithText("By signing up", substring = true).onChildren()[0].performClick()
        compose.onNodeWithText("Password").performImeAction()
        settleUntilShown("First name")
        compose.onNodeWithText("First name").assertIsDisplayed()
    }
}
