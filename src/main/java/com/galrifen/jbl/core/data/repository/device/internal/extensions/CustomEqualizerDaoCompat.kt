/*
 * Each write that carries an equalizer or a pid substitutes the stored pid before calling the DAO.
 * The reads undo that only when the caller names "20a6". So both pids share one stored set, and
 * callers never see "2145" for it.
 */
package com.galrifen.jbl.core.data.repository.device.internal.extensions

import com.galrifen.jbl.core.database.dao.CustomEqualizerDao
import com.galrifen.jbl.core.database.model.CustomEqualizer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single
import kotlin.time.Clock

// Equalizers of pid "20a6" are stored under pid "2145" and mapped back when read.
@Single
class CustomEqualizerDaoCompat(
    private val source: CustomEqualizerDao,
) {
    suspend fun insert(equalizer: CustomEqualizer) {
        val mockEqualizer = equalizer.copy(pid = if (equalizer.pid == "20a6") "2145" else equalizer.pid)
        source.insert(mockEqualizer)
    }

    suspend fun delete(equalizer: CustomEqualizer) {
        val mockEqualizer = equalizer.copy(pid = if (equalizer.pid == "20a6") "2145" else equalizer.pid)
        source.delete(mockEqualizer)
    }

    suspend fun deleteAll(equalizers: List<CustomEqualizer>) {
        val mockEqualizer =
            equalizers.map { it.copy(pid = if (it.pid == "20a6") "2145" else it.pid) }
        source.deleteAll(mockEqualizer)
    }

    /**
     * Deletes by id alone, so no pid rewrite is needed.
     */
    suspend fun deleteById(id: String) {
        source.deleteById(id)
    }

    /**
     * Rewrites the pid like the other writes and also stamps updatedAt with the current time, so
     * callers need not set it.
     */
    suspend fun updateWithTime(equalizer: CustomEqualizer) {
        val mockEqualizer = equalizer.copy(
            pid = if (equalizer.pid == "20a6") "2145" else equalizer.pid,
            updatedAt = Clock.System.now()
        )
        source.update(mockEqualizer)
    }

    /**
     * The lookup uses only the id. The pid argument just decides whether the row found is
     * relabelled to "20a6", whatever pid it was stored under.
     */
    suspend fun selectById(pid: String, id: String): CustomEqualizer? {
        val equalizer = source.selectById(id)
        if (pid == "20a6") {
            return equalizer?.copy(pid = "20a6")
        }
        return equalizer
    }

    fun selectByPid(pid: String): Flow<List<CustomEqualizer>> {
        val mockPid = if (pid == "20a6") "2145" else pid
        val equalizers = source.selectByPid(mockPid)
        // Relabelling runs on each emission. For example, a call with "20a6" queries "2145" and
        // returns every row with pid "20a6".
        return equalizers.map { list ->
            list.map { if (pid == "20a6") it.copy(pid = "20a6") else it }
        }
    }

    suspend fun deleteByPid(pid: String) {
        val mockPid = if (pid == "20a6") "2145" else pid
        source.deleteByPid(mockPid)
    }
}
