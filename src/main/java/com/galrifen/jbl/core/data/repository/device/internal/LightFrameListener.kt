/*
 * Waits for the first light frame reply coming through the device manager and hands it to a
 * suspended coroutine.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LightFrameListener(
    private val manager: DeviceManager,
    private val continuation: CancellableContinuation<LightFrameInfo>
) : MessageListener {

    override fun onResponse(response: Response) {
        when (response) {
            is LightFrameInfo -> {
                // Unregistering before resuming keeps later light frame replies from resuming the
                // same continuation again, while other response types are ignored and leave the
                // listener registered.
                manager.unregisterMessageListener(this)
                continuation.resume(response)
            }
        }
    }
}
