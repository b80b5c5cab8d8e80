/*
 * Manages one USB HID accessory: it finds the device, connects, and runs background threads that
 * exchange reports with it while publishing results to one registered listener. connect moves the
 * shared status from Idle to Connecting to Connected, stores the device, registers a detach
 * receiver and starts a read thread and a write thread. Public command methods only put byte
 * arrays on writeQueue; the write thread prefixes and sends them, and the read thread turns
 * replies into BaseMessage objects through decodeBytes. startOta runs a separate firmware-update
 * thread that exchanges reports with the device on its own, and while isOtaGoing is set the read
 * and write threads stop touching the device. Disconnection, whether called directly, caused by a
 * detach broadcast or caused by an update failure, reverses the connect steps.
 */
package com.quavorio.hid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import com.quavorio.common.commands.DfuCmd
import com.quavorio.common.commands.FactoryResetCmd
import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.common.commands.GenGroupCmd
import com.quavorio.common.commands.GetSerialNumberCmd
import com.quavorio.common.commands.MicNotificationCmd
import com.quavorio.common.commands.ShutdownCmd
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus
import com.quavorio.sdk.utils.StatusCode
import java.io.FileInputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.CRC32
import kotlin.concurrent.thread
import kotlin.math.min
import kotlin.text.toHexString
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

@OptIn(ExperimentalStdlibApi::class)
class HidDeviceStatusControl {
    private val logger get() = Timber.tag(TAG)

    /**
     * Holds the connection state; compareAndSet on it lets only one caller at a time leave Idle in
     * connect or leave Connected in disconnectInternal.
     */
    private val _connectStatus = MutableStateFlow<ConnectStatus>(ConnectStatus.Idle)
    val connectStatus get() = _connectStatus.value

    private var hidDevice: HidDevice? = null
    private var appContext: Context? = null

