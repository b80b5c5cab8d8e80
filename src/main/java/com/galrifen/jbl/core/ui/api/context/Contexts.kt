/*
 * Opens system screens from any Context (Bluetooth, location, this app's details and notification
 * settings, an enable-Bluetooth request, a URL) or turns Bluetooth on directly; each helper
 * catches its own failures, so callers get no error and no result.
 */
package com.galrifen.jbl.core.ui.api.context

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import timber.log.Timber

fun Context.showBluetoothPage() {
    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
    // FLAG_ACTIVITY_NEW_TASK lets these start from a non-Activity Context such as the application,
    // where starting without it throws.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // runCatching drops any failure, such as no activity handling the intent, without logging it.
    runCatching { startActivity(intent) }
}

fun Context.openBluetoothOn13OrAbove() {
    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    runCatching { startActivity(intent) }
}

@Suppress("DEPRECATION")
fun Context.openBluetoothBelow13() {
    runCatching {
        val bluetoothManager =
            (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
        val bluetoothAdapter = bluetoothManager?.adapter
        // With no BluetoothManager or adapter the chain yields null without calling enable(), and
        // that null is logged as the result.
        val isEnabled = bluetoothAdapter?.enable()
        Timber.tag("openBluetoothBelow13")
            .d("bluetoothManager=%s, adapter=%s, result=%s", bluetoothManager, bluetoothAdapter, isEnabled)
    }
}

fun Context.showLocationPage() {
    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    runCatching { startActivity(intent) }
}

fun Context.showAppSettingsPage() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package-scheme URI selects this app's own details page.
    intent.data = Uri.fromParts("package", packageName, null)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    runCatching { startActivity(intent) }
}

/**
 * Opens this app's notification settings, where the user can allow notifications.
 */
fun Context.openNotificationSettings() {
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    runCatching { startActivity(intent) }
}

fun Context.openBrowser(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    } catch (e: Exception) {
        // Unlike the helpers above, a failure here is logged together with the URL.
        Timber.tag("openBrowser").e(e, "openBrowser=%s", url)
    }
}
