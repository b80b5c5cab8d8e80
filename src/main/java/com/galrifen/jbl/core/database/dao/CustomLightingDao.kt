/*
 * Room DAO for custom lighting entries in t_custom_lighting, grouped by pid and listed with the
 * most recently updated first. Writes suspend, the per-pid read returns a Flow, and selectAll is a
 * plain blocking query. The two @Transaction methods combine this DAO's own calls so that their
 * steps commit together.
 */
package com.galrifen.jbl.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.galrifen.jbl.core.database.model.CustomLighting
import kotlinx.coroutines.flow.Flow
import kotlin.time.Clock

@Dao
interface CustomLightingDao {

    @Insert
    suspend fun insert(lighting: CustomLighting)

    @Insert
    suspend fun insertAll(lighting: List<CustomLighting>)

    @Delete
    suspend fun delete(lighting: CustomLighting)

    @Delete
    suspend fun deleteAll(lighting: List<CustomLighting>)

    /**
     * Most recently modified first; ties go to the newest created.
     */
    @Query("SELECT * FROM t_custom_lighting WHERE pid = :pid ORDER BY updatedAt DESC, createdAt DESC")
    fun selectByPid(pid: String): Flow<List<CustomLighting>>

    /**
     * This query does not suspend, so Room's default check refuses to run it on the main thread.
     */
    @Query("SELECT * FROM t_custom_lighting ORDER BY updatedAt DESC, createdAt DESC")
    fun selectAll(): List<CustomLighting>

    @Update
    suspend fun update(lighting: CustomLighting)

    @Transaction
    suspend fun updateWithTime(lighting: CustomLighting) {
        // Stamps updatedAt so the edited row moves to the top of the ordering above.
        val updateLighting = lighting.copy(updatedAt = Clock.System.now())
        update(updateLighting)
    }

    @Query("DELETE FROM t_custom_lighting WHERE pid = :pid")
    suspend fun deleteByPid(pid: String)

    @Transaction
    suspend fun replaceByPid(pid: String, lightings: List<CustomLighting>) {
        // Because the delete and insert run in one transaction, a product's whole set is replaced
        // at once, and if insertAll throws, the delete is rolled back too.
        deleteByPid(pid)
        insertAll(lightings)
    }
}
