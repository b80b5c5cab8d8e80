/*
 * Declares the contract for ambient-sound control of a connected device. Three flows stream
 * current state, and suspend setters send a new value and return an info object. Three timed
 * checks each suspend until they yield one result. Preferences are read per device address string.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.EarCanalTestResult
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.model.data.AscPreferences
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

interface AscRepository {
    val ascInfo: Flow<AscInfo>

    val ascAdvancedInfo: Flow<AscAdvancedInfo>

    val environmentNoiseInfo: Flow<EnvironmentNoiseInfo>

    /**
     * This call is neither suspend nor returns a value, so callers get no result from the call
     * itself.
     */
    fun getInEarStatus()

    suspend fun setAsc(info: AscInfo): AscInfo

    suspend fun setAscAdvanced(info: AscAdvancedInfo): AscAdvancedInfo

    suspend fun requestAscAdvanced()

    /**
     * No default timeout is given here, so every caller of the three checks must pass a Duration.
     */
    suspend fun startCheckingEnvironmentNoise(
        timeout: Duration,
    ): EnvironmentNoiseInfo

    suspend fun startCheckingSealing(
        timeout: Duration,
    ): SealingInfo

    suspend fun startCheckingEarCanal(
        timeout: Duration,
    ): EarCanalTestResult

    /**
     * The address parameter keys preferences per device, and saveCompensationStatus takes the same
     * address.
     */
    fun ascPreferences(address: String): Flow<AscPreferences>

    suspend fun saveCompensationStatus(
        address: String,
        leakageCompensation: Boolean,
        earCanalCompensation: Boolean,
    )

    companion object {
        const val DEFAULT_AMBIENT_AWARE_LEVEL = 4
    }
}
