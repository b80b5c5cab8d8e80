package com.galrifen.jbl.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.galrifen.jbl.core.database.model.OtaFile
import kotlinx.coroutines.flow.Flow

@Dao
interface OtaFileDao {

    /**
     * Flow variant re-emits on table changes; selectByPid below reads once.
     */
    @Query("SELECT * FROM ota_files WHERE productId = :pid")
    fun selectByPidFlow(pid: String): Flow<List<OtaFile>>

    @Query("SELECT * FROM ota_files WHERE productId = :pid")
    suspend fun selectByPid(pid: String): List<OtaFile>

    @Insert
    suspend fun insert(otaFile: OtaFile)

    @Query("SELECT * FROM ota_files")
    fun selectAll(): Flow<OtaFile>

    @Delete
    suspend fun delete(otaFile: OtaFile)

    @Query("DELETE FROM ota_files WHERE productId = :pid")
    suspend fun deleteByPid(pid: String)
}
