package com.galrifen.jbl.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.galrifen.jbl.core.database.model.QuantumDevice
import kotlinx.coroutines.flow.Flow

@Dao
interface QuantumDeviceDao {
    @Query("SELECT * FROM quantum_devices WHERE address = :address")
    suspend fun selectByAddress(address: String): QuantumDevice

    /**
     * Emits null when no device has this address, and again whenever the table changes.
     */
    @Query("SELECT productId FROM quantum_devices WHERE address = :address")
    fun selectPidByAddress(address: String): Flow<String?>

    @Insert
    suspend fun insert(device: QuantumDevice)

    @Delete
    suspend fun delete(device: QuantumDevice)

    @Query("SELECT * FROM quantum_devices")
    fun selectAll(): Flow<List<QuantumDevice>>

    /**
     * These updates change nothing when the address has no row; they never insert.
     */
    @Query("UPDATE quantum_devices SET productId = :pid WHERE address = :address")
    suspend fun updatePid(address: String, pid: String)

    @Query("UPDATE quantum_devices SET mac = :mac WHERE address = :address")
    suspend fun updateMac(address: String, mac: String)

    @Query("UPDATE quantum_devices SET macId = :mid WHERE address = :address")
    suspend fun updateMid(address: String, mid: Int)

    @Query("UPDATE quantum_devices SET viewed = :viewed WHERE address = :address")
    suspend fun updateViewed(address: String, viewed: Boolean)
}
