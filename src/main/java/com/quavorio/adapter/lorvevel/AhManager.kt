/*
 * Keeps one audio device session on LorvevelHmSDK: it connects and disconnects, forwards app
 * requests to the SDK's device, EQ and OTA controls, and turns replies into messages for
 * registered listeners. Connect and disconnect requests, connector status codes and
 * onRead/onChanged callbacks are queued as Event values into one actor coroutine, which handles
 * them one at a time in the order they were sent. Most commands require a MAC and CONNECTED
 * status, then pass a null per-call listener, so results return through the global listeners
 * registered on connect. doMessage rewrites several replies from cached state before
 * notifyResponse fans them out. Firmware updates run startOta, getRunningOTAInfo, an OTA_STATUS
 * reply, then doOTAStart.
 */
package com.quavorio.adapter.lorvevel

import android.content.Context

import com.lorvevel.adapter.harman.LorvevelHmSDK
import com.lorvevel.liblogger.LorvevelLogger
import com.lorvevel.liblogger.printer.CallbackPrinter
import com.quavorio.sdk.connect.DeviceConnector
import com.quavorio.sdk.control.DeviceListener
import com.quavorio.sdk.cst.FirmwareType
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AudioChannelInfo
import com.quavorio.sdk.message.AudioLimiterFeatureInfo
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.BatteryInfo
import com.quavorio.sdk.message.BluetoothDeviceInfo
import com.quavorio.sdk.message.CaseNotificationInfo
import com.quavorio.sdk.message.ChargingCaseDisplayInfo
import com.quavorio.sdk.message.ChargingCaseFeatureInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.EQPayload
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.HotWord
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import com.quavorio.sdk.message.OTAInfo
import com.quavorio.sdk.message.PSAPInfo
import com.quavorio.sdk.message.PersoniFi2Info
import com.quavorio.sdk.message.PreserveSettingsFeatureInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SilentNowInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.SpeakToChatInfo
import com.quavorio.sdk.message.StandAloneMicInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.ota.OTADfuInfo
import com.quavorio.sdk.ota.OTATask
import com.quavorio.sdk.ota.RemoteOTAConfig
import com.quavorio.sdk.utils.AudioChannel
import com.quavorio.sdk.utils.DeviceProtocol
import com.quavorio.sdk.utils.DeviceRole
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAChannel
import com.quavorio.sdk.utils.OTAStatus
import com.quavorio.sdk.utils.StatusCode

import java.io.IOException
import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Bridges app calls to LorvevelHmSDK for one device at a time. Commands go out through the SDK
 * controls. Replies, pushes and connection changes come back through the actor, are normalised in
 * doMessage and are passed to the registered AhListener set.
 */
