/*
 * Exposes user settings as a UserData flow, plus one suspend setter for the Bluetooth-dialog flag.
 */
package com.galrifen.jbl.core.data.repository.userdata

import com.galrifen.jbl.core.model.data.UserData
import kotlinx.coroutines.flow.Flow

interface UserDataRepository{

    val userData: Flow<UserData>

    suspend fun setShouldShowBluetoothDialog(shouldShowBluetoothDialog: Boolean)
}
