/*
 * Reports whether location services are switched on by reading the secure location-mode setting.
 * When that setting cannot be found, it falls back to asking the location manager about its
 * providers.
 */
package com.galrifen.jbl.core.data.api.context

import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import timber.log.Timber

fun Context.isGpsEnabled(): Boolean {
    return try {
        val gpsStatus =
            Settings.Secure.getInt(this.contentResolver, Settings.Secure.LOCATION_MODE)
        // Any mode other than off counts as enabled, so a network-only mode also returns true.
        gpsStatus != Settings.Secure.LOCATION_MODE_OFF
    } catch (e: Settings.SettingNotFoundException) {
        Timber.tag("isGpsEnabled").d(e, "Failed to get GPS status")
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either the GPS provider or the network provider being on is enough to return true.
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
