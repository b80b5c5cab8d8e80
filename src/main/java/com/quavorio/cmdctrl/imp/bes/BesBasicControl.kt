/*
 * Drives one device at a time through a connector, a status control, an EQ control and an OTA
 * task, behind the AbstractControl interface. A connect call copies the target's details into the
 * shared mHmDevice, builds a BesDeviceConnector and registers this object for its status
 * callbacks. The first CONNECTED status then registers deviceListener, whose successful results go
 * out through notifyOnReceived. startOta records the file path and version, and doOTAStart runs
 * the transfer in a coroutine under lock, turning its status and progress callbacks into messages.
 * connectStatus and isUpgrading are shared by these paths and decide whether many of them proceed.
 */
package com.quavorio.cmdctrl.imp.bes

import android.annotation.SuppressLint
import android.content.Context

import com.quavorio.bluetooth.engine.EqCalibration
import com.quavorio.bluetooth.imp.connect.BesDeviceConnector
import com.quavorio.bluetooth.imp.control.BesDeviceStatusControl
import com.quavorio.bluetooth.imp.control.BesEQControl
import com.quavorio.bluetooth.imp.control.BesOTATask
import com.quavorio.bluetooth.imp.data.CmdData
import com.quavorio.bluetooth.imp.mgr.HandleParse
import com.quavorio.bluetooth.ota.StoreListener
import com.quavorio.bluetooth.ota.UpgradeInfo
import com.quavorio.cmdctrl.ConnectStatus
import com.quavorio.cmdctrl.cst.ConnectType
import com.quavorio.cmdctrl.imp.AbstractControl
import com.quavorio.sdk.connect.DeviceConnector
import com.quavorio.sdk.control.DeviceListener
import com.quavorio.sdk.control.DeviceStatusControl
import com.quavorio.sdk.control.EQControl
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.EQPayload
import com.quavorio.sdk.ota.OTADfuInfo
import com.quavorio.sdk.ota.OTATask
import com.quavorio.sdk.ota.RemoteOTAConfig
import com.quavorio.sdk.utils.DeviceProtocol
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus
import com.quavorio.sdk.utils.StatusCode

import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

open class BesBasicControl : AbstractControl(), DeviceConnector.ConnectionListener {

    /**
     * One device record is reused across connects, and each connect overwrites its fields. Every
     * later command, sync request and OTA message therefore targets the device from the most
     * recent connect.
     */
    val mHmDevice = HmDevice()

    var baseDeviceControl: DeviceStatusControl = BesDeviceStatusControl()
    protected var eqControl: EQControl = BesEQControl()
    private var otaTask: OTATask = BesOTATask()
    /**
     * Set by startOta. Cleared by stopOTA, by a succeeded, failed or canceled OTA status, and by a
     * failed read that deviceListener forwards. Read by doOTAStart and onRead.
     */
    private var isUpgrading = false
    /**
     * Moves to CONNECTING in connect, and to CONNECTED or DISCONNECTED in onStatusChanged,
     * disconnect or a connect that throws.
     */
    private var connectStatus : ConnectStatus = ConnectStatus.DISCONNECTED
    private var deviceConnector: DeviceConnector? = null
    /**
     * Reset at each connect, so only the first CONNECTED callback after it registers
     * deviceListener.
     */
    private var isGlobalListenerRegistered = false
    /**
     * Passed to startDataTransfer as its background flag; nothing in this class assigns it.
     */
    private var backgroundMode = false
    private val handleParse = HandleParse()

    /**
     * Holds the coroutine launched by doOTAStart, so stopOTA can cancel it.
     */
    var job: Job? = null

    companion object {
        private const val TAG = "BesBasicControl"
    }

    /**
     * Only CONNECTED counts, so a device that is still CONNECTING is treated as not connected.
     */
    private fun isConnected(): Boolean {
        return connectStatus == ConnectStatus.CONNECTED
    }

