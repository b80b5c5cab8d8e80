/*
 * Drives one device over the HID connector: it connects, tracks connection state, forwards device
 * messages to listeners and runs firmware upgrades. connect fills the shared mHmDevice, creates a
 * new connector and registers this object for status callbacks. onStatusChanged updates
 * connectStatus and, on the first CONNECTED after each connect, registers deviceListener, which
 * passes messages on through notifyOnReceived. startOta checks its input and stores the version
 * and path, then doOTAStart starts the transfer on a coroutine. OTA status and progress are sent
 * back as BaseMessages, and stopOTA cancels that job and stops the transfer.
 */
package com.quavorio.cmdctrl.imp.hid

import android.bluetooth.BluetoothProfile
import android.content.Context

import com.quavorio.bluetooth.ota.StoreListener
import com.quavorio.bluetooth.ota.UpgradeInfo
import com.quavorio.cmdctrl.ConnectStatus
import com.quavorio.cmdctrl.cst.ConnectType
import com.quavorio.cmdctrl.imp.AbstractControl
import com.quavorio.hid.connect.HidDeviceConnector
import com.quavorio.hid.control.HidDeviceStatusControl
import com.quavorio.hid.control.HidOTATask
import com.quavorio.sdk.connect.DeviceConnector
import com.quavorio.sdk.control.DeviceListener
import com.quavorio.sdk.control.DeviceStatusControl
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.ota.OTADfuInfo
import com.quavorio.sdk.ota.OTATask
import com.quavorio.sdk.ota.RemoteOTAConfig
import com.quavorio.sdk.utils.DeviceProtocol
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus
import com.quavorio.sdk.utils.StatusCode

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * connect must run before disconnect, because deviceConnector is lateinit and is assigned only in
 * connect.
 */
class HidSdkControl : AbstractControl(), DeviceConnector.ConnectionListener {

    /**
     * Set by startOta. Cleared by a terminal OTA status, by stopOTA, or by the first failed read
     * that onRead forwards during an upgrade.
     */
    private var upgrading = false
    private val logger get() = Timber.tag(TAG)
    private lateinit var deviceConnector: DeviceConnector
    /**
     * Reset by each connect, so deviceListener is registered on the first CONNECTED after every
     * connect call. disconnect does not reset it.
     */
    private var isGlobalListenerRegistered = false
    /**
     * A single instance is reused: each connect overwrites its fields. It is the device passed to
     * the connector, the OTA task and every notifyOnReceived call.
     */
    val mHmDevice: HmDevice = HmDevice()

    var baseDeviceControl: DeviceStatusControl = HidDeviceStatusControl()

    var otaTask: OTATask = HidOTATask()

    /**
     * Only CONNECTED makes isConnected true. CONNECTING is used only to reject a second connect.
     */
    private var connectStatus: ConnectStatus = ConnectStatus.DISCONNECTED

    private fun isConnected(): Boolean {
        logger.d("isConnected $connectStatus")
        return connectStatus == ConnectStatus.CONNECTED
    }

    /**
     * A call while already CONNECTED is not rejected, so it replaces the connector and starts
     * over.
     */
    override fun connect(
        type: ConnectType,
        context: Context,
        mac: String,
        deviceName: String,
        pid: String
    ) {
        logger.d("connect $mac , name $deviceName")
        // Only an attempt still in progress blocks a new one. DISCONNECTED and CONNECTED both fall
        // through.
        if (connectStatus == ConnectStatus.CONNECTING) {
            logger.d("connect return, already connecting")
            return
        }
        connectStatus = ConnectStatus.CONNECTING
        deviceConnector = HidDeviceConnector(context)
        isGlobalListenerRegistered = false
        mHmDevice.bleAddress = mac
        mHmDevice.deviceMAC = mac
        mHmDevice.devicePid = pid
        mHmDevice.deviceName = deviceName
        // The protocol is always USB here, whatever transport the caller has in mind.
        mHmDevice.preferredProtocol = DeviceProtocol.PROTOCOL_USB
        logger.d("connect preferredProtocol: ${mHmDevice.preferredProtocol}")
        // The listener is registered before connect is issued, so the status callbacks for this
        // attempt reach onStatusChanged.
        deviceConnector.registerConnectionListener(this)
        deviceConnector.connect(mHmDevice, this)
    }

    override fun connect(context: Context, hmDevice: HmDevice) {
        logger.e("connect hmDevice error, not implement")
    }

    /**
     * The status is set first, so isConnected reports false at once, before the connector
     * finishes.
     */
    override fun disconnect() {
        connectStatus = ConnectStatus.DISCONNECTED
        baseDeviceControl.unregisterGlobalListener(deviceListener)
        logger.d("disconnect REASON: app disconnect")
        deviceConnector.disconnect(mHmDevice)
    }

