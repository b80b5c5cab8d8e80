/*
 * Extension functions on Context that open system screens (Bluetooth settings, the
 * enable-Bluetooth prompt, location settings, this app's details page) or a URL in a viewer, each
 * started as a new task so the caller need not be an Activity. Failures to start are silently
 * swallowed by runCatching, except in openBrowser, which catches and logs them.
 * openBluetoothBelow13 starts no screen; it asks the adapter to turn on directly and logs what it
 * got.
 */
package com.galrifen.jbl.feature.product.api

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import timber.log.Timber

fun Context.showBluetoothPage() {
    val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    runCatching {
        startActivity(intent)
    }
}

@SuppressLint("MissingPermission")
fun Context.openBluetoothOn13OrAbove() {
    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    runCatching {
        startActivity(intent)
    }
}

@SuppressLint("NewApi")
fun Context.openBluetoothBelow13() {
    kotlin.runCatching {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter
        // Safe calls make result null when there is no BluetoothManager or adapter, so the log
        // shows null rather than false.
        val result = bluetoothAdapter?.enable()

        Timber.tag("openBluetoothBelow13").d(
            "bluetoothManager=%s, adapter=%s, result=%s",
            bluetoothManager,
            bluetoothAdapter,
            result
        )
    }
}

fun Context.showLocationPage() {
    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    runCatching {
        startActivity(intent)
    }
}

fun Context.showAppSettingsPage() {
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The package URI scopes the details screen to this app's own package.
        data = Uri.fromParts("package", packageName, null)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }.also {
        runCatching {
            startActivity(it)
        }
    }
}

fun Context.openBrowser(url: String) {
    try {
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(url)
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        this.startActivity(intent)
    } catch (e: Exception) {
        Timber.tag("openBrowser").e(e, "openBrowser=%s", url)
    }
}
