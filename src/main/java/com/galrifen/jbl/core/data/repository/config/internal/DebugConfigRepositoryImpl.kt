/*
 * Exposes debug settings as flows and setters, all backed by one preferences data source. Each
 * property maps the shared userData flow to a single debugConfig field. Every setter forwards its
 * argument to the matching data-source write, and this class keeps no copy of the values.
 */
package com.galrifen.jbl.core.data.repository.config.internal

import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

/**
 * Koin registers one shared instance and binds it to the DebugConfigRepository interface, so
 * callers receive it through that type.
 */
@Single(binds = [DebugConfigRepository::class])
class DebugConfigRepositoryImpl(private val quantumPreferencesDataSource: QuantumPreferencesDataSource) :
    DebugConfigRepository {
    /**
     * A null stored path maps to a null File. A non-null path is wrapped without checking that the
     * file exists.
     */
    override val localOtaBinFile: Flow<File?> =
        quantumPreferencesDataSource.userData.map { userData ->
            userData.debugConfig.localOtaBinFilePath?.let { File(it) }
        }
    /**
     * Reads the otaRepeatableUpgrade field, the same value that setOtaCycleCheck writes.
     */
    override val otaCycleCheck: Flow<Boolean> =
        quantumPreferencesDataSource.userData.map { userData -> userData.debugConfig.otaRepeatableUpgrade }
    override val localOtaCycles: Flow<Boolean> =
        quantumPreferencesDataSource.userData.map { userData -> userData.debugConfig.localOtaCycles }
    override val otaIgnoreDongleStatus: Flow<Boolean> =
        quantumPreferencesDataSource.userData.map { userData -> userData.debugConfig.otaIgnoreDongleStatus }
    override val showAnalyticDialog: Flow<Boolean> =
        quantumPreferencesDataSource.userData.map { userData -> userData.debugConfig.showAnalyticDialog }
    /**
     * The value is a nullable Boolean, so null is passed through as a third state rather than
     * replaced with a default.
     */
    override val countryType: Flow<Boolean?> =
        quantumPreferencesDataSource.userData.map { userData -> userData.debugConfig.countryType }
    override val showDeviceInfo: Flow<Boolean> =
        quantumPreferencesDataSource.userData.map { userData -> userData.debugConfig.showDeviceInfo }
    override val alwaysShowAccountEntry: Flow<Boolean> =
        quantumPreferencesDataSource.userData.map { userData -> userData.debugConfig.alwaysShowAccountEntry }

    /**
     * The File is handed over unchanged, and turning it into a stored path is left to the data
     * source.
     */
    override suspend fun setLocalOtaBinFile(file: File?) {
        quantumPreferencesDataSource.setLocalOtaBinFile(file)
    }

    override suspend fun setOtaCycleCheck(flag: Boolean) {
        quantumPreferencesDataSource.setOtaRepeatableUpgrade(flag)
    }

    override suspend fun setLocalOtaCycles(flag: Boolean) {
        quantumPreferencesDataSource.setLocalOtaCycles(flag)
    }

    override suspend fun setOtaIgnoreDongleStatus(flag: Boolean) {
        quantumPreferencesDataSource.setOtaIgnoreDongleStatus(flag)
    }

    override suspend fun setShowAnalyticDialog(flag: Boolean) {
        quantumPreferencesDataSource.setShowAnalyticDialog(flag)
    }

    /**
     * A null flag is forwarded as is, which matches the nullable countryType read above.
     */
    override suspend fun setCountryType(flag: Boolean?) {
        quantumPreferencesDataSource.setCountryType(flag)
    }

    override suspend fun setShowDeviceInfo(flag: Boolean) {
        quantumPreferencesDataSource.setShowDeviceInfo(flag)
    }

    override suspend fun setAlwaysShowAccountEntry(flag: Boolean) {
        quantumPreferencesDataSource.setAlwaysShowAccountEntry(flag)
    }
}
