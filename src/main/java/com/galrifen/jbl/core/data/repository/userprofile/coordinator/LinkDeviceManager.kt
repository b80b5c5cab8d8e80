/*
 * Receives the current device address and incoming device responses, and passes each on with its
 * device and product name.
 */
package com.galrifen.jbl.core.data.repository.userprofile.coordinator

import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.model.Response

interface LinkDeviceManager {

    fun setAddress(address: String?)

    suspend fun handleResponse(currentDevice: CurrentDevice, productName: String, response: Response)

}
