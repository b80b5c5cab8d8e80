/*
 * Declares the store of debug settings. Each setting is read as a Flow and written through a
 * suspend setter that takes the same type, so a caller must be in a coroutine to change one.
 */
package com.galrifen.jbl.core.data.repository.config

import java.io.File

import kotlinx.coroutines.flow.Flow

interface DebugConfigRepository {
    val localOtaCycles: Flow<Boolean>
    val otaCycleCheck: Flow<Boolean>
    val otaIgnoreDongleStatus: Flow<Boolean>
    val showDeviceInfo: Flow<Boolean>
    val alwaysShowAccountEntry: Flow<Boolean>
    val showAnalyticDialog: Flow<Boolean>
    val countryType: Flow<Boolean?>
    /**
     * This is nullable, so the setter can clear the file as well as set one.
     */
    val localOtaBinFile: Flow<File?>

    suspend fun setLocalOtaCycles(value: Boolean)
    suspend fun setOtaCycleCheck(value: Boolean)
    suspend fun setOtaIgnoreDongleStatus(value: Boolean)
    suspend fun setShowDeviceInfo(value: Boolean)
    suspend fun setAlwaysShowAccountEntry(value: Boolean)
    suspend fun setShowAnalyticDialog(value: Boolean)
    /**
     * Unlike the other setters this accepts null, which countryType emits as "no choice stored".
     */
    suspend fun setCountryType(value: Boolean?)
    suspend fun setLocalOtaBinFile(value: File?)
}
