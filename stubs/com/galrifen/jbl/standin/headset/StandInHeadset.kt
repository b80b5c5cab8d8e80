// Part of the stand-in headset (stands in for a real headset): what every stand-in headset has,
// its name, Bluetooth address and product id, battery and firmware version, and the links the app
// opened to it. A subclass speaks one protocol family.
package com.galrifen.jbl.standin.headset

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

abstract class StandInHeadset(
    val name: String,
    val address: String,
    /** The product id as the product list writes it, four hex digits. */
    val productId: String,
    @Volatile var firmwareVersion: String,
    @Volatile var batteryLevel: Int,
) {
    protected val links = CopyOnWriteArrayList<Link>()
    protected val logger get() = Timber.tag("StandIn-$name")

    /** A link for an RFCOMM socket the app connects to [uuid]; null when this headset offers no such service. */
    open fun acceptRfcomm(uuid: UUID): Link? = null

    /** A link for a GATT connection the app opens; null when this headset has no GATT server. */
    open fun acceptGatt(): GattLink? = null

    /** The headset's GATT server as one connection sees it: its services, the app's writes, its notifications. */
    abstract class GattLink {
        abstract val services: List<android.bluetooth.BluetoothGattService>

        /** The app wrote [value] to the characteristic [characteristic]. */
        abstract fun onWrite(characteristic: UUID, value: ByteArray)

        /** Set by the connection: delivers a notification of [characteristic] to the app. */
        @Volatile
        var notifier: ((characteristic: UUID, value: ByteArray) -> Unit)? = null

        /** Set by the connection: ends it from the headset's side. */
        @Volatile
        var closer: (() -> Unit)? = null

        fun notifyApp(characteristic: UUID, value: ByteArray) {
            notifier?.invoke(characteristic, value)
        }
    }

    /** Starts serving a new link: [onBytes] gets what the app writes, on the link's own thread. */
    protected fun serve(link: Link, onBytes: (ByteArray) -> Unit): Link {
        links.add(link)
        Thread({
            val buffer = ByteArray(4096)
            try {
                while (true) {
                    val count = link.toHeadset.input.read(buffer)
                    if (count < 0) break
                    onBytes(buffer.copyOf(count))
                }
            } catch (e: Exception) {
                logger.e(e, "link failed")
            } finally {
                link.close()
                links.remove(link)
            }
        }, "StandIn-$name").apply { isDaemon = true }.start()
        return link
    }

    /** The little-endian 16-bit number at [offset]. */
    protected fun u16(bytes: ByteArray, offset: Int) = (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8)

    /** Ends every link, as when the headset restarts or switches off. */
    fun dropLinks() {
        links.forEach { it.close() }
    }
}
