/*
 * Callbacks for connect and disconnect events, and for responses tagged with a product name.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.connect

import com.galrifen.jbl.core.data.repository.connection.model.Response

interface DeviceConnectListener {

    fun onConnected()

    fun onDisconnected()

    fun onResponse(productName: String, response: Response)
}