    /**
     * A call made while CONNECTING is dropped. A call made while CONNECTED still builds a new
     * connector and replaces the old reference.
     */
    override fun connect(type : ConnectType, context: Context, mac: String, deviceName: String, pid: String) {
        Timber.tag(TAG).d("connect $mac, name $deviceName this: $this")
        if (connectStatus == ConnectStatus.CONNECTING) {
            Timber.tag(TAG).d("connect return, already connecting")
            return
        }
        // Marked before any other work, so a repeated call returns at the guard above.
        connectStatus = ConnectStatus.CONNECTING
        isGlobalListenerRegistered = false
        mHmDevice.setBleAddress(mac)
        mHmDevice.setDeviceMAC(mac)
        mHmDevice.setDevicePid(pid)
        mHmDevice.setDeviceName(deviceName)
        // BLE is the default, and it is replaced by SPP only when type is BT.
        mHmDevice.setPreferredProtocol(DeviceProtocol.PROTOCOL_BLE)
        if (type == ConnectType.BT){
            mHmDevice.setPreferredProtocol(DeviceProtocol.PROTOCOL_SPP)
        }
        Timber.tag(TAG).d("connect preferredProtocol: ${mHmDevice.getPreferredProtocol()}")

        // The listener is registered before connect so that early status callbacks reach
        // onStatusChanged. If connect throws, the exception is printed and connectStatus returns
        // to DISCONNECTED, so a later connect call can try again.
        deviceConnector = BesDeviceConnector(context).apply {
            registerConnectionListener(this@BesBasicControl)
            try {
                connect(mHmDevice, this@BesBasicControl)
            } catch (e: Exception) {
                e.printStackTrace()
                this@BesBasicControl.connectStatus = ConnectStatus.DISCONNECTED
            }
        }
    }

    /**
     * Same flow as the other overload, except the address, MAC, pid, name and preferred protocol
     * are copied from the caller's device.
     */
    override fun connect(context: Context, hmDevice: HmDevice) {
        Timber.tag(TAG).d("connect $hmDevice $this")
        if (connectStatus == ConnectStatus.CONNECTING) {
            Timber.tag(TAG).d("connect return, already connecting")
            return
        }
        connectStatus = ConnectStatus.CONNECTING

        isGlobalListenerRegistered = false

        mHmDevice.setBleAddress(hmDevice.getBleAddress())
        mHmDevice.setDeviceMAC(hmDevice.getDeviceMAC())
        mHmDevice.setDevicePid(hmDevice.getDevicePid())
        mHmDevice.setDeviceName(hmDevice.getDeviceName())

        mHmDevice.setPreferredProtocol(DeviceProtocol.PROTOCOL_BLE)
        mHmDevice.setPreferredProtocol(hmDevice.getPreferredProtocol())
        // This is the only extra-info entry copied, and it keeps the same key.
        mHmDevice.setExtraInfo("TLINK_SPP_UUID", hmDevice.getExtraInfo("TLINK_SPP_UUID"))

        Timber.tag(TAG).d("connect preferredProtocol: ${mHmDevice.getPreferredProtocol()}")

        deviceConnector = BesDeviceConnector(context).apply {
            registerConnectionListener(this@BesBasicControl)
            try {
                connect(mHmDevice, this@BesBasicControl)
            } catch (e: Exception) {
                e.printStackTrace()
                this@BesBasicControl.connectStatus = ConnectStatus.DISCONNECTED
            }
        }
    }

    /**
     * Status is set first, so isConnected is false at once. Then the listener is unregistered
     * before the connector is asked to disconnect.
     */
    override fun disconnect() {
        connectStatus = ConnectStatus.DISCONNECTED
        baseDeviceControl.unregisterGlobalListener(deviceListener)
        Timber.tag(TAG).d("disconnectAll mHmDevice: $mHmDevice this:" + this)
        Timber.tag(TAG).d("disconnectAll this:" + this)
        deviceConnector?.disconnect(mHmDevice)
    }

