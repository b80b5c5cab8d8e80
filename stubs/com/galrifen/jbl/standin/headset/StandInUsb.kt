// Part of the stand-in headset (stands in for the USB bus between the app and a USB headset
// device): the steps that attach a stand-in USB device (UsbManager lists it, with permission) and
// that take it off the bus and back when it restarts, and
// Robolectric shadows that carry the app's control transfers and interrupt reads to it. The
// shadows are listed in robolectric.properties (shadows=...).
package com.galrifen.jbl.standin.headset

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.hardware.usb.UsbRequest
import java.nio.ByteBuffer
import java.util.concurrent.TimeoutException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.shadows.ShadowUsbManager
import org.robolectric.shadows.ShadowUsbRequest

/** The attached stand-in USB device. */
object StandInUsb {
    @Volatile
    var attached: HidStandIn? = null
        private set
    private var device: UsbDevice? = null

    /** Attaches the device: UsbManager lists it with the app's permission, and the attach broadcast goes out. */
    fun attach(context: Context, headset: HidStandIn) {
        attached = headset
        val endpoint = UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1)
        val hid = UsbInterface(0, 0, headset.name, UsbConstants.USB_CLASS_HID, 0, 0).apply { setEndpoints(arrayOf(endpoint)) }
        val configuration = UsbConfiguration(1, headset.name, 0x80, 250).apply { setInterfaces(arrayOf(hid)) }
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", headset.vendorId, headset.productId.toInt(16), 0, 0, 0,
            "", headset.name, "1.0", arrayOf(configuration), headset.address, false, false, false, false, false)
            .build(object : IUsbSerialReader.Default() {
                override fun getSerial(packageName: String?): String = headset.address
            })
        this.device = device
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        Shadow.extract<ShadowUsbManager>(manager).addOrUpdateUsbDevice(device, true)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    }

    /** The attached device restarts: it leaves the bus (the detach broadcast goes out) and a moment later is attached again. */
    fun restart() {
        val headset = attached ?: return
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowUsbManager>(context.getSystemService(Context.USB_SERVICE) as UsbManager).removeUsbDevice(device)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        Thread.sleep(500)
        attach(context, headset)
    }

    fun detach() {
        attached = null
    }
}

/** A connection to the attached stand-in: SET_REPORT goes to it, GET_REPORT (its DFU notification) and interrupt reads come from it. */
@Implements(UsbDeviceConnection::class)
class StandInUsbDeviceConnection : ShadowUsbDeviceConnection() {
    @Volatile
    internal var pending: StandInUsbRequest? = null

    @Implementation
    override fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray, length: Int, timeout: Int): Int {
        val headset = StandInUsb.attached ?: return super.controlTransfer(requestType, request, value, index, buffer, length, timeout)
        if (requestType and UsbConstants.USB_DIR_IN == 0) {
            headset.onOutputReport(buffer.copyOf(length))
            return length
        }
        val report = headset.report() ?: return -1
        report.copyInto(buffer, 0, 0, minOf(length, report.size))
        return minOf(length, report.size)
    }

    @Implementation
    override fun requestWait(): UsbRequest? {
        val headset = StandInUsb.attached ?: return super.requestWait()
        while (true) {
            val report = try {
                headset.nextInputReport(1000)
            } catch (e: InterruptedException) {
                // As a native wait does, it leaves the thread's interrupt for the caller and returns with nothing.
                Thread.currentThread().interrupt()
                return null
            } ?: continue
            pending?.let { return it.complete(report) }
        }
    }

    @Implementation
    override fun requestWait(timeout: Long): UsbRequest? {
        val headset = StandInUsb.attached ?: return super.requestWait(timeout)
        val report = headset.nextInputReport(timeout) ?: throw TimeoutException()
        return pending?.complete(report)
    }
}

/** An interrupt read queued on a connection to the stand-in. */
@Implements(UsbRequest::class)
class StandInUsbRequest : ShadowUsbRequest() {
    @RealObject
    private lateinit var request: UsbRequest
    private var connection: UsbDeviceConnection? = null
    private var buffer: ByteBuffer? = null

    @Implementation
    override fun initialize(connection: UsbDeviceConnection, endpoint: UsbEndpoint): Boolean {
        this.connection = connection
        return super.initialize(connection, endpoint)
    }

    @Implementation
    override fun queue(buffer: ByteBuffer): Boolean {
        val connection = connection ?: return false
        if (StandInUsb.attached == null) return super.queue(buffer)
        this.buffer = buffer
        Shadow.extract<StandInUsbDeviceConnection>(connection).pending = this
        return true
    }

    internal fun complete(report: ByteArray): UsbRequest {
        buffer?.put(report, 0, minOf(report.size, buffer!!.remaining()))
        return request
    }
}

/**
 * The phone's answer to the app's USB permission request: the permission dialog's result comes
 * back through the app's PendingIntent, with the device and whether it may be used (the stand-in
 * device is attached with the app's permission, as after the user allowed it).
 */
@Implements(UsbManager::class)
class StandInUsbManager : ShadowUsbManager() {
    @Implementation
    protected fun requestPermission(device: UsbDevice, pendingIntent: android.app.PendingIntent) {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        pendingIntent.send(context, 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
            .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, hasPermission(device)))
    }
}