    /**
     * status holds BluetoothProfile state constants. Only CONNECTED and DISCONNECTED change state;
     * the other values are just logged.
     */
    override fun onStatusChanged(
        hmDevice: HmDevice,
        status: Int,
        deviceProtocol: DeviceProtocol
    ) {
        logger.d("onStatusChanged: status = $status")
        when (status) {
            BluetoothProfile.STATE_CONNECTING -> {
                logger.d("onStatusChanged CONNECTING")
            }

            BluetoothProfile.STATE_CONNECTED -> {
                logger.d("onStatusChanged: CONNECTED")
                connectStatus = ConnectStatus.CONNECTED
                notifyConnectStatus(hmDevice, true)

                // Stops duplicate registration if CONNECTED is reported more than once for the
                // same connect.
                if (!isGlobalListenerRegistered) {
                    isGlobalListenerRegistered = true
                    logger.d("registerGlobalListener $deviceListener")
                    baseDeviceControl.registerGlobalListener(deviceListener)
                }

            }

            // A disconnect reported by the device leaves deviceListener registered and the flag
            // set. They are reset only by disconnect and the next connect.
            BluetoothProfile.STATE_DISCONNECTED -> {
                connectStatus = ConnectStatus.DISCONNECTED
                logger.d("onStatusChanged: DISCONNECTED")
                notifyConnectStatus(hmDevice, false)
            }

            BluetoothProfile.STATE_DISCONNECTING -> {
                logger.d("onStatusChanged DISCONNECTING")
            }

            else -> {
                logger.d("onStatusChanged $status")
            }
        }
    }

    override fun onDataReceived(deviceMessage: BaseMessage?) {
        logger.d("onDataReceived ${deviceMessage?.msgID} ${deviceMessage?.msgContent}" )
    }

    /**
     * Messages are forwarded with mHmDevice, not with the hmDevice passed to the callback.
     */
    private val deviceListener: DeviceListener = object : DeviceListener {
        override fun onRead(hmDevice: HmDevice?, statusCode: StatusCode?, message: BaseMessage?) {
            try {
                logger.d(
                    "onRead: id=%s, code=%s, push=%s, message=%s",
                    message?.msgID,
                    message?.msgContent,
                    message?.isPush,
                    message?.msgContent
                )
                // Reads with no message or no content are dropped, even when they carry an error
                // code.
                if (message == null || message.msgContent == null) return
                if (statusCode == StatusCode.STATUS_SUCCESS) {
                    notifyOnReceived(mHmDevice, message)
                } else {
                    // A failed read is forwarded only for that exact cancel text or while
                    // upgrading. Example: two failed reads during an OTA. The first is forwarded
                    // and clears upgrading, and the second is dropped unless it is the cancel
                    // text.
                    if (message.msgContent == "CANCEL: Partner is not found." || upgrading) {
                        upgrading = false
                        notifyOnReceived(mHmDevice, message)
                    }
                }
            } catch (e: Exception) {
                logger.e(e, "onRead")
            }
        }

        override fun onChanged(hmDevice: HmDevice, statusCode: StatusCode?, message: BaseMessage?) {
            try {
                logger.d(
                    "onChanged: id=%s, code=%s, push=%s, message=%s",
                    message?.msgID,
                    message?.msgContent,
                    message?.isPush,
                    message?.msgContent
                )
                // Pushed changes are forwarded only on success. Failures are dropped without a
                // log, and null content is logged.
                if (statusCode == StatusCode.STATUS_SUCCESS && message != null) {
                    if (message.msgContent == null) {
                        logger.e("doMessage come push msgContent is null ")
                        return
                    }
                    notifyOnReceived(mHmDevice, message)
                }
            } catch (e: Exception) {
                logger.e(e, "onChanged")
            }
        }
    }

    /**
     * Shared by stopOTA and doOTAStart. In stopOTA it is held only while the coroutine is
     * launched, not while its body runs.
     */
    private val lock = Any()
    private var mFilePath: String = ""
    /**
     * Replaced by upgradeInfo.onlineVersion in startOta, then copied into the task's OTA config in
     * doOTAStart.
     */
    private var onLinVer: String = "0.0.0"
    /**
     * Passed to startDataTransfer. Nothing in this class assigns it, so false is always passed.
     */
    private var backgroundMode = false

    private fun getDevice(): HmDevice {
        return otaTask.device
    }

    private fun getOtaConfig(): RemoteOTAConfig? {
        return otaTask.otaConfig
    }

    private fun getOtaStatus(): OTAStatus {
        return otaTask.getOTAStatus()
    }

