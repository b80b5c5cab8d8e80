/*
 * Resumes a waiting request with the first EqualizerSettings response it receives and ignores
 * every other response type. It does not check that the response answers its own request. It
 * unregisters itself before resuming, so later responses no longer reach it.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class EqualizerSettingsListenerAlt(
    private val manager: DeviceManager,
    private val continuation: CancellableContinuation<EqualizerSettings>,
) : MessageListener {

    override fun onResponse(response: Response) {
        if (response is EqualizerSettings) {
            manager.unregisterMessageListener(this)
            continuation.resume(response)
        }
    }
}
