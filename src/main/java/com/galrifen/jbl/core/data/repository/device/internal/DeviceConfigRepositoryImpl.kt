/*
 * Adapts the preferences data source to the device config repository: writes pass straight through
 * as suspend calls, and reads map the shared userData flow into per-device views, so each new
 * emission recomputes the result for the given address.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.Part
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single(
    binds = [DeviceConfigRepository::class],
)
internal class DeviceConfigRepositoryImpl(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : DeviceConfigRepository {

    override suspend fun setSetupVisible(deviceAddress: String, visible: Boolean) {
        quantumPreferencesDataSource.setSetupVisible(deviceAddress, visible)
    }

    /**
     * Setup counts as visible by default: only an address stored in the invisible set yields
     * false, so an unknown address emits true.
     */
    override fun getSetupVisible(deviceAddress: String): Flow<Boolean> =
        quantumPreferencesDataSource.userData.map { data ->
            deviceAddress !in data.setupInvisibleAddressSet
        }

    override suspend fun markIgnoreUpdate(
        deviceAddress: String,
        part: Part,
        ignoredVersion: String,
    ) {
        quantumPreferencesDataSource.markIgnoreUpdate(
            deviceAddress,
            part,
            ignoredVersion,
        )
    }

    override fun loadIgnoredVersions(deviceAddress: String): Flow<Map<Part, String>> =
        quantumPreferencesDataSource.userData.map { data ->
            data.otaIgnoredVersions.filter { it.address == deviceAddress }.associate {
                it.part to it.version
            }
        }
}