    /**
     * Injects a hex string as if the device had sent it. For example, "AA 01 ff" becomes "aa01ff"
     * and then the bytes 0xAA, 0x01, 0xFF. Odd-length or non-hex input makes hexToByteArray throw,
     * and nothing here catches that.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun testUI(testString: String) {
        Timber.tag(TAG).d("testUI stringCommand: $testString")
        val cmdData = CmdData()
        val data= testString.replace(" ", "").lowercase(Locale.ROOT)
        val binaryData= data.hexToByteArray();
        cmdData.setData(binaryData)
        handleParse.initHmDevice()
        handleParse.parseData(cmdData)
    }

    /**
     * Serializes the body of doOTAStart with the launch call in stopOTA.
     */
    private val lock = Any()
    /**
     * mFilePath and onLinVer are stored by startOta and read later inside the doOTAStart coroutine
     * to fill the remote OTA config.
     */
    private var mFilePath : String = ""
    private var onLinVer = "0.0.0"
    /**
     * Returns silently when not connected. An empty file path sends an OTA_STATUS message with
     * STATUS_FAILED instead of starting.
     */
    override fun startOta(checkAi : Int, deviceProtocol: String, storeListener: StoreListener, upgradeInfo: UpgradeInfo) {
        if (!isConnected()) {
            Timber.tag(TAG).d("startOta device is not connected")
            return
        }

        if (upgradeInfo.getFilePath().isEmpty()) {
            Timber.tag(TAG).e( "filePath is empty: ${upgradeInfo.getFilePath()}")
            val msg = BaseMessage()
            msg.setMessageId(MessageID.OTA_STATUS)
            msg.setMsgContent(OTAStatus.STATUS_FAILED)
            notifyOnReceived(mHmDevice, msg)
            return
        }

        onLinVer = upgradeInfo.getOnlineVersion()
        mFilePath = upgradeInfo.getFilePath()
        // Set before the coroutine starts, so the check in doOTAStart still passes if the link
        // drops in the meantime.
        isUpgrading = true
        val dfuInfo = OTADfuInfo(upgradeInfo.getFwVersion())
        dfuInfo.setAiOTACheck(checkAi)
        // The boolean breakpoint flag is passed as 1 for true and 0 for false.
        dfuInfo.setBreakpoint(if (upgradeInfo.getBreakPoint()) 1 else 0)
        dfuInfo.setDeviceProtocol(deviceProtocol)
        dfuInfo.setFwFileType(upgradeInfo.getFirmwareType())
        dfuInfo.setMode(upgradeInfo.getOtaSpeedType())
        for (entry in upgradeInfo.getExtra().entries) {
            dfuInfo.setExtraInfo(entry.key, entry.value)
        }
        doOTAStart(dfuInfo)
    }

    /**
     * The lock covers only the launch call; the cancel and stop steps run later on GlobalScope.
     * The job is canceled before stopDataTransfer is called.
     */
    override fun stopOTA() {
        synchronized(lock) {
            GlobalScope.launch{
                Timber.tag(TAG).d("stopDataTransfer")
                isUpgrading = false
                job?.cancel()
                Timber.tag(TAG).d("stopDataTransfer job cancel")
                otaTask.stopDataTransfer()
                Timber.tag(TAG).d("stopDataTransfer stopDataTransfer")
            }
        }
    }

    /**
     * Requires checkStatus, meaning connected with a non-empty BLE address. The CRC is passed with
     * a null callback.
     */
    override fun reportSyncAppStatus(crc: String) {
        if(!checkStatus()) {
            Timber.tag(TAG).e("syncCrcWithDevice error , deviceMAC is null")
            return
        }
        Timber.tag(TAG).d("syncCrcWithDevice: $crc")
        baseDeviceControl.syncCrcWithDevice(mHmDevice, crc, null)
    }

    /**
     * Sent with a null callback and without the connection check used by reportSyncAppStatus.
     */
    override fun reqAnalyticsInfoData()  {
        Timber.tag(TAG).d("reqAnalyticsInfoData")
        baseDeviceControl.requestDeviceAnalyticsInfo(mHmDevice, null)
    }

    override fun reqCleanAnalyticsInfoData(){
        baseDeviceControl.cleanDeviceAnalyticsInfo(mHmDevice, null)
    }

