/*
 * Streams sealing and in-ear state as flows and offers suspend calls that each return a single
 * sealing or in-ear result.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow

interface CheckMyBestFitRepository {
    val sealingInfo: Flow<SealingInfo>
    val inEarInfo: Flow<InEarInfo>

    /**
     * Callers that omit the timeout get 10 seconds. Implementations cannot declare their own
     * default, because Kotlin forbids default values on overriding parameters.
     */
    suspend fun getSealingStatus(
        timeout: Duration = 10.toDuration(DurationUnit.SECONDS),
    ): SealingInfo

    suspend fun getInEarStatus(): InEarInfo

    fun getMultiAIStatus()
}
