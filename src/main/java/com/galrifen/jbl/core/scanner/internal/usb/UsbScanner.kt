/*
 * Polls the attached USB devices on the main thread and reports those whose product ID is in
 * productIds. startScan sets the shared scanning flag and posts the first poll, and each poll
 * queues the next one while the flag stays set. stopScan clears the flag and removes any queued
 * poll, which ends the loop.
 */
package com.galrifen.jbl.core.scanner.internal.usb

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

internal class UsbScanner(
    private val context: Context,
    private val productIds: List<Int>,
    private val onUsbDeviceFound: (devices: List<UsbDevice>) -> Unit
) {
    companion object {
        private const val TAG = "UsbScanner"

        private const val MESSAGE_START_USB = 0

        private const val INTERVAL_SCAN_USB = 2000L
    }

    private val logger get() = Timber.tag(TAG)

    private val usbManager: UsbManager by lazy { context.getSystemService(UsbManager::class.java)!! }

    private val scanning = AtomicBoolean(false)

    private val scanHandler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_START_USB -> {
                    // If stopScan has already cleared the flag, this poll returns without
                    // scheduling another, so the loop stops.
                    if (!scanning.get()) return

                    val scannedDevices = usbManager.deviceList
                    val deviceMatched = scannedDevices.values.filter { device ->
                        device.productId in productIds
                    }
                    logger.d("scanned: $scannedDevices, found=$deviceMatched")
                    if (deviceMatched.isNotEmpty()) {
                        // Found devices with productId as expected
                        onUsbDeviceFound(deviceMatched)
                    }

                    // The next poll is queued whether or not anything matched, so an attached
                    // device is reported again every 2000 ms until stopScan.
                    sendEmptyMessageDelayed(
                        MESSAGE_START_USB,
                        INTERVAL_SCAN_USB
                    )
                }
            }
        }
    }

    fun startScan() {
        // compareAndSet turns a repeated startScan into a no-op, so only one polling chain runs.
        if (scanning.compareAndSet(false, true)) {
            logger.d("start scan")
            scanHandler.removeMessages(MESSAGE_START_USB)
            scanHandler.sendEmptyMessage(MESSAGE_START_USB)
        }
    }

    fun stopScan() {
        if (scanning.compareAndSet(true, false)) {
            logger.d("stop scan")
            scanHandler.removeMessages(MESSAGE_START_USB)
        }
    }
}
