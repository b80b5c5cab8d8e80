/*
 * Reports as a Flow of Booleans whether any network with internet capability is available, and is
 * bound in Koin as the single NetworkMonitor. Each collection registers a network callback that
 * keeps a set of available networks and emits whether that set is non-empty, then unregisters when
 * collection ends. A first value comes from the currently active network.
 */
package com.galrifen.jbl.core.data.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.galrifen.jbl.core.coroutines.IODispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single

/**
 * true while at least one network with internet capability is available.
 */
@Single(binds = [NetworkMonitor::class])
class ConnectivityManagerNetworkMonitor(
    private val context: Context,
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher
) : NetworkMonitor {

    override val isOnline: Flow<Boolean> =
        callbackFlow {
            val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
            // Without the system service, the flow emits false once and completes.
            if (connectivityManager == null) {
                channel.trySend(false)
                channel.close()
                return@callbackFlow
            }
            // A set counts a repeated onAvailable for the same network only once. For example,
            // with Wi-Fi and mobile both up the set holds two entries, and losing Wi-Fi leaves
            // one, so the flow still emits true.
            val networks = mutableSetOf<Network>()
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    networks += network
                    channel.trySend(networks.isNotEmpty())
                }

                override fun onLost(network: Network) {
                    networks -= network
                    channel.trySend(networks.isNotEmpty())
                }
            }
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(request, callback)
            // Sent after registration and based only on the active network, so it may arrive after
            // values the callback has already sent.
            channel.trySend(connectivityManager.isCurrentlyConnected())
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        }
            .flowOn(ioDispatcher)
            .conflate()

    /**
     * Returns true only when an active network exists and its capabilities include internet; a
     * null at either step gives false.
     */
    private fun ConnectivityManager.isCurrentlyConnected(): Boolean =
        activeNetwork
            ?.let(::getNetworkCapabilities)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