    /**
     * When not connected it returns without telling listeners. An empty file path is reported as
     * an OTA_STATUS message with STATUS_FAILED.
     */
    override fun startOta(
        checkAi: Int,
        deviceProtocol: String,
        storeListener: StoreListener,
        upgradeInfo: UpgradeInfo
    ) {
        if (!isConnected()) {
            logger.d("startOta device is not connected")
            return
        }

        if (upgradeInfo.filePath.isEmpty()) {
            logger.e("filePath is empty: ${upgradeInfo.filePath}")
            val message = BaseMessage()
            message.messageId = MessageID.OTA_STATUS
            message.msgContent = OTAStatus.STATUS_FAILED
            notifyOnReceived(mHmDevice, message)
            return
        }

        onLinVer = upgradeInfo.onlineVersion
        mFilePath = upgradeInfo.filePath
        // Set before the coroutine starts, so the check in doOTAStart passes even if the link
        // drops in between.
        upgrading = true

        val otaDfuInfo = OTADfuInfo(upgradeInfo.fwVersion)
        otaDfuInfo.aiOTACheck = checkAi
        // The boolean flag is encoded as 1 for on and 0 for off.
        otaDfuInfo.breakpoint = if (upgradeInfo.breakPoint) 1 else 0
        otaDfuInfo.deviceProtocol = deviceProtocol
        otaDfuInfo.fwFileType = upgradeInfo.firmwareType
        otaDfuInfo.mode = upgradeInfo.otaSpeedType

        // Extra entries are copied one by one. If the map is empty, nothing is added.
        for ((key, value) in upgradeInfo.extra) {
            otaDfuInfo.setExtraInfo(key, value)
        }
        doOTAStart(otaDfuInfo)
    }

    /**
     * Holds the coroutine launched by doOTAStart. Cancellation is cooperative, and that body has
     * no suspension points, so cancel only stops it if it has not started yet.
     */
    var job: Job? = null
    /**
     * Returns at once; the flag is cleared and the transfer is stopped later, on the launched
     * coroutine.
     */
    override fun stopOTA() {
        synchronized(lock) {
            GlobalScope.launch {
                logger.d("stopDataTransfer")
                upgrading = false
                job?.cancel()
                logger.d("stopDataTransfer job cancel")
                otaTask.stopDataTransfer()
                logger.d("stopDataTransfer stopDataTransfer")
            }
        }
    }

    override fun isUpgrading(): Boolean {
        return upgrading
    }

    private fun doOTAStart(dfuInfo: OTADfuInfo) {
        job = GlobalScope.launch {
            synchronized(lock) {
                logger.d("doOTAStart $mFilePath")

                // It continues if either condition holds. Example: the device disconnects after
                // startOta but upgrading is still true, and the transfer still starts.
                if (!isConnected() && !upgrading) {
                    logger.d("doOTAStart device is not connected")
                    return@launch
                }

                logger.d("doOTAStart mDfuInfo: $dfuInfo backgroundMode: $backgroundMode")

                // remote ota
                val otaConfig = otaTask.otaConfig
                // Version and local path are set only when the task already has a remote config.
                // Otherwise only dfuInfo describes the upgrade.
                if (otaConfig != null) {
                    otaConfig.version = onLinVer
                }
                if (otaConfig != null) {
                    otaConfig.localPath = mFilePath
                }

                otaTask.device = mHmDevice
                logger.d("doOTAStart remoteOTAConfig: $otaConfig")
                otaTask.startDataTransfer(
                    dfuInfo,
                    50,
                    backgroundMode,
                    object : OTATask.StatusListener {
                        // This synchronizes on the listener object, not on lock, so status
                        // callbacks run one at a time with each other only.
                        @Synchronized
                        override fun onOTAStatusChanged(otaStatus: OTAStatus?) {
                            otaStatus?.let { status ->
                                logger.d("onOTAStatusChanged " + otaStatus)
                                when (status) {
                                    // Only these terminal states clear upgrading. Other statuses
                                    // leave it unchanged.
                                    OTAStatus.STATUS_SUCCEED, OTAStatus.STATUS_FAILED, OTAStatus.STATUS_CANCELED -> {
                                        upgrading = false
                                    }

                                    OTAStatus.STATUS_REBOOT -> {
                                        logger.d("onOTAProgressChanged STATUS_REBOOT, sleep 100.")
                                        // This blocks the callback thread for 100 ms before the
                                        // REBOOT status is forwarded.
                                        Thread.sleep(100)
                                    }

                                    else -> {
                                    }
                                }
                                // Every non-null status, terminal or not, is forwarded as
                                // OTA_STATUS with the status object as its content.
                                val message = BaseMessage()
                                message.messageId = MessageID.OTA_STATUS
                                message.msgContent = otaStatus
                                notifyOnReceived(mHmDevice, message)
                            }
                        }

                        override fun onOTAProgressChanged(progress: Int) {
                            logger.d("onOTAProgressChanged $progress")
                            val message = BaseMessage()
                            message.messageId = MessageID.OTA_PROGRESS
                            // Progress is sent as a Float, while OTA_STATUS content is an
                            // OTAStatus, so receivers must check messageId before casting.
                            message.msgContent = progress.toFloat()
                            notifyOnReceived(mHmDevice, message)
                        }
                    }
                )
                logger.d("doOTAStart end")
            }
        }
    }

    /**
     * Returns true only when connectStatus is CONNECTED and a non-empty address was stored by
     * connect.
     */
    fun checkStatus(): Boolean {

        if( !isConnected() || mHmDevice.bleAddress.isNullOrEmpty() ) {
            logger.e("isConnected false or mac is null, isConnected: $connectStatus")
            return false
        }

        return true
    }

    companion object {
        private const val TAG = "HidSdkControl"
    }
}
