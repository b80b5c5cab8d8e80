/*
 * Stores known devices keyed by address: a flow of all rows, a lookup by address, a flow of the
 * PID for one address, and calls to insert, update, delete and mark a row viewed.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.database.model.QuantumDevice
import kotlinx.coroutines.flow.Flow

/**
 * 歷史裝置
 */
interface QuantumDeviceRepository {

    fun selectAll(): Flow<List<QuantumDevice>>

    suspend fun selectByAddress(address: String): QuantumDevice?

    fun selectPidByAddress(address: String): Flow<String?>

    /**
     * Only address and name are required, and a2dpFree defaults to false while pid and mid default
     * to null.
     */
    suspend fun insert(
        address: String,
        name: String,
        a2dpFree: Boolean = false,
        pid: String? = null,
        mid: Int? = null,
    )

    suspend fun updatePid(address: String, pid: String?)

    suspend fun updateMac(address: String, mac: String)

    suspend fun updateMid(address: String, mid: Int)

    suspend fun delete(device: QuantumDevice)

    suspend fun markViewed(address: String)
}
