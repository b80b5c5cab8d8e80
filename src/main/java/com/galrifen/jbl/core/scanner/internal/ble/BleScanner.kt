/*
 * Runs repeated BLE scans on the main looper and forwards each result's vendor bytes to
 * onScanListener. startScan sets the scanning flag and posts MESSAGE_START_SCAN. That message
 * starts a platform scan and queues MESSAGE_SCAN_TIME_OUT, which stops it and queues the next
 * start, so the two alternate until stopScan. LeScanCallback posts each usable result as
 * MESSAGE_SCANNED_DEVICE, and the handler extracts manufacturer data for vendorId, or else service
 * data for serviceDataId, before calling onScanned. stopScan clears the flag, removes pending
 * start and timeout messages, stops the platform scan and reports onScanStop.
 */
package com.galrifen.jbl.core.scanner.internal.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.ParcelUuid
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class is for Bluetooth LE device scanning.
 */
internal class BleScanner(
    private val context: Context,
    private val vendorId: Int,
    private val serviceDataId: ParcelUuid,
    private val onScanListener: OnScanListener,
) {

    interface OnScanListener {

        fun onScanStart()

        fun onScanStop()

        /**
         * @param device scanned bluetooth le device
         * @param rssi the value indicating signal strength
         * @param vendorData manufacturer specific data for the vendor ID, or else the service data
         */
        fun onScanned(device: BluetoothDevice, rssi: Int, vendorData: ByteArray)
    }

    companion object {

        private const val TAG = "BleScanner"
        /**
         * One cycle lasts 9000 ms: scanning for 8000 ms, then idle for 1000 ms before the next
         * start message.
         */
        private const val SCAN_TIME_OUT = 8000L
        private const val RESTART_SCAN_INTERVAL = 1000L

        private const val MESSAGE_START_SCAN = 1
        private const val MESSAGE_SCAN_TIME_OUT = 2
        private const val MESSAGE_SCANNED_DEVICE = 3
    }

    private val logger get() = Timber.tag(TAG)

    private val bluetoothManager by lazy {
        context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    private val bluetoothAdapter by lazy {
        bluetoothManager.adapter
    }

    /**
     * Gates every handler branch, so messages still queued after stopScan do nothing;
     * compareAndSet makes repeated startScan or stopScan calls no-ops.
     */
    private val scanning = AtomicBoolean(false)
    /**
     * One callback instance is reused because the platform stops a scan by the callback it was
     * started with.
     */
    private val leScanCallback = LeScanCallback()

    // Scanning is run in cycles: scan for SCAN_TIME_OUT, pause for RESTART_SCAN_INTERVAL, repeat
    private val scanHandler = object : Handler(Looper.getMainLooper()) {

        // Runs on the main looper, so onScanned and the start and stop steps never overlap.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_START_SCAN -> {
                    if (scanning.get()) {
                        // The timeout is queued before the scan starts; if the adapter or its LE
                        // scanner is null, the start is skipped but the cycle still reschedules
                        // itself.
                        this.sendEmptyMessageDelayed(
                            MESSAGE_SCAN_TIME_OUT,
                            SCAN_TIME_OUT
                        )
                        logger.d("handleMessage: startScan")
                        val bleScanner = bluetoothAdapter?.bluetoothLeScanner
                        bleScanner?.startScan(leScanCallback)
                    }
                }

                MESSAGE_SCAN_TIME_OUT -> {
                    if (scanning.get()) {
                        logger.d("handleMessage: stopScan")
                        val bleScanner = bluetoothAdapter?.bluetoothLeScanner
                        bleScanner?.stopScan(leScanCallback)
                        sendEmptyMessageDelayed(
                            MESSAGE_START_SCAN,
                            RESTART_SCAN_INTERVAL
                        )
                    }
                }

                MESSAGE_SCANNED_DEVICE -> {
                    if (scanning.get()) {
                        // The !! assertions rely on LeScanCallback posting only results whose
                        // device and scanRecord are non-null.
                        val scanResult = msg.obj as ScanResult
                        val device = scanResult.device!!
                        val scanRecord = scanResult.scanRecord!!
                        val deviceName = device.name
                        // Service data is read only when no manufacturer data exists for vendorId;
                        // null and empty arrays are logged and not forwarded.
                        val vendorData = scanRecord.getManufacturerSpecificData(vendorId)
                            ?: scanRecord.getServiceData(serviceDataId)
                        if (vendorData == null) {
                            logger.d("onScanResult: device=$deviceName, no vendor data")
                        } else if (vendorData.isEmpty()) {
                            logger.d("onScanResult: device=$deviceName, vendor data is empty")
                        } else {
                            logger.d("onScanResult: device=$deviceName, supported")
                            onScanListener.onScanned(
                                device,
                                scanResult.rssi,
                                vendorData,
                            )
                        }
                    }
                }
            }
        }
    }

    fun startScan() {
        if (scanning.compareAndSet(false, true)) {
            logger.d("startScan")
            // Clears start and timeout messages left from an earlier run, so only one cycle is
            // active.
            scanHandler.removeMessages(MESSAGE_START_SCAN)
            scanHandler.removeMessages(MESSAGE_SCAN_TIME_OUT)

            if (isBluetoothEnabled()) {
                onScanListener.onScanStart()

                scanHandler.sendEmptyMessage(MESSAGE_START_SCAN)
            } else {
                // With Bluetooth off, the flag is reset so a later startScan can retry, and
                // onScanStart is not reported.
                scanning.set(false)
            }
        }
    }

    fun stopScan() {
        if (scanning.compareAndSet(true, false)) {
            logger.d("stopScan")
            // MESSAGE_SCANNED_DEVICE is not removed here; those messages are dropped by the flag
            // check in handleMessage.
            scanHandler.removeMessages(MESSAGE_START_SCAN)
            scanHandler.removeMessages(MESSAGE_SCAN_TIME_OUT)
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(leScanCallback)

            onScanListener.onScanStop()
        }
    }

    private fun isBluetoothEnabled(): Boolean {
        return try {
            // A null adapter compares unequal to STATE_ON, and any thrown error is logged; both
            // give false.
            bluetoothAdapter?.state == BluetoothAdapter.STATE_ON
        } catch (throwable: Throwable) {
            logger.e(throwable, "get bluetooth adapter failed")
            false
        }
    }

    private inner class LeScanCallback : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (result == null) {
                return
            }

            if (result.device == null) {
                logger.d("no device")
            } else if (result.scanRecord == null) {
                logger.d("no scan record")
            } else {
                // Results are handed to scanHandler instead of being processed here, so they are
                // handled on the main looper in order with the start and timeout messages.
                val message = scanHandler.obtainMessage(MESSAGE_SCANNED_DEVICE, result)
                scanHandler.sendMessage(message)
            }
        }

        /**
         * Only logged; scanning stays true and the queued timeout still fires, so the next start
         * message in the cycle tries again.
         */
        override fun onScanFailed(errorCode: Int) {
            logger.e("error code=$errorCode")
        }
    }
}
