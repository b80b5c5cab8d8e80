/*
 * Polls the attached USB devices every 2 seconds on the main looper and passes those whose product
 * id is in productIds to onUsbDeviceFound. startScan and stopScan flip the scanning flag and post
 * or clear the single self-repeating message that drives the loop.
 */
package com.galrifen.jbl.core.scanner

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

class UsbScanner(
    private val context: Context,
    private val productIds: List<Int>,
    private val onUsbDeviceFound: (List<UsbDevice>) -> Unit,
) {
    private val usbManager: UsbManager by lazy {
        context.getSystemService(UsbManager::class.java)!!
    }

    /**
     * Because it is changed with compareAndSet, repeated startScan or stopScan calls do nothing.
     */
    private val scanning = AtomicBoolean(false)
    private val scanHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_START_USB -> {
                    // Ends the loop if stopScan ran after this message was queued.
                    if (!scanning.get()) return
                    val scannedDevices = usbManager.deviceList
                    val foundedDevices = scannedDevices.values.filter { it.productId in productIds }
                    Log.d(
                        TAG,
                        "scanned: ${scannedDevices}, found=${foundedDevices}"
                    )
                    // The callback fires on every poll while a matching device stays attached, not
                    // just once.
                    if (foundedDevices.isNotEmpty()) onUsbDeviceFound(foundedDevices)
                    sendEmptyMessageDelayed(MESSAGE_START_USB, INTERVAL_SCAN_USB)
                }
            }
        }
    }

    fun startScan() {
        if (scanning.compareAndSet(false, true)) {
            Log.d(TAG, "start scan")
            scanHandler.apply {
                // Clears any pending poll first so only one loop runs.
                removeMessages(MESSAGE_START_USB)
                sendEmptyMessage(MESSAGE_START_USB)
            }
        }
    }

    fun stopScan() {
        if (scanning.compareAndSet(true, false)) {
            Log.d(TAG, "stop scan")
            scanHandler.apply {
                removeMessages(MESSAGE_START_USB)
            }
        }
    }

    companion object {
        private const val TAG = "UsbScanner"
        private const val MESSAGE_START_USB = 0
        private const val INTERVAL_SCAN_USB = 2000L
    }
}
