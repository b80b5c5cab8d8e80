/*
 * Declares the contract for Asc settings on a connected device. Three streams expose the current
 * Asc, advanced Asc and environment-noise state. Suspend calls push new settings or run timed
 * sealing, ear-canal and noise checks, each returning a nullable result. Preferences are read and
 * saved per address string.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.EarCanalTestResult
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.model.data.AscPreferences
import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration

interface AscRepository {

    val ascInfo: Flow<AscInfo>
    val ascAdvancedInfo: Flow<AscAdvancedInfo>
    val environmentNoiseInfo: Flow<EnvironmentNoiseInfo>
    fun ascPreferences(address: String): Flow<AscPreferences?>

    /**
     * Each of these suspend calls can return null, so callers must handle a missing result.
     */
    suspend fun setAsc(info: AscInfo): AscInfo?
    suspend fun setAscAdvanced(info: AscAdvancedInfo): AscAdvancedInfo?
    suspend fun startCheckingSealing(timeout: Duration): SealingInfo?
    suspend fun startCheckingEarCanal(timeout: Duration): EarCanalTestResult?
    suspend fun startCheckingEnvironmentNoise(timeout: Duration): EnvironmentNoiseInfo?
    suspend fun requestAscAdvanced()
    suspend fun saveCompensationStatus(
        address: String,
        leakageCompensation: Boolean,
        earCanalCompensation: Boolean
    )

    fun getInEarStatus()

    companion object {
        // Shared default level, a compile-time constant that callers can read without an instance.
        const val DEFAULT_AMBIENT_AWARE_LEVEL = 4
    }
}
