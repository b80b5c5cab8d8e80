/*
 * Keeps a synchronized list of listeners, and subclasses call the notify methods to report a
 * device's connection changes and incoming messages to each listener in registration order.
 */
package com.quavorio.cmdctrl.imp

import com.quavorio.cmdctrl.Control
import com.quavorio.cmdctrl.ControlListener
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage

import java.util.Collections

import timber.log.Timber

abstract class AbstractControl : Control {

    /**
     * Registering the same listener twice keeps both entries, so it is notified twice, and each
     * unregister removes only one entry.
     */
    private val listeners = Collections.synchronizedList(mutableListOf<ControlListener>())

    /**
     * The log tag is the runtime subclass name, looked up again on every access.
     */
    private inline val logger: Timber.Tree
        get() = Timber.tag(javaClass.simpleName)

    override fun registerListener(listener: ControlListener) {
        logger.d("registerListener: $listener")
        listeners.add(listener)
    }

    override fun unregisterListener(listener: ControlListener) {
        logger.d("unregisterListener: $listener")
        listeners.remove(listener)
    }

    fun notifyConnectStatus(hmDevice: HmDevice, connect: Boolean) {
        // Snapshot so listeners can (un)register while being notified
        val copy = listeners.toList()

        copy.forEach {
            logger.d("notifyConnectStatus: $connect listener: $it")
            // A true value goes to onConnected and false goes to onDisconnected.
            if (connect) {
                it.onConnected(hmDevice)
            } else {
                it.onDisconnected(hmDevice)
            }
        }

    }

    open fun notifyOnReceived(hmDevice: HmDevice, baseMessage: BaseMessage) {
        // This uses the same snapshot as the connection notify, taken before any callback runs.
        val copy = listeners.toList()

        copy.forEach {
            logger.d("notifyOnReceived: $baseMessage listener: $it")
            it.onReceived(hmDevice, baseMessage)
        }
    }
}
