/*
 * Wraps a flow of repository connect states so the collector sees only states whose connected flag
 * is set. Each collection starts the upstream anew.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<UserProfileRepositoryImpl.DeviceConnectState>.filterConnected() = object : Flow<UserProfileRepositoryImpl.DeviceConnectState> {
    override suspend fun collect(collector: FlowCollector<UserProfileRepositoryImpl.DeviceConnectState>) {
        this@filterConnected.collect(object : FlowCollector<UserProfileRepositoryImpl.DeviceConnectState> {
            override suspend fun emit(value: UserProfileRepositoryImpl.DeviceConnectState) {
                // Disconnected states are dropped rather than forwarded.
                if (value.connected) collector.emit(value)
            }
        })
    }
}
