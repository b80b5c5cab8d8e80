/*
 * Serves per-device settings from the preferences data source. Writes go straight through to it.
 * Reads map its userData flow, so each returned flow emits again whenever the stored data changes.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.Part
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DeviceConfigRepositoryImpl @Inject constructor(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : DeviceConfigRepository {
    override suspend fun setSetupVisible(
        deviceAddress: String,
        visible: Boolean,
    ) = quantumPreferencesDataSource.setSetupVisible(deviceAddress, visible)

    override fun getSetupVisible(deviceAddress: String): Flow<Boolean> =
        quantumPreferencesDataSource.userData.map {
            // Visibility is stored as a set of hidden addresses, so an address that was never
            // written reads as visible (true).
            !it.setupInvisibleAddressSet.contains(deviceAddress)
        }

    override suspend fun markIgnoreUpdate(
        deviceAddress: String,
        part: Part,
        ignoredVersion: String,
    ) = quantumPreferencesDataSource.markIgnoreUpdate(deviceAddress, part, ignoredVersion)

    override fun loadIgnoredVersions(deviceAddress: String): Flow<Map<Part, String>> =
        quantumPreferencesDataSource.userData.map {
            // Only entries for this address are kept. If two entries share a part, associate keeps
            // the later one, so entries (addr, p, "1") then (addr, p, "2") give {p: "2"}.
            it.otaIgnoredVersions.filter { i ->
                i.address == deviceAddress
            }.associate { i ->
                i.part to i.version
            }
        }
}
