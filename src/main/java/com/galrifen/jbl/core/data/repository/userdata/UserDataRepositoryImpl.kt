/*
 * Serves user preferences by passing both the read stream and the Bluetooth-dialog flag write
 * straight to the injected preferences data source, keeping no state of its own.
 */
package com.galrifen.jbl.core.data.repository.userdata

import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.UserData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class UserDataRepositoryImpl @Inject constructor(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserDataRepository {

    /**
     * Read once at construction, so every collector gets that same flow.
     */
    override val userData: Flow<UserData> = quantumPreferencesDataSource.userData

    override suspend fun setShouldShowBluetoothDialog(shouldShowBluetoothDialog: Boolean) {
        quantumPreferencesDataSource.setShouldShowBluetoothDialog(shouldShowBluetoothDialog)
    }

}