    /**
     * Wraps raw bytes in a WRITE_HM_COMMAND message. The log shows them as uppercase hex, so bytes
     * 0x0a and 0xff print as "0AFF".
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun writeHmCommand(data: ByteArray) {
        val message = BaseMessage()
        message.setMessageId(MessageID.WRITE_HM_COMMAND)
        Timber.tag(TAG).d("writeHmCommand [${data.toHexString(HexFormat.UpperCase)}]")
        message.setMsgContent(data)
        baseDeviceControl.send(mHmDevice, message, null)
    }

    /**
     * Any exception yields 0.0f, which callers cannot tell apart from a computed zero.
     */
    override fun getCalibration(designEqPayload: EQPayload, customEQPayload: EQPayload): Float {
        return try {
            EqCalibration.getInstance().getCalibration(designEqPayload, customEQPayload)
        } catch (e: Exception) {
            e.printStackTrace()
            0.0f
        }
    }
    override fun onDataReceived(deviceMessage: BaseMessage?) {
        Timber.tag(TAG).d("onDataReceived: %s %s", deviceMessage?.getMsgID(), deviceMessage?.getMsgContent())
    }

    /**
     * Only status 2 and status 0 change connectStatus or notify listeners. Statuses 1 and 3 and
     * unknown values are only logged.
     */
    override fun onStatusChanged(hmDevice: HmDevice, status: Int, deviceProtocol: DeviceProtocol) {
        Timber.tag(TAG).d("onStatusChanged: status = $status this: $this")
        when (status) {
            // connecting
            1 -> {
                Timber.tag(TAG).d("onStatusChanged CONNECTING")
            }

            // connected
            2 -> {
                Timber.tag(TAG).d("onStatusChanged: CONNECTED")
                connectStatus = ConnectStatus.CONNECTED
                notifyConnectStatus(hmDevice, true)
                // The guard keeps one registration per connect, even if CONNECTED arrives more
                // than once.
                if (!isGlobalListenerRegistered) {
                    isGlobalListenerRegistered = true
                    Timber.tag(TAG).d("registerGlobalListener $deviceListener")
                    baseDeviceControl.registerGlobalListener(deviceListener)
                }
            }

            // disconnected
            0 -> {
                connectStatus = ConnectStatus.DISCONNECTED
                Timber.tag(TAG).d("onStatusChanged: DISCONNECTED")
                notifyConnectStatus(hmDevice, false)
            }

            // disconnecting
            3 -> {
                Timber.tag(TAG).d("onStatusChanged DISCONNECTING")
            }

            else -> {
                Timber.tag(TAG).d("onStatusChanged $status")
            }
        }
    }

    override fun isUpgrading(): Boolean {
        return isUpgrading
    }

    private fun getLogger(): Timber.Tree {
        return Timber.tag(TAG)
    }

