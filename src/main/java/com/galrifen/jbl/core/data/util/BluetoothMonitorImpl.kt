/*
 * Turns the Bluetooth adapter's on/off state into a cold Flow of Booleans and is bound in Koin as
 * the single BluetoothMonitor. Each collection registers its own broadcast receiver, sends the
 * current state, and unregisters the receiver when collection ends. Repeated equal values are
 * dropped, and a slow collector sees only the latest one.
 */
package com.galrifen.jbl.core.data.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.galrifen.jbl.core.coroutines.IODispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single

@Single(binds = [BluetoothMonitor::class])
class BluetoothMonitorImpl(
    private val context: Context,
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher
) : BluetoothMonitor {

    /**
     * Emits whether the adapter is on when collected, then again on each adapter state change.
     */
    override fun isEnable(): Flow<Boolean> =
        callbackFlow {
            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                        // onReceive cannot suspend, so trySend is used; the state is read again
                        // from the adapter rather than from the intent extras.
                        trySend(isAdapterOn())
                    }
                }
            }
            // Registering before the first read keeps a change that happens just after that read
            // from being missed.
            context.registerReceiver(broadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            send(isAdapterOn())
            awaitClose {
                // Runs when the collector cancels; without it the receiver would stay registered
                // on the context.
                context.unregisterReceiver(broadcastReceiver)
            }
        }
            .flowOn(ioDispatcher)
            .distinctUntilChanged()
            .conflate()

    /**
     * Returns false when the service is missing, is not a BluetoothManager, or has no adapter, as
     * on a device without Bluetooth.
     */
    private fun isAdapterOn(): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
}
