/*
 * Connects to one BLE device by address, turns its feature traffic into BaseMessage events for
 * registered listeners, and runs firmware OTA transfers. BesDeviceConnector holds the current
 * BleDevice and a status/data listener; incoming bytes are checked, decoded by Protocol5Codec and
 * sent out as MessageID.MSG_DEVICE_INFO_LIST_PROTOCOL4 messages. Outgoing feature requests are
 * split into packets no larger than the smallest of the device MTU, the last MTU the device
 * reported, and 500. During OTA, the shared _isOtaGoing flag mutes the normal status callback, and
 * an OtaDeviceListener answers each device request with a group of file packets on its own handler
 * thread, under an 8 second timeout.
 */
package com.quavorio.bluetooth.imp.connect

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.quavorio.common.bes.protocol5.Protocol5Codec
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus
import com.quavorio.sdk.utils.StatusCode
import com.quavorio.tea.TeaFeature
import com.galrifen.jbl.protocol5.FeatureIds
import com.galrifen.jbl.protocol5.features.misc.Mtu
import com.quavorio.hid.ConnectStatus
import kotlinx.collections.immutable.toPersistentList
import timber.log.Timber
import java.io.FileInputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class BesDeviceConnector(
    private val context: Context,
    private val bleAddress: String,
) {

    /**
     * The getter builds a tagged tree on every access instead of keeping one.
     */
    private val logger: Timber.Tree get() = Timber.tag(TAG)
    /**
     * Non-null from a successful connect() until a listener sees ConnectStatus.Idle; connect()
     * refuses to run while it is set.
     */
    private var bleDevice: BleDevice? = null
    private val connectionListeners: MutableSet<ConnectionListener> = mutableSetOf()
    private val deviceListener = object : OnDeviceListener {
        override fun onStatusChanged(status: ConnectStatus) {
            // While OTA runs, OtaDeviceListener forwards status changes instead, so listeners do
            // not get each change twice.
            if (!_isOtaGoing.get()) {
                connectionListeners.toPersistentList().forEach { listener ->
                    listener.onStatusChanged(status)
                }
                // Dropping the device on Idle lets a later connect() build a fresh BleDevice.
                if (status == ConnectStatus.Idle) {
                    bleDevice?.removeDeviceListener(this)
                    bleDevice = null
                }
            }
        }

        override fun onRead(bytes: ByteArray) {
            handleIncomingBytes(bytes, false)
        }

        override fun onChanged(bytes: ByteArray) {
            handleIncomingBytes(bytes, false)
        }

        override fun onPush(bytes: ByteArray) {
            handleIncomingBytes(bytes, true)
        }
    }

    /**
     * OTA packets and frames that fail the checks are dropped in decodeBytes. A decoded MTU
     * feature also updates currentMtu before the message goes out.
     */
    private fun handleIncomingBytes(bytes: ByteArray, push: Boolean) {
        logger.d("handleIncomingBytes: push=$push, bytes=${bytes.toHexString()}")
        val result = decodeBytes(bytes) ?: return
        (result[FeatureIds.MTU] as? Mtu)?.let { mtu ->
            currentMtu = mtu.mtu.toInt()
        }
        val message = createBaseMessage(result, push)
        notifyMessage(message)
    }

    /**
     * msgContent is the codec's map from feature ID to decoded value, and the message ID is the
     * same for every decoded frame.
     */
    private fun createBaseMessage(feature: Map<Short, Any?>, push: Boolean): BaseMessage {
        return BaseMessage().also {
            it.isPush = push
            it.messageId = MessageID.MSG_DEVICE_INFO_LIST_PROTOCOL4
            it.statusCode = StatusCode.STATUS_SUCCESS
            it.msgContent = feature
        }
    }

    /**
     * Throws IllegalStateException if a device is already held or BleDevice.connect() returns
     * false. The listener is attached before connecting so early status changes are seen, and the
     * field is set only on success.
     */
    fun connect() {
        logger.d("connect: bleAddress=$bleAddress")
        if (bleDevice != null) {
            throw IllegalStateException("Cannot connect right now, device is not disconnect")
        }
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(bleAddress)
        val bleDevice = BleDevice(context, device)
        bleDevice.addDeviceListener(deviceListener)
        if (!bleDevice.connect()) {
            throw IllegalStateException("Cannot connect right now, connect failed")
        }
        this.bleDevice = bleDevice
    }

    fun disconnect() {
        bleDevice?.disconnect()
    }

    /**
     * Reports Idle whenever no device is held.
     */
    val connectStatus: ConnectStatus
        get() = bleDevice?.connectStatus ?: ConnectStatus.Idle

    fun registerConnectionListener(connectionListener: ConnectionListener) {
        this.connectionListeners.add(connectionListener)
    }

    fun unregisterConnectionListener(connectionListener: ConnectionListener) {
        this.connectionListeners.remove(connectionListener)
    }

    /**
     * Returns null for frames shorter than 4 bytes, frames whose first two bytes (little-endian)
     * are neither 0xDD00 nor 0xDD01, OTA command frames, and frames the codec throws on. For
     * example, bytes 0x01, 0xDD give 0x01 or (0xDD shl 8) = 0xDD01.
     */
    private fun decodeBytes(bytes: ByteArray): Map<Short, Any?>? {
        logger.d("decodeBytes: bytes=${bytes.toHexString()}")

        if (bytes.size < 4) {
            logger.e("decodeBytes: data size is less than 4")
            return null
        }

        val int16From =
            (bytes[0].toInt() and 0xFF) or (bytes[1].toInt() and 0xFF).shl(8)
        // The Int is printed as eight hex digits, and substring(4) keeps the low four.
        logger.i("decodeBytes: identifier=${int16From.toHexString().substring(4)}")
        if (int16From != 0xDD00 && int16From != 0xDD01) {
            return null
        }

        val commandId =
            (bytes[2].toInt() and 0xFF) or (bytes[3].toInt() and 0xFF).shl(8)
        // Bytes 2 and 3, read little-endian, are matched against the OTA command codes so that OTA
        // replies reach only the OTA listener's path.
        val ota = BleOtaCommandUtil.CommandID.entries.find { item -> item.code == commandId }
        if (ota != null) {
            logger.d("decodeBytes: it's a ota packet")
            return null
        }

        try {
            val result = Protocol5Codec.parse(bytes)
            logger.i("decodeBytes: result=$result")
            return result
        } catch (e: Exception) {
            logger.e(e, "decodeBytes: failed")
            return null
        }
    }

    /**
     * Returns null only when BleOtaCommandUtil cannot parse the bytes. Error responses are still
     * returned so the handler can fail the run.
     */
    private fun decodeOtaBytes(bytes: ByteArray): BleOtaCommandUtil.ResponseInfo? {
        logger.d("decodeOtaBytes: bytes=${bytes.toHexString()}")

        val responseInfo = BleOtaCommandUtil.parse(bytes)
        if (responseInfo == null) {
            logger.w("decodeOtaBytes: parse failed")
            return null
        } else {
            logger.d("decodeOtaBytes: responseInfo=$responseInfo")
        }

        if (!responseInfo.isSuccess) {
            logger.w(
                "decodeOtaBytes: errorCategory=${responseInfo.errorCategory}, errorCode=${responseInfo.errorCode}"
            )
            return responseInfo
        }

        val lengthToRead = responseInfo.lengthToRead
        // A zero length also marks a finished transfer in the handler, so it is only logged here.
        if (lengthToRead == 0) {
            logger.w("decodeOtaBytes: lengthToRead == 0!!")
        }

        return responseInfo
    }

    /**
     * Starts at 500 until the device reports an MTU feature; it is used only to size feature
     * packets.
     */
    private var currentMtu: Int = 500

    /**
     * Does nothing when no device is held. Each packet returned by the codec is written in order.
     */
    fun getFeatures(features: List<Short>, accessoryDevice: Boolean = false) {
        val device = bleDevice
        if (device != null) {
            Protocol5Codec.getBytes(min(min(device.currentMtu, currentMtu), 500), features, accessoryDevice).forEach { bytes ->
                logger.d("getFeatures: bytes=${bytes.toHexString()}")
                device.write(bytes)
            }
        }
    }

    fun setFeatures(features: List<TeaFeature>, accessoryDevice: Boolean = false) {
        val device = bleDevice
        if (device != null) {
            Protocol5Codec.setBytes(min(min(device.currentMtu, currentMtu), 500), features, accessoryDevice).forEach { bytes ->

                logger.d("setFeatures: bytes=${bytes.toHexString()}")
                device.write(bytes)
            }
        }
    }

    /**
     * Same sizing and write path as setFeatures, using the codec's notify encoding.
     */
    fun notifyFeatures(features: List<TeaFeature>, accessoryDevice: Boolean = false) {
        val device = bleDevice
        if (device != null) {
            Protocol5Codec.notifyBytes(min(min(device.currentMtu, currentMtu), 500), features, accessoryDevice).forEach { bytes ->

                logger.d("setFeatures: bytes=${bytes.toHexString()}")
                device.write(bytes)
            }
        }
    }

    /**
     * Shared by the connector and the OTA listener: compareAndSet in startOta lets only one run
     * start, and failed() uses its value to tell a timeout or error from a user stop.
     */
    private val _isOtaGoing: AtomicBoolean = AtomicBoolean(false)

    val isOtaGoing: Boolean
        get() = _isOtaGoing.get()

    /**
     * Throws IllegalStateException if not connected and returns false if a run is already going.
     * On an unreadable file it clears the flag, reports STATUS_FAILED and disconnects. Otherwise
     * it swaps in a new OTA listener and writes the start command.
     */
    fun startOta(filePath: String, version: String): Boolean {
        logger.d("startOta: filePath=$filePath, version=$version")

        val device = bleDevice
        checkNotNull(device) { "It's not connected now" }

        if (!_isOtaGoing.compareAndSet(false, true)) {
            return false
        }

        updateOtaStatus(OTAStatus.STATUS_STARTED)

        val bytes = runCatching {
            FileInputStream(filePath).use { it.readBytes() }
        }.getOrNull()
        if (bytes == null) {
            logger.e("startOta: failed to read ota file")
            _isOtaGoing.set(false)
            updateOtaStatus(OTAStatus.STATUS_FAILED)
            device.disconnect()
            return false
        }

        // OTA packets are sized only from the device MTU, capped at 500, not from the MTU reported
        // through features.
        val mtu = min(device.currentMtu, 500)
        // Listeners left from an earlier run are detached so they cannot answer the new run's
        // responses.
        otaListeners.forEach { listener ->
            device.removeDeviceListener(listener)
        }
        otaListeners.clear()

        val otaDeviceListener = OtaDeviceListener(device, bytes, mtu)
        otaListeners.add(otaDeviceListener)
        device.addDeviceListener(otaDeviceListener)

        logger.d("startOta: otaListeners(size=${otaListeners.size})=$otaListeners")

        otaDeviceListener.sendStartCommand()
        return true
    }

    private val otaListeners: MutableSet<OnDeviceListener> = mutableSetOf()

    /**
     * Only clears the flag. The next device reply then triggers an immediate MSG_STOP, which
     * reports STATUS_CANCELED and sends the stop command.
     */
    fun stopOta() {
        logger.d("stopOta")
        _isOtaGoing.set(false)
    }

    private fun updateOtaStatus(otaStatus: OTAStatus) {
        val baseMessage = BaseMessage()
        baseMessage.statusCode = StatusCode.STATUS_SUCCESS
        baseMessage.messageId = MessageID.OTA_STATUS
        baseMessage.msgContent = otaStatus
        notifyMessage(baseMessage)
    }

    private fun updateOtaProgress(progress: Int) {
        val baseMessage = BaseMessage()
        baseMessage.statusCode = StatusCode.STATUS_SUCCESS
        baseMessage.messageId = MessageID.OTA_PROGRESS
        baseMessage.msgContent = progress
        notifyMessage(baseMessage)
    }

    /**
     * A persistent-list snapshot is iterated, so a listener may register or unregister during the
     * callback without breaking the loop.
     */
    private fun notifyMessage(baseMessage: BaseMessage) {
        connectionListeners.toPersistentList().forEach { listener ->
            listener.onDataReceived(baseMessage)
        }
    }

    companion object {
        private const val TAG = "BesDeviceConnector"

        /**
         * Upper limit on the number of data packets written in answer to one device request.
         */
        private const val MAXIMUM_PACKETS_PER_GROUP = 20
        private const val MSG_STOP = 1
        private const val MSG_RESPONSE = 2

        private val sendHeartbeatBytes = byteArrayOf(
            0x00, 0xDD.toByte(), 0x02, 0x00,
            0x01, 0x00, 0x04, 0x00, 0x02, 0x00, 0x00, 0x00
        )
        private val receivedHeartbeatBytes = byteArrayOf(
            0x00, 0xDD.toByte(), 0x03, 0x00,
            0x01, 0x00, 0x06, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00
        )

        /**
         * Milliseconds without a usable device response before the run is treated as failed.
         */
        private const val TIMEOUT_DURATION = 8_000L

        /**
         * These two values are subtracted from the MTU to get the payload bytes per OTA data
         * packet.
         */
        private const val LENGTH_OTA_LENGTH = 12
        private const val LENGTH_OTA_FAULT_TOLERANCE = 4
    }


    /**
     * OTA progress and status can arrive on the OTA timer thread, while other events arrive on the
     * calling or BLE callback thread.
     */
    interface ConnectionListener {
        fun onStatusChanged(status: ConnectStatus)
        fun onDataReceived(baseMessage: BaseMessage)
    }

    private inner class OtaDeviceListener(
        private val bleDevice: BleDevice,
        private val fileBytes: ByteArray,
        private val mtu: Int,
    ) : OnDeviceListener {

        /**
         * Each OTA run owns one thread, quit by sendStopCommand or when the transfer is done.
         */
        private val timerThread = HandlerThread("OtaTimber").apply {
            start()
        }

        /**
         * Set while a group of packets is being written. onChanged clears it when a new response
         * arrives, which stops the rest of the current group.
         */
        private val sendingFlag = AtomicBoolean(false)
        /**
         * All response handling and timeouts run on the timer thread, so packet writes never block
         * the BLE callback.
         */
        private val timerHandler = object : Handler(timerThread.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_STOP -> {
                        logger.d("handleMessage: timeout, failed")
                        removeMessages(MSG_STOP)
                        failed()
                    }

                    MSG_RESPONSE -> {
                        val info = msg.obj as BleOtaCommandUtil.ResponseInfo
                        if (info.isSuccess) {
                            // Any valid response cancels the pending timeout, which is armed again
                            // after this step.
                            removeMessages(MSG_STOP)

                            // While the device is erasing, only the timeout is pushed back; no
                            // progress is reported and no data is sent.
                            if (info.errorCategory == BleOtaCommandUtil.ErrorCategory.BUSINESS_ERROR &&
                                info.errorCode == BleOtaCommandUtil.ErrorCode.BusinessCategory.BUSY_IN_ERASING) {
                                logger.d("handleMessage: busy in erasing, delay timeout")
                                sendEmptyMessageDelayed(MSG_STOP, TIMEOUT_DURATION)
                                return
                            }

                            logger.d("handleMessage: ota received notification")
                            updateOtaProgress(info.percentage.toInt())

                            // A request for zero bytes ends the run without a stop command: the
                            // listener is detached, the flag cleared, and the thread quit.
                            if (info.lengthToRead == 0) {
                                logger.d("onChanged: transfer done")
                                bleDevice.removeDeviceListener(this@OtaDeviceListener)
                                updateOtaStatus(OTAStatus.STATUS_TRANSFER_DONE)
                                _isOtaGoing.set(false)
                                timerThread.quitSafely()
                                return
                            }

                            // The range is checked as offset > size - length so that offset +
                            // length cannot overflow.
                            if (info.absoluteOffset < 0 || info.lengthToRead < 0 ||
                                info.absoluteOffset > fileBytes.size - info.lengthToRead) {
                                logger.e(
                                    "handleMessage: requested range out of file bounds," +
                                            " offset=${info.absoluteOffset}, length=${info.lengthToRead}," +
                                            " fileSize=${fileBytes.size}"
                                )
                                failed()
                                return
                            }

                            // Split the requested range into packets that fit into the MTU
                            val mtu = mtu - LENGTH_OTA_LENGTH - LENGTH_OTA_FAULT_TOLERANCE
                            val aList = mutableListOf<Pair<Int, Int>>()
                            for (index in 0 until MAXIMUM_PACKETS_PER_GROUP) {
                                val i = index * mtu
                                if (i < info.lengthToRead) {
                                    val start = info.absoluteOffset + i
                                    val end =
                                        info.absoluteOffset + min(i + mtu, info.lengthToRead)
                                    aList.add(Pair(start, end))
                                } else {
                                    break
                                }
                            }
                            logger.i("onChanged: toBeReadPositions=$aList")

                            sendingFlag.set(true)
                            for ((start, end) in aList) {
                                if (!sendingFlag.get()) {
                                    logger.i(
                                        "onChanged: sending is cancelled," +
                                                " endPosition=${info.absoluteOffset + info.lengthToRead}," +
                                                " sentTo=$start"
                                    )
                                    break
                                }
                                // The end index is exclusive, so neighbouring ranges do not
                                // overlap.
                                val bytes = fileBytes.copyOfRange(start, end)
                                val otaDataCommand = BleOtaCommandUtil.otaDataCommand(bytes, start)
                                bleDevice.write(otaDataCommand)
                            }
                            sendingFlag.set(false)
                            // Arms the timeout for the device's next request.
                            sendEmptyMessageDelayed(MSG_STOP, TIMEOUT_DURATION)
                        } else {
                            logger.d("handleMessage: ota failed")
                            removeMessages(MSG_STOP)
                            failed()
                        }
                    }
                }
            }

            // If the flag was still set, the run is reported as STATUS_FAILED; if stopOta already
            // cleared it, the run is reported as STATUS_CANCELED. Both cases detach the listener
            // and send the stop command.
            private fun failed() {
                if (_isOtaGoing.compareAndSet(true, false)) {
                    updateOtaStatus(OTAStatus.STATUS_FAILED)
                    bleDevice.removeDeviceListener(this@OtaDeviceListener)
                } else {
                    logger.d("failed: cancelled by user")
                    updateOtaStatus(OTAStatus.STATUS_CANCELED)
                    bleDevice.removeDeviceListener(this@OtaDeviceListener)
                }
                sendStopCommand()
            }
        }

        /**
         * Must be called after the listener is added so the first response is seen; the timeout
         * covers a device that never answers.
         */
        fun sendStartCommand() {
            logger.d("startOta: write start")
            val startOtaCommand = BleOtaCommandUtil.otaStartCommand
            bleDevice.write(startOtaCommand)
            timerHandler.sendEmptyMessageDelayed(MSG_STOP, TIMEOUT_DURATION)
        }

        /**
         * Forwards every status change while this listener is attached. On Idle it detaches both
         * listeners and clears the connector's device so connect() can run again.
         */
        override fun onStatusChanged(status: ConnectStatus) {
            connectionListeners.toPersistentList().forEach { listener ->
                listener.onStatusChanged(status)
            }
            if (status == ConnectStatus.Idle) {
                bleDevice.removeDeviceListener(deviceListener)
                bleDevice.removeDeviceListener(this)
                this@BesDeviceConnector.bleDevice = null
            }
        }
        override fun onChanged(bytes: ByteArray) {
            logger.d("onChanged: bytes=${bytes.toHexString()}")
            // Heartbeats are answered before OTA decoding, so they neither report progress nor
            // reset the timeout.
            if (bytes.contentEquals(receivedHeartbeatBytes)) {
                bleDevice.write(sendHeartbeatBytes)
                logger.w("onChanged: heartbeat")
            } else if (_isOtaGoing.get() || !timerThread.isAlive) {
                val info = decodeOtaBytes(bytes) ?: return
                sendingFlag.set(false)
                timerHandler.obtainMessage(MSG_RESPONSE, info).sendToTarget()
            } else {
                // Reached after stopOta clears the flag: replaces the pending timeout with an
                // immediate stop, so failed() reports a cancel.
                timerHandler.removeMessages(MSG_STOP)
                timerHandler.sendEmptyMessage(MSG_STOP)
            }
        }

        override fun onPush(bytes: ByteArray) {
        }

        override fun onRead(bytes: ByteArray) {
        }

        /**
         * Quitting safely lets messages already due finish; later posts to this handler are not
         * handled.
         */
        private fun sendStopCommand() {
            logger.d("onChanged: send ota stop")
            val stopOtaCommand = BleOtaCommandUtil.otaStopCommand
            bleDevice.write(stopOtaCommand)
            timerThread.quitSafely()
        }
    }
}
