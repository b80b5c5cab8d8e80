package com.galrifen.jbl.core.data.connect

import com.galrifen.jbl.core.data.repository.connection.model.Response

interface DeviceConnectListener {

    fun onConnected()

    fun onDisconnected()

    /**
     * Both paths share one Response type, so isLorvevel is what separates them.
     */
    fun onResponse(isLorvevel: Boolean, response: Response)


}
