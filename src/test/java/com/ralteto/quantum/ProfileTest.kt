package com.ralteto.quantum

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.galrifen.jbl.core.account.model.ProfileColor
import com.galrifen.jbl.core.account.model.ProfileItem
import com.galrifen.jbl.core.account.model.ProfileName
import com.galrifen.jbl.core.account.model.SelectedProfile
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.standin.headset.BesStandIn
import com.galrifen.jbl.standin.headset.LorvevelStandIn
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.UUID

/** Jobs 37 and 38: the profile list of a connected headset, opened from its dashboard's menu. */
class ProfileTest : HeadsetFeaturesTest("2089", "Headset 910") {
    private val profiles get() = koin<UserProfileRepository>().userProfileManager.userProfile.value.profileItems

    /** Clicks the [index]th button (from the left; -1: the last) [where] the row of [text]: the icons carry no text. */
    private fun clickBeside(text: String, index: Int = -1, where: (row: Rect, button: Rect) -> Boolean = { row, b -> b.left >= row.right }) {
        fun onRow(): List<SemanticsNode> {
            val row = compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
            return compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { where(row, it.boundsInRoot) && it.boundsInRoot.center.y in row.top - 30..row.bottom + 30 }
                .sortedBy { it.boundsInRoot.left }
        }
        // The row's buttons may show a moment after its text.
        settleUntil { onRow().size > maxOf(index, 0) }
        val onRow = onRow()
        click(if (index < 0) onRow.last() else onRow[index])
        settle()
    }

    private fun scrollTo(text: String) = compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))

    private fun nameProfile(name: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(name)
        compose.onNodeWithText("Save").performClick()
        settleUntilShown(name)
    }

    private fun autoOff() = (headset as LorvevelStandIn).setting("AUTO_OFF_INFO_STATUS") as AutoOffInfo

    /** Job 37: a new profile is saved, renamed and deleted; a preset applied switches the headset's auto power-off off. */
    @Test
    fun profilesAreSavedRenamedAppliedAndDeleted() {
        openProfiles()
        clickBeside("My profiles")
        nameProfile("Mine")
        // The headset's auto power-off (30 minutes) differs from the active preset's (off): switching asks about it.
        compose.onNodeWithText("Mine").performClick()
        settleUntilShown("Discard changes")
        compose.onNodeWithText("Discard changes").performClick()
        settle(4000)
        clickBeside("Mine")
        clickBeside("Mine", 0)
        nameProfile("Night")
        // The new name is an unsaved change until the save button over the profile's icon is clicked.
        clickBeside("Night", 0) { row, b -> b.right <= row.left }
        assertTrue(profiles.any { it.profileName.value == "Night" })
        assertTrue(autoOff().isOn)
        scrollTo("CS2")
        compose.onNodeWithText("CS2").performClick()
        settleUntil { !autoOff().isOn }
        assertFalse(autoOff().isOn)
        scrollTo("Night")
        clickBeside("Night")
        clickBeside("Night", 2)
        compose.onNodeWithText("Delete").performClick()
        settleUntilShown("Night", shown = false)
        assertFalse(profiles.any { it.profileName.value == "Night" })
    }

    /**
     * Job 38: turning cloud sync on with more custom profiles in the account than the app keeps
     * opens the merge screen; the profiles kept there replace the local ones and are pushed back.
     */
    @Test
    fun cloudSyncMergesTheAccountsProfiles() {
        val (cloud, customerId) = openMerge()
        compose.onNodeWithText("Keep selected profiles").assertIsNotEnabled()
        compose.onNodeWithText("Cloud 1").performClick()
        compose.onNodeWithText("Keep selected profiles").performClick()
        settle()
        compose.onNodeWithText("Save").performClick()
        settleUntil { compose.onAllNodesWithText("Profiles synced at", substring = true).fetchSemanticsNodes().isNotEmpty() }
        val kept = cloud.drop(1).map { it.profileName.value }
        assertEquals(kept, runBlocking { koin<AccountRepository>().getUserProfile(customerId) }.userProfile.profileItems.map { it.profileName.value })
        assertEquals(kept, profiles.map { it.profileName.value }.filter { it.startsWith("Cloud") })
    }

    /** Job 38: when the merged profiles can't be pushed (the server is down), the merge screen says so. */
    @Test
    fun aFailedMergeIsShown() {
        openMerge()
        compose.onNodeWithText("Cloud 1").performClick()
        compose.onNodeWithText("Keep selected profiles").performClick()
        settle()
        server.stop()
        compose.onNodeWithText("Save").performClick()
        settleUntilShown("Sync failed. Please check your network connection.")
        assertTrue(isShown("Sync failed. Please check your network connection."))
    }

    /** Turns cloud sync on for an account holding 17 custom profiles, up to the merge screen; returns them and the account's id. */
    private fun openMerge(): Pair<List<ProfileItem>, String> {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val accounts = koin<AccountRepository>()
        val now = System.currentTimeMillis() / 1000
        val cloud = (1..17).map {
            ProfileItem(UUID.randomUUID().toString(), now, now, profileName = ProfileName(now, "Cloud $it"), color = ProfileColor(now, 4294721322u))
        }
        val customerId = runBlocking {
            accounts.register("bob@example.com", "Bob", "Ray", "Secret#123", subscribe = false)
            accounts.login("bob@example.com", "Secret#123")
            accounts.getAccountInfo().first()!!.customerId.also {
                // Saved to the account from another phone.
                accounts.pushUserProfile(it, UserProfile(it, "android", null, now, SelectedProfile(now, cloud[0].id), emptyList(), cloud))
            }
        }
        openProfiles()
        compose.onNodeWithText("Turn on").performClick()
        settleUntilShown("Resolve profile conflict")
        compose.onNodeWithText("Cloud profile", substring = true).performClick()
        compose.onNodeWithText("Confirm").performClick()
        settle()
        compose.onNodeWithText("Confirm").performClick()
        settleUntilShown("17/16")
        return cloud to customerId
    }
}

/** Job 37 on a BES headset. */
class Headset360ProfileTest : HeadsetFeaturesTest("20a6", "Headset 360X") {
    private fun autoOff() = (headset as BesStandIn).featureValue(DeviceInfoFeature.AutoOff) as AutoOffInfo

    /** Job 37: a preset applied sets its auto power-off (1 hour) on the headset (30 minutes; the active preset's: off). */
    @Test
    fun aPresetAppliedReachesTheHeadset() {
        openProfiles()
        compose.onNodeWithText("Fortnite").performClick()
        settleUntilShown("Discard changes")
        compose.onNodeWithText("Discard changes").performClick()
        settleUntil { autoOff().time == 60 }
        assertTrue(autoOff().isOn)
    }
}
