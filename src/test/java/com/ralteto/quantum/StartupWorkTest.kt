package com.ralteto.quantum

import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.sync.services.SyncService
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Job 3: with the EULA accepted, the start does the once-per-process work (analytics, sync, account),
 * enters the user-profile flow, and the device manager finds the headset from the product list.
 */
class StartupWorkTest : AppTest(headsetPid = "2128") {
    @Test
    fun startUpWorkRuns() {
        val deviceManager = koin<DeviceManager>()
        // Each poll takes the current app state anew, so the wait ends as soon as the headset
        // reaches Connected.
        settleUntil { runBlocking { deviceManager.appState.first().connectStatus } is ConnectStatus.Connected }
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        // Robolectric's queue returns the earliest started service, so SyncService must have been
        // started first.
        assertEquals(SyncService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        assertTrue(runBlocking { koin<AccountRepository>().getSupport().first() })
        assertNotNull(koin<UserProfileManager>().userPresetProfile.value)
        val status = runBlocking { deviceManager.appState.first().connectStatus }
        // The safe cast turns any other status into null, so the assertion fails with a mismatch
        // instead of a cast error.
        assertEquals(headset!!.address, (status as? ConnectStatus.Connected)?.device?.address)
    }
}
