/*
 * Implements UserDataRepository by passing both members straight to QuantumPreferencesDataSource,
 * adding no caching or changes of its own.
 */
package com.galrifen.jbl.core.data.repository.userdata.internal

import com.galrifen.jbl.core.data.repository.userdata.UserDataRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

/**
 * Koin registers a single shared instance and binds it to UserDataRepository, so callers resolve
 * it by the interface type.
 */
@Single(binds = [UserDataRepository::class])
class UserDataRepositoryImpl(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserDataRepository {

    override suspend fun setShouldShowBluetoothDialog(shouldShowBluetoothDialog: Boolean) =
        quantumPreferencesDataSource.setShouldShowBluetoothDialog(shouldShowBluetoothDialog)


    override val userData: Flow<UserData> =
        quantumPreferencesDataSource.userData
}
