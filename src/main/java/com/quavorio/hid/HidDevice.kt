/*
 * Wraps one Android USB device and its single open connection. connect opens the device and claims
 * interface 0, storing the connection in a field that every transfer reads; disconnect closes it
 * and clears the field. write sends one outgoing control transfer; read queues an asynchronous
 * request on endpoint 0 and blocks for it; otaWriteAndRead sends several control transfers in
 * order and then fetches a reply by another control transfer. Transfers work only between connect
 * and disconnect, otherwise they throw.
 */
package com.quavorio.hid

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.hardware.usb.UsbRequest
import timber.log.Timber
import java.io.IOException
import java.nio.ByteBuffer

class HidDevice(private val context: Context, private val usbDevice: UsbDevice) {

    /**
     * Null means not connected; write, read and otaWriteAndRead all throw while it is null.
     */
    private var usbDeviceConnection: UsbDeviceConnection? = null

    private val usbManager by lazy { context.getSystemService(Context.USB_SERVICE) as UsbManager }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun connect(): Boolean {
        logger.d("connect")
        // A null from openDevice returns false before the field is touched, so any earlier
        // connection stays stored.
        val connection = usbManager.openDevice(usbDevice) ?: return false
        usbDeviceConnection = connection
        // The connection is stored before the claim, so even when this returns false the field is
        // set and disconnect is what closes it; true forces the claim from any kernel driver.
        return connection.claimInterface(usbDevice.getInterface(0), true)
    }

    fun disconnect() {
        logger.d("disconnect")
        // Any failure from close is swallowed so the field below is always cleared.
        runCatching {
            usbDeviceConnection?.close()
        }
        usbDeviceConnection = null
    }

    @OptIn(ExperimentalStdlibApi::class)
    @Throws(IOException::class)
    fun write(bytes: ByteArray): Boolean {
        // An empty array fails here with IllegalArgumentException, before the connection is
        // checked.
        require(bytes.isNotEmpty()) { "bytes cannot be empty" }
        // A local copy allows the smart cast and uses one connection for the whole call.
        val usbDeviceConnection = this.usbDeviceConnection
        if (usbDeviceConnection == null) {
            logger.d("write: connection is null")
            throw IOException("It's not connected right now!")
        }
        val result = usbDeviceConnection.controlTransfer(
            WRITE_REQUEST_TYPE,
            WRITE_REQUEST_ID,
            READ_WRITE_VALUE,
            WRITE_INTERFACE_INDEX,
            bytes,
            bytes.size,
            READ_WRITE_TIMEOUT,
        )
        logger.d("write: size=%s, result=%s, bytes=%s", bytes.size, result, bytes.toHexString())
        // controlTransfer gives the byte count or a negative value on failure, so a 10-byte array
        // is true only when 10 comes back; -1 gives false.
        return result == bytes.size
    }

    fun read(): ByteArray {
        val usbDeviceConnection = this.usbDeviceConnection ?: run {
            logger.e("write: connection is null")
            error("It's not connected right now!")
        }

        // The returned array is always this 64-byte backing array, whatever count actually
        // arrived.
        val buffer = ByteBuffer.allocate(READ_WRITE_BUFFER_SIZE)
        val usbRequest = UsbRequest()
        try {
            if (!usbRequest.initialize(
                    usbDeviceConnection,
                    usbDevice.getInterface(0).getEndpoint(0)
                )
            ) {
                error("Initialized error")
            }
            if (!usbRequest.queue(buffer)) {
                error("Queue error")
            }
            // requestWait returns whichever queued request finished; anything other than this one
            // is an error, and the finally block closes the request on every path.
            if (usbDeviceConnection.requestWait() == usbRequest) {
                return buffer.array()
            } else error("Request failed")
        } finally {
            usbRequest.close()
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun otaWriteAndRead(bytesList: List<ByteArray>): ByteArray {
        check(bytesList.isNotEmpty()) { "bytes cannot be empty" }
        bytesList.forEach { bytes ->
            check(bytes.isNotEmpty()) { "bytes cannot be empty" }
        }
        val usbDeviceConnection = this.usbDeviceConnection
        if (usbDeviceConnection == null) {
            logger.d("otaWriteAndRead: connection is null")
            error("It's not connected right now!")
        }
        // Arrays go out in list order; the first short transfer throws, so later arrays are never
        // sent and no reply is read.
        bytesList.forEach { bytes ->
            val result = usbDeviceConnection.controlTransfer(
                WRITE_REQUEST_TYPE,
                WRITE_REQUEST_ID,
                READ_WRITE_VALUE,
                WRITE_INTERFACE_INDEX,
                bytes,
                bytes.size,
                READ_WRITE_TIMEOUT,
            )
            logger.d("otaWriteAndRead: size=%s, result=%s, bytes=%s", bytes.size, result, bytes.toHexString())
            if (result != bytes.size) {
                check(false) { "otaWriteAndRead: write error" }
            }
        }
        return otaRead()
    }

    private fun otaRead(): ByteArray {
        val usbDeviceConnection = this.usbDeviceConnection ?: run {
            logger.e("write: connection is null")
            error("It's not connected right now!")
        }

        val buffer = ByteArray(READ_WRITE_BUFFER_SIZE)
        val readResult = usbDeviceConnection.controlTransfer(
            READ_REQUEST_TYPE,
            READ_REQUEST_ID,
            READ_WRITE_VALUE,
            READ_INTERFACE_INDEX,
            buffer,
            READ_WRITE_BUFFER_SIZE,
            READ_WRITE_TIMEOUT,
        )
        // Only a negative result fails; a shorter reply still returns the whole 64-byte buffer.
        if (readResult < 0) {
            error("read error")
        }
        // Drop the leading dummy header byte if present
        if (buffer[0].toInt() and 0xff == DUMMY_HEADER) {
            // The copy is 63 bytes, buffer indices 1 through 63.
            return ByteArray(READ_WRITE_BUFFER_SIZE - 1).also {
                buffer.copyInto(it, 0, 1, buffer.size)
            }
        }
        return buffer
    }

    companion object {
        private const val TAG = "HidDevice"

        const val VENDOR_ID = 0x0ECB
        const val PRODUCT_ID = 0x20ED

        private const val READ_WRITE_VALUE = 0x0388
        /**
         * Milliseconds, shared by every control transfer.
         */
        private const val READ_WRITE_TIMEOUT = 1000
        private const val READ_WRITE_BUFFER_SIZE = 64

        private const val WRITE_REQUEST_TYPE = 0x21 // 0b0010_0001
        private const val WRITE_REQUEST_ID = 0x09
        /**
         * Both directions address interface 0, the one claimed in connect.
         */
        private const val WRITE_INTERFACE_INDEX = 0
        private const val READ_REQUEST_TYPE = 0xA1
        private const val READ_REQUEST_ID = 0x01
        private const val READ_INTERFACE_INDEX = 0
        private const val DUMMY_HEADER = 0x86
    }
}
