/*
 * Turns location mode change broadcasts into a cold Flow of the value returned by isGpsEnabled,
 * bound in Koin as the singleton LocationMonitor. Each collector registers its own receiver and
 * gets a first reading, then a new reading on every mode change. The receiver is unregistered when
 * collection ends.
 */
package com.galrifen.jbl.core.data.util

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.api.context.isGpsEnabled
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single

@Single(binds = [LocationMonitor::class])
class LocationMonitorImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher
) : LocationMonitor {

    /**
     * The callback setup runs on ioDispatcher, and conflate keeps only the newest value when a
     * collector falls behind.
     */
    override fun isEnable(): Flow<Boolean> =
        callbackFlow {
            val intentFilter = IntentFilter().apply {
                addAction(LocationManager.MODE_CHANGED_ACTION)
            }
            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action == LocationManager.MODE_CHANGED_ACTION) {
                        trySend(application.isGpsEnabled())
                    }
                }
            }
            // From API 33 (Tiramisu) a runtime receiver must declare whether it is exported; not
            // exported means other apps cannot send to it, while system broadcasts still arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(
                    broadcastReceiver,
                    intentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                application.registerReceiver(broadcastReceiver, intentFilter)
            }

            // The first value is sent after registering, so a mode change that happens between the
            // two steps still produces an emission.
            send(application.isGpsEnabled())
            // Unregistering here matches the registration above; without it the receiver would
            // stay registered after the collector cancels.
            awaitClose {
                application.unregisterReceiver(broadcastReceiver)
            }
        }
            .flowOn(ioDispatcher)
            .conflate()
}
