/*
 * Declares debug settings where each one pairs a suspending setter with a getter returning a Flow,
 * so callers can watch for changes.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import java.io.File
import kotlinx.coroutines.flow.Flow

interface DebugConfigRepository {
    suspend fun setLocalOtaBinFile(file: File?)
    fun getLocalOtaBinFile(): Flow<File?>

    suspend fun setOtaCycleCheck(flag: Boolean)
    fun getOtaCycleCheck(): Flow<Boolean>

    suspend fun setShowAnalyticDialog(flag: Boolean)
    fun getShowAnalyticDialog(): Flow<Boolean>

    /**
     * Accepts null as well as true or false, and the matching flow may emit null.
     */
    suspend fun setCountryType(flag: Boolean?)
    fun getCountryType(): Flow<Boolean?>
}
