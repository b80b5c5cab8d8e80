/*
 * Mirrors each connection status into the repository's _isDeviceConnected state and attaches or
 * detaches its equalizer change listener. A Connected status stores true with the device address
 * and name, then registers repository.onEqualizerChangedListener on equalizerManager. Any other
 * status stores false with null address and name, then unregisters that same listener instance.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Collects ConnectStatus updates, keeps _isDeviceConnected in sync and
 * (un)registers the equalizer change listener accordingly.
 */
internal class ConnectStatusCollector(
    private val repository: UserProfileRepositoryImpl,
) : FlowCollector<ConnectStatus> {

    override suspend fun emit(connectStatus: ConnectStatus) {
        Timber.tag("UserProfileRepository")
            .d("connectStatus=%s", connectStatus)
        if (connectStatus is ConnectStatus.Connected) {
            repository._isDeviceConnected.update {
                // copy receives its arguments by position, so the order here must follow the
                // state's constructor parameters: the connected flag, then the address, then the
                // name.
                it.copy(
                    true,
                    connectStatus.device.address,
                    connectStatus.device.name,
                )
            }
            repository.equalizerManager
                .registerOnEqualizerChangedListener(repository.onEqualizerChangedListener)
        } else {
            repository._isDeviceConnected.update {
                it.copy(
                    false,
                    null,
                    null,
                )
            }
            repository.equalizerManager
                .unregisterOnEqualizerChangedListener(repository.onEqualizerChangedListener)
        }
    }
}
