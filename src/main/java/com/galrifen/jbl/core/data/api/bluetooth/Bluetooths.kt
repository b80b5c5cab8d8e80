/*
 * Picks the runtime permissions that Bluetooth work needs for the device's Android version, and
 * checks whether the app already holds every one of them.
 */
package com.galrifen.jbl.core.data.api.bluetooth

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

val bluetoothPermissions: ImmutableList<String>
    get() {
        // On API level S and later the scan and connect permissions are used; on older releases
        // the two location permissions take their place.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            persistentListOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            persistentListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

fun Context.isBluetoothPermissionsGranted(): Boolean {
    // Stops at the first permission that is not granted, so a single missing permission makes the
    // result false.
    return bluetoothPermissions.all { permission ->
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }
}
