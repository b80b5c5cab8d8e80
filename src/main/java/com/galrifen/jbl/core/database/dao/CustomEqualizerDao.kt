/*
 * Room DAO for custom equalizer presets in t_custom_equalizer, looked up by String id or grouped
 * by pid. Single-row reads and all writes suspend, while the per-pid read returns a Flow.
 */
package com.galrifen.jbl.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.galrifen.jbl.core.database.model.CustomEqualizer
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomEqualizerDao {

    /**
     * Returns null when no row has the id.
     */
    @Query("SELECT * FROM t_custom_equalizer WHERE id = :id")
    suspend fun selectById(id: String): CustomEqualizer?

    @Insert
    suspend fun insert(equalizer: CustomEqualizer)

    /**
     * Re-emits whenever the table changes, with each product's presets sorted by creation time.
     */
    @Query("SELECT * FROM t_custom_equalizer WHERE pid = :pid ORDER BY createdAt")
    fun selectByPid(pid: String): Flow<List<CustomEqualizer>>

    @Delete
    suspend fun delete(equalizer: CustomEqualizer)

    /**
     * Room matches the row by the entity's primary key, and nothing changes when no row matches.
     */
    @Update
    suspend fun update(equalizer: CustomEqualizer)

    @Query("DELETE FROM t_custom_equalizer WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * Removes every preset stored under one pid in a single statement.
     */
    @Query("DELETE FROM t_custom_equalizer WHERE pid = :pid")
    suspend fun deleteByPid(pid: String)

    @Delete
    suspend fun deleteAll(equalizers: List<CustomEqualizer>)
}
