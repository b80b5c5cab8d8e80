/*
 * Cancellation handler for requestEqualizerSettingsAlt. It removes the pending Alt listener
 * whatever the cause, so a cancelled request leaves no listener registered.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.DeviceManager

internal class UnregisterOnCancelAlt(
    private val manager: DeviceManager,
    private val listener: EqualizerSettingsListenerAlt,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        manager.unregisterMessageListener(listener)
    }
}