class AhManager(private val context: Context, private val coroutineScope: CoroutineScope) :
    DeviceConnector.ConnectionListener, DeviceListener {

    /**
     * Holds the tag under which the logger getter writes, so lines from log and from direct
     * logger.d calls share one tag.
     */
    companion object {
        private const val TAG = "AhManager"
    }

    /**
     * Passed as the background flag of startDataTransfer in doOTAStart. It is set only through
     * setBackGroundMode and clearDevice does not reset it, so the value carries over from one
     * connection to the next.
     */
    private var backgroundMode = false
    /**
     * Set true once the global listeners are registered on Connected. It is set false on Connect,
     * Disconnect and Disconnected, and again in clearDevice.
     */
    private var isGlobalListenerRegistered = false
    /**
     * True while a firmware or voice prompt transfer runs. doOTAStart and TRANSFER_STARTED set it.
     * Success, failure, low battery, stop, the AI channel refusals and clearDevice clear it. While
     * it is true, doMessage drops TWS_STATUS, and a failed OTA_STATUS read is reported as
     * STATUS_FAILED. It is read and written from several threads without a lock.
     */
    private var isUpgrading = false
    /**
     * Insertion ordered, so callbacks fire in registration order. Being a set, a listener
     * registered twice is called once. Every access holds this object's monitor. clearDevice
     * empties it on each disconnect, so callers must register again for the next connection.
     */
    private val listeners = LinkedHashSet<AhListener>()
    /**
     * The one device object passed to the SDK and to listeners. It is changed in place by Connect,
     * setDevice and clearDevice, never replaced, so a listener holding it sees later changes.
     */
    private val hmDevice = HmDevice()
    /**
     * Holds the coroutine launched by doOTAStart, so stopDataTransfer and the stopped callback can
     * cancel it. It is null until the first OTA start.
     */
    private var job: Job? = null

    /**
     * Last real level for each UI battery slot. A slot reported as -1 falls back to this value in
     * doMessage's BATTERY_STATUS branch. It is reset on disconnect.
     */
    private var mSavedUIBatteryInfo: BatteryInfo = BatteryInfo()
    /**
     * Latest AUDIO_CHANNEL_STATUS payload. Its channel picks the battery mapping in doMessage.
     * Until one arrives, the default object takes the non-left mapping.
     */
    private var mChannelInfo: AudioChannelInfo = AudioChannelInfo()

    /**
     * Copy of version, filter, level and sports mode from the last successful ANC_STATUS reply. It
     * is re-sent to listeners when a failed ANC change reports an MmiStageAncOn or
     * MmiStageSetAncPassThruGain stage.
     */
    private var mAncSettings: AncSettings = AncSettings()
    /**
     * Last transfer percent. -1 means no progress yet, and getCurrentProgress maps it to 0.
     * startOta and clearDevice set it back to -1. Firmware progress callbacks and voice prompt
     * transfers both write it.
     */
    private var mProgress = -1
    /**
     * Latest TWS_STATUS value, true by default. When false, battery reports show -1 for the second
     * bud's UI slot.
     */
    private var mTwsStatus: Boolean = true
    /**
     * The previous TWS_STATUS as 0 or 1. It starts at 1 and returns to 1 on disconnect. Example:
     * stored 1, then a pushed false gives tws 0, so isReqInfo is true and 0 is stored.
     */
    private var mPreviousTwsStatus: Int = 1;
    /**
     * Merged voice aware state. A reply overwrites isOn only when it is non-null, and level only
     * when it is not -1, so a partial reply keeps the other field.
     */
    private var mVoiceAwareInfo: VoiceAwareInfo = VoiceAwareInfo(false)

    /**
     * The getter fetches a Timber tree tagged TAG on each access rather than caching one.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * Returns the cached TWS flag. It stays true until a TWS_STATUS reply says otherwise, and
     * becomes true again after a disconnect.
     */
    fun isTws(): Boolean {
        return mTwsStatus
    }

    /**
     * Adds a receiver for connect, disconnect and message callbacks. The registration lasts only
     * until the next disconnect, when clearDevice empties the set.
     */
    fun registerListener(listener: AhListener) {
        log("registerListener: $this")
        synchronized(this) {
            listeners.add(listener)
        }
    }

    /**
     * Removing a listener that is not registered has no effect.
     */
    fun unregisterListener(listener: AhListener) {
        log("unregisterListener: $this")
        synchronized(this) {
            listeners.remove(listener)
        }
    }

    /**
     * Reads the flag without locking, so a value set on an SDK callback thread may be seen late.
     */
    fun isUpgrading(): Boolean {
        return isUpgrading;
    }

    /**
     * Delivers the message to each listener while holding this object's monitor, so register,
     * unregister and clearDevice wait until delivery ends. A listener must not register or
     * unregister from inside onMessage on the same thread: the monitor is reentrant, but the set
     * is being iterated and its iterator fails fast. It is called from the actor, from the OTA and
     * voice prompt callbacks, and from startOta.
     */
    internal fun notifyResponse(hmDevice: HmDevice, baseMessage: BaseMessage) {
        log("notifyResponse: message=" + baseMessage.msgID + ", baseMessage=" + baseMessage)
        synchronized(this) {
            for (listener in listeners) {
                listener.onMessage(hmDevice, baseMessage)
            }
        }
    }

    /**
     * Called only from the actor for the Connected and Disconnected events. A disconnect always
     * passes null as the second argument.
     */
    private fun notifyConnectStatus(connect: Boolean) {
        log("notifyConnectStatus: connect=" + connect)
        synchronized(this) {
            for (listener in listeners) {
                if (connect) {
                    listener.onConnected(hmDevice)
                } else {
                    listener.onDisconnected(hmDevice, null)
                }

            }
        }
    }

    /**
     * Queues the request and returns at once. The SDK init and connect run later, in the actor,
     * after any events already queued. The trySend result is ignored, so a call made after the
     * actor has ended does nothing.
     */
    fun connect(mac: String, deviceName:String, ble: Boolean) {
        eventChannel.trySend(Event.Connect(mac, deviceName, ble))
    }

    /**
     * Inputs to the actor: app requests (Connect, Disconnect), connector status (Connected,
     * Disconnected) and SDK callbacks (OnRead, OnChanged). Routing all of them through one queue
     * means connectStatus, hmDevice and the cached reply state are updated by a single consumer.
     */
    private sealed class Event {
        data class Connect(val mac: String,val name: String, val ble: Boolean) : Event()
        data object Disconnect : Event()
        data class Connected(val hmDevice: HmDevice) : Event()
        data class Disconnected(val hmDevice: HmDevice?) : Event()
        data class OnRead(
            val device: HmDevice?,
            val code: StatusCode?,
            val msg: BaseMessage?
        ) : Event()

        data class OnChanged(
            val device: HmDevice?,
            val code: StatusCode?,
            val msg: BaseMessage?
        ) : Event()
    }

    /**
     * A single consumer coroutine in coroutineScope that takes events in send order. UNLIMITED
     * capacity means trySend from SDK threads never suspends and never fails for lack of room
     * while the actor runs. Cancelling coroutineScope ends the actor, and later sends are then
     * lost.
     */
    @OptIn(ObsoleteCoroutinesApi::class)
    private val eventChannel: SendChannel<Event> = coroutineScope.actor<Event>(
        capacity = Channel.UNLIMITED
    ) {
        // Only the OnRead and OnChanged branches catch exceptions. Anything thrown in the
        // connection branches ends this loop, and no later event is handled.
        for (event in channel) {
            when (event) {
                is Event.Connect -> {
                    // Sets CONNECTING before the SDK calls. isConnecting turns true, and commands,
                    // which need CONNECTED, are refused until the connector reports 1012.
                    isGlobalListenerRegistered = false;
                    log("connect ${event.mac} , name ${event.name}")
                    connectStatus = ConnectStatus.CONNECTING;
                    // The SDK is initialised again on every Connect, always with the same chip
                    // type.
                    LorvevelHmSDK.getInst().init(context, LorvevelHmSDK.CHIP_TYPE.AB155x)
                    hmDevice.deviceMAC = event.mac
                    hmDevice.deviceName = event.name
                    // True selects BLE and false selects SPP. PROTOCOL_BLE_DONGLE, which doMessage
                    // checks for TWS_STATUS, is not set here.
                    hmDevice.setPreferredProtocol(if (event.ble) DeviceProtocol.PROTOCOL_BLE else DeviceProtocol.PROTOCOL_SPP)
                    // Registers this object for status codes before connect is called, so
                    // onStatusChanged receives the codes that result from this connect.
                    LorvevelHmSDK.getInst().lorvevelDeviceConnector?.registerConnectionListener(this@AhManager)
                    LorvevelHmSDK.getInst().lorvevelDeviceConnector?.connect(hmDevice)
                }

                // Sets DISCONNECTED at once, so commands are refused even before the connector
                // confirms. Listener cleanup and clearDevice wait for the Disconnected event that
                // follows.
                Event.Disconnect -> {
                    log("disconnect")
                    connectStatus = ConnectStatus.DISCONNECTED;
                    isGlobalListenerRegistered = false;
                    LorvevelHmSDK.getInst().lorvevelDeviceConnector?.disconnect(hmDevice)
                }

                is Event.Connected -> {
                    // Order matters here. Device details are copied first, then the status becomes
                    // CONNECTED, then the global listeners are registered, and only then are app
                    // listeners told. Commands sent from onConnected therefore pass isConnected,
                    // and their replies reach onRead and onChanged.
                    log("onConnected ${event.hmDevice}")
                    LorvevelHmSDK.getInst().lorvevelDeviceConnector?.let { mLorvevelDeviceConnector ->
                        mLorvevelDeviceConnector.device?.let { setDevice(it) }
                    }
                    connectStatus = ConnectStatus.CONNECTED;
                    // Takes the pid straight from the connector's device. The result is null when
                    // the connector or its device is absent.
                    hmDevice.setDevicePid(LorvevelHmSDK.getInst().lorvevelDeviceConnector?.device?.devicePid)

                    isGlobalListenerRegistered = true
                    log("registerGlobalListener")

                    LorvevelHmSDK.getInst().lorvevelDeviceControl?.registerGlobalListener(this@AhManager)
                    LorvevelHmSDK.getInst().lorvevelEQControl?.registerGlobalListener(this@AhManager)

                    notifyConnectStatus(true)
                }

                is Event.Disconnected -> {
                    // Listeners are told before clearDevice, so onDisconnected can still read the
                    // MAC and name. The listener set is emptied straight afterwards.
                    log("onDisconnected ${event.hmDevice}")
                    mPreviousTwsStatus = 1;
                    connectStatus = ConnectStatus.DISCONNECTED;
                    hmDevice.setDevicePid(LorvevelHmSDK.getInst().lorvevelDeviceConnector?.device?.devicePid)

                    isGlobalListenerRegistered = false
                    LorvevelHmSDK.getInst().lorvevelDeviceControl?.unregisterGlobalListener(this@AhManager)
                    LorvevelHmSDK.getInst().lorvevelEQControl?.unregisterGlobalListener(this@AhManager)

                    notifyConnectStatus(false)
                    clearDevice()
                }

                is Event.OnRead -> {
                    // Only replies with content are considered. A success goes to doMessage with
                    // isOnRead true. A failed OTA_STATUS becomes STATUS_FAILED. A failed
                    // STANDBY_MODE_LIST is replaced by a fixed list. Any other failure is dropped.
                    val (device, code, message) = event
                    try {
                        log("onRead status:" + code + " msgID: " + message?.msgID + " msgContent: " + message?.msgContent + " isPush:" + message?.isPush())
                        message?.msgContent?.let {
                            if (code == StatusCode.STATUS_SUCCESS) {
                                message.msgContent?.let { doMessage(message, true) }
                            } else if (message.msgID == MessageID.OTA_STATUS && (message.msgContent == "CANCEL: Partner is not found." || isUpgrading)) {
                                isUpgrading = false;
                                message.msgContent = OTAStatus.STATUS_FAILED;
                                notifyResponse(hmDevice, message)
                            } else if (code == StatusCode.STATUS_FAIL && message.msgID == MessageID.STANDBY_MODE_LIST) {
                                // The fallback list has KeepAncMode with status 1 and NormalMode
                                // with status 0. doMessage has no branch for this ID, so its
                                // default case forwards the list unchanged.
                                var msg = BaseMessage()
                                msg.setMessageId(MessageID.STANDBY_MODE_LIST)
                                val list = listOf(
                                    StandbyMode(
                                        StandbyMode.ModeType.KeepAncMode,
                                        1
                                    ),
                                    StandbyMode(
                                        StandbyMode.ModeType.NormalMode,
                                        0
                                    )
                                )
                                msg.msgContent = list
                                doMessage(msg, true)
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions, such as a ClassCastException from a cast in doMessage, are
                        // printed to standard output and the event is dropped. The loop then goes
                        // on to the next event.
                        print(e.stackTraceToString())
                    }
                }

                is Event.OnChanged -> {
                    // A success with content goes to doMessage with isOnRead false. That flag only
                    // changes isReadEQSettings2 for EQ_SETTINGS2. Non-success ANC_STATUS is
                    // checked by the text form of its content. A null content reads as "null",
                    // matches neither stage, and is dropped.
                    val (device, code, message) = event
                    try {
                        log("onChanged status:" + code + " msgID: " + message?.msgID + " msgContent: " + message?.msgContent + " isPush:" + message?.isPush())
                        if (code == StatusCode.STATUS_SUCCESS) {
                            if (message?.msgContent != null) {
                                message.msgContent?.let { doMessage(message, false) }
                            } else {
                                log("onChanged come response msgContent is null ")
                            }
                        } else if (message?.msgID == MessageID.ANC_STATUS) {
                            if (message.msgContent.toString()
                                    .contains("MmiStageAncOn")
                                || message.msgContent.toString()
                                    .contains("MmiStageSetAncPassThruGain")
                            ) {
                                // Listeners get the cached mAncSettings object itself, marked with
                                // the failed message's isPush, so the last confirmed ANC state is
                                // re-sent.
                                val baseMessage = BaseMessage()
                                baseMessage.isPush = message.isPush
                                baseMessage.setMessageId(MessageID.ANC_STATUS)
                                baseMessage.msgContent = mAncSettings

                                notifyResponse(hmDevice, baseMessage)
                            }
                        }
                    } catch (e: Exception) {
                        print(e.stackTraceToString())
                    }
                }
            }
        }
    }

    /**
     * Only CONNECTED lets commands through. Connect sets CONNECTING, Connected sets CONNECTED, and
     * Disconnect and Disconnected set DISCONNECTED.
     */
    enum class ConnectStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
    }

    /**
     * Written only inside the actor, but isConnected reads it without a lock from whatever thread
     * issues a command.
     */
    private var connectStatus = ConnectStatus.DISCONNECTED
    /**
     * The doOTAStart coroutine holds this monitor for its whole body, including the blocking
     * requestDFUInfo and startDataTransfer calls. stopDataTransfer holds it only while launching
     * its own coroutine.
     */
    private val lock = Any()
    /**
     * Each new instance adds another CallbackPrinter with AppLogCallback to the SDK logger and
     * sets its level to 1. It then writes build identification lines through log, while hmDevice
     * fields are still empty.
     */
    init {
        LorvevelLogger.getInstance().addPrinter(CallbackPrinter(AppLogCallback()))
        LorvevelLogger.getInstance().setLogLevel(1)
        log("Create log")
        log("versionName:7.0.39.2025072219")
        log("versionCode:2025072219")
    }

    /**
     * Local firmware path stored by startOta. doMessage's OTA_STATUS branch treats an empty path
     * as no pending update and reports STATUS_FAILED.
     */
    private var mFilePath = ""
    /**
     * Version given to the OTA config in doOTAStart. startOta overwrites it on each call.
     */
    private var onLinVer = "0.0.0"
    /**
     * Returns the live object, not a copy. Its fields change on connect, on DEVICE_INFO replies
     * and on disconnect.
     */
    fun getHmDevice(): HmDevice {
        return hmDevice
    }

    /**
     * Used by testUI's writeHmCommand entry. The bytes are logged as hex and sent with a null
     * per-call listener, so any reply comes back as WRITE_HM_COMMAND through doMessage.
     */
    private fun writeHmCommand(bytes: ByteArray) {
        if (!checkDevice()) {
            log("writeHmCommand checkDevice failed" )
            return;
        }
        log("writeHmCommand: " + bytesToHex(bytes))
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.writeHmCommand(hmDevice, bytes, null)
    }

    /**
     * Shared guard: false when no MAC is set or the status is not CONNECTED. After clearDevice the
     * MAC is set to a string rather than null, so from then on only the status check refuses
     * commands.
     */
    private fun checkDevice(): Boolean {
        if (hmDevice.deviceMAC == null) {
            log("Device error , deviceMAC is null")
            return false;
        }
        log("checkDevice")
        if (!isConnected()) {
            log("device is not connected")
            return false;
        }
        return true;
    }

    /**
     * The guarded dongle commands here and below pass a null per-call listener. Any reply arrives
     * through the global listener registered on connect, and then through the actor.
     */
    fun pairDongle() {
        log("pairDongle")
        if (!checkDevice()) {
            log("pairDongle checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.pairDongle(hmDevice, null)
    }

    fun switchDongleSource() {
        log("switchDongleSource")
        if (!checkDevice()) {
            log("switchDongleSource checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.switchDongleSource(hmDevice, null)
    }

    fun getStandAloneMicStatus() {
        log("getStandAloneMicStatus")
        if (!checkDevice()) {
            log("getStandAloneMicStatus checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getStandAloneMicStatus(hmDevice, null)
    }

    /**
     * The info object is handed to the SDK as given. Nothing here validates or copies it.
     */
    fun setStandAloneMicStatus(standAloneIfo: StandAloneMicInfo) {
        log("setStandAloneMicStatus standAloneIfo $standAloneIfo")
        if (!checkDevice()) {
            log("setStandAloneMicStatus checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setStandAloneMicStatus(
            hmDevice,
            standAloneIfo,
            null
        )

    }

    /**
     * Replies, once the actor has queued them, reach listeners through doMessage's default case,
     * because it has no 3D spatial branch.
     */
    fun set3DSpatialStatus(info: Spatial3DInfo) {
        log("set3DSpatialStatus status $info")
        if (!checkDevice()) {
            log("set3DSpatialStatus checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.set3DSpatialStatus(hmDevice, info, null)

    }

    fun get3DSpatialStatus() {
        log("get3DSpatialStatus")
        if (!checkDevice()) {
            log("get3DSpatialStatus checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.get3DSpatialStatus(hmDevice, null)
    }

    fun setSpeakToChatStatus(info: SpeakToChatInfo) {
        log("setSpeakToChatStatus SpeakToChatInfo $info")
        if (!checkDevice()) {
            log("setSpeakToChatStatus checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setSpeakToChatStatus(
            hmDevice,
            info,
            null
        )

    }

    fun getSpeakToChatStatus() {
        log("getSpeakToChatStatus")
        if (!checkDevice()) {
            log("getSpeakToChatStatus checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getSpeakToChatStatus(hmDevice, null)
    }

    /**
     * The status goes to the EQ control unchanged, with no range check here.
     */
    fun setLowEQCompensation(status: Int) {
        log("setLowEQCompensation status $status")
        if (!checkDevice()) {
            log("setLowEQCompensation checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelEQControl?.setLowEQCompensationStatus(hmDevice, status, null)

    }

    fun getLowEQCompensation() {
        log("getLowEQCompensation")
        if (!checkDevice()) {
            log("getLowEQCompensation checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelEQControl?.getLowEQCompensationStatus(hmDevice, null)
    }


    /**
     * This request and setPersoniFiStatus below go through the EQ control rather than the device
     * control.
     */
    fun getPersoniFiStatus() {
        log("getPersoniFiStatus")
        if (!checkDevice()) {
            log("getPersoniFiStatus checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelEQControl?.getPersoniFiStatus(hmDevice, null)
    }

    fun setPersoniFiStatus(personiFi2Info: PersoniFi2Info) {
        log("setPersoniFiStatus status $personiFi2Info")
        if (!checkDevice()) {
            log("setPersoniFiStatus checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelEQControl?.setPersoniFiStatus(hmDevice, personiFi2Info, null)

    }

    /**
     * An EQ_SETTINGS2 reply is unwrapped in doMessage. It gets isReadEQSettings2 true when it came
     * through onRead or was pushed.
     */
    fun getEQSettings2(eqId: Int) {
        log("getEQSettings2")
        if (!checkDevice()) {
            log("getEQSettings2 checkDevice failed" )
            return;
        }
        LorvevelHmSDK.getInst().lorvevelEQControl?.getEQSettings2(hmDevice, eqId, null)

    }

    /**
     * Forces a sample rate of 48000 on the caller's object before logging and sending, so the
     * caller's settings are changed too. Example: settings built at 44100 leave here at 48000.
     */
    fun setEQSettings2(eqSettings: EQSettings2) {
        if (!checkDevice()) {
            log("setEQSettings2 checkDevice failed" )
            return;
        }
        eqSettings.setSampleRate(48000)
        log("setEQSettings2 $eqSettings")
        LorvevelHmSDK.getInst().lorvevelEQControl?.setEQSettings2(hmDevice, eqSettings, null)

    }

    /**
     * Maps a code to queries. 0 runs nine in the listed order, 2 asks for ANC, 3 for auto power
     * off, 4 for the running EQ, 5 for multi AI and 8 for auto play/pause. 1, 6, 7 and any other
     * value do nothing. Each query checks the MAC and connection again itself.
     */
    fun getDeviceStatus(status: Int) {
        if (!isConnected()) {
            log("getDeviceStatus device is not connected")
            return;
        }
        log("getDeviceStatus $status")
        when (status) {
            0-> {
                // getRunningEQSetting sends from a launched coroutine, so its request can go out
                // after the direct calls that follow it.
                getRunningEQSetting()
                getDeviceInfo()
                getBatteryInfo()
                getMultiAIStatus()
                getAncSetting()
                getAutoPlayPauseStatus()
                getAutoPowerOffStatus()
                getSmartSwitchStatus()
                getAutoStandbyMode()
            }

            2-> {
                getAncSetting()
            }

            3-> {
                getAutoPowerOffStatus()
            }

            4-> {
                getRunningEQSetting()
            }

            5-> {
                getMultiAIStatus()
            }

            8-> {
                getAutoPlayPauseStatus()
            }

        }
    }

    /**
     * A BATTERY_STATUS reply is remapped in doMessage by channel and TWS state, and -1 levels are
     * filled from cache, before listeners see it.
     */
    fun getBatteryInfo() {
        if (hmDevice.deviceMAC == null) {
            log("getBatteryInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getBatteryInfo device is not connected")
            return;
        }
        log("getBatteryInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getBatteryInfo(hmDevice, null)
    }

    /**
     * Unlike the list overload, the SDK call takes no device argument. A DEVICE_INFO reply is
     * handled in doMessage, which copies the first device into hmDevice.
     */
    fun getDeviceInfo() {
        if (hmDevice.deviceMAC == null) {
            log("getDeviceInfo error , deviceMAC is null")
            return;
        }
        log("getDeviceInfo " + hmDevice)
        if (!isConnected()) {
            log("getDeviceInfo device is not connected")
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getDeviceInfo(null)
    }

    /**
     * Asks only for the listed features, passing hmDevice along. testUI uses it with
     * AutoPickupCall.
     */
    fun getDeviceInfo(list: List<DeviceInfoFeature>) {
        if (hmDevice.deviceMAC == null) {
            log("getDeviceInfo error , deviceMAC is null")
            return;
        }
        log("getDeviceInfo list: $list " + hmDevice)
        if (!isConnected()) {
            log("getDeviceInfo device is not connected")
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getDeviceInfo(hmDevice, list, null)
    }

    /**
     * Each map value is passed as Any. Its type must match what the SDK expects for that feature,
     * since nothing here checks it.
     */
    fun setDeviceInfo(map: Map<DeviceInfoFeature, Any>) {
        if (hmDevice.deviceMAC == null) {
            log("setDeviceInfo error , deviceMAC is null")
            return;
        }
        log("setDeviceInfo map: $map "  + hmDevice)
        if (!isConnected()) {
            log("setDeviceInfo device is not connected")
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setDeviceInfo(hmDevice, map, null)
    }

    /**
     * A DEVICE_NAME reply hits an empty branch in doMessage, so listeners are not told the
     * outcome.
     */
    fun setDeviceName(deviceName: String) {
        if (hmDevice.deviceMAC == null) {
            log("setDeviceName error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setDeviceName device is not connected")
            return;
        }
        log("setDeviceName: $deviceName")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setDeviceName(hmDevice, deviceName, null)
    }

    /**
     * A successful ANC_STATUS reply refreshes mAncSettings in doMessage before listeners get the
     * SDK's entry.
     */
    fun getAncSetting() {
        if (hmDevice.deviceMAC == null) {
            log("getAncSetting error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAncSetting device is not connected")
            return;
        }
        log("getAncSetting")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getAncSetting(hmDevice, null)
    }

    /**
     * saveOrNot becomes a boolean: exactly 1 means true, and any other value, including 2 or -1,
     * means false.
     */
    fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int) {
        if (hmDevice.deviceMAC == null) {
            log("setAncSetting error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAncSetting device is not connected")
            return;
        }
        log("setAncSetting status: $ancSettings,saveOrNot: $saveOrNot")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setAncSetting(
            hmDevice,
            ancSettings,
            saveOrNot == 1,
            null
        )

    }

    fun getAdvancedAnc() {
        if (hmDevice.deviceMAC == null) {
            log("setAncSetting error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAncSetting device is not connected")
            return;
        }

        log("getAdvancedAnc ")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getAdvanceAnc(hmDevice, null)
    }

    /**
     * The advanced settings are sent as given. Replies have no branch in doMessage and pass
     * through unchanged.
     */
    fun setAdvanceAnc(advanceAncSettings: AdvanceAncSettings) {
        if (hmDevice.deviceMAC == null) {
            log("setAncSetting error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAncSetting device is not connected")
            return;
        }
        log("setAdvanceAnc $advanceAncSettings")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setAdvanceAnc(
            hmDevice,
            advanceAncSettings,
            null
        )

    }

    fun getAutoPlayPauseStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getAutoPlayPauseStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAutoPlayPauseStatus device is not connected")
            return;
        }
        log("getAutoPlayPauseStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getAutoPlayPauseStatus(hmDevice, null)
    }

    fun getA2DPConnectionStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getA2DPConnectionStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getA2DPConnectionStatus device is not connected")
            return;
        }
        log("getA2DPConnectionStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getA2DPConnectionStatus(hmDevice, null)
    }

    /**
     * The SDK call runs in a coroutine launched in coroutineScope, so this returns before the
     * request is issued. The MAC and connection checks run on the caller's thread first.
     */
    fun getRunningEQSetting() {
        if (hmDevice.deviceMAC == null) {
            log("getRunningEQSetting error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getRunningEQSetting device is not connected")
            return;
        }
        log("getRunningEQSetting")
        coroutineScope.launch {
            LorvevelHmSDK.getInst().lorvevelEQControl?.getRunningEQSetting(hmDevice, null)
        }
    }

    /**
     * getAllEQSettings2 and getAllEQSettings below make separate EQ control requests. Only
     * EQ_SETTINGS2 and EQ_STATUS replies get special handling in doMessage.
     */
    fun getAllEQSettings2() {
        if (hmDevice.deviceMAC == null) {
            log("getAllEQSettings2 error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAllEQSettings2 device is not connected")
            return;
        }
        log("getAllEQSettings2")
        LorvevelHmSDK.getInst().lorvevelEQControl?.getAllEQSettings2(hmDevice, null)
    }

    fun getAllEQSettings() {
        if (hmDevice.deviceMAC == null) {
            log("getAllEQSettings error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAllEQSettings device is not connected")
            return;
        }
        log("getAllEQSettings")
        LorvevelHmSDK.getInst().lorvevelEQControl?.getAllEQSettings(hmDevice, null)
    }

    fun getCombinedEQIndex() {
        if (hmDevice.deviceMAC == null) {
            log("getCombinedEQIndex error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getCombinedEQIndex device is not connected")
            return;
        }
        log("getCombinedEQIndex")
        LorvevelHmSDK.getInst().lorvevelEQControl?.getCombinedEQIndex(hmDevice, null)
    }

    /**
     * When the settings have no payload, a new payload with index -1 is sent. Otherwise the
     * caller's payload is reused with its index set to categoryId, so the caller's object is
     * modified. Either way sampleRate becomes 44100 and calibration 0. Example: categoryId 3 with
     * a payload sends index 3 at 44100.
     */
    fun setEQSetting(eqSettings: EQSettings, saveOrNot: Boolean) {
        if (hmDevice.deviceMAC == null) {
            log("setEQSetting error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setEQSetting device is not connected")
            return;
        }
        var eqPayload = eqSettings.eqPayload ?: EQPayload()
        if (eqSettings.eqPayload == null) {
            eqPayload.index = -1;
        } else {
            eqSettings.eqPayload.index = eqSettings.categoryId
        }
        eqPayload.sampleRate = 44100
        eqPayload.setCalibration(0.0.toFloat())
        val categoryId = eqSettings.categoryId
        log("setEQSetting ======> categoryId: $categoryId $eqPayload" )
        LorvevelHmSDK.getInst().lorvevelEQControl?.setEQSetting(
            hmDevice,
            categoryId,
            eqPayload,
            saveOrNot,
            null
        )

    }

    /**
     * Any nonzero status means on, and 0 means off. Example: 2 sends true.
     */
    fun setAutoPlayPauseStatus(status: Int) {
        if (hmDevice.deviceMAC == null) {
            log("setAutoPlayPauseStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAutoPlayPauseStatus device is not connected")
            return;
        }
        log("setAutoPlayPauseStatus $status" )
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setAutoPlayPauseStatus(
            hmDevice,
            status != 0,
            null
        )
    }

    /**
     * This overload sends an AutoOffInfo object. The Int overload further down sends a raw status
     * through a different SDK method.
     */
    fun setAutoPowerOffStatus(autoOffInfo: AutoOffInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setAutoPowerOffStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAutoPowerOffStatus device is not connected")
            return;
        }
        log("setAutoPowerOffStatus $autoOffInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setAutoPowerOffStatus(
            hmDevice,
            autoOffInfo,
            null
        )
    }

    /**
     * The only command whose SDK call is wrapped in a catch. A thrown exception is printed and
     * dropped. A TWS_STATUS reply updates mTwsStatus in doMessage.
     */
    fun getTwsConnectStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getTwsConnectStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getTwsConnectStatus device is not connected")
            return;
        }

        try {
            log("getTwsConnectStatus ")
            LorvevelHmSDK.getInst().lorvevelDeviceControl?.getTwsConnectStatus(hmDevice, null)
        } catch (e: Exception) {
            print(e.stackTraceToString())
        }
    }

    /**
     * Launched in coroutineScope, and its result is discarded. doOTAStart makes its own
     * requestDFUInfo call and uses the value it returns.
     */
    fun requestDFUInfo() {
        if (hmDevice.deviceMAC == null) {
            log("requestDFUInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("requestDFUInfo device is not connected")
            return;
        }
        log("requestDFUInfo ")
        coroutineScope.launch {
            LorvevelHmSDK.getInst().lorvevelOTATask?.requestDFUInfo()
        }
    }

    fun getMultiAIStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getMultiAIStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getMultiAIStatus device is not connected")
            return;
        }
        log("getMultiAIStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getMultiAIStatus(hmDevice, null)
    }

    fun getInEarStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getInEarStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getInEarStatus device is not connected")
            return;
        }
        log("getInEarStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getInEarStatus(hmDevice, null)
    }


    /**
     * The status goes to the SDK as an Int, with no mapping. getMultiAIStatus above is part of
     * getDeviceStatus code 0.
     */
    fun setMultiAIStatus(status: Int) {
        if (hmDevice.deviceMAC == null) {
            log("setMultiAIStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setMultiAIStatus device is not connected")
            return;
        }
        log("setMultiAi $status")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setMultiAIStatus(hmDevice, status, null)
    }

    fun getAutoPowerOffStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getAutoPowerOffStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAutoPowerOffStatus device is not connected")
            return;
        }
        log("getAutoPowerOffStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getAutoPowerOffStatus(hmDevice, null)
    }

    /**
     * Int overload of setAutoPowerOffStatus. It goes to a different SDK method from the
     * AutoOffInfo overload above.
     */
    fun setAutoPowerOffStatus(status: Int) {
        if (hmDevice.deviceMAC == null) {
            log("setAutoPowerOffStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAutoPowerOffStatus device is not connected")
            return;
        }
        log("setAutoPowerOffStatus $status" )
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setAutoPowerOffStatus(hmDevice, status, null)
    }

    /**
     * A failed reply to the related STANDBY_MODE_LIST read is replaced in the actor by a fixed
     * two-mode list.
     */
    fun getAutoStandbyMode() {
        if (hmDevice.deviceMAC == null) {
            log("getAutoStandbyMode error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAutoStandbyMode device is not connected")
            return;
        }
        log("getAutoStandbyMode")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getAutoStandbyMode(hmDevice, null)
    }

    /**
     * Reduces the list to a single 0 or 1. Entries other than NormalMode are ignored, and an empty
     * list, or one with no NormalMode, sends 0. Example: KeepAncMode 1 and NormalMode 2 sends 1.
     */
    fun setAutoStandbyMode(standbyModes: List<StandbyMode>) {
        if (hmDevice.deviceMAC == null) {
            log("setAutoStandbyMode error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAutoStandbyMode device is not connected")
            return;
        }
        log("setAutoStandbyMode List: $standbyModes")
        // The last NormalMode entry decides: disabled -> 0, otherwise -> 1
        var mode = 0;
        for (standbyMode in standbyModes) {
            if (standbyMode.mode == StandbyMode.ModeType.NormalMode && standbyMode.modeStatus == 0) {
                mode = 0;
                continue;
            }
            if (standbyMode.mode == StandbyMode.ModeType.NormalMode) {
                mode = 1;
            }
        }
        log("setAutoStandbyMode $mode" )
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setAutoStandbyMode(hmDevice, mode, null)

    }

    /**
     * Sends the same getAutoStandbyMode request as getAutoStandbyMode. Only the log text differs.
     */
    fun getAutoStandbyModeList() {
        if (hmDevice.deviceMAC == null) {
            log("getAutoStandbyModeList error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAutoStandbyModeList device is not connected")
            return;
        }
        log("getAutoStandbyModeList")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getAutoStandbyMode(hmDevice, null)
    }

    /**
     * Sends the whole list, unlike setAutoStandbyMode, which reduces it to one value.
     */
    fun setAutoStandbyModeList(standbyModeList: List<StandbyMode>) {
        if (hmDevice.deviceMAC == null) {
            log("setAutoStandbyModeList error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAutoStandbyModeList device is not connected")
            return;
        }
        log("setAutoStandbyModeList standbyModeList: $standbyModeList")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setAutoStandbyModeList(
            hmDevice,
            standbyModeList,
            null
        )
    }

    fun getFindMyBuds() {
        if (hmDevice.deviceMAC == null) {
            log("getFindMyBuds error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getFindMyBuds device is not connected")
            return;
        }
        log("getFindMyBuds")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getFindMyBuds(hmDevice, null)
    }

    /**
     * The info object goes to the SDK as given. No state here tracks it.
     */
    fun setFindMyBuds(myBudsInfo: MyBudsInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setFindMyBuds error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setFindMyBuds device is not connected")
            return;
        }

        log("setFindMyBuds myBudsInfo: $myBudsInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setFindMyBuds(hmDevice, myBudsInfo, null)

    }

    /**
     * Private step of the OTA flow. startOta calls it after storing the path and version, and the
     * OTA_STATUS reply then decides in doMessage whether doOTAStart runs.
     */
    private fun getRunningOTAInfo() {
        if (hmDevice.deviceMAC == null) {
            log("getRunningOTAInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getRunningOTAInfo device is not connected")
            return;
        }
        log("getRunningOTAInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getRunningOTAInfo(hmDevice, null)
    }

    /**
     * The type is passed unchanged. Reading gestures does not affect any cached state here.
     */
    fun getGestureStatus(type: Int) {
        if (hmDevice.deviceMAC == null) {
            log("getGestureStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getGestureStatus device is not connected")
            return;
        }
        log("getGestureStatus type: $type")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getGestureStatus(hmDevice, type, null)

    }

    /**
     * The whole list is sent in one call. An empty list is passed through, since nothing here
     * checks its size.
     */
    fun setGestureStatus(gestureInfoList: List<GestureInfo>) {
        if (hmDevice.deviceMAC == null) {
            log("setGestureStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setGestureStatus device is not connected")
            return;
        }
        log("setGestureStatus $gestureInfoList")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setGestureStatus(
            hmDevice,
            gestureInfoList,
            null
        )
    }

    fun resetGestureStatus(gesture: Int) {
        if (hmDevice.deviceMAC == null) {
            log("resetGestureStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("resetGestureStatus device is not connected")
            return;
        }
        log("resetGestureStatus $gesture" )
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.resetGestureStatus(hmDevice, gesture, null)
    }

    /**
     * A SYNC_CRC_STATUS reply hits an empty branch in doMessage, so listeners are not told the
     * result.
     */
    fun syncCrcWithDevice(crc: String) {
        if (hmDevice.deviceMAC == null) {
            log("syncCrcWithDevice error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("syncCrcWithDevice device is not connected")
            return;
        }
        log("syncCrcWithDevice: $crc")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.syncCrcWithDevice(hmDevice, crc, null)
    }

    fun getSmartSwitchStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getSmartSwitchStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getSmartSwitchStatus device is not connected")
            return;
        }
        log("getSmartSwitchStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getSmartSwitchStatus(hmDevice, null)
    }

    fun setSmartSwitchStatus(smartSwitchInfo: SmartSwitchInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setSmartSwitchStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setSmartSwitchStatus device is not connected")
            return;
        }
        log("setSmartSwitchStatus: " + smartSwitchInfo)
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setSmartSwitchStatus(hmDevice, smartSwitchInfo, null)
    }

    fun getSealingStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getSealingStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getSealingStatus device is not connected")
            return;
        }
        log("getSealingStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getSealingStatus(hmDevice, null)
    }

    /**
     * A VOICE_AWARE_STATUS reply is merged into mVoiceAwareInfo, and listeners receive that merged
     * object.
     */
    fun getVoiceAware() {
        if (hmDevice.deviceMAC == null) {
            log("getVoiceAware error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getVoiceAware device is not connected")
            return;
        }
        log("getVoiceAware")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getVoiceAwareStatus(hmDevice, null)
    }

    /**
     * The new state is not written into mVoiceAwareInfo here. The cache changes only when the
     * device's reply passes through doMessage.
     */
    fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setVoiceAware error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setVoiceAware device is not connected")
            return;
        }
        log("setVoiceAware: " + voiceAwareInfo)
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setVoiceAwareStatus(
            hmDevice,
            voiceAwareInfo,
            null
        )
    }

    fun getVoicePromptStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getVoicePromptStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getVoicePromptStatus device is not connected")
            return;
        }
        log("getVoicePromptStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getVoicePromptsStatus(hmDevice, null)
    }

    /**
     * A per-call listener is passed only when a language file path is set and the type is
     * LANGUAGE. That listener turns the prompt's update status into OTA_STATUS and OTA_PROGRESS
     * messages, reusing the firmware update IDs. In every other case null is passed, and replies
     * take the global route.
     */
    fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt) {
        if (hmDevice.deviceMAC == null) {
            log("setVoicePromptStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setVoicePromptStatus device is not connected")
            return;
        }
        log("setVoicePromptStatus, voicePromptStatus: " + voicePromptStatus)

        var listener : DeviceListener? =null;
        if (voicePromptStatus.langFilePath != null && voicePromptStatus.voiceType == MultiLangVoicePrompt.VoiceType.LANGUAGE) {
            listener = object : DeviceListener {
                // Reads on this per-call listener are only logged and never reach app listeners.
                override fun onRead(device: HmDevice?, code: StatusCode?, msg: BaseMessage?) {
                    log("onRead, msg: " + msg + " " + device)
                }

                // These callbacks call notifyResponse directly, on whatever thread the SDK uses,
                // bypassing the actor queue. Listeners receive the manager's hmDevice, not the
                // callback's device argument.
                override fun onChanged(device: HmDevice, code: StatusCode?, msg: BaseMessage?) {
                    log("onChanged, msg: " + msg + " " + device)
                    msg?.let {
                        if (msg.msgContent is MultiLangVoicePrompt) {
                            var baseMessage: BaseMessage
                            val voicePrompt = msg.msgContent as MultiLangVoicePrompt
                            // UPDATE_SUCCEED and UPDATE_FAILED clear isUpgrading and send
                            // STATUS_SUCCEED or STATUS_FAILED. TRANSFER_STARTED sets isUpgrading
                            // and sends STATUS_STARTED, then the progress. TRANSFER_COMPLETED
                            // sends only progress. DEVICE_REBOOT_STARTED sends STATUS_REBOOT. Any
                            // other status sends nothing.
                            when (voicePrompt.updateStatus) {
                                MultiLangVoicePrompt.UpdateStatus.UPDATE_SUCCEED -> {
                                    isUpgrading = false;
                                    baseMessage = BaseMessage()
                                    baseMessage.isPush = msg.isPush
                                    baseMessage.setMessageId(MessageID.OTA_STATUS)
                                    baseMessage.msgContent = OTAStatus.STATUS_SUCCEED
                                    notifyResponse(hmDevice, baseMessage)
                                }
                                MultiLangVoicePrompt.UpdateStatus.UPDATE_FAILED -> {
                                    isUpgrading = false;
                                    baseMessage = BaseMessage()
                                    baseMessage.isPush = msg.isPush
                                    baseMessage.setMessageId(MessageID.OTA_STATUS)
                                    baseMessage.msgContent = OTAStatus.STATUS_FAILED
                                    notifyResponse(hmDevice, baseMessage)
                                }
                                MultiLangVoicePrompt.UpdateStatus.TRANSFER_STARTED -> {
                                    isUpgrading = true

                                    // Stored in mProgress, so getCurrentProgress also reflects
                                    // voice prompt transfers. It is then sent to listeners as a
                                    // Float.
                                    mProgress = voicePrompt.updateProgress.toInt()

                                    baseMessage = BaseMessage()
                                    baseMessage.isPush = msg.isPush
                                    baseMessage.setMessageId(MessageID.OTA_STATUS)
                                    baseMessage.msgContent = OTAStatus.STATUS_STARTED

                                    notifyResponse(hmDevice, baseMessage)

                                    log("onChanged, onProgressChanged " + voicePrompt.updateProgress)

                                    baseMessage =
                                        BaseMessage()
                                    baseMessage.isPush = msg.isPush
                                    baseMessage.setMessageId(MessageID.OTA_PROGRESS)
                                    baseMessage.msgContent =
                                        mProgress.toFloat()

                                    notifyResponse(hmDevice, baseMessage)
                                }
                                MultiLangVoicePrompt.UpdateStatus.TRANSFER_COMPLETED -> {
                                    baseMessage = BaseMessage()
                                    baseMessage.isPush = msg.isPush

                                    mProgress = voicePrompt.updateProgress.toInt()
                                    baseMessage.setMessageId(MessageID.OTA_PROGRESS)
                                    baseMessage.msgContent =
                                        mProgress.toFloat()

                                    notifyResponse(hmDevice, baseMessage)
                                }
                                MultiLangVoicePrompt.UpdateStatus.DEVICE_REBOOT_STARTED -> {
                                    log("onChanged DEVICE_REBOOT_STARTED, " )

                                    baseMessage =
                                        BaseMessage()
                                    baseMessage.isPush = msg.isPush

                                    baseMessage.setMessageId(MessageID.OTA_STATUS)

                                    baseMessage.msgContent =
                                        OTAStatus.STATUS_REBOOT

                                    notifyResponse(hmDevice, baseMessage)
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }

        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setVoicePromptsStatus(
            hmDevice,
            voicePromptStatus,
            listener
        )
    }

    /**
     * Sends getCallStatus, the same SDK request as getCallStatus further down.
     */
    fun reqDeviceMultiStatus() {
        if (hmDevice.deviceMAC == null) {
            log("reqDeviceMultiStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("reqDeviceMultiStatus device is not connected")
            return;
        }
        log("reqDeviceMultiStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getCallStatus(hmDevice, null)
    }

    /**
     * The reply has no branch in doMessage, so listeners get it unchanged.
     */
    fun getSeriesNumber() {
        if (hmDevice.deviceMAC == null) {
            log("getSeriesNumber error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getSeriesNumber device is not connected")
            return;
        }
        log("getSeriesNumber")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getSeriesNumber(hmDevice, null)

    }


    /**
     * Sent after the same two checks as the other commands. Nothing cached here is reset by this
     * call.
     */
    fun setFactoryReset() {
        if (hmDevice.deviceMAC == null) {
            log("setFactoryReset error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setFactoryReset device is not connected")
            return;
        }
        log("setFactoryReset")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setFactoryReset(hmDevice, null)
    }

    fun earCanalTesting() {
        if (hmDevice.deviceMAC == null) {
            log("earCanalTesting error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("earCanalTesting device is not connected")
            return;
        }
        log("earCanalTesting")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.earCanalTesting(hmDevice, null)

    }

    fun environmentNoiseChecking() {
        if (hmDevice.deviceMAC == null) {
            log("environmentNoiseChecking error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("environmentNoiseChecking device is not connected")
            return;
        }
        log("environmentNoiseChecking")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.environmentNoiseChecking(hmDevice, null)
    }

    fun getCallStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getCallStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getCallStatus device is not connected")
            return;
        }
        log("getCallStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getCallStatus(hmDevice, null)

    }

    fun getAudioChannel() {
        if (hmDevice.deviceMAC == null) {
            log("getAudioChannel error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAudioChannel device is not connected")
            return;
        }
        log("getAudioChannel")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getAudioChannel(hmDevice, null)
    }

    /**
     * The firmware types are sent as one list. testUI asks for Case and Headset together.
     */
    fun getFirmwareVer(list: List<FirmwareType>) {
        if (hmDevice.deviceMAC == null) {
            log("getFirmwareVer error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getFirmwareVer device is not connected")
            return;
        }
        log("getFirmwareVer $list")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getFirmwareVer(hmDevice, list, null)
    }


    /**
     * Still fully working: it runs the same MAC and connection checks, then calls the SDK.
     */
    @Deprecated("Deprecated method")
    fun getCaseVersion() {
        if (hmDevice.deviceMAC == null) {
            log("getCaseVersion error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getCaseVersion device is not connected")
            return;
        }
        log("getCaseVersion")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getCaseVersion(hmDevice, null)

    }

    /**
     * An ANALYTICS_INFO_DATA reply is decoded by parseAnalyticsInfoData into a JSON string before
     * listeners get it.
     */
    fun requestDeviceAnalyticsInfo() {
        if (hmDevice.deviceMAC == null) {
            log("requestDeviceAnalyticsInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("requestDeviceAnalyticsInfo device is not connected")
            return;
        }
        log("requestDeviceAnalyticsInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.requestDeviceAnalyticsInfo(hmDevice, null)
    }

    fun cleanDeviceAnalyticsInfo() {
        if (hmDevice.deviceMAC == null) {
            log("cleanDeviceAnalyticsInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("cleanDeviceAnalyticsInfo device is not connected")
            return;
        }
        log("cleanDeviceAnalyticsInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.cleanDeviceAnalyticsInfo(hmDevice, null)
    }

    /**
     * An ANALYTICS_INFO_DATA_V2 reply is decoded by AnalyticsCmd.parse. A null result is dropped
     * without notifying listeners.
     */
    fun requestDeviceAnalyticsInfo2() {
        if (hmDevice.deviceMAC == null) {
            log("requestDeviceAnalyticsInfo2 error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("requestDeviceAnalyticsInfo2 device is not connected")
            return;
        }
        log("requestDeviceAnalyticsInfo2")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.requestDeviceAnalyticsInfo2(hmDevice, null)

    }

    fun setSafeSoundStatus(safeSoundFeatureInfo: SafeSoundFeatureInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setSafeSoundStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setSafeSoundStatus device is not connected")
            return;
        }
        log("setSafeSoundStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setSafeSoundStatus(
            hmDevice,
            safeSoundFeatureInfo,
            null
        )
    }

    fun getSafeSoundStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getSafeSoundStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getSafeSoundStatus device is not connected")
            return;
        }
        log("getSafeSoundStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getSafeSoundStatus(hmDevice, null)

    }

    /**
     * Only CONNECTED counts, so a CONNECTING device returns false.
     */
    private fun isConnected(): Boolean {
        return connectStatus == ConnectStatus.CONNECTED
    }

    fun isConnecting(): Boolean {
        return connectStatus == ConnectStatus.CONNECTING
    }

    /**
     * Read from the SDK's OTA task, not from hmDevice. Null when the OTA task is absent.
     */
    val device: HmDevice?
        get() = LorvevelHmSDK.getInst().lorvevelOTATask?.device

    /**
     * The same config object that doOTAStart fills with version and local path.
     */
    val otaConfig: RemoteOTAConfig?
        get() = LorvevelHmSDK.getInst().lorvevelOTATask?.otaConfig

    /**
     * Asks the OTA task directly. isUpgrading is kept separately and is not consulted here.
     */
    fun getOtaStatus(): OTAStatus? {
        return LorvevelHmSDK.getInst().lorvevelOTATask?.getOTAStatus();
    }
    fun getHotWordStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getHotWordStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getHotWordStatus device is not connected")
            return;
        }
        log("getHotWordStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getHotWordStatus(hmDevice, null)

    }

    /**
     * The hot word list is sent as given. Replies pass through doMessage's default case.
     */
    fun setHotWordStatus(hotWordList: List<HotWord>) {
        if (hmDevice.deviceMAC == null) {
            log("setHotWordStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setHotWordStatus device is not connected")
            return;
        }
        log("setHotWordStatus, hotWordList: $hotWordList")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setHotWordStatus(hmDevice, hotWordList, null)

    }

    /**
     * Clears isUpgrading, cancels job, then asks the SDK to stop. All of this runs in a launched
     * coroutine, so the method returns first. Cancelling job does not interrupt doOTAStart's body:
     * that body holds a monitor and makes blocking calls with no suspension point.
     */
    fun stopDataTransfer() {
        synchronized(lock) {
            coroutineScope.launch {

                log("stopDataTransfer")
                isUpgrading = false;

                job?.cancel();

                log("stopDataTransfer job cancel")
                LorvevelHmSDK.getInst().lorvevelOTATask?.stopDataTransfer()
                log("stopDataTransfer stopDataTransfer")
            }
        }
    }

    /**
     * Queued like connect. The actor sets DISCONNECTED and asks the connector to disconnect
     * hmDevice.
     */
    fun disconnect() {
        eventChannel.trySend(Event.Disconnect)
    }

    /**
     * Only sends the shutdown request. Connection state changes only when the connector later
     * reports a status.
     */
    fun shutDown() {
        if (hmDevice.deviceMAC == null) {
            log("shutDown error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("shutDown device is not connected")
            return;
        }
        log("shutDown")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.shutDownDevice(hmDevice, null)
    }

    fun getLRBalanceStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getLRBalanceStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getLRBalanceStatus device is not connected")
            return;
        }
        log("getLRBalanceStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.getLRBalanceStatus(hmDevice, null)
    }

    fun setLRBalanceStatus(lrBalanceInfo: LRBalanceInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setLRBalanceStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setLRBalanceStatus device is not connected")
            return;
        }
        log("setLRBalanceStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl?.setLRBalanceStatus(hmDevice, lrBalanceInfo, null)
    }

    /**
     * Sets a threshold on the OTA task rather than through device control, with no device
     * argument.
     */
    fun setBatteryLevelThrd(batteryLevelThrd: Int) {
        if (hmDevice.deviceMAC == null) {
            log("setBatteryLevelThrd error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setBatteryLevelThrd device is not connected")
            return;
        }
        log("setBatteryLevelThrd, batteryLevelThrd $batteryLevelThrd" )
        LorvevelHmSDK.getInst().lorvevelOTATask?.setBatteryLevelThrd(batteryLevelThrd)
    }

    fun setLightFrameInfo(lightFrameInfo: LightFrameInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setLightFrameInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setLightFrameInfo device is not connected")
            return;
        }
        log("setLightFrameInfo lightFrameInfo $lightFrameInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setLightFrameInfo(hmDevice, lightFrameInfo, null)
    }

    fun getLightFrameInfo() {
        if (hmDevice.deviceMAC == null) {
            log("getLightFrameInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getLightFrameInfo device is not connected")
            return;
        }
        log("getLightFrameInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getLightFrameInfo(hmDevice, null)
    }

    fun setSpatialSoundStatus(status: Int) {
        if (hmDevice.deviceMAC == null) {
            log("setSpatialSoundStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setSpatialSoundStatus device is not connected")
            return;
        }
        log("setSpatialSoundStatus status $status")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setSpatialSoundStatus(hmDevice, status, null)
    }

    fun getSpatialSoundStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getSpatialSoundStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getSpatialSoundStatus device is not connected")
            return;
        }
        log("getSpatialSoundStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getSpatialSoundStatus(hmDevice, null)
    }

    /**
     * The SDK call comes before the log line, so the log records a request already sent.
     */
    fun setHeadTrackerStatus(isOn: Int) {
        if (hmDevice.deviceMAC == null) {
            log("setHeadTrackerStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setHeadTrackerStatus device is not connected")
            return;
        }
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setHeadTrackerStatus(hmDevice, isOn, null)
        log("setHeadTrackerStatus isOn $isOn")
    }

    fun getHeadTrackerStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getHeadTrackerStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getHeadTrackerStatus device is not connected")
            return;
        }
        log("getHeadTrackerStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getHeadTrackerStatus(hmDevice, null)
    }

    fun setLedBrightness(ledBrightnessInfo: LedBrightnessInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setLedBrightness error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setLedBrightness device is not connected")
            return;
        }
        log("setLedBrightness ledBrightnessInfo $ledBrightnessInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setLedBrightness(
            hmDevice,
            ledBrightnessInfo,
            null
        )
    }

    fun getLedBrightness() {
        if (hmDevice.deviceMAC == null) {
            log("getLedBrightness error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getLedBrightness device is not connected")
            return;
        }
        log("getLedBrightness")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getLedBrightness(hmDevice, null)
    }

    fun setGameChatBalanceInfo(gameChatBalanceInfo: GameChatBalanceInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setGameChatBalanceInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setGameChatBalanceInfo device is not connected")
            return;
        }
        log("setGameChatBalanceInfo gameChatBalanceInfo $gameChatBalanceInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setGameChatBalanceInfo(hmDevice, gameChatBalanceInfo, null)
    }

    fun getGameChatBalanceInfo() {
        if (hmDevice.deviceMAC == null) {
            log("getGameChatBalanceInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getGameChatBalanceInfo device is not connected")
            return;
        }
        log("getGameChatBalanceInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getGameChatBalanceInfo(hmDevice, null)
    }

    fun setMicSettingsInfo(micSettingsInfo: MicSettingsInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setMicSettingsInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setMicSettingsInfo device is not connected")
            return;
        }
        log("setMicSettingsInfo micSettingsInfo $micSettingsInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setMicSettingsInfo(hmDevice, micSettingsInfo, null)
    }

    fun getMicSettingsInfo() {
        if (hmDevice.deviceMAC == null) {
            log("getMicSettingsInfo error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getMicSettingsInfo device is not connected")
            return;
        }
        log("getMicSettingsInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getMicSettingsInfo(hmDevice, null)
    }

    fun getAudioLimiterStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getAudioLimiterStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getAudioLimiterStatus device is not connected")
            return;
        }
        log("getAudioLimiterStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getAudioLimiterStatus(hmDevice, null)
    }

    fun setAudioLimiterStatus(audioLimiterFeatureInfo: AudioLimiterFeatureInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setAudioLimiterStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setAudioLimiterStatus device is not connected")
            return;
        }
        log("setAudioLimiterStatus audioLimiterFeatureInfo $audioLimiterFeatureInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setAudioLimiterStatus(hmDevice, audioLimiterFeatureInfo, null)
    }

    fun getHiResAudioType() {
        if (hmDevice.deviceMAC == null) {
            log("getHiResAudioType error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getHiResAudioType device is not connected")
            return;
        }
        log("getHiResAudioType")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getHiResAudioType(hmDevice, null)
    }

    fun setHiResAudioType(resAudioType: Int) {
        if (hmDevice.deviceMAC == null) {
            log("setHiResAudioType error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setHiResAudioType device is not connected")
            return;
        }
        log("setHiResAudioType resAudioType $resAudioType")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setHiResAudioType(hmDevice, resAudioType, null)
    }


    /**
     * Skips the MAC and connection checks made by most commands and calls the SDK whatever
     * connectStatus is. connectBtDevice, deleteBtDevice, pairBt and
     * setPairedBluetoothDeviceInfoList below do the same.
     */
    fun getAudioSourceStatus() {
        log("getAudioSourceStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getAudioSourceStatus(hmDevice, null)

    }

    /**
     * macAddress is a separate argument from hmDevice, which is still passed as the target device.
     */
    fun connectBtDevice(macAddress: String) {
        log("connectBtDevice macAddress $macAddress")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.connectBtDevice(hmDevice, macAddress, null)
    }

    fun deleteBtDevice(macAddress: String) {
        log("deleteBtDevice macAddress $macAddress")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.deleteBtDevice(hmDevice, macAddress, null)

    }

    fun pairBt() {
        log("pairBt")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.pairBt(hmDevice, null)

    }

    /**
     * The list is handed over unchanged, without the usual MAC and connection checks.
     */
    fun setPairedBluetoothDeviceInfoList(bluetoothDeviceInfoList: List<BluetoothDeviceInfo>) {
        log("setPairedBluetoothDeviceInfoList")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setPairedBluetoothDeviceInfoList(
            hmDevice,
            bluetoothDeviceInfoList,
            null
        )
    }

    fun getChargingCaseDisplaySettingsStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getChargingCaseDisplaySettingsStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getChargingCaseDisplaySettingsStatus device is not connected")
            return;
        }
        log("getChargingCaseDisplaySettingsStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getChargingCaseDisplaySettingsStatus(hmDevice, null)
    }

    fun setChargingCaseFeatureSettingsStatus(featureInfo: ChargingCaseFeatureInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setChargingCaseFeatureSettingsStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setChargingCaseFeatureSettingsStatus device is not connected")
            return;
        }
        log("setChargingCaseFeatureSettingsStatus featureInfo $featureInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setChargingCaseFeatureSettingsStatus(hmDevice, featureInfo, null)
    }

    fun getSoundEffectStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getSoundEffectStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getSoundEffectStatus device is not connected")
            return;
        }
        // Logs through Timber directly, without the name, MAC and pid prefix that log adds.
        logger.d("getSoundEffectStatus")

        LorvevelHmSDK.getInst().lorvevelDeviceControl.getSoundEffectStatus(hmDevice, null)
    }

    fun setSoundEffectStatus(soundEffectInfo: SoundEffectInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setSoundEffectStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setSoundEffectStatus device is not connected")
            return;
        }
        log("setSoundEffectStatus soundEffectInfo $soundEffectInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setSoundEffectStatus(hmDevice, soundEffectInfo, null)
    }

    fun setNotificationStatus(caseNotificationInfo: CaseNotificationInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setNotificationStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setNotificationStatus device is not connected")
            return;
        }
        log("setNotificationStatus caseNotificationInfo $caseNotificationInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setCaseNotificationInfo(hmDevice, caseNotificationInfo, null)
    }

    /**
     * Starts OTA preparation for the given firmware type through the OTA task. This path does not
     * touch isUpgrading, mFilePath or the startOta flow.
     */
    fun launchChargingCaseOTA(launchType: FirmwareType) {
        if (hmDevice.deviceMAC == null) {
            log("launchChargingCaseOTA error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("launchChargingCaseOTA device is not connected")
            return;
        }
        logger.d("launchChargingCaseOTA $launchType")

        LorvevelHmSDK.getInst().lorvevelOTATask.startPrepareOTA(hmDevice, launchType, null)
    }

    fun delCustomizeScreenSaver() {
        if (hmDevice.deviceMAC == null) {
            log("delCustomizeScreenSaver error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("delCustomizeScreenSaver device is not connected")
            return;
        }
        log("delCustomizeScreenSaver")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.delCustomizeScreenSaver(hmDevice, null)
    }

    fun getChargingCaseFeatureSettingsStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getChargingCaseFeatureSettingsStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getChargingCaseFeatureSettingsStatus device is not connected")
            return;
        }
        log("getChargingCaseFeatureSettingsStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getChargingCaseFeatureSettingsStatus(hmDevice, null)
    }

    /**
     * Logs the same text twice, once through log with the device prefix and once through logger
     * without it.
     */
    fun setChargingCaseDisplaySettingsStatus(chargingCaseDisplayInfo: ChargingCaseDisplayInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setChargingCaseDisplaySettingsStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setChargingCaseDisplaySettingsStatus device is not connected")
            return;
        }
        log("setChargingCaseDisplaySettingsStatus $chargingCaseDisplayInfo")
        logger.d("setChargingCaseDisplaySettingsStatus $chargingCaseDisplayInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setChargingCaseDisplaySettingsStatus(hmDevice, chargingCaseDisplayInfo, null)
    }

    /**
     * systemTime is passed as given, with no conversion here.
     */
    fun setDeviceTime(systemTime: Long) {
        if (hmDevice.deviceMAC == null) {
            log("setDeviceTime error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setDeviceTime device is not connected")
            return;
        }
        log("setDeviceTime systemTime $systemTime")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setDeviceTime(hmDevice, systemTime, null)
    }

    fun getPSAPStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getPSAPStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getPSAPStatus device is not connected")
            return;
        }
        log("getPSAPStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getPSAPStatus(hmDevice, null)
    }

    fun setPSAPStatus(psapInfo: PSAPInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setPSAPStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setPSAPStatus device is not connected")
            return;
        }
        // Logged without the device prefix. The SDK call matches the other guarded setters.
        logger.d("setPSAPStatus $psapInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setPSAPStatus(hmDevice, psapInfo, null)
    }

    fun setPreserveSettingsStatus(preserveSettingsFeatureInfo: PreserveSettingsFeatureInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setPreserveSettingsStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setPreserveSettingsStatus device is not connected")
            return;
        }
        log("setPreserveSettingsStatus preserveSettingsFeatureInfo $preserveSettingsFeatureInfo")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setPreserveSettingsStatus(hmDevice, preserveSettingsFeatureInfo, null)
    }

    fun reqPreserveSettingsStatus() {
        if (hmDevice.deviceMAC == null) {
            log("reqPreserveSettingsStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("reqPreserveSettingsStatus device is not connected")
            return;
        }
        log("reqPreserveSettingsStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.reqPreserveSettingsStatus(hmDevice, null)
    }

    /**
     * The info is sent as given. No local state mirrors it.
     */
    fun setSilentNowStatus(silentNowInfo: SilentNowInfo) {
        if (hmDevice.deviceMAC == null) {
            log("setSilentNowStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("setSilentNowStatus device is not connected")
            return;
        }
        log("setSilentNowStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.setSilentNowStatus(hmDevice, silentNowInfo, null)
    }

    fun getSilentNowStatus() {
        if (hmDevice.deviceMAC == null) {
            log("getSilentNowStatus error , deviceMAC is null")
            return;
        }
        if (!isConnected()) {
            log("getSilentNowStatus device is not connected")
            return;
        }
        log("getSilentNowStatus")
        LorvevelHmSDK.getInst().lorvevelDeviceControl.getSilentNowStatus(hmDevice, null)
    }


    /**
     * Debug hook driven by a text command. The first matching substring in the order below wins,
     * and arguments follow after commas. Example: 'setMicSettingsInfo,Meeting' sets Meeting, while
     * a missing or unknown effect keeps Studio. 'onReceiveWriteHmCommand,0A0B' and
     * 'onReceiveChargingCase,1,320,240' build a message and pass it to onChanged, so it takes the
     * same actor and doMessage path as a real one.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun testUI(stringCommand: String) {
        logger.d("testUI $stringCommand")
        if (stringCommand.contains("getMicSettingsInfo")) {
            getMicSettingsInfo()
        } else if (stringCommand.contains("setMicSettingsInfo")) {
            val micSettingsInfo = MicSettingsInfo()
            micSettingsInfo.effect = MicSettingsInfo.MicEffect.Studio
            val commands = stringCommand.split(",")
            if (!commands.isEmpty()) {
                if (commands.size >= 2) {
                    if (commands[1] == "Meeting") {
                        micSettingsInfo.effect = MicSettingsInfo.MicEffect.Meeting
                    } else if (commands[1] == "Performance") {
                        micSettingsInfo.effect = MicSettingsInfo.MicEffect.Performance
                    } else if (commands[1] == "Studio") {
                        micSettingsInfo.effect = MicSettingsInfo.MicEffect.Studio
                    }
                }
            }
            setMicSettingsInfo(micSettingsInfo)
        } else if (stringCommand.contains("getFindMyBuds")) {
            getFindMyBuds()
        } else if (stringCommand.contains("getFirmwareVer")) {
            getFirmwareVer(mutableListOf(FirmwareType.Case, FirmwareType.Headset))
        } else if (stringCommand.contains("getChargingCaseDisplaySettingsStatus")) {
            getChargingCaseDisplaySettingsStatus()
        } else if (stringCommand.contains("requestDeviceAnalyticsInfo2")) {
            requestDeviceAnalyticsInfo2()
        } else if (stringCommand.contains("getDeviceInfo,AutoPickupCall")) {
            val commands = stringCommand.split(",")
            if (!commands.isEmpty()) {
                if (commands.size >= 2) {
                    getDeviceInfo(mutableListOf(DeviceInfoFeature.AutoPickupCall))
                }
            }
        } else if (stringCommand.contains("writeHmCommand")) {
            val commands = stringCommand.split(",")
            if (!commands.isEmpty()) {
                if (commands.size >= 2) {
                    // hexToByteArray turns '0A0B' into two bytes. Odd-length or non-hex text
                    // throws, and nothing here catches it.
                    writeHmCommand(commands[1].hexToByteArray())
                }
            }
        } else if (stringCommand.contains("onReceiveWriteHmCommand")) {
            val baseMessage = BaseMessage()
            baseMessage.setMessageId(MessageID.WRITE_HM_COMMAND);
            val commands = stringCommand.split(",")
            if (commands.size < 2) return
            baseMessage.msgContent = commands[1].hexToByteArray();
            // Calls this class's own onChanged, so the built message is queued to the actor and
            // handled as a successful change.
            onChanged(hmDevice, StatusCode.STATUS_SUCCESS, baseMessage)
        } else if (stringCommand.contains("onReceiveChargingCase")) {
            val baseMessage = BaseMessage()
            baseMessage.setMessageId(MessageID.CHARGING_CASE_DISPLAY_STATUS);
            val chargingCaseDisplayInfo = ChargingCaseDisplayInfo()
            val commands = stringCommand.split(",")
            // Expects three numbers after the keyword: tap to wake, screen width and screen
            // height, in that order.
            chargingCaseDisplayInfo.tapToWake = commands[1].toInt()
            chargingCaseDisplayInfo.caseScreenWidth = commands[2].toInt()
            chargingCaseDisplayInfo.caseScreenWHeight = commands[3].toInt()
            baseMessage.msgContent = chargingCaseDisplayInfo;
            onChanged(hmDevice, StatusCode.STATUS_SUCCESS, baseMessage)
        }

    }


    /**
     * First OTA step. It requires CONNECTED, reports STATUS_FAILED at once for an empty path, and
     * otherwise stores the path and version, resets progress to -1 and asks for the running OTA
     * info. The transfer starts later, when the OTA_STATUS reply reaches doMessage with the APP
     * channel and a status other than STARTED.
     */
    fun startOta(filePath: String, onLineVersion: String) {

        if (connectStatus !=ConnectStatus.CONNECTED) {
            log("startOta device is not connected");
            return;
        }
        if (filePath.isEmpty()) {
            log("filePath is empty: $filePath");
            val message = BaseMessage()
            message.setMessageId(MessageID.OTA_STATUS)
            message.msgContent = OTAStatus.STATUS_FAILED
            notifyResponse(hmDevice, message)
            return
        }
        onLinVer = onLineVersion;
        mFilePath = filePath;
        mProgress = -1
        getRunningOTAInfo();
    }

    /**
     * Maps the -1 sentinel to 0. Otherwise it returns the last value from the firmware or voice
     * prompt callbacks, for example 57.
     */
    fun getCurrentProgress():Int {
        return if (mProgress ==-1) 0 else mProgress;
    }

    /**
     * Takes effect at the next doOTAStart. A transfer already running keeps the value it started
     * with.
     */
    fun setBackGroundMode(bgMode: Boolean){
        backgroundMode = bgMode;
    }

    /**
     * Runs in a coroutine that holds lock. It checks the connection, blocks on requestDFUInfo,
     * writes onLinVer and mFilePath into the OTA config, sets isUpgrading, and starts the transfer
     * with 50 and backgroundMode. The callbacks report OTA_STATUS and OTA_PROGRESS. A null DFU
     * info ends with STATUS_FAILED.
     */
    private fun doOTAStart() {
        job = coroutineScope.launch {
            synchronized(lock){

                log("doOTAStart $mFilePath")

                // Proceeds when connected, or when a transfer is already marked active. It returns
                // only when both are false.
                if (connectStatus !=ConnectStatus.CONNECTED && !isUpgrading) {
                    log("doOTAStart device is not connected");
                    return@launch;
                }

                var mDfuInfo : OTADfuInfo? = LorvevelHmSDK.getInst().lorvevelOTATask?.requestDFUInfo()

                if (mDfuInfo != null) {
                    log("doOTAStart mDfuInfo version: " + mDfuInfo.version + ",breakpoint: " + mDfuInfo.breakpoint + ",backgroundMode: " + backgroundMode);
                    val config = LorvevelHmSDK.getInst().lorvevelOTATask?.otaConfig
                    config?.setVersion(onLinVer);
                    config?.setLocalPath(mFilePath);
                    log("doOTAStart new fw version: " + onLinVer);
                    isUpgrading = true
                    // These callbacks call notifyResponse on the SDK's thread, bypassing the actor
                    // queue, and they write isUpgrading and mProgress without a lock.
                    LorvevelHmSDK.getInst().lorvevelOTATask?.startDataTransfer(mDfuInfo, 50, backgroundMode, object : OTATask.StatusListener {
                        override fun success() {
                            log("dfuInfoCallback success");
                            isUpgrading = false
                            val message = BaseMessage()
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.STATUS_SUCCEED
                            notifyResponse(this@AhManager.hmDevice, message)
                        }

                        override fun progress(progress: Int) {
                            mProgress = progress
                            log("dfuInfoCallback progress:" + mProgress);
                            val message = BaseMessage()
                            // At progress values divisible by 10, listeners get STATUS_STARTED
                            // before the progress value. For example, 30 sends both and 31 sends
                            // only progress. The status goes in its own message, as listeners may
                            // read a message after this returns.
                            if (progress%10 == 0) {
                                val status = BaseMessage()
                                status.setMessageId(MessageID.OTA_STATUS)
                                status.msgContent = OTAStatus.STATUS_STARTED
                                notifyResponse(this@AhManager.hmDevice, status)
                            }

                            message.setMessageId(MessageID.OTA_PROGRESS)
                            message.msgContent = progress.toFloat()
                            notifyResponse(this@AhManager.hmDevice, message)
                        }

                        // Clears isUpgrading and sends STATUS_FAILED. job is left as it is.
                        override fun failed() {
                            log("dfuInfoCallback failed");
                            isUpgrading = false
                            val message = BaseMessage()
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.STATUS_FAILED
                            notifyResponse(this@AhManager.hmDevice, message)
                        }

                        // Reported with its own low battery status instead of STATUS_FAILED, so
                        // listeners can tell the two apart.
                        override fun batteryLow() {
                            log("dfuInfoCallback batteryLow");
                            isUpgrading = false
                            val message = BaseMessage()
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.STATUS_UPGRADE_FAIL_BECAUSE_LOW_BATTERY
                            notifyResponse(this@AhManager.hmDevice, message)
                        }

                        // Listeners hear STATUS_REBOOT before the OTA task is asked to reboot the
                        // device. isUpgrading stays true here.
                        override fun rebootReady() {
                            log("dfuInfoCallback rebootReady");
                            val message = BaseMessage()
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.STATUS_REBOOT
                            notifyResponse(this@AhManager.hmDevice, message)

                            LorvevelHmSDK.getInst().lorvevelOTATask?.rebootDevice()
                        }

                        // Sends STATUS_SYNC and leaves isUpgrading unchanged.
                        override fun syncing() {
                            log("dfuInfoCallback syncing");
                            val message = BaseMessage()
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.STATUS_SYNC
                            notifyResponse(this@AhManager.hmDevice, message)
                        }

                        // Unlike the other ending callbacks, this sends no OTA_STATUS. It only
                        // clears isUpgrading and cancels job.
                        override fun stopped() {
                            log("dfuInfoCallback stopped");
                            isUpgrading = false
                            this@AhManager.job?.cancel()
                        }
                    })
                    log("doOTAStart end");
                } else {
                    isUpgrading = false;
                    val message = BaseMessage()
                    message.setMessageId(MessageID.OTA_STATUS)
                    message.msgContent = OTAStatus.STATUS_FAILED
                    notifyResponse(hmDevice, message)

                    log("startOta mDfuInfo is null or version is null")
                }
            }
        }

    }

    /**
     * SDK callback. It only queues the event, so all handling happens in order inside the actor.
     */
    override fun onRead(device: HmDevice, code: StatusCode?, msg: BaseMessage?) {
        logger.d("onRead: msg=${msg?.msgID}")
        eventChannel.trySend(Event.OnRead(device, code, msg))
    }

    /**
     * Also called by testUI with a message it built itself, which is queued exactly like a device
     * message.
     */
    override fun onChanged(device: HmDevice, code: StatusCode?, msg: BaseMessage?) {
        logger.d("onChanged: msg=${msg?.msgID}")
        eventChannel.trySend(Event.OnChanged(device, code, msg))
    }

    /**
     * Handles one successful message by msgID and passes the result to notifyResponse. Most
     * branches build a fresh BaseMessage that copies isPush. WRITE_HM_COMMAND, TWS_STATUS,
     * AUDIO_CHANNEL_STATUS and unlisted IDs forward the original. The casts assume the payload
     * type for each ID, and a mismatch throws into the actor's catch, which drops the message.
     */
    @Throws(IOException::class)
    fun doMessage(msg: BaseMessage, isOnRead: Boolean) {

        when (msg.msgID) {
            MessageID.WRITE_HM_COMMAND -> {
                msg.msgContent?.let {
                    if (it is ByteArray) {
                        val content = it
                        log("onChanged WRITE_HM_COMMAND " + bytesToHex(content))
                    }
                }
                notifyResponse(hmDevice, msg)
            }

            MessageID.DEVICE_INFO -> {
                // Only the first device is used. Its firmwareVer keeps only digits and dots, so
                // 'v1.2.3-b' becomes '1.2.3'. That cleaned value is copied into hmDevice by
                // setDevice before listeners are told. An empty list sends nothing.
                val list = msg.msgContent as List<HmDevice>
                if (list.isNotEmpty()) {
                    val firstDevice = list[0]
                    val messageOTA = BaseMessage()
                    messageOTA.isPush = msg.isPush
                    messageOTA.setMessageId(MessageID.DEVICE_INFO)
                    if (firstDevice.firmwareVer.isNotEmpty()) {
                        firstDevice.setFirmwareVer(
                            firstDevice.firmwareVer.filter { it.isDigit() || (it == '.') }
                        )
                    }
                    messageOTA.msgContent = firstDevice
                    setDevice(firstDevice);
                    notifyResponse(hmDevice, messageOTA)
                }
            }

            MessageID.EQ_SETTINGS2 -> {
                // Accepts a single EQSettings2 or a LinkedList, taking its first element. An empty
                // list throws. isReadEQSettings2 is true for onRead replies and for any push, and
                // false only for non-push changes.
                var eq2 = if (msg.msgContent is EQSettings2)
                    msg.msgContent as EQSettings2
                else
                    (msg.msgContent as LinkedList<EQSettings2>)[0]

                val messageOTA = BaseMessage()
                messageOTA.setExtraInfo("isReadEQSettings2", isOnRead || msg.isPush)
                messageOTA.isPush = msg.isPush
                messageOTA.setMessageId(MessageID.EQ_SETTINGS2)
                messageOTA.msgContent = eq2
                notifyResponse(hmDevice, messageOTA)
            }

            MessageID.BATTERY_STATUS -> {
                // A -1 level means no reading: the UI shows the saved value for that slot, and
                // only real readings update the cache. Example, non-left channel, TWS on, saved
                // 80/70/50: a report of master -1, slave 60, box -1 shows 80, 60, 50 and saves
                // slave 60. With TWS off, the second slot shows -1 but its saved value still
                // updates.
                val batteryInfo = msg.msgContent as BatteryInfo
                var uiBatteryInfo = BatteryInfo()
                // On the left earbud the master/slave levels are swapped for the UI
                when (mChannelInfo.channel) {
                    // The cache is kept in UI slot order. After a channel change, the saved values
                    // still hold levels stored under the other mapping.
                    AudioChannel.STEREO_LEFT -> {
                        uiBatteryInfo.slaveLevel =
                            if (batteryInfo.masterLevel == -1) mSavedUIBatteryInfo.slaveLevel else batteryInfo.masterLevel

                        if (batteryInfo.masterLevel != -1) {
                            mSavedUIBatteryInfo.slaveLevel = batteryInfo.masterLevel
                        }

                        if (mTwsStatus) {
                            uiBatteryInfo.masterLevel =
                                if (batteryInfo.slaveLevel == -1) mSavedUIBatteryInfo.masterLevel else batteryInfo.slaveLevel
                        } else {
                            uiBatteryInfo.masterLevel = -1
                        }

                        if (batteryInfo.slaveLevel != -1) {
                            mSavedUIBatteryInfo.masterLevel = batteryInfo.slaveLevel
                        }
                    }

                    else -> {
                        uiBatteryInfo.masterLevel =
                            if (batteryInfo.masterLevel == -1) mSavedUIBatteryInfo.masterLevel else batteryInfo.masterLevel

                        if (batteryInfo.masterLevel != -1) {
                            mSavedUIBatteryInfo.masterLevel = batteryInfo.masterLevel
                        }

                        if (mTwsStatus) {
                            uiBatteryInfo.slaveLevel =
                                if (batteryInfo.slaveLevel == -1) mSavedUIBatteryInfo.slaveLevel else batteryInfo.slaveLevel
                        } else {
                            uiBatteryInfo.slaveLevel = -1
                        }

                        if (batteryInfo.slaveLevel != -1) {
                            mSavedUIBatteryInfo.slaveLevel = batteryInfo.slaveLevel
                        }
                    }
                }

                uiBatteryInfo.boxLevel =
                    if (batteryInfo.boxLevel == -1) mSavedUIBatteryInfo.boxLevel else batteryInfo.boxLevel

                if (batteryInfo.boxLevel != -1) {
                    mSavedUIBatteryInfo.boxLevel = batteryInfo.boxLevel
                }

                val messageOTA = BaseMessage()
                messageOTA.isPush = msg.isPush
                messageOTA.setMessageId(MessageID.BATTERY_STATUS)
                messageOTA.msgContent = uiBatteryInfo
                notifyResponse(hmDevice, messageOTA)
            }

            MessageID.TWS_STATUS -> {
                // mTwsStatus is updated before the two skips, so the battery mapping follows TWS
                // even during an upgrade or on a BLE dongle. In those cases listeners are not told
                // and mPreviousTwsStatus keeps its value. Otherwise isReqInfo is true only for a
                // push that differs from the previous value, and a read reply never sets it.
                val isTws = msg.msgContent as Boolean
                val tws = if (isTws) 1 else 0
                mTwsStatus = tws != 0;
                if (isUpgrading) {
                    log("doMessage TWS_STATUS skip: isUpgrading" );
                    return;
                }
                if (hmDevice.preferredProtocol == DeviceProtocol.PROTOCOL_BLE_DONGLE) {
                    log("doMessage TWS_STATUS skip: PROTOCOL_BLE_DONGLE" );
                    return;
                }
                val isReqInfo = mPreviousTwsStatus != tws && msg.isPush
                if (isReqInfo) {
                    log("doMessage TWS_STATUS pass: isTws(" + tws + ") == mPreviousTwsStatus(" + mPreviousTwsStatus + ")");
                }
                msg.setExtraInfo("isReqInfo", isReqInfo);
                mPreviousTwsStatus = tws;
                notifyResponse(hmDevice, msg)
            }

            MessageID.VOICE_AWARE_STATUS -> {
                // Listeners receive the shared mVoiceAwareInfo object itself, so a later reply
                // changes an object they may still hold.
                val voiceAwareInfo = msg.msgContent as VoiceAwareInfo
                val isOn = voiceAwareInfo.isOn
                if (isOn != null) {
                    mVoiceAwareInfo.isOn = isOn
                }
                if (voiceAwareInfo.level != -1) {
                    mVoiceAwareInfo.level = voiceAwareInfo.level
                }

                val messageOTA = BaseMessage()
                messageOTA.isPush = msg.isPush
                messageOTA.setMessageId(MessageID.VOICE_AWARE_STATUS)
                messageOTA.msgContent = mVoiceAwareInfo
                notifyResponse(hmDevice, messageOTA)
            }

            MessageID.OTA_STATUS -> {
                // An empty mFilePath means no pending startOta, so any OTA_STATUS reports
                // STATUS_FAILED. With a path set, the APP channel starts doOTAStart unless the
                // status is already STARTED. The three AI channels and CHANNEL_UNKNOWN each clear
                // isUpgrading and send their own ERR status instead.
                val otaInfo = msg.msgContent as OTAInfo
                if (mFilePath.isNotEmpty()) {
                    when (otaInfo.otaChannel) {
                        OTAChannel.CHANNEL_APP -> {
                            if (otaInfo.otaStatus != OTAStatus.STATUS_STARTED) {
                                doOTAStart();
                            }
                        }

                        OTAChannel.CHANNEL_AMAZON_AI -> {
                            isUpgrading = false;
                            val message = BaseMessage()
                            message.isPush = msg.isPush
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.ERR_AMA_IS_TAKING_UPGRADING;
                            notifyResponse(hmDevice, message)
                        }

                        OTAChannel.CHANNEL_GOOGLE_AI -> {
                            isUpgrading = false;
                            val message = BaseMessage()
                            message.isPush = msg.isPush
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.ERR_GA_IS_TAKING_UPGRADING;
                            notifyResponse(hmDevice, message)
                        }

                        OTAChannel.STATUS_XIAOWEI_AI -> {
                            isUpgrading = false;
                            val message = BaseMessage()
                            message.isPush = msg.isPush
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.ERR_XW_IS_TAKING_UPGRADING;
                            notifyResponse(hmDevice, message)
                        }

                        OTAChannel.CHANNEL_UNKNOWN -> {
                            isUpgrading = false;
                            val message = BaseMessage()
                            message.isPush = msg.isPush
                            message.setMessageId(MessageID.OTA_STATUS)
                            message.msgContent = OTAStatus.ERR_AI_APP_IS_TAKING_UPGRADING;
                            notifyResponse(hmDevice, message)
                        }
                    }
                } else {
                    isUpgrading = false;
                    val message = BaseMessage()
                    message.isPush = msg.isPush
                    message.setMessageId(MessageID.OTA_STATUS)
                    message.msgContent = OTAStatus.STATUS_FAILED;
                    notifyResponse(hmDevice, message)
                }
            }

            MessageID.RUNNING_EQ_STATUS,
            MessageID.EQ_STATUS -> {
                // Both IDs reach listeners as RUNNING_EQ_STATUS, carrying the first entry. An
                // entry with categoryId below 0 is logged and dropped, and an empty list sends
                // nothing.
                val list = msg.msgContent as LinkedList<EQSettings>
                if (list.isNotEmpty()) {
                    val settings = list[0]
                    if (settings.categoryId >= 0) {
                        val messageOTA = BaseMessage()
                        messageOTA.setMessageId(MessageID.RUNNING_EQ_STATUS)
                        messageOTA.isPush = msg.isPush
                        messageOTA.msgContent = settings
                        notifyResponse(hmDevice, messageOTA)
                    } else {
                        log("RUNNING_EQ_STATUS or EQ_STATUS categoryId is -1, so ignore");
                    }
                }
            }


            MessageID.ANC_STATUS -> {
                // The cache keeps four fields from the first entry. Listeners get the SDK's entry,
                // not mAncSettings.
                val listAnc = (msg.msgContent as LinkedList<AncSettings>)
                if (listAnc.isNotEmpty()) {
                    val settings = listAnc[0]

                    mAncSettings.version = settings.version
                    mAncSettings.filter = settings.filter
                    mAncSettings.level = settings.level
                    mAncSettings.ancSportsMode = settings.ancSportsMode


                    val baseMessage = BaseMessage()
                    baseMessage.isPush = msg.isPush
                    baseMessage.setMessageId(MessageID.ANC_STATUS)
                    baseMessage.msgContent = settings
                    notifyResponse(hmDevice, baseMessage)
                }
            }

            MessageID.MULTI_LANG_VOICE_PROMPT -> {

                // Every 'v' or 'V' in the version is removed, not just a leading one, so 'V1.0.2'
                // becomes '1.0.2'. The SDK's prompt object is changed in place.
                val voicePrompt = msg.msgContent as MultiLangVoicePrompt

                val messageOTA = BaseMessage()
                messageOTA.isPush = msg.isPush

                if (voicePrompt.version != null && voicePrompt.version.contains(
                        "v",
                        ignoreCase = true
                    )
                ) {
                    voicePrompt.setVersion(
                        voicePrompt.version.replace(
                            "v",
                            "",
                            ignoreCase = true
                        )
                    )
                }
                messageOTA.setMessageId(MessageID.MULTI_LANG_VOICE_PROMPT)
                messageOTA.msgContent = voicePrompt

                notifyResponse(hmDevice, messageOTA)
            }

            MessageID.AUDIO_CHANNEL_STATUS -> {
                // Stored before forwarding, so the next BATTERY_STATUS uses the new channel
                // mapping.
                mChannelInfo = msg.msgContent as AudioChannelInfo
                notifyResponse(hmDevice, msg)
            }

            MessageID.DEVICE_NAME -> {

            }

            MessageID.SYNC_CRC_STATUS -> {

            }

            // Listeners get the JSON text. Data shorter than 76 bytes yields an empty object.
            MessageID.ANALYTICS_INFO_DATA -> {
                val data = msg.msgContent as ByteArray;
                val json = parseAnalyticsInfoData(data);
                val messageOTA = BaseMessage()
                messageOTA.isPush = msg.isPush
                messageOTA.setMessageId(MessageID.ANALYTICS_INFO_DATA)
                messageOTA.msgContent = json
                notifyResponse(hmDevice, messageOTA)
            }

            // A null parse result returns from doMessage with nothing sent to listeners.
            MessageID.ANALYTICS_INFO_DATA_V2 -> {
                val data = msg.msgContent as ByteArray;
                val json = AnalyticsCmd.parse(data);
                if (json == null) {
                    log("parseData Error: ANALYTICS_INFO_DATA_V2 json is null");
                    return;
                }
                val messageOTA = BaseMessage()
                messageOTA.isPush = msg.isPush
                messageOTA.setMessageId(MessageID.ANALYTICS_INFO_DATA_V2)
                messageOTA.msgContent = json
                notifyResponse(hmDevice, messageOTA)
            }

            else -> {
                // IDs without a branch, such as STANDBY_MODE_LIST, reach listeners as the SDK's
                // own message.
                notifyResponse(hmDevice, msg)
            }
        }

    }

    /**
     * Lookup table for bytesToHex. Digits above 9 are uppercase.
     */
    private val hexArray = "0123456789ABCDEF".toCharArray()

    /**
     * Each byte becomes two hex digits, high nibble first. Masking with 0xFF keeps negative bytes
     * in range: byte -1 becomes 255 and gives 'FF', and byte 10 gives '0A'.
     */
    fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    // Positions below are protocol offsets; the payload starts 3 bytes into the frame
    private val reviseForStartPosition: Int = 3

    /**
     * Exposes the fixed offset 3, so callers can convert protocol positions to array indexes the
     * same way.
     */
    fun getReviseForStartPosition(): Int {
        return reviseForStartPosition;
    }

    /**
     * Reads fixed fields at protocol positions, where array index is position minus 3, so position
     * 3 is data[0]. Counters are little endian. The last 4-byte field, at position 75, reads
     * indexes 72 to 75, so 76 bytes is the minimum accepted. Shorter data gives an empty JSON
     * object.
     */
    private fun parseAnalyticsInfoData(data: ByteArray): String {
        log("parseAnalyticsInfoData data: " + bytesToHex(data))
        val json = JSONObject()
        if (data.size >= 76) {
            try {
                // data[0] packs flags: bit 1 is isTWS, bit 2 is roleSwitchEnabled and bits 3 to 6
                // are state. Example: 0x2A (binary 00101010) gives isTWS 1, roleSwitchEnabled 0
                // and state 5.
                val isTWS: Int = (data[3 - reviseForStartPosition].toInt() shr 1) and 0x01
                val roleSwitchEnabled: Int =
                    (data[3 - reviseForStartPosition].toInt() shr 2) and 0x01
                val state: Int = (data[3 - reviseForStartPosition].toInt() shr 3) and 0x0f
                // Position 4 is a single byte. Positions 5 and 6 are not read, and 2-byte counters
                // start at 7.
                val voiceAssistant: Int = get1bytesInt(data, 4)
                val gATimes: Int = get2bytesInt(data, 7)
                val aMATimes: Int = get2bytesInt(data, 9)
                val xiaoweiTimes: Int = get2bytesInt(data, 11)
                val playPauseTimes: Int = get2bytesInt(data, 13)
                val prevNextTimes: Int = get2bytesInt(data, 15)
                val vAActivityTimes: Int = get2bytesInt(data, 17)
                val manualPairingTimes: Int = get2bytesInt(data, 19)
                val aAActiveTimes: Int = get2bytesInt(data, 21)
                val tTActiveTimes: Int = get2bytesInt(data, 23)
                val aNCTimes: Int = get2bytesInt(data, 25)
                // The 4-byte fields come back as signed Int. A value whose top byte is 0x80 or
                // more therefore appears negative in the JSON.
                val powerOnDurationTWS: Int = get4bytesInt(data, 27)
                val playtimeDurationTWS: Int = get4bytesInt(data, 31)
                val bTConnectionDurationTWS: Int = get4bytesInt(data, 35)
                val voicecallDurationTWS: Int = get4bytesInt(data, 39)
                val lowBattWarningTimesR: Int = get2bytesInt(data, 43)
                val lowBattWarningTimesL: Int = get2bytesInt(data, 45)
                val powerOnDurationSingleR: Int = get4bytesInt(data, 47)
                val playtimeDurationSingleR: Int = get4bytesInt(data, 51)
                val bTConnectionDurationSingleR: Int = get4bytesInt(data, 55)
                val voicecallDurationSingleR: Int = get4bytesInt(data, 59)
                val powerOnDurationSingleL: Int = get4bytesInt(data, 63)
                val playtimeDurationSingleL: Int = get4bytesInt(data, 67)
                val bTConnectionDurationSingleL: Int = get4bytesInt(data, 71)
                val voicecallDurationSingleL: Int = get4bytesInt(data, 75)
                json.put("isTWS", isTWS)
                json.put("roleSwitchEnabled", roleSwitchEnabled)
                json.put("state", state)
                json.put("voiceAssistant", voiceAssistant)
                json.put("gATimes", gATimes)
                json.put("aMATimes", aMATimes)
                json.put("xiaoweiTimes", xiaoweiTimes)
                json.put("playPauseTimes", playPauseTimes)
                json.put("prevNextTimes", prevNextTimes)
                json.put("vAActivityTimes", vAActivityTimes)
                json.put("manualPairingTimes", manualPairingTimes)
                json.put("aAActiveTimes", aAActiveTimes)
                json.put("tTActiveTimes", tTActiveTimes)
                json.put("aNCTimes", aNCTimes)
                json.put("powerOnDurationTWS", powerOnDurationTWS)
                json.put("playtimeDurationTWS", playtimeDurationTWS)
                json.put("bTConnectionDurationTWS", bTConnectionDurationTWS)
                json.put("voicecallDurationTWS", voicecallDurationTWS)
                json.put("lowBattWarningTimesL", lowBattWarningTimesL)
                json.put("lowBattWarningTimesR", lowBattWarningTimesR)
                json.put("powerOnDurationSingleL", powerOnDurationSingleL)
                json.put("powerOnDurationSingleR", powerOnDurationSingleR)
                json.put("playtimeDurationSingleL", playtimeDurationSingleL)
                json.put("playtimeDurationSingleR", playtimeDurationSingleR)
                json.put("bTConnectionDurationSingleL", bTConnectionDurationSingleL)
                json.put("bTConnectionDurationSingleR", bTConnectionDurationSingleR)
                json.put("voicecallDurationSingleL", voicecallDurationSingleL)
                json.put("voicecallDurationSingleR", voicecallDurationSingleR)
            } catch (e: JSONException) {
                // Fields added before the exception stay in the JSON, and the object built so far
                // is still returned.
                log("parseAnalyticsInfoData Exception:" + e.localizedMessage)
            }
        }
        log("parseAnalyticsInfoData: " + json)
        return json.toString()
    }

    /**
     * Masking with 0xff keeps bytes above 127 positive. Example: byte -56 gives 200.
     */
    private fun get1bytesInt(data: ByteArray, position: Int): Int {
        return data[position - reviseForStartPosition].toInt() and 0xff
    }

    /**
     * Little endian: the low byte is at position and the high byte at position + 1. Infix and and
     * shl bind left to right, so the mask applies before the shift. Example: bytes 0x34, 0x12 give
     * 0x1234, which is 4660.
     */
    private fun get2bytesInt(data: ByteArray, position: Int): Int {
        return (data[position + 1 - reviseForStartPosition].toInt() and 0xff shl 8) or (data[position - reviseForStartPosition].toInt() and 0xff)
    }

    /**
     * Little endian over four bytes. Example: 0x78, 0x56, 0x34, 0x12 give 0x12345678.
     */
    private fun get4bytesInt(data: ByteArray, position: Int): Int {
        return (data[position + 3 - reviseForStartPosition].toInt() and 0xff shl 24) or
                (data[position + 2 - reviseForStartPosition].toInt() and 0xff shl 16) or
                (data[position + 1 - reviseForStartPosition].toInt() and 0xff shl 8) or
                (data[position - reviseForStartPosition].toInt() and 0xff)
    }

    /**
     * Only logged. This data is not queued and does not reach listeners.
     */
    override fun onDataReceived(deviceMessage: BaseMessage?) {
        log("onDataReceived " + deviceMessage?.msgID + " " + deviceMessage?.msgContent)
    }

    /**
     * Only 1012 and 1022 reach the actor, as Connected and Disconnected. The other codes are only
     * logged. Code 1012 needs a non-null device, because the !! throws otherwise.
     */
    override fun onStatusChanged(hmDevice: HmDevice?, status: Int, deviceProtocol: DeviceProtocol?) {
        // Connection state codes reported by the connector
        when (status) {
            1012 -> {
                log("onStatusChanged CONNECTED $hmDevice")
                eventChannel.trySend(Event.Connected(hmDevice!!))
            }
            1011 -> {
                log("onStatusChanged CONNECTING $hmDevice")
            }
            1022 -> {
                log("onStatusChanged DISCONNECTED $hmDevice")
                eventChannel.trySend(Event.Disconnected(hmDevice))
            }
            1021 -> {
                log("onStatusChanged DISCONNECTING $hmDevice")
            }
            1003 -> {
                log("onStatusChanged WAITING_CONNECTABLE $hmDevice")
            }

            else -> {
                log("onStatusChanged $status")
            }
        }
    }


    /**
     * Copies identity, firmware, battery, role, CRC and channel fields in place. MAC, name and
     * preferred protocol keep the values Connect set.
     */
    private fun setDevice(mHmDevice: HmDevice) {
        hmDevice.setDevicePid(mHmDevice.devicePid)
        hmDevice.setDeviceVid(mHmDevice.deviceVid)
        hmDevice.setDeviceMid(mHmDevice.deviceMid)
        hmDevice.setFirmwareVer(mHmDevice.firmwareVer)
        hmDevice.setBleAddress(mHmDevice.bleAddress)
        hmDevice.setBatteryInfo(mHmDevice.batteryInfo)
        hmDevice.setRole(mHmDevice.role)
        hmDevice.setScannedTimestamp(mHmDevice.scannedTimestamp)
        hmDevice.setCrc(mHmDevice.crc)
        hmDevice.setDeviceUid(mHmDevice.deviceUid)
        hmDevice.setChannel(mHmDevice.channel)
    }

    /**
     * Resets hmDevice fields to empty strings and unknown values, empties the listener set and
     * resets the progress, upgrade flag and cached reply state. The next connection therefore
     * starts from defaults. mPreviousTwsStatus is reset by the caller, while backgroundMode,
     * mFilePath and onLinVer keep their values.
     */
    private fun clearDevice() {
        hmDevice.setDevicePid("")
        hmDevice.setDeviceVid("")
        hmDevice.setDeviceMid("")
        hmDevice.setFirmwareVer("")
        hmDevice.setDeviceMAC("")
        hmDevice.setBleAddress("")
        hmDevice.setDeviceName("")
        hmDevice.setBatteryInfo(BatteryInfo())
        hmDevice.setRole(DeviceRole.UNKNOWN)
        hmDevice.setScannedTimestamp(0L)
        hmDevice.setCrc("")
        hmDevice.setPreferredProtocol(DeviceProtocol.PROTOCOL_UNKNOWN)
        hmDevice.setDeviceUid("")
        hmDevice.setChannel(AudioChannel.NONE_CHANNEL)

        synchronized(this) {
            listeners.clear();
        }
        mProgress = -1
        isUpgrading = false;
        isGlobalListenerRegistered = false
        mSavedUIBatteryInfo = BatteryInfo()
        mChannelInfo = AudioChannelInfo()
        mAncSettings = AncSettings()
        mTwsStatus = true
        mVoiceAwareInfo = VoiceAwareInfo(false)
    }

    /**
     * Prefixes each line with the current device name, MAC and pid, which show as empty after
     * clearDevice. It is internal, so other classes in the module can log with the same prefix.
     */
    internal fun log(funName: String) {
        logger.d(
            "[" + hmDevice.deviceName + "-" + hmDevice.deviceMAC + "-" + hmDevice.devicePid + "] --> " + funName
        )
    }
}