    /**
     * Runs on the thread that delivers broadcasts and tears the connection down when the accessory
     * is unplugged.
     */
    private val usbReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val action = intent.action
                logger.d("usbReceiver(onReceive): action=%s, extras=%s", action, intent.extras)
                if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                    val detached = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    // A detached device of another vendor or product is ignored, but a broadcast
                    // with no device extra still leads to a disconnect.
                    if (detached != null && (detached.vendorId != HidDevice.VENDOR_ID || detached.productId != HidDevice.PRODUCT_ID)) {
                        return
                    }
                    logger.d("usbReceiver(onReceive): detached")
                    disconnectInternal()
                }
            }
        }

    /**
     * The check throws IllegalStateException unless the status is Idle, so a second connect while
     * connecting or connected fails instead of opening the device twice. Both failure paths, no
     * matching device and a failed HidDevice.connect, put the status back to Idle and tell the
     * listener.
     */
    fun connect(
        context: Context,
        deviceName: String,
        devicePid: String,
        deviceMac: String,
    ) {
        logger.d("connect: deviceName=%s, devicePid=%s, deviceMac=%s", deviceName, devicePid, deviceMac)
        check(_connectStatus.compareAndSet(ConnectStatus.Idle, ConnectStatus.Connecting)) {
            String.format("Current(%s) is connecting or connected", _connectStatus.value)
        }

        logger.d("connect: start connecting")
        notifyConnectStatus(ConnectStatus.Connecting)
        val usbDevice = findDevice(context)
        if (usbDevice == null) {
            logger.d("connect: did not find usb device")
            _connectStatus.value = ConnectStatus.Idle
            notifyConnectStatus(ConnectStatus.Idle)
            return
        }

        logger.d("connect: find usb device, device=%s", usbDevice.productName)
        val device = HidDevice(context, usbDevice)
        val result = device.connect()
        logger.d("connect: connect result=%s", result)
        if (result) {
            // The context is kept so disconnectInternal can later unregister the receiver with the
            // same context it was registered on.
            appContext = context
            val filter = IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED)
            // On API 33 and later registerReceiver takes an explicit export flag; older versions
            // use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(usbReceiver, filter)
            }
            _connectStatus.value = ConnectStatus.Connected
            notifyConnectStatus(ConnectStatus.Connected)

            // The device is stored before the threads start, so startOta and disconnectInternal
            // can reach it.
            hidDevice = device
            startReadWriteThread(device)
        } else {
            _connectStatus.value = ConnectStatus.Idle
            notifyConnectStatus(ConnectStatus.Idle)
        }
    }

    fun disconnect(): Boolean {
        return disconnectInternal()
    }

    /**
     * Only a Connected controller is torn down; from Idle or Connecting it returns false and does
     * nothing. The receiver is unregistered and the threads are interrupted before the device
     * itself is disconnected. Callers include the detach receiver, the public disconnect and the
     * update thread after an error.
     */
    private fun disconnectInternal(): Boolean {
        if (_connectStatus.compareAndSet(ConnectStatus.Connected, ConnectStatus.Idle)) {
            appContext?.unregisterReceiver(usbReceiver)
            stopReadWriteThread()

            hidDevice?.disconnect()
            hidDevice = null
            notifyConnectStatus(ConnectStatus.Idle)
            return true
        }

        return false
    }

    /**
     * Only one listener is held, and registerListener replaces it. Its callbacks run on whichever
     * thread reports: the caller of connect, the broadcast thread, the read thread or the update
     * thread.
     */
    private var hidListener: HidListener? = null

    private fun notifyConnectStatus(status: ConnectStatus) {
        hidListener?.onStatusChanged(status)
    }

    private fun notifyMessage(message: BaseMessage) {
        // Every message sent this way, including update status and progress, carries
        // STATUS_SUCCESS.
        hidListener?.onChanged(StatusCode.STATUS_SUCCESS, message)
    }

    /**
     * Returns the first attached device whose vendor and product ids match; if none match it
     * returns null, which connect treats as a failed connection.
     */
    private fun findDevice(context: Context): UsbDevice? {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        for (device in manager.deviceList.values) {
            logger.d(
                "device: name=%s, productName=%s, deviceId=%s, vendorId=%s, productId=%s",
                device.deviceName,
                device.productName,
                device.deviceId.toHexString(),
                device.vendorId.toHexString(),
                device.productId.toHexString(),
            )
            if ((device.vendorId == 0x0ECB) && (device.productId == 0x20ED)) {
                return device
            }
        }
        return null
    }

    fun registerListener(hidListener: HidListener) {
        logger.d("registerListener: hidListener=%s", hidListener)
        this.hidListener = hidListener
    }

    fun unregisterListener() {
        logger.d("unregisterListener")
        hidListener = null
    }

    /**
     * The read thread polls the device every 75 ms and skips reading while an update runs. A
     * failed read is logged and the loop keeps going; an interrupt during the sleep ends the
     * thread.
     */
    private fun startReadWriteThread(device: HidDevice) {
        readThread =
            thread {
                logger.d("Read thread start")
                while (!Thread.currentThread().isInterrupted) {
                    if (!isOtaGoing.get()) {
                        // Read failures are caught here, and replies that decodeBytes rejects give
                        // null, so neither reaches the listener.
                        val result = runCatching { device.read() }
                        result
                            .onFailure { logger.e(it, "Read thread failed") }
                            .getOrNull()
                            ?.let { decodeBytes(it) }
                            ?.let { notifyMessage(it) }
                    }

                    try {
                        TimeUnit.MILLISECONDS.sleep(75)
                    } catch (e: InterruptedException) {
                        logger.e(e, "Read thread is interrupted")
                        break
                    }
                }
                logger.d("Read thread end")
            }

        // The write thread blocks in take() until a command is queued, so an interrupt from
        // stopReadWriteThread reaches it there. Commands offered while no device is connected stay
        // in the queue and are sent once a write thread runs.
        writeThread =
            thread {
                logger.d("Write thread start")
                while (!Thread.currentThread().isInterrupted) {
                    if (isOtaGoing.get()) {
                        continue
                    }

                    try {
                        val source = writeQueue.take()
                        // A command taken just as an update starts is held until the update ends.
                        while (isOtaGoing.get()) {
                            TimeUnit.MILLISECONDS.sleep(75)
                        }
                        // A command of up to 504 bytes goes out as one report of at most 505 bytes
                        // after the prefix. Longer commands are split by GenGroupCmd.get and each
                        // piece is written with a 15 ms pause between pieces.
                        if (source.size <= 504) {
                            device.write(addHeader(source))
                        } else {
                            GenGroupCmd.get(source).forEach {
                                device.write(addHeader(it))
                                TimeUnit.MILLISECONDS.sleep(15)
                            }
                        }
                    } catch (e: InterruptedException) {
                        logger.e(e, "Write thread is interrupted")
                        break
                    } catch (e: Exception) {
                        logger.e(e, "Write thread write failed")
                    }
                }
                logger.d("Write thread end")
            }
    }

    /**
     * Interrupting is enough to stop both loops: the read thread ends in its sleep and the write
     * thread ends in take(), its sleeps or its loop check.
     */
    private fun stopReadWriteThread() {
        writeThread?.interrupt()
        writeThread = null

        readThread?.interrupt()
        readThread = null
    }

    // Prepends the 0x88 prefix byte to an outgoing report
    private fun addHeader(source: ByteArray): ByteArray {
        // For example, a source of two bytes 01 02 becomes the three bytes 88 01 02.
        val result = ByteArray(source.size + 1)
        result[0] = 0x88.toByte()
        source.copyInto(result, 1, startIndex = 0, endIndex = source.size)
        return result
    }

    private var readThread: Thread? = null
    private var writeThread: Thread? = null
    /**
     * Unbounded queue, so offer never blocks and always accepts the command; it is shared by every
     * command method and drained only by the write thread.
     */
    private val writeQueue = LinkedBlockingQueue<ByteArray>()

    /**
     * @brief Set factory reset command
     */
    fun setFactoryReset() {
        // Like the other command methods, this only queues the bytes and returns at once; any
        // reply comes back through the listener as a decoded message.
        writeQueue.offer(FactoryResetCmd.setCommands())
    }

    /**
     * @brief Get device information for the given features
     */
    fun getDeviceInfo(features: List<DeviceInfoFeature>) {
        logger.d("getDeviceInfo: features=%s", features)
        writeQueue.offer(GenDeviceInfoCmd().toBytesReq(features))
    }

    fun setDeviceInfo(info: Map<DeviceInfoFeature, Any>) {
        logger.d("setDeviceInfo: info=%s", info)
        writeQueue.offer(GenDeviceInfoCmd().toBytesSet(info))
    }

    /**
     * @brief Get Series Number
     */
    fun getSeriesNumber() {
        logger.d("getSeriesNumber")
        writeQueue.offer(GetSerialNumberCmd.getCommands())
    }

    /**
     * @brief Shutdown
     */
    fun shutdown() {
        logger.d("shutdown")
        writeQueue.offer(ShutdownCmd.setCommands())
    }

    /**
     * @brief Request push Microphone Notification Information status
     */
    fun requestPushMicNotificationInfoStatus(status: Int) {
        logger.d("requestPushMicNotificationInfoStatus: status=%s", status)
        // Only a status of 3 queues the microphone notification command; every other value is
        // logged and then ignored.
        when (status) {
            3 -> {
                logger.d("reqPusMicNotificationInfoStatus: get")
                writeQueue.offer(MicNotificationCmd.setCommands())
            }
        }
    }

    /**
     * @brief Decode bytes
     */
    private fun decodeBytes(receiveData: ByteArray): BaseMessage? {
        // data drops only the first byte, so it still starts with the header byte and the command
        // id. For a reply 88 h 94 ..., data is h 94 ..., and that is what the parsers receive.
        val data = ByteArray(receiveData.size - 1)
        receiveData.copyInto(data, 0, startIndex = 1, endIndex = receiveData.size)
        val prefix = receiveData[0]
        val header = receiveData[1]
        val commandId = receiveData[2]
        logger.d("decodeBytes: prefix=%s, header=%s, commandId=%s, data=%s", prefix.toHexString(), header.toHexString(), commandId.toHexString(), data.toHexString())

        val message = BaseMessage()
        message.messageId = MessageID.UNKNOWN
        // The byte is masked to 0..255 because Kotlin bytes are signed; without the mask 0x94 and
        // 0xab would be negative and never match.
        when (commandId.toInt() and 0xFF) {
            0x94 -> {
                message.messageId = MessageID.SERIAL_NUMBER_STATUS
                message.msgContent = GetSerialNumberCmd.parse(data)
            }
            0xab -> {
                message.messageId = MessageID.MIC_NOTIFICATION_STATUS
                message.msgContent = MicNotificationCmd.parse(data)
            }
            0x06 -> {
                message.messageId = MessageID.DEVICE_LIST_INFO
                val deviceInfoFeatures = GenDeviceInfoCmd().parse(data, isCheckSize = false)
                logger.d("decodeBytes: deviceInfoFeatures=%s", deviceInfoFeatures)
                message.msgContent = deviceInfoFeatures
            }
            else -> {
                // Replies with any other command id are dropped by returning null, so the read
                // thread sends nothing to the listener.
                logger.e("decodeBytes: unexpected commandId(%s)", commandId)
                return null
            }
        }
        return message
    }

    private var otaThread: Thread? = null
    /**
     * While true, the read and write threads leave the device alone so that only the update thread
     * exchanges reports with it.
     */
    private val isOtaGoing = AtomicBoolean(false)
    /**
     * Set by stopOta and cleared at the start of each update; the update thread checks it only
     * when a ready, transferring or done status arrives.
     */
    private val isOtaCancelled = AtomicBoolean(false)

    /**
     * Returns false and reports STATUS_FAILED when no device is connected. It returns false
     * without any status when an update is already running. Otherwise it reports STATUS_STARTED,
     * starts the update thread and returns true before any bytes are sent.
     */
    fun startOta(
        filePath: String,
        version: String,
    ): Boolean {
        logger.d("startOta: filePath=%s, version=%s", filePath, version)
        val device = hidDevice
        if (device == null) {
            updateOtaStatus(OTAStatus.STATUS_FAILED)
            return false
        }
        if (!isOtaGoing.compareAndSet(false, true)) {
            return false
        }
        isOtaCancelled.set(false)

        updateOtaStatus(OTAStatus.STATUS_STARTED)
        otaThread =
            thread {
                try {
                    // The whole firmware file is read into memory; its length and CRC32 are sent
                    // in the start command so the device can check the image.
                    val ota = FileInputStream(filePath).use { it.readBytes() }
                    val fileLength = ota.size.toLong()
                    val crc32 = CRC32()
                    crc32.update(ota, 0, ota.size)
                    logger.d("startOta: dfuCrc32=%s", crc32.value)
                    val command = addHeader(DfuCmd.dfuStart(version, fileLength, crc32.value))
                    logger.d("reqDfuStart command: %s", command.toHexString())
                    var otaBytes = device.otaWriteAndRead(listOf(command))
                    while (!Thread.currentThread().isInterrupted) {
                        // A reply that begins with the 0x86 byte has that byte removed before it
                        // is checked as a DFU message.
                        if ((otaBytes[0].toInt() and 0xFF) == 0x86) {
                            val temp = ByteArray(otaBytes.size - 1)
                            otaBytes.copyInto(temp, 0, startIndex = 1, endIndex = otaBytes.size)
                            otaBytes = temp
                        }
                        // Each DFU status reply decides the next step. Ready and transferring send
                        // the next group of packages from the offset the device reports. Done
                        // sends the apply command. Status 5, 4 and 255 end the loop with done,
                        // cancelled or failed. Any other status throws, and the catch below turns
                        // that into a failure.
                        if (DfuCmd.isDfuCommand(otaBytes) && DfuCmd.isSubCmdNotifyChange(otaBytes)) {
                            val status = DfuCmd.decodeDfu(otaBytes)
                            when (status?.status) {
                                1 -> {
                                    if (!isOtaCancelled.get()) {
                                        // The device reports the offset it needs next, so it
                                        // decides where the transfer resumes and how far the
                                        // progress has come.
                                        val offset = status!!.breakPointOrError
                                        logger.d("handleOtaBytes: ready offset=%s", offset)
                                        updateOtaProgress(calculateProgress(ota, offset))
                                        val list = nextPackages(ota, offset)
                                        otaBytes = device.otaWriteAndRead(list)
                                    } else {
                                        logger.e("handleOtaBytes: canceled when ready")
                                        // On cancel, the cancel command is sent and the loop ends
                                        // at once; no cancelled status is published on this path.
                                        writeCancelOtaCommand(device)
                                        break
                                    }
                                }
                                2 -> {
                                    if (!isOtaCancelled.get()) {
                                        val offset = status!!.breakPointOrError
                                        logger.d("handleOtaBytes: transferring offset=%s", offset)
                                        updateOtaProgress(calculateProgress(ota, offset))
                                        val list = nextPackages(ota, offset)
                                        otaBytes = device.otaWriteAndRead(list)
                                    } else {
                                        logger.e("handleOtaBytes: canceled when transferring")
                                        writeCancelOtaCommand(device)
                                        break
                                    }
                                }
                                3 -> {
                                    if (!isOtaCancelled.get()) {
                                        logger.d("handleOtaBytes: transfer done")
                                        updateOtaProgress(100)
                                        otaBytes = device.otaWriteAndRead(listOf(addHeader(DfuCmd.dfuApply())))
                                    } else {
                                        logger.e("handleOtaBytes: canceled when transferred")
                                        writeCancelOtaCommand(device)
                                        break
                                    }
                                }
                                5 -> {
                                    logger.d("handleOtaBytes: done and reboot")
                                    updateOtaStatus(OTAStatus.STATUS_TRANSFER_DONE)
                                    break
                                }
                                255 -> {
                                    val error = status!!.breakPointOrError.toInt()
                                    logger.e("handleOtaBytes: error=%s", error)
                                    updateOtaStatus(OTAStatus.STATUS_FAILED)
                                    break
                                }
                                4 -> {
                                    logger.d("handleOtaBytes: cancelled")
                                    updateOtaStatus(OTAStatus.STATUS_CANCELED)
                                    break
                                }
                                else -> throw IllegalStateException("Unknown status(${status?.status})")
                            }
                        } else {
                            try {
                                // A reply that is not a DFU status notification is skipped by
                                // reading the next report from the device.
                                otaBytes = device.read()
                            } catch (e: IllegalStateException) {
                                logger.e(e, "handleOtaBytes: failed to read ota, maybe closed")
                                updateOtaStatus(OTAStatus.STATUS_FAILED)
                                break
                            }
                        }
                    }
                    isOtaGoing.set(false)
                } catch (th: Throwable) {
                    logger.e(th, "startOta")
                    isOtaGoing.set(false)
                    updateOtaStatus(OTAStatus.STATUS_FAILED)
                    disconnectInternal()
                }
                otaThread = null
            }
        return true
    }

    /**
     * This only sets the cancel flag. The OTA thread acts on it at its next ready, transferring or done
     * notification.
     */
    fun stopOta() {
        logger.d("stopOta")
        isOtaCancelled.set(true)
    }

    /**
     * Sends the cancel command and waits for the device's reply, which the caller does not use.
     */
    private fun writeCancelOtaCommand(device: HidDevice) = device.otaWriteAndRead(listOf(addHeader(DfuCmd.dfuCancel())))

    // It is important to note that the final packet in the package might be smaller than the package size.
    private fun nextPackages(
        otaBytes: ByteArray,
        currentOffset: Long,
    ): List<ByteArray> {
        if (currentOffset >= otaBytes.size || currentOffset < 0) {
            throw IllegalStateException(String.format("addOneGroupOfPackages: currentOffset=%s", currentOffset))
        }

        // Create package list
        val packageList = mutableListOf<ByteArray>()

        val max20Packet = 20
        for (i in 0 until max20Packet) {
            // Offsets are converted to Int, so this limits the file size to what an Int can hold.
            val offset = currentOffset.toInt() + i * ONE_PACKAGE_OF_FILE_DATA_SIZE
            if (offset >= otaBytes.size) {
                break
            }
            val next = min(offset + ONE_PACKAGE_OF_FILE_DATA_SIZE, otaBytes.size)
            packageList.add(addHeader(DfuCmd.sendDfuData(offset, otaBytes.copyOfRange(offset, next))))
        }

        return packageList
    }

    private fun updateOtaStatus(status: OTAStatus) {
        val message = BaseMessage()
        message.statusCode = StatusCode.STATUS_SUCCESS
        message.messageId = MessageID.OTA_STATUS
        message.msgContent = status
        notifyMessage(message)
    }

    private fun updateOtaProgress(progress: Int) {
        val message = BaseMessage()
        message.statusCode = StatusCode.STATUS_SUCCESS
        message.messageId = MessageID.OTA_PROGRESS
        message.msgContent = progress
        notifyMessage(message)
    }

    /**
     * The percentage is truncated toward zero. For example, offset 2420 of a 24200-byte file gives
     * 10, and offset 241 of 24200 gives 0.
     */
    private fun calculateProgress(
        otaBytes: ByteArray,
        curPkgPos: Long,
    ): Int {
        val percent = ((curPkgPos.toFloat() / otaBytes.size.toFloat()) * 100)
        logger.d(
            "progress: cur=%s, total=%s, result=%s",
            curPkgPos,
            otaBytes.size,
            percent.toInt(),
        )
        return percent.toInt()
    }

    companion object {
        /**
         * Number of firmware bytes carried in each data package built by nextPackages.
         */
        private const val ONE_PACKAGE_OF_FILE_DATA_SIZE = 242
        private const val TAG = "HidDeviceStatusControl"
    }
}