    /**
     * Forwards results under mHmDevice rather than the device passed to each callback. Exceptions
     * are caught in both callbacks, so they never reach the caller.
     */
    private val deviceListener = @SuppressLint("LogNotTimber")
    object : DeviceListener {
        override fun onChanged(hmDevice: HmDevice, code: StatusCode?, baseMsg: BaseMessage?) {
            try {
                Timber.tag(TAG).d("onChanged: id=%s, code=%s, push=%s, message=%s", baseMsg?.getMsgID(), baseMsg?.getMsgContent(), baseMsg?.isPush(), baseMsg?.getMsgContent())
                // Only successful push messages with non-null content are forwarded. Successful
                // non-push messages are dropped here.
                if (code == StatusCode.STATUS_SUCCESS && baseMsg != null) {
                    if (baseMsg.isPush()) {
                        if (baseMsg.getMsgContent() == null) {
                            Timber.tag(TAG).e("doMessage come push msgContent is null ")
                            return
                        }
                        notifyOnReceived(mHmDevice, baseMsg)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Null messages and null content are dropped. Successful reads are always forwarded.
        override fun onRead(hmDevice: HmDevice?, code: StatusCode?, baseMsg: BaseMessage?) {
            try {
                Timber.tag(TAG).d("onRead: id=%s, code=%s, push=%s, message=%s", baseMsg?.getMsgID(), baseMsg?.getMsgContent(), baseMsg?.isPush(), baseMsg?.getMsgContent())
                if (baseMsg == null) {
                    return
                }
                if (baseMsg.getMsgContent() == null) {
                    return
                }

                if (code == StatusCode.STATUS_SUCCESS) {
                    notifyOnReceived(mHmDevice, baseMsg)
                } else {
                    // A failed read is forwarded only if its content is the partner-not-found text
                    // or an upgrade is running. Either way, isUpgrading is cleared. For example, a
                    // failure during OTA clears the flag and the error reaches listeners.
                    if (baseMsg.getMsgContent() == "CANCEL: Partner is not found." || isUpgrading) {
                        isUpgrading = false
                        notifyOnReceived(mHmDevice, baseMsg)
                    }
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Failed to notify")
            }
        }
    }

    /**
     * This getter and the two below return the OTA task's own values directly.
     */
    private fun getDevice(): HmDevice? {
        return otaTask.getDevice()
    }

    private fun getOtaConfig(): RemoteOTAConfig? {
        return otaTask.getOtaConfig()
    }

    private fun getOtaStatus(): OTAStatus? {
        return otaTask.getOTAStatus()
    }

    /**
     * Runs the transfer in a coroutine stored in job, holding lock for the whole setup and the
     * startDataTransfer call.
     */
    private fun doOTAStart(mDfuInfo: OTADfuInfo) {
        job = GlobalScope.launch {
            synchronized(lock) {
                Timber.tag(TAG).d("doOTAStart $mFilePath")
                // Stops only when the device is both not connected and not upgrading, so a running
                // upgrade continues through a dropped link.
                if (!isConnected() && !isUpgrading) {
                    Timber.tag(TAG).d("doOTAStart device is not connected")
                    return@launch
                }

                Timber.tag(TAG).d("doOTAStart mDfuInfo: $mDfuInfo backgroundMode: $backgroundMode")
                // When the task returns no config, the safe calls skip setting the version and
                // path, and the transfer still starts.
                val remoteOTAConfig = otaTask.getOtaConfig()
                remoteOTAConfig?.setVersion(onLinVer)

                remoteOTAConfig?.setLocalPath(mFilePath)
                otaTask.setDevice(mHmDevice)
                Timber.tag(TAG).d("doOTAStart remoteOTAConfig: $remoteOTAConfig")

                otaTask.startDataTransfer(mDfuInfo, 50, backgroundMode, object : OTATask.StatusListener {
                    override fun onOTAStatusChanged(otaStatus: OTAStatus?) {
                        if (otaStatus == null) {
                            return
                        }
                        Timber.tag(TAG).d("onOTAStatusChanged $otaStatus")
                        // Succeeded, failed and canceled statuses end the upgrade. Every non-null
                        // status, terminal or not, is still forwarded as OTA_STATUS.
                        when (otaStatus) {
                            OTAStatus.STATUS_SUCCEED,
                            OTAStatus.STATUS_FAILED,
                            OTAStatus.STATUS_CANCELED -> {
                                isUpgrading = false
                            }
                            else -> {}
                        }
                        val msg = BaseMessage()
                        msg.setMessageId(MessageID.OTA_STATUS)
                        msg.setMsgContent(otaStatus)
                        notifyOnReceived(mHmDevice, msg)
                    }

                    // Each progress value is forwarded unchanged as an OTA_PROGRESS message.
                    override fun onOTAProgressChanged(progress: Int) {
                        Timber.tag(TAG).d("onOTAProgressChanged $progress")
                        val msg = BaseMessage()
                        msg.setMessageId(MessageID.OTA_PROGRESS)
                        msg.setMsgContent(progress)
                        notifyOnReceived(mHmDevice, msg)
                    }
                })
                Timber.tag(TAG).d("doOTAStart end")
            }
        }
    }

    /**
     * Returns true only when connected and the BLE address is neither null nor empty.
     */
    fun checkStatus(): Boolean {
        val status = isConnected()
        val mac = mHmDevice.getBleAddress()
        if (!status || mac.isNullOrEmpty()) {
            Timber.tag(TAG).e( "isConnected false or mac is null, isConnected: $connectStatus")
            return false
        }
        return true
    }
}
