/*
 * Exposes debug settings as flows derived from the preferences data source's userData stream, and
 * writes them back through that source's suspend setters. Each getter emits again whenever
 * userData emits, so a value written through a setter reaches the matching getter by way of that
 * stream.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 调试配置相关的 DebugConfigRepository 实现。
 */
class DebugConfigRepositoryImpl @Inject constructor(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : DebugConfigRepository {
    override fun getLocalOtaBinFile(): Flow<File?>
        = quantumPreferencesDataSource.userData.map {
        // A null stored path maps to null instead of a File; a non-null path becomes a File with
        // no existence check.
        it.debugConfig.localOtaBinFilePath?.let { file ->  File(file) }
    }

    override fun getOtaCycleCheck(): Flow<Boolean>
        = quantumPreferencesDataSource.userData.map {
        it.debugConfig.otaRepeatableUpgrade
    }

    override fun getShowAnalyticDialog(): Flow<Boolean>
        = quantumPreferencesDataSource.userData.map {
        it.debugConfig.showAnalyticDialog
    }

    override fun getCountryType(): Flow<Boolean?>
        = quantumPreferencesDataSource.userData.map {
        it.debugConfig.countryType
    }

    override suspend fun setLocalOtaBinFile(file: File?) {
        quantumPreferencesDataSource.setLocalOtaBinFile(file)
    }

    /**
     * The flag is stored as otaRepeatableUpgrade, the same field that getOtaCycleCheck reads.
     */
    override suspend fun setOtaCycleCheck(flag: Boolean) {
        quantumPreferencesDataSource.setOtaRepeatableUpgrade(flag)
    }

    override suspend fun setShowAnalyticDialog(flag: Boolean) {
        quantumPreferencesDataSource.setShowAnalyticDialog(flag)
    }

    override suspend fun setCountryType(flag: Boolean?) {
        quantumPreferencesDataSource.setCountryType(flag)
    }
}
