/*
 * Gives Control implementations a shared registry of listeners and two fan-out helpers that
 * subclasses call when the connection changes or a message arrives. Listeners are called in the
 * order they were added, each on a copy of the list. A listener added twice is called twice.
 */
package com.quavorio.control.imp

import com.quavorio.control.Control
import com.quavorio.control.ControlListener
import com.quavorio.sdk.message.BaseMessage

import java.util.Collections

import timber.log.Timber

/**
 * Keeps the registered ControlListeners and tells them of connection changes and received
 * messages.
 */
abstract class AbstractControl : Control {

    private val listeners = Collections.synchronizedList(mutableListOf<ControlListener>())

    /**
     * The tag is looked up on each use and takes the runtime subclass's simple name, not
     * AbstractControl.
     */
    private inline val logger: Timber.Tree
        get() = Timber.tag(javaClass.simpleName)

    override fun registerListener(listener: ControlListener) {
        logger.d("registerListener: $listener")
        listeners.add(listener)
    }

    override fun unregisterListener(listener: ControlListener) {
        logger.d("unregisterListener: $listener")
        // remove drops only the first equal entry, so a listener added twice stays registered
        // once.
        listeners.remove(listener)
    }

    fun notifyConnectStatus(connect: Boolean) {
        // Snapshot so listeners can (un)register while being notified
        val copy = listeners.toList()

        copy.forEach {
            logger.d("notifyConnectStatus: $connect listener: $it")
            // true goes to onConnected and false to onDisconnected. No connection state is stored
            // here.
            if (connect) {
                it.onConnected()
            } else {
                it.onDisconnected()
            }
        }
    }

    fun notifyOnReceived(baseMessage: BaseMessage) {
        // Copies the list for the same reason as notifyConnectStatus.
        val copy = listeners.toList()

        copy.forEach {
            logger.d("notifyOnReceived: $baseMessage listener: $it")
            it.onReceived(baseMessage)
        }
    }
}
