/*
 * Room DAO for OtaFile rows in t_ota_file, grouped by pid. The per-pid query comes in two forms:
 * as a Flow that emits again when the table changes, and as a suspend one-shot read.
 */
package com.galrifen.jbl.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.galrifen.jbl.core.database.model.OtaFile
import kotlinx.coroutines.flow.Flow

@Dao
interface OtaFileDao {

    @Query("SELECT * FROM t_ota_file WHERE pid = :pid")
    fun selectByPidFlow(pid: String): Flow<List<OtaFile>>

    @Query("SELECT * FROM t_ota_file WHERE pid = :pid")
    suspend fun selectByPid(pid: String): List<OtaFile>

    @Insert
    suspend fun insert(otaFile: OtaFile)

    /**
     * Emits every row for all products.
     */
    @Query("SELECT * FROM t_ota_file")
    fun selectAll(): Flow<List<OtaFile>>

    @Delete
    suspend fun delete(otaFile: OtaFile)

    @Query("DELETE FROM t_ota_file WHERE pid = :pid")
    suspend fun deleteByPid(pid: String)
}
