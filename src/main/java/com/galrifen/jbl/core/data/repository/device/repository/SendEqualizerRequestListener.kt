/*
 * Listener that reacts only to EqualizerSettings responses. On the first one it unregisters itself
 * and resumes the waiting request, while other response types are skipped.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class SendEqualizerRequestListener(
    private val manager: DeviceManager,
    private val continuation: CancellableContinuation<EqualizerSettings>,
) : MessageListener {
    override fun onResponse(response: Response) {
        if (response is EqualizerSettings) {
            // The listener is removed before resuming, because a continuation can be resumed only
            // once.
            manager.unregisterMessageListener(this)
            continuation.resume(response)
        }
    }
}
