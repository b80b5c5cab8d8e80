/*
 * Cancellation handler for requestEqualizerSettings. It removes the pending listener whatever the
 * cause, so a cancelled request leaves no listener registered.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager

internal class UnregisterOnCancel(
    private val manager: DeviceManager,
    private val listener: EqualizerSettingsListener,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        manager.unregisterMessageListener(listener)
    }
}
