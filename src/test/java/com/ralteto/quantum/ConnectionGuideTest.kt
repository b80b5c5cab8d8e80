package com.ralteto.quantum

import android.bluetooth.BluetoothAdapter
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 8: the product list's connection guide entry opens the guide, whose links copy the engine downloads. */
class ConnectionGuideTest : AppTest() {
    @Test
    fun theConnectionGuideOffersTheEngineDownloads() {
        // The user turns Bluetooth on; with no headset found for ten seconds the list offers the guide.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        settle()
        compose.mainClock.advanceTimeBy(11_000)
        settle()
        compose.onNodeWithText("Check the connection guide").performClick()
        settle()
        compose.onNodeWithText("Connection guide").assertIsDisplayed()
        compose.onNodeWithText("Windows").performClick()
        settle()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip
        assertEquals("https://downloads.example/engine-latest", clip?.getItemAt(0)?.text)
        compose.onNodeWithText("URL copied to clipboard").assertIsDisplayed()
    }
}
