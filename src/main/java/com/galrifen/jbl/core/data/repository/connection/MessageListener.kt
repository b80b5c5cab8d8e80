/*
 * Callback for incoming Responses; request registers one to await a typed reply.
 */
package com.galrifen.jbl.core.data.repository.connection

import com.galrifen.jbl.core.data.repository.connection.model.Response

interface MessageListener {
    fun onResponse(response: Response)
}
