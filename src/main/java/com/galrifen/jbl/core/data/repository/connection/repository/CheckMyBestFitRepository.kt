/*
 * Declares in-ear and sealing state streams, a suspend query for each, and a getMultiAIStatus call
 * that returns nothing. getSealingStatus defaults to a 10-second timeout. In Kotlin, overrides
 * inherit this default and cannot redeclare it.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import kotlinx.coroutines.flow.Flow
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

interface CheckMyBestFitRepository {

    val inEarInfo: Flow<InEarInfo?>
    val sealingInfo: Flow<SealingInfo?>
    suspend fun getInEarStatus(): InEarInfo?
    suspend fun getSealingStatus(
        timeout: Duration = 10.toDuration(DurationUnit.SECONDS),
    ): SealingInfo?

    fun getMultiAIStatus()
}
