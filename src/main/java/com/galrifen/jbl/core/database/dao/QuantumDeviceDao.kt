/*
 * Room DAO for t_quantum_device, where every query picks rows by their address string. Reads
 * return one nullable row, the pid as a Flow, or all rows as a Flow. Each update query rewrites a
 * single column for one address.
 */
package com.galrifen.jbl.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.galrifen.jbl.core.database.model.QuantumDevice
import kotlinx.coroutines.flow.Flow

@Dao
interface QuantumDeviceDao {
    /**
     * Returns null when no device has the address.
     */
    @Query("SELECT * FROM t_quantum_device WHERE address = :address")
    suspend fun selectByAddress(address: String): QuantumDevice?

    @Query("SELECT pid FROM t_quantum_device WHERE address = :address")
    fun selectPidByAddress(address: String): Flow<String?>

    @Insert
    suspend fun insert(device: QuantumDevice)

    @Delete
    suspend fun delete(device: QuantumDevice)

    @Query("SELECT * FROM t_quantum_device")
    fun selectAll(): Flow<List<QuantumDevice>>

    /**
     * pid is nullable, so passing null stores SQL NULL. Like the other single-column updates, this
     * changes no rows, without any error, when the address is not stored.
     */
    @Query("UPDATE t_quantum_device SET pid = :pid WHERE address = :address")
    suspend fun updatePid(address: String, pid: String?)

    @Query("UPDATE t_quantum_device SET deviceMac = :mac WHERE address = :address")
    suspend fun updateMac(address: String, mac: String)

    @Query("UPDATE t_quantum_device SET mid = :mid WHERE address = :address")
    suspend fun updateMid(address: String, mid: Int)

    @Query("UPDATE t_quantum_device SET viewed = :viewed WHERE address = :address")
    suspend fun updateViewed(address: String, viewed: Boolean)
}
