/*
 * Contract for persisted QuantumDevice records keyed by address. It offers suspend writes and
 * lookups, plus flows that observe all devices or one device's pid.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.database.model.QuantumDevice
import kotlinx.coroutines.flow.Flow

interface QuantumDeviceRepository {
    suspend fun insert(address: String, name: String)
    suspend fun updateMid(address: String, mid: Int)
    suspend fun markViewed(address: String)
    suspend fun delete(device: QuantumDevice)
    fun selectAll(): Flow<List<QuantumDevice>>
    /**
     * The value is nullable, so collectors must handle an address with no stored pid.
     */
    fun selectPidByAddress(address: String): Flow<String?>
    suspend fun selectByAddress(address: String): QuantumDevice?

    suspend fun updatePid(address: String, pid: String)
    suspend fun updateBleAddress(address: String, bleAddress: String)
}
