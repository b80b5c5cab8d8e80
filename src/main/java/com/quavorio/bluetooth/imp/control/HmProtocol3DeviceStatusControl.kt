/*
 * Turns device-status requests from the SDK into command byte arrays and queues them on the
 * matching connected device, and relays what devices report back to every registered global
 * listener. Nearly every operation works the same way: build a CmdData, fill its data from CmdGen
 * or a feature command class, look the device up in DevMgr by its bleAddress, and enqueue it. If
 * the lookup returns null, the command is dropped without error. The only shared state is the
 * listener set. registerGlobalListener must run before onRead and onChanged can reach anyone,
 * because it attaches this object to the devices. The generic send entry point dispatches on
 * MessageID, and for most IDs a null msgContent means "request the current state" and a non-null
 * one means "set it".
 */
package com.quavorio.bluetooth.imp.control

import com.quavorio.bluetooth.constantsimp.BesBeepingType
import com.quavorio.bluetooth.constantsimp.EnumAAStatus
import com.quavorio.bluetooth.constantsimp.EnumBooleanStatus
import com.quavorio.bluetooth.constantsimp.EnumMultiAIStatus
import com.quavorio.bluetooth.constantsimp.GestureActionType
import com.quavorio.bluetooth.constantsimp.GestureType
import com.quavorio.bluetooth.constantsimp.TouchPanelStatus
import com.quavorio.bluetooth.imp.cmd.AdvancedAncCmd
import com.quavorio.bluetooth.imp.cmd.AnalyticsCmd
import com.quavorio.bluetooth.imp.cmd.BeepingCmd
import com.quavorio.bluetooth.imp.cmd.ChargingCaseDisplayStatusCmd
import com.quavorio.bluetooth.imp.cmd.ChargingCaseFeatureCmd
import com.quavorio.bluetooth.imp.cmd.EarCanalTestingCmd
import com.quavorio.bluetooth.imp.cmd.EnvironmentNoiseCheckCmd
import com.quavorio.bluetooth.imp.cmd.LeftRightSoundBalanceCmd
import com.quavorio.bluetooth.imp.cmd.PSAPCmd
import com.quavorio.bluetooth.imp.cmd.SafeSoundCmd
import com.quavorio.bluetooth.imp.cmd.SpatialStatus3DCmd
import com.quavorio.bluetooth.imp.cmd.SpeakToChatCmd
import com.quavorio.bluetooth.imp.cmd.SyncTimeToDeviceCmd
import com.quavorio.bluetooth.imp.cmd.TipsTypeCmd
import com.quavorio.bluetooth.imp.cmd.VoiceAwareCmd
import com.quavorio.bluetooth.imp.data.CmdData
import com.quavorio.bluetooth.imp.listener.OnDeviceListener
import com.quavorio.bluetooth.imp.mgr.DevMgr
import com.quavorio.bluetooth.reqimp.CmdGen
import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.commands.PreserveSettingsCmd
import com.quavorio.commands.SmartSwitchCmd
import com.quavorio.sdk.control.DeviceListener
import com.quavorio.sdk.control.DeviceStatusControl
import com.quavorio.sdk.cst.AudioSourceType
import com.quavorio.sdk.cst.FirmwareType
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncMode
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AudioLimiterFeatureInfo
import com.quavorio.sdk.message.AutoOff
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.CaseNotificationInfo
import com.quavorio.sdk.message.ChargingCaseDisplayInfo
import com.quavorio.sdk.message.ChargingCaseFeatureInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.EnumDeviceStatusType
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.HotWord
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import com.quavorio.sdk.message.PSAPInfo
import com.quavorio.sdk.message.PersoniFiModeStatus
import com.quavorio.sdk.message.PersoniFiVolumeRequest
import com.quavorio.sdk.message.PersonifyEnDjPresetValue
import com.quavorio.sdk.message.PreserveSettingsFeatureInfo
import com.quavorio.sdk.message.ProtocolVersion
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SetGestureParam
import com.quavorio.sdk.message.SilentNowInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.SpeakToChatInfo
import com.quavorio.sdk.message.StandAloneMicInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.utils.DeviceProtocol
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.StatusCode

import java.util.concurrent.CopyOnWriteArraySet

import timber.log.Timber

/**
 * Acts both as the SDK-facing control object (DeviceStatusControl) and as a per-device listener
 * (OnDeviceListener). This lets one instance send commands outward and fan incoming device events
 * out to many app-level listeners.
 */
class HmProtocol3DeviceStatusControl : DeviceStatusControl, OnDeviceListener {
    companion object {
        private const val TAG = "HmProtocol3DeviceStatusControl"
    }
    /**
     * Holds the app-level listeners that onRead and onChanged notify. As a copy-on-write set it
     * ignores a listener added twice, and each loop walks a snapshot, so a listener that registers
     * or unregisters during a callback doesn't disturb the running notification loop.
     */
    private var mDeviceListeners: CopyOnWriteArraySet<DeviceListener> =
        CopyOnWriteArraySet<DeviceListener>()

    private val logger: Timber.Tree get() = Timber.tag(TAG)

    /**
     * Attaches this object to every device present in DevMgr's map at the moment of the call, not
     * to devices added later. Each registration repeats the attach for all current devices, so
     * whether a device ends up holding this object more than once depends on how its addListener
     * treats repeats.
     */
    override fun registerGlobalListener(listener: DeviceListener) {
        mDeviceListeners.add(listener)
        val deviceMap = DevMgr.getInstance().deviceMap
        for ((_, value) in deviceMap) {
            value.addListener(this)
        }
    }

    /**
     * Detaches from devices only when the last app-level listener is gone. While at least one
     * listener remains, the devices keep forwarding to this object so the remaining listeners
     * still get events.
     */
    override fun unregisterGlobalListener(listener: DeviceListener) {
        Timber.tag(TAG).d("unregisterGlobalListener $listener")
        mDeviceListeners.remove(listener)
        if (mDeviceListeners.isNotEmpty()) return
        val deviceMap = DevMgr.getInstance().deviceMap
        for ((_, value) in deviceMap) {
            value.removeListener(this)
        }
    }

    /**
     * Encodes the whole feature-to-value map into one set command through GenDeviceInfoCmd, so
     * several features travel together in a single write. The single-feature setters further down
     * build a one-entry map and reuse this same encoding.
     */
    override fun setDeviceInfo(
        device: HmDevice,
        map: Map<DeviceInfoFeature?, Any?>,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG).d("setDeviceInfo $map")
        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesSet(map)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Counterpart to setDeviceInfo: it asks for every feature in the list with one request
     * command. The single-feature getters below pass a one-element list to the same encoder.
     */
    override fun getDeviceInfo(
        device: HmDevice,
        list: List<DeviceInfoFeature>,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG).d("getDeviceInfo $list")
        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesReq(list)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Generic dispatcher keyed on baseMessage.msgID. msgContent is cast to whatever type the
     * branch expects, so a caller passing the wrong type, or null where a value is cast, gets a
     * cast exception instead of a silent skip.
     */
    override fun send(device: HmDevice, baseMessage: BaseMessage, callback: DeviceListener?) {
        Timber.tag(TAG).d("send $baseMessage")
        // Each branch only builds and queues bytes. Anything the device sends back reaches the app
        // through the onRead/onChanged relay, not through a return value.
        when (baseMessage.msgID) {
            MessageID.ANC_STATUS -> {
                val msgContent = baseMessage.msgContent
                // For ANC_STATUS the content is a protocol version number compared with
                // ProtocolVersion ordinals, not an ANC setting. For example, passing
                // ProtocolVersion.VERSION_OLD.ordinal selects the two-request path below.
                val protocole: Int = msgContent as Int
                val bestDevice = DevMgr.getInstance().getDevice(device.bleAddress)

                // The old protocol has no combined ANC-modes query, so it queues two status reads:
                // first ANC, then the ambient-aware mode. They are queued in that order on the
                // same device.
                if (protocole == ProtocolVersion.VERSION_OLD.ordinal) {
                    val cmdData = CmdData()
                    cmdData.data =
                        CmdGen().generateGetStatusCmd(EnumDeviceStatusType.ANC)

                    bestDevice?.addToSendQueue(cmdData)

                    val cmdDataAmbient = CmdData()
                    cmdDataAmbient.data =
                        CmdGen().generateGetStatusCmd(EnumDeviceStatusType.AMBIENT_AWARE_MODE)


                    bestDevice?.addToSendQueue(cmdDataAmbient)
                } else if (protocole == ProtocolVersion.VERSION_OLD_LIVE_460_660.ordinal) {
                    // For VERSION_OLD_LIVE_460_660 the ANC state is obtained by asking for
                    // ALL_STATUS, the same request the DEV_STATUS branch sends.
                    getAllStatus(device, callback)
                } else {
                    //发送获取ANC状态的命令
                    val cmdData = CmdData()
                    // Any version other than the two old ones, including values that match no
                    // ProtocolVersion at all, falls through to the newer ANC-modes request.
                    cmdData.data = CmdGen().genReqANCModes()

                    bestDevice?.addToSendQueue(cmdData)
                }
            }

            MessageID.PERSONIFI_VOLUME -> {
                val msgContent = baseMessage.msgContent
                // The content must be a PersoniFiVolumeRequest. It is handed to
                // setPersoniFiVolume, which encodes it whole with CmdGen.
                setPersoniFiVolume(device, msgContent as PersoniFiVolumeRequest, callback)
            }

            MessageID.PERSONIFY_HEARING_AND_TEST_MODE -> {

                // A null content means a read. Otherwise the PersoniFiModeStatus is split into its
                // two fields, which are sent together in one set command.
                if (null == baseMessage.msgContent) {
                    getPersoniFiAndHearingTestMode(device, callback)
                } else {
                    var msgContent = baseMessage.msgContent
                    msgContent = msgContent as PersoniFiModeStatus
                    setPersoniFiAndHearingTestMode(
                        device,
                        msgContent.personiFiMode,
                        msgContent.hearingTestMode,
                        callback
                    )
                }
            }

            MessageID.PERSONIFY_ENABLE_AND_DJ_PRESET_IDX_HEADER -> {
                if (null == baseMessage.msgContent) {
                    reqPersonifyEnableAndDjPreset(device, callback)
                } else {
                    val msgContent = baseMessage.msgContent
                    val personifyEnDjPresetValue = msgContent as PersonifyEnDjPresetValue
                    // The Boolean enable flag is turned into the integer the command generator
                    // takes: true becomes 1 and false becomes 0. The DJ preset index passes
                    // through unchanged.
                    val enValue: Int = if (personifyEnDjPresetValue.enumBooleanStatus) 1 else 0
                    setPersonifyEnableAndDjPreset(
                        device,
                        enValue,
                        personifyEnDjPresetValue.djPresetIdx,
                        callback
                    )
                }
            }

            MessageID.HOT_WORD_MODE -> {
                if (null == baseMessage.msgContent) {
                    getHotWordStatus(device, callback)
                } else {
                    val msgContent = baseMessage.msgContent
                    // The list cast is unchecked for its element type. A list holding non-HotWord
                    // items gets past this line and would fail only where an element is read as a
                    // HotWord.
                    val hotwordMode: MutableList<HotWord> = msgContent as MutableList<HotWord>
                    setHotWordStatus(device, hotwordMode, callback)
                }
            }

            MessageID.MULTI_LANG_VOICE_PROMPT -> {
                getMultiLangVoicePrompt(device, callback)
            }

            MessageID.DEVICE_INFO -> {
                getDeviceInfo(device, callback)
            }

            MessageID.DEV_STATUS -> {
                getAllStatus(device, callback)
            }

            MessageID.OTA_UPGRADE_STATUS -> {
                getUpgradeOtaStatus(device, callback)
            }

            MessageID.PRESET_EQ -> {
                setEQPreset(device, baseMessage.msgContent as Int, callback)
            }

            MessageID.SET_AUTO_OFF_POWER_STATUS -> {
                setAutoPowerOffStatus(device, baseMessage, callback)
            }

            MessageID.GESTURE_CONTROL -> {
                // The content is compared with the VERSION_OLD ordinal. Null or any other value
                // takes the newer path, which queries every gesture at once.
                if (baseMessage.msgContent == ProtocolVersion.VERSION_OLD.ordinal) {
                    val bestDevice = DevMgr.getInstance().getDevice(device.bleAddress)
                    // The old protocol reads gestures one at a time. Key codes 17, 18, 4 and 8 map
                    // through getGestureType to LEFT_SWIPE_FORWARD, RIGHT_SWIPE_FORWARD,
                    // RIGHT_DOUBLE_TAP and RIGHT_TRIPLE_TAP, queued in that order.
                    bestDevice?.addToSendQueue(getCmdData(17))
                    bestDevice?.addToSendQueue(getCmdData(18))
                    bestDevice?.addToSendQueue(getCmdData(4))
                    bestDevice?.addToSendQueue(getCmdData(8))
                } else {
                    val cmdData = CmdData()
                    // 0xFF is 255, which getGestureType maps to GestureType.ALL. The enum's
                    // ordinal, not 255, is what goes into the request.
                    cmdData.data = CmdGen().genGetGestureInBach77(getGestureType(0xFF).ordinal)

                    val bestDevice = DevMgr.getInstance().getDevice(device.bleAddress)
                    bestDevice?.addToSendQueue(cmdData)
                }
            }

            MessageID.SET_GESTURE_CONTROL -> {
                val param = baseMessage.msgContent as SetGestureParam
                if (param.protocolVersion == ProtocolVersion.VERSION_OLD.ordinal) {
                    // Old protocol: one command is queued per gesture entry, and each carries the
                    // caller's enable value. An empty list therefore queues nothing.
                    val size: Int = param.list.size
                    for (index in 0 until size) {
                        val cmdData = CmdData()
                        // Each list element is cast to GestureInfo. Its gestureId and actionId are
                        // translated through the two key-code tables at the bottom of the class,
                        // and unknown codes fall back to those tables' defaults.
                        val touchPanelStatus = TouchPanelStatus(
                            param.enable,
                            getGestureType((param.list[index] as GestureInfo).gestureId),
                            getActionType((param.list[index] as GestureInfo).actionId)
                        )

                        val actionType = getGestureType((param.list[index] as GestureInfo)
                            .gestureId)
                        val functionType =
                            getActionType((param.list[index] as GestureInfo).actionId)
                        cmdData.data =
                            CmdGen().genSetGestureControlOld71(touchPanelStatus)
                        Timber.tag(TAG)
                            .d(" SET_GESTURE_CONTROL actionType：$actionType functionType: $functionType cmdData: $cmdData")
                        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
                    }
                } else {
                    val cmdData = CmdData()
                    // Newer protocol: all entries are packed into one batched command, and the
                    // enable field is fixed at 1 whatever param.enable holds.
                    val touchPanelStatusList = mutableListOf<TouchPanelStatus>()
                    val size: Int = param.list.size

                    for (index in 0 until size) {
                        touchPanelStatusList.add(
                            TouchPanelStatus(
                                1,
                                getGestureType((param.list[index] as GestureInfo).gestureId),
                                getActionType((param.list[index] as GestureInfo).actionId)
                            )
                        )
                    }
                    Timber.tag(TAG)
                        .d(" SET_GESTURE_CONTROL touchPanelStatusList：$touchPanelStatusList ")

                    cmdData.data = CmdGen().genSetGestureInBach77(touchPanelStatusList)
                    // The batched gesture write is given priority -199 explicitly, the same value
                    // setGestureStatus and resetGestureStatus use. Most other commands in this
                    // class leave priority as CmdData sets it.
                    cmdData.priority = -199
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
                }
            }

            MessageID.FUNC_BUTTON_CONTROL -> {
                if (baseMessage.msgContent == null) {
                    reqFunctionControl(device, callback)
                } else {
                    setFunctionControl(device, baseMessage, callback)
                }
            }

            MessageID.TOUCH_PANEL_STATUS -> {
                if (baseMessage.msgContent == null) {
                    reqTouchPanelControl(device, callback)
                } else {
                    setTouchPanelControl(device, baseMessage, callback)
                }
            }

            MessageID.SET_STANDBY_MODE -> {
                Timber.tag(TAG).d("Set standby mode.")

                val standbyModeList: MutableList<StandbyMode> =
                    baseMessage.msgContent as MutableList<StandbyMode>

                // An empty list queues nothing. A null content fails at the cast above, before
                // reaching this check.
                if (!standbyModeList.isNullOrEmpty()) {
                    val cmdData = CmdData()
                    cmdData.data =
                        CmdGen().generateSetStandbyModeCmd(standbyModeList)
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
                }
            }

            MessageID.REQ_STANDBY_MODE -> {
                Timber.tag(TAG).d("Req standby mode.")

                val cmdData = CmdData()
                cmdData.data = CmdGen().generateReqStandbyModeCmd()
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.SHUT_DOWN -> {
                Timber.tag(TAG).d("Set shut down.")
                val cmdData = CmdData()
                cmdData.data = CmdGen().generateSetShutDownCmd()
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.REQ_VOICE_PROMPTS_STATUS -> {
                Timber.tag(TAG).d("Req voice prompts status.")

                val cmdData = CmdData()
                cmdData.data = CmdGen().generateReqVoicePromptsStatusCmd()
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.SET_VOICE_PROMPTS_STATUS -> {
                Timber.tag(TAG).d("Set voice prompts status.")
                var msgContent = baseMessage.msgContent
                msgContent = msgContent as MultiLangVoicePrompt

                val cmdData = CmdData()
                // The generator takes a Boolean that is true only when voiceType is LANGUAGE.
                // Every other voice type is sent as false.
                cmdData.data =
                    CmdGen().generateSetVoicePromptsStatusCmd(msgContent.voiceType == MultiLangVoicePrompt.VoiceType.LANGUAGE)
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.REQ_DEVICE_MULTI_STATUS -> {
                Timber.tag(TAG).d("req device multi status.")

                val cmdData = CmdData()
                cmdData.data = CmdGen().generateReqDeviceMultiStatusCmd()
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.FIND_ME_STATUS -> {
                if (baseMessage.msgContent == null) {
                    // A null content sends the beeping read. Otherwise the MyBudsInfo is encoded
                    // as a set. commandStr is a label built from BeepingCmd's companion string
                    // plus "Req" or "Set".
                    CmdData().apply {
                        data = BeepingCmd().toBytesReq()
                        commandStr = BeepingCmd.toString() + "Req"
                    }
                        .apply {
                            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
                        }
                } else {
                    CmdData().apply {
                        data = BeepingCmd().toBytesSet(baseMessage.msgContent as MyBudsInfo)
                        commandStr = BeepingCmd.toString() + "Set"
                    }
                        .apply {
                            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
                        }
                }
            }

            MessageID.SET_VOICE_AWARE_STATUS -> {
                Timber.tag(TAG).d("Set voice aware.")
                val msgContent = baseMessage.msgContent
                val voiceAwareInfo = msgContent as VoiceAwareInfo

                val cmdData = CmdData()
                // This branch uses the old-format voice-aware encoder. setVoiceAwareStatus further
                // down uses the regular toBytesSet for the same info type.
                cmdData.data = VoiceAwareCmd().toBytesSetForOldCmd(voiceAwareInfo)
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.REQ_ANALYTICS_INFO_DATA -> {
                Timber.tag(TAG).d("clean analytic info data vresion 2")
                val cmdData = CmdData()
                cmdData.data = AnalyticsCmd.reqAnalyticsDataCommand()
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.DEL_CUSTOMIZE_SCREEN_SAVER -> {
                val cmdData = CmdData()
                cmdData.data = ChargingCaseDisplayStatusCmd().delCustomizeScreenSaver()
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.WRITE_HM_COMMAND -> {
                val cmdData = CmdData()
                // Raw passthrough: the caller's ByteArray is queued exactly as given, with no
                // encoding or validation here.
                cmdData.data = baseMessage.msgContent as ByteArray
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            else -> {
                //do nothing
            }
        }
    }

    override fun delCustomizeScreenSaver(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = ChargingCaseDisplayStatusCmd().delCustomizeScreenSaver()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getAudioSettingStatus(
        device: HmDevice,
        audioSourceType: AudioSourceType?,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        // Whatever audioSourceType is, this sends the same standby-mode request as the
        // REQ_STANDBY_MODE branch.
        cmdData.data = CmdGen().generateReqStandbyModeCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setAutoStandbyModeList(
        device: HmDevice,
        standbyModeList: MutableList<StandbyMode>,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateSetStandbyModeCmd(standbyModeList)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    //查询老的手势设置状态
    private fun getCmdData(keyCode: Int): CmdData {


        // Builds one old-protocol gesture read. The key code is first mapped through
        // getGestureType, so an unmapped code queries LEFT_SWIPE_FORWARD.
        val cmdData = CmdData()
        cmdData.data = CmdGen().genGetGestureControlOld72(getGestureType(keyCode))
        return cmdData
    }

    /**
     * Connection-state changes are not relayed to app listeners. This callback only writes a
     * warning to the log.
     */
    override fun onStatusChanged(mac: String?, state: Int, protocol: DeviceProtocol?) {
        Timber.tag(TAG)
            .w("onStatusChanged no need to implement in BesDeviceStatusControl")
    }

    override fun onRead(device: HmDevice?, statusCode: StatusCode?, baseMessage: BaseMessage?) {

        // Relays each device read to every registered listener in registration order, passing the
        // device, status and message through unchanged.
        for (listener in mDeviceListeners) {
            listener.onRead(device, statusCode, baseMessage)
        }
    }

    override fun onChanged(device: HmDevice, statusCode: StatusCode?, baseMessage: BaseMessage?) {
        for (listener in mDeviceListeners) {
            listener.onChanged(device, statusCode, baseMessage)
        }
    }

    override fun setSpatialSoundStatus(
        device: HmDevice,
        status: Int,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG).d("setSpatialSoundStatus $status")
        val map: MutableMap<DeviceInfoFeature, Any> = mutableMapOf()
        // Spatial sound, like HiRes, audio limiter, sound effect and the private-call feature
        // below, is carried as one entry of the generic device-info map rather than by its own
        // command class.
        map[DeviceInfoFeature.SpatialSound] = status

        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesSet(map)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getSpatialSoundStatus(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getSpatialSoundStatus ")
        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.SpatialSound))
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getGameChatBalanceInfo(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getGameChatBalanceInfo ")
        val cmdData = CmdData()
        cmdData.data =
            GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.GameChatBalance))
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getDeviceInfo(callback: DeviceListener?) {
        Timber.tag(TAG).d("getDeviceInfo  ")
        val deviceMap = DevMgr.getInstance().deviceMap
        // Sends a device-info request to every device in DevMgr's map. Each key is looked up again
        // with getDevice, and entries whose lookup returns null are skipped.
        deviceMap.entries.forEach { entries ->
            DevMgr.getInstance().getDevice(entries.key)?.let { it ->
                CmdData().apply {
                    data = CmdGen().generateGetDeviceInfoCmd()
                }.apply {
                    it.addToSendQueue(this)
                }

            }
        }
    }

    override fun requestDeviceAnalyticsInfo2(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("requestDeviceAnalyticsInfo2")
        CmdData().apply {
            data = AnalyticsCmd.reqAnalyticsDataCommand()
        }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun requestDeviceAnalyticsInfo(device: HmDevice, callback: DeviceListener?) {
        // The analytics command is chosen from the device's extra info stored under
        // KEY_ANALYTICS_TYPE. The AnalyticsCmd request is used only when that stored value equals
        // the key string itself; any other value, or no value, uses CmdGen's analytics request.
        val string = device.getExtraInfo(HmDevice.KEY_ANALYTICS_TYPE)
        Timber.tag(TAG).d("requestDeviceAnalyticsInfo type: $string")

        string?.let {
            if (string == HmDevice.KEY_ANALYTICS_TYPE) {
                val cmdData = CmdData()
                cmdData.data = AnalyticsCmd.reqAnalyticsDataCommand()
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            } else {
                val cmdData = CmdData()
                cmdData.data = CmdGen().generateGetAnalyticsInfoDataCmd()
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }
        } ?: run {
            val cmdData = CmdData()
            cmdData.data = CmdGen().generateGetAnalyticsInfoDataCmd()
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
        }
    }

    override fun cleanDeviceAnalyticsInfo(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("cleanDeviceAnalyticsInfo")
        CmdData().apply { data = CmdGen().generateCleanAnalyticsInfoDataCmd() }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun switchDongleSource(device: HmDevice, callback: DeviceListener?) {
        TODO("Not yet implemented")
    }

    override fun getStandAloneMicStatus(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getStandAloneMicStatus ")
        val cmdData = CmdData()
        // The standalone-mic status is read and written through the PrivateCallMode feature of the
        // device-info command.
        cmdData.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.PrivateCallMode))
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setStandAloneMicStatus(
        device: HmDevice,
        standAloneMicInfo: StandAloneMicInfo,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG).d("setStandAloneMicStatus $standAloneMicInfo")
        val map: MutableMap<DeviceInfoFeature, Any> = mutableMapOf()
        // The whole StandAloneMicInfo object is placed in the map. GenDeviceInfoCmd decides how it
        // is encoded.
        map[DeviceInfoFeature.PrivateCallMode] = standAloneMicInfo

        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesSet(map)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getHiResAudioType(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getHiResAudioType ")
        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.HiRes))
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setHiResAudioType(device: HmDevice, resAudioType: Int, callback: DeviceListener?) {
        Timber.tag(TAG).d("setHiResAudioType $resAudioType")
        val map: MutableMap<DeviceInfoFeature, Any> = mutableMapOf()
        map[DeviceInfoFeature.HiRes] = resAudioType

        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesSet(map)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getCaseVersion(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getCaseVersion")
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetCaseVersionCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getSeriesNumber(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getSeriesNumber")
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetSeriesNumberCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setFactoryReset(device: HmDevice, callback: DeviceListener?) {
        CmdData().apply {
            data = CmdGen().generateSetFactoryReset()
        }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun getVoicePromptsStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        // Queues two reads back to back: the voice-prompt status first, then the multi-language
        // prompt setting.
        cmdData.data = CmdGen().generateReqVoicePromptsStatusCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

        //设置获取多语言提示音开关
        val cmdDataMulti = CmdData()
        cmdDataMulti.data = CmdGen().genReqMultiLangVoicePrompt()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdDataMulti)
    }

    override fun setVoicePromptsStatus(
        device: HmDevice,
        multiLangVoicePrompt: MultiLangVoicePrompt,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        // Same Boolean mapping as the SET_VOICE_PROMPTS_STATUS branch of send: true only for the
        // LANGUAGE voice type.
        cmdData.data = CmdGen().generateSetVoicePromptsStatusCmd(
            multiLangVoicePrompt.voiceType == MultiLangVoicePrompt.VoiceType.LANGUAGE
        )
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getTipsType(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getTipsType")
        val cmdData = CmdData()
        cmdData.data = TipsTypeCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setTipsType(device: HmDevice, type: Int?, callback: DeviceListener?) {
        Timber.tag(TAG).d("setTipsType")
        val cmdData = CmdData()
        cmdData.data = TipsTypeCmd().toBytesSet(type)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun shutDownDevice(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("Set shut down.")
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateSetShutDownCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getAutoStandbyMode(device: HmDevice, callback: DeviceListener?) {
        TODO("Not yet implemented")
    }

    /**
     * 获取HotWord模式设置
     */
    override fun getHotWordStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateReqHotwordModeCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * 设置HotWord模式设置
     */
    override fun setHotWordStatus(
        device: HmDevice,
        hotWordList: MutableList<HotWord>,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateSetHotwordModeCmd(hotWordList)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getA2DPConnectionStatus(device: HmDevice, callback: DeviceListener?) {
        //空实现
    }

    override fun getFirmwareVer(
        device: HmDevice,
        firmwareTypes: MutableList<FirmwareType>,
        callback: DeviceListener?
    ) {
        //空实现
    }

    override fun pairDongle(device: HmDevice, callback: DeviceListener?) {
        //空实现
    }

    override fun setDeviceName(device: HmDevice, deviceName: String, callback: DeviceListener?) {
        //空实现
    }

    //查询Personify开关和DJ预设
    private fun reqPersonifyEnableAndDjPreset(device: HmDevice, listener: DeviceListener?) {

        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetPersonifyEnAndDjIdxCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

    }

    //设置Personify开关和DJ预设
    private fun setPersonifyEnableAndDjPreset(
        device: HmDevice,
        enValue: Int,
        djValue: Int,
        listener: DeviceListener?
    ) {

        val cmdData = CmdData()
        // enValue is expected as 0 or 1, as produced in the
        // PERSONIFY_ENABLE_AND_DJ_PRESET_IDX_HEADER branch of send. Both values go into a single
        // command.
        cmdData.data = CmdGen().generateSetPersonifyEnAndDjIdxCmd(enValue, djValue)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

    }

    /**
     * set PersoniFi and Hearing &TestMode Header
     */
    fun setPersoniFiAndHearingTestMode(
        device: HmDevice,
        personiFi: Int,
        hearingTestMode: Int,
        listener: DeviceListener?
    ) {
        val cmdData = CmdData()
        // Both modes are written together in one command, so a caller changing one should pass the
        // current value of the other.
        cmdData.data = CmdGen().generateSetPersoniFiAndHearingTestModeCmd(personiFi, hearingTestMode)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * get PersoniFi and Hearing &TestMode Header
     */
    fun getPersoniFiAndHearingTestMode(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetPersoniFiAndHearingTestModeCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * set PersoniFi Volume
     */
    fun setPersoniFiVolume(
        device: HmDevice,
        volumeRequest: PersoniFiVolumeRequest,
        callback: DeviceListener?
    ) {

        val cmdData = CmdData()
        cmdData.data = CmdGen().generatePersoniFiVolumeCmd(volumeRequest)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

    }


    //查询多语言设置
    private fun getMultiLangVoicePrompt(device: HmDevice, listener: DeviceListener?) {


        val cmdData = CmdData()
        cmdData.data = CmdGen().genReqMultiLangVoicePrompt()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

    }

    /**
     * SilentNow
     */
    override fun getSilentNowStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        // SilentNow is read and written through the sleep-timer commands.
        cmdData.data = CmdGen().generateReqSleepTimerCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setSilentNowStatus(
        device: HmDevice,
        silentNowInfo: SilentNowInfo,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateSetSleepTimerCmd(silentNowInfo)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }


    private fun getDeviceInfo(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetDeviceInfoCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    private fun setEQPreset(device: HmDevice, preset: Int, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateSetEqPresetCmd(preset)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    private fun getAllStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.ALL_STATUS)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    private fun getUpgradeOtaStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data =
            CmdGen().generateGetStatusCmd(EnumDeviceStatusType.OTA_UPGRADE_STATUS)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getFirmwareVer(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        // Firmware version, audio channel and DEVICE_INFO all send this same device-info request.
        cmdData.data = CmdGen().generateGetDeviceInfoCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)


    }

    override fun getANCSubMode(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().genReqANCSubModes()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setANCSubMode(
        device: HmDevice,
        bestANCSubModes: Int,
        saveToFlash: Boolean,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        // Only the sub-mode value is encoded into the command; saveToFlash does not change the
        // bytes produced.
        cmdData.data = CmdGen().genSetANCSubModes(bestANCSubModes)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun environmentNoiseChecking(
        device: HmDevice,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG).d(" environment checking")
        val cmdData = CmdData()
        cmdData.data = EnvironmentNoiseCheckCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

    }

    override fun earCanalTesting(
        device: HmDevice,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG).d(" ear Canal Testing ")
        val cmdData = CmdData()
        cmdData.data = EarCanalTestingCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    //3D spatial
    override fun set3DSpatialStatus(
        device: HmDevice,
        info: Spatial3DInfo,
        listener: DeviceListener?
    ) {
        Timber.tag(TAG).d("set3DSpatialStatus")
        val cmdData = CmdData()
        cmdData.data = SpatialStatus3DCmd().toBytesSet(info)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun get3DSpatialStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("get3DSpatialStatus")
        val cmdData = CmdData()
        cmdData.data = SpatialStatus3DCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    //SpeakToChat
    override fun getSpeakToChatStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getSpeakToChatStatus")
        val cmdData = CmdData()
        cmdData.data = SpeakToChatCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setSpeakToChatStatus(
        device: HmDevice,
        info: SpeakToChatInfo,
        listener: DeviceListener?
    ) {
        Timber.tag(TAG).d("setSpeakToChatStatus")
        val cmdData = CmdData()
        cmdData.data = SpeakToChatCmd().toBytesSet(info)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    //PSAP
    override fun getPSAPStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getPSAPStatus")
        val cmdData = CmdData()
        cmdData.data = PSAPCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setPSAPStatus(device: HmDevice, psapInfo: PSAPInfo, listener: DeviceListener?) {
        Timber.tag(TAG).d("setPSAPStatus $psapInfo")
        val cmdData = CmdData()
        cmdData.data = PSAPCmd().toBytesSet(psapInfo)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    //LRBalance
    override fun getLRBalanceStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getLRBalanceStatus")
        val cmdData = CmdData()
        cmdData.data = LeftRightSoundBalanceCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setLRBalanceStatus(
        device: HmDevice,
        lrBalanceInfo: LRBalanceInfo,
        listener: DeviceListener?
    ) {
        Timber.tag(TAG).d("setLRBalanceStatus $lrBalanceInfo")
        val cmdData = CmdData()
        cmdData.data = LeftRightSoundBalanceCmd().toBytesSet(lrBalanceInfo)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getVoiceAwareStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("req voice aware.")

        val cmdData = CmdData()
        cmdData.data = VoiceAwareCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }


    override fun setVoiceAwareStatus(
        device: HmDevice,
        voiceAwareInfo: VoiceAwareInfo,
        listener: DeviceListener?
    ) {

        Timber.tag(TAG).d("set voice aware.")
        val cmdData = CmdData()
        cmdData.data = VoiceAwareCmd().toBytesSet(voiceAwareInfo)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getAncSetting(device: HmDevice, callback: DeviceListener?) {
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress)

        //发送获取ANC状态的命令
        val cmdData = CmdData()
        // Same request as the newer-protocol path of the ANC_STATUS branch in send.
        cmdData.data = CmdGen().genReqANCModes()

        besDevice?.addToSendQueue(cmdData)
    }

    override fun setAncSetting(
        device: HmDevice,
        ancSettings: AncSettings,
        saveToFlash: Boolean,
        callback: DeviceListener?
    ) {
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        // filter: 0 off, 1 ANC, 2 talk thru, 3 ambient aware
        val version: Int = ancSettings.version
        // Old protocol: ANC and ambient/talk-thru are separate commands, so each filter value
        // picks one of them. For example, filter 2 sends the ambient-aware command with TALK_THRU.
        if (version == ProtocolVersion.VERSION_OLD.ordinal) {
            when (ancSettings.filter) {
                3 -> {
                    val cmdData = CmdData()
                    cmdData.data =
                        CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.AMBIENT_AWARE)

                    besDevice?.addToSendQueue(cmdData)
                }

                1 -> {
                    val cmdData = CmdData()
                    cmdData.data = CmdGen().generateSetAncCmd(EnumBooleanStatus.ON)

                    besDevice?.addToSendQueue(cmdData)
                }

                2 -> {
                    val cmdData = CmdData()
                    cmdData.data =
                        CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.TALK_THRU)

                    besDevice?.addToSendQueue(cmdData)
                }

                else -> {
                    // Filter 0, and any value besides 1 to 3, turns ANC off and then ambient aware
                    // off, which takes two queued commands in that order.
                    val cmdData = CmdData()
                    cmdData.data = CmdGen().generateSetAncCmd(EnumBooleanStatus.OFF)
                    besDevice?.addToSendQueue(cmdData)

                    val cmdDataAA = CmdData()
                    cmdDataAA.data = CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.OFF)
                    besDevice?.addToSendQueue(cmdDataAA)

                }
            }
        } else if (version == ProtocolVersion.VERSION_OLD_CLUB_950_ONE.ordinal) {
            // This protocol maps filters 1 to 3 the same way as VERSION_OLD.
            when (ancSettings.filter) {
                3 -> {
                    val cmdData = CmdData()
                    cmdData.data =
                        CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.AMBIENT_AWARE)
                    besDevice?.addToSendQueue(cmdData)
                }

                1 -> {
                    val cmdData = CmdData()
                    cmdData.data = CmdGen().generateSetAncCmd(EnumBooleanStatus.ON)
                    besDevice?.addToSendQueue(cmdData)

                }

                2 -> {
                    val cmdData = CmdData()
                    cmdData.data =
                        CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.TALK_THRU)
                    besDevice?.addToSendQueue(cmdData)
                }

                else -> {
                    // Unlike VERSION_OLD, the off case here sends only the ANC-off command, with
                    // no separate ambient-aware off.
                    val cmdData = CmdData()
                    cmdData.data = CmdGen().generateSetAncCmd(EnumBooleanStatus.OFF)

                    besDevice?.addToSendQueue(cmdData)
                }
            }
        } else {
            // Newer protocol: one command carries the full on/off state as AncMode pairs. Filter 0
            // has its own all-off command; filters 1 to 3 each switch exactly one mode on.
            val cmdData = CmdData()
            val ancMode = mutableListOf<AncMode>()
            when (ancSettings.filter) {
                0 -> {
                    cmdData.data = CmdGen().genSetANCModeOFF()
                }

                1 -> {
                    // Filter 1 sets (1,1), (2,0), (3,0). Filter 2 sets mode 3 on, and filter 3
                    // sets mode 2 on, all in the order 1, 2, 3.
                    ancMode.add(AncMode(1, 1))
                    ancMode.add(AncMode(2, 0))
                    ancMode.add(AncMode(3, 0))
                    cmdData.data = CmdGen().genSetANCModes(ancMode)
                }

                2 -> {
                    ancMode.add(AncMode(1, 0))
                    ancMode.add(AncMode(2, 0))
                    ancMode.add(AncMode(3, 1))
                    cmdData.data = CmdGen().genSetANCModes(ancMode)
                }

                3 -> {
                    ancMode.add(AncMode(1, 0))
                    ancMode.add(AncMode(2, 1))
                    ancMode.add(AncMode(3, 0))
                    cmdData.data = CmdGen().genSetANCModes(ancMode)
                }
            }
            // A single command is queued for whichever filter was chosen.
            besDevice?.addToSendQueue(cmdData)
        }
    }


    /**
     * ANC 高级模式Get 和Set
     */
    override fun getAdvanceAnc(device: HmDevice, callback: DeviceListener?) {

        CmdData().apply { data = AdvancedAncCmd().toBytesGet() }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun setAdvanceAnc(
        device: HmDevice,
        advanceAncSettings: AdvanceAncSettings,
        callback: DeviceListener?
    ) {

        CmdData().apply { data = AdvancedAncCmd().toBytesSet(advanceAncSettings) }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    /**
     * 自动播放暂停
     */
    override fun getAutoPlayPauseStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.AUTO_PLAY_PAUSE_ENABLE_STATUS)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setAutoPlayPauseStatus(
        device: HmDevice,
        enableOrNot: Boolean,
        callback: DeviceListener?
    ) {

        val cmdData = CmdData()
        // The Boolean is mapped to EnumBooleanStatus ON or OFF before encoding.
        cmdData.data = CmdGen().generateSetAutoPlayPauseCmd(if (enableOrNot) EnumBooleanStatus.ON else EnumBooleanStatus.OFF)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

    }

    //设置休眠
    private fun setAutoPowerOffStatus(device: HmDevice, baseMessage: BaseMessage, listener: DeviceListener?) {


        val cmdData = CmdData()
        val autoOff = baseMessage.msgContent as AutoOff
        // The auto-off time is converted with toInt before encoding, so any fractional part or
        // larger range the field might hold does not reach the device.
        val timeOff = autoOff.time.toInt()

        // VERSION_OLD uses the original auto-off encoder; every other version, including unknown
        // ones, uses the V2 encoder with the same two arguments.
        if (autoOff.version == ProtocolVersion.VERSION_OLD.ordinal) {
            cmdData.data = CmdGen().generateSetAutoOffCmd(autoOff.isOn, timeOff)
        } else {
            cmdData.data = CmdGen().generateSetAutoOffCmdV2(autoOff.isOn, timeOff)
        }

        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    private fun reqHotWordMode(device: HmDevice, listener: DeviceListener?) {}

    private fun setHotWordMod(
        vaType: Int,
        hotwordMode: Int,
        device: HmDevice,
        listener: DeviceListener?
    ) {
    }

    //设置功能控制
    private fun setFunctionControl(
        device: HmDevice,
        baseMessage: BaseMessage,
        listener: DeviceListener?
    ) {
        val cmdData = CmdData()
        // The content must be an Int. It is passed straight to the encoder with no range check
        // here.
        val funcValue = baseMessage.msgContent as Int
        cmdData.data = CmdGen().generateSetFunctionControlCmd(funcValue)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    //查询功能控制
    private fun reqFunctionControl(device: HmDevice, listener: DeviceListener?) {

        val cmdData = CmdData()
        cmdData.data = CmdGen().generateReqFunctionControlCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

    }

    //设置Touch panel
    private fun setTouchPanelControl(
        device: HmDevice,
        baseMessage: BaseMessage,
        listener: DeviceListener?
    ) {
        val cmdData = CmdData()
        // Same shape as setFunctionControl: an Int content is encoded directly as the touch-panel
        // value.
        val funcValue = baseMessage.msgContent as Int
        cmdData.data = CmdGen().generateSetTouchPanelControlCmd(funcValue)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    //查询Touch panel
    private fun reqTouchPanelControl(device: HmDevice, listener: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateReqTouchPanelControlCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }


    override fun getAutoPowerOffStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.AUTO_OFF)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setAutoPowerOffStatus(
        device: HmDevice,
        offValue: Int,
        callback: DeviceListener?
    ) {

        val cmdData = CmdData()
        // A single integer carries both the on/off flag and the time. 0 is sent as (false, 0), and
        // 30 as (true, 30). This always uses the original encoder, unlike the
        // SET_AUTO_OFF_POWER_STATUS branch.
        cmdData.data = CmdGen().generateSetAutoOffCmd(
            offValue != 0,
            offValue
        )
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /***************************AI设置-Start********************************/
    override fun getMultiAIStatus(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getMultiAIStatus")
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.MULTI_AI)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setMultiAIStatus(device: HmDevice, aiType: Int, callback: DeviceListener?) {
        val cmdData = CmdData()
        // Maps the SDK's AI type numbers to EnumMultiAIStatus ordinals: 1 to 5 select GA, ALEX,
        // XIAOWEI, LORVEVEL_XIAOWEI and DEFAULT. Anything else, such as 0 or 6, selects OFF.
        cmdData.data = CmdGen().generateSetMultiAiCmd(
            when (aiType) {
                1 -> EnumMultiAIStatus.GA.ordinal
                2 -> EnumMultiAIStatus.ALEX.ordinal
                3 -> EnumMultiAIStatus.XIAOWEI.ordinal
                4 -> EnumMultiAIStatus.LORVEVEL_XIAOWEI.ordinal
                5 -> EnumMultiAIStatus.DEFAULT.ordinal
                else -> EnumMultiAIStatus.OFF.ordinal
            }
        )
        // This write is given priority -201 explicitly, a value set nowhere else in this class.
        cmdData.priority = -201
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }
    /***************************AI设置-End********************************/

    override fun getFindMyBuds(device: HmDevice, callback: DeviceListener?) {

        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetEarBeepingCmd()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setFindMyBuds(
        device: HmDevice,
        myBudsInfo: MyBudsInfo,
        callback: DeviceListener?
    ) {

        val bestDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        // Each (left, right) pair selects a fixed set of beeping commands. (1,0) starts left,
        // (0,1) starts right, (0,-1) stops left, and (-1,0) stops right.
        if (myBudsInfo.leftBeeping == 1 && myBudsInfo.rightBeeping == 0) {
            val cmdData = CmdData()
            cmdData.data = CmdGen().generateSetEarBeepingCmd(BesBeepingType.START_BEEPING_LEFT)
            bestDevice?.addToSendQueue(cmdData)
        } else if (myBudsInfo.leftBeeping == 0 && myBudsInfo.rightBeeping == 1) {
            val cmdData = CmdData()
            cmdData.data = CmdGen().generateSetEarBeepingCmd(BesBeepingType.START_BEEPING_RIGHT)
            bestDevice?.addToSendQueue(cmdData)
        } else if (myBudsInfo.leftBeeping == 0 && myBudsInfo.rightBeeping == -1) {
            val cmdData = CmdData()
            cmdData.data = CmdGen().generateSetEarBeepingCmd(BesBeepingType.STOP_BEEPING_LEFT)
            bestDevice?.addToSendQueue(cmdData)
        } else if (myBudsInfo.leftBeeping == -1 && myBudsInfo.rightBeeping == 0) {
            val cmdData = CmdData()
            cmdData.data = CmdGen().generateSetEarBeepingCmd(BesBeepingType.STOP_BEEPING_RIGHT)
            bestDevice?.addToSendQueue(cmdData)

        } else if (myBudsInfo.leftBeeping == 1 && myBudsInfo.rightBeeping == 1) {
            // (1,1) starts both sides as two commands, left queued first.
            val cmdData = CmdData()
            cmdData.data = CmdGen().generateSetEarBeepingCmd(BesBeepingType.START_BEEPING_LEFT)
            bestDevice?.addToSendQueue(cmdData)


            val cmdData2 = CmdData()
            cmdData2.data = CmdGen().generateSetEarBeepingCmd(BesBeepingType.START_BEEPING_RIGHT)
            bestDevice?.addToSendQueue(cmdData2)

        } else if (myBudsInfo.leftBeeping == 0 && myBudsInfo.rightBeeping == 0) {
            // (0,0) stops both sides, left first. Pairs not listed, such as (1,-1) or (-1,-1),
            // match no branch and queue nothing.
            val cmdData = CmdData()
            cmdData.data = CmdGen().generateSetEarBeepingCmd(BesBeepingType.STOP_BEEPING_LEFT)
            bestDevice?.addToSendQueue(cmdData)

            val cmdData2 = CmdData()
            cmdData2.data = CmdGen().generateSetEarBeepingCmd(BesBeepingType.STOP_BEEPING_RIGHT)
            bestDevice?.addToSendQueue(cmdData2)
        }
    }

    override fun getGestureStatus(device: HmDevice, gestureId: Int, callback: DeviceListener?) {
        CmdData().apply {
            // The gestureId argument does not narrow the query. It always asks for GestureType.ALL
            // through the 0xFF key code, like the GESTURE_CONTROL branch of send.
            data = CmdGen().genGetGestureInBach77(
                getGestureType(0XFF).ordinal
            )
        }.apply {

            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun resetGestureStatus(
        device: HmDevice,
        gestureId: Int,
        callback: DeviceListener?
    ) {
        CmdData().apply {
            priority = -199
            // Here the gestureId is passed to the generator as given, without translation through
            // getGestureType.
            data = CmdGen().genResetGestureInBach77(gestureId)
            Timber.tag(TAG).d("resetGestureStatus ${data.toList()}")
        }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun setGestureStatus(
        device: HmDevice,
        gestureInfoList: List<GestureInfo>,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        val touchPanelStatusList = mutableListOf<TouchPanelStatus>()
        val size: Int = gestureInfoList.size

        // Identical to the newer-protocol SET_GESTURE_CONTROL path of send: every entry is sent
        // with enable 1 in one batched command at priority -199.
        for (index in 0 until size) {
            touchPanelStatusList.add(
                TouchPanelStatus(
                    1,
                    getGestureType(gestureInfoList[index].gestureId),
                    getActionType(gestureInfoList[index].actionId)
                )
            )
        }
        Timber.tag(TAG).d(" SET_GESTURE_CONTROL touchPanelStatusList：$touchPanelStatusList ")

        cmdData.data = CmdGen().genSetGestureInBach77(touchPanelStatusList)
        cmdData.priority = -199
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getRunningOTAInfo(device: HmDevice, callback: DeviceListener?) {
        CmdData().apply {
            // Uses the same OTA status read as the OTA_UPGRADE_STATUS branch of send.
            // data.toList() turns the byte array into a readable list for the log.
            data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.OTA_UPGRADE_STATUS)
            Timber.tag(TAG).d("getRunningOTAInfo ${data.toList()}")
        }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun getTwsConnectStatus(device: HmDevice, callback: DeviceListener?) {
        CmdData().apply {
            data = CmdGen().generateGetTwsConnectStatus()
            Timber.tag(TAG).d("getTwsConnectStatus ${data.toList()}")
        }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun syncCrcWithDevice(device: HmDevice, crc: String, callback: DeviceListener?) {
        CmdData().apply {
            data = CmdGen().generateSyncAppStatusCmd(crc)
            Timber.tag(TAG).d("syncCrcWithDevice ${data.toList()}")
        }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun getSealingStatus(device: HmDevice, callback: DeviceListener?) {
        CmdData().apply {
            data = CmdGen().genGetSealingStatus()
            Timber.tag(TAG).d("getSealingStatus ${data.toList()}")
        }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun getInEarStatus(device: HmDevice, callback: DeviceListener?) {
        CmdData().apply {
            data = CmdGen().generateGetInEarStatusCmd()
            Timber.tag(TAG).d("getInEarStatus ${data.toList()}")
        }.apply {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(this)
        }
    }

    override fun getCallStatus(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).e("getCallStatus error")
    }

    override fun setAutoStandbyMode(device: HmDevice, standbyMode: Int, callback: DeviceListener?) {
        Timber.tag(TAG).e("setAutoStandbyMode error")
    }

    override fun getSmartSwitchStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = SmartSwitchCmd().req()
        Timber.tag(TAG).d("getSmartSwitchStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setSmartSwitchStatus(
        device: HmDevice,
        info: SmartSwitchInfo,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        // All four settings are narrowed with toShort. If they are Int values, only the low 16
        // bits survive, so 70000 would be sent as 4464.
        cmdData.data = SmartSwitchCmd()
            .set(
                info.aac.toShort(),
                info.sbc.toShort(),
                info.latency.toShort(),
                info.latency2.toShort()
            )
        Timber.tag(TAG).d("setSmartSwitchStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getBatteryInfo(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetBatteryInfoCmd()
        Timber.tag(TAG).d("getBatteryInfo ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getAudioChannel(
        device: HmDevice,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        cmdData.data = CmdGen().generateGetDeviceInfoCmd()
        Timber.tag(TAG).d("getAudioChannel ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getChargingCaseDisplaySettingsStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = ChargingCaseDisplayStatusCmd().toBytesGet()
        Timber.tag(TAG).d("getChargingCaseDisplaySettingsStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setChargingCaseDisplaySettingsStatus(
        device: HmDevice,
        displayInfo: ChargingCaseDisplayInfo,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        cmdData.data = ChargingCaseDisplayStatusCmd().toBytesSet(displayInfo)
        Timber.tag(TAG).d("setChargingCaseDisplaySettingsStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getChargingCaseFeatureSettingsStatus(device: HmDevice, callback: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = ChargingCaseFeatureCmd().toBytesGet()
        Timber.tag(TAG).d("getChargingCaseFeatureSettingsStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }


    override fun setChargingCaseFeatureSettingsStatus(
        device: HmDevice,
        featureInfo: ChargingCaseFeatureInfo,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        cmdData.data = ChargingCaseFeatureCmd().toBytesSet(featureInfo)
        Timber.tag(TAG).d("setChargingCaseFeatureSettingsStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun launchChargingCaseOTA(
        device: HmDevice,
        launchType: Int,
        callback: DeviceListener?
    ) {

        val cmdData = CmdData()
        cmdData.data = ChargingCaseFeatureCmd().launchChargingCaseOTA(launchType)
        Timber.tag(TAG).d("launchChargingCaseOTA ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setCaseNotificationInfo(
        device: HmDevice,
        notificationInfo: CaseNotificationInfo,
        callback: DeviceListener?
    ) {
        val cmdData = CmdData()
        // The four notification fields are passed in the order action, title, body, app name.
        cmdData.data = CmdGen().generateSetNotificationStatusCmd(
            notificationInfo.action,
            notificationInfo.title,
            notificationInfo.body,
            notificationInfo.appName
        )
        Timber.tag(TAG).d("setCaseNotificationInfo ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }


    private fun getGestureType(keyCode: Int): GestureType {
        // Translates a numeric key code into a GestureType. Codes not listed fall back to
        // LEFT_SWIPE_FORWARD, so for example 9 gives the same result as 17.
        var gestureType = GestureType.LEFT_SWIPE_FORWARD
        when (keyCode) {
            0 -> gestureType = GestureType.LEFT_WHOLE_TOUCH
            1 -> gestureType = GestureType.LEFT_TAP
            2 -> gestureType = GestureType.RIGHT_TAP
            3 -> gestureType = GestureType.LEFT_DOUBLE_TAP
            4 -> gestureType = GestureType.RIGHT_DOUBLE_TAP
            5 -> gestureType = GestureType.LEFT_TAP_AND_HOLD
            6 -> gestureType = GestureType.RIGHT_TAP_AND_HOLD
            7 -> gestureType = GestureType.LEFT_TRIPLE_TAP
            8 -> gestureType = GestureType.RIGHT_TRIPLE_TAP

            17 -> gestureType = GestureType.LEFT_SWIPE_FORWARD
            18 -> gestureType = GestureType.RIGHT_SWIPE_FORWARD
            19 -> gestureType = GestureType.LEFT_SWIPE_BACKWARD
            20 -> gestureType = GestureType.RIGHT_SWIPE_BACKWARD
            // Two codes map to each tap-and-hold gesture: 5 and 49 both give LEFT_TAP_AND_HOLD,
            // and 6 and 50 both give RIGHT_TAP_AND_HOLD.
            49 -> gestureType = GestureType.LEFT_TAP_AND_HOLD
            50 -> gestureType = GestureType.RIGHT_TAP_AND_HOLD
            64 -> gestureType = GestureType.MIC_BUTTON_LONG_PRESS
            55 -> gestureType = GestureType.GAME_CHAT_BALANCE_DIAL
            56 -> gestureType = GestureType.VOLUME_DIAL
            57 -> gestureType = GestureType.MIC_BUTTON_SHORT_PRESS

            // 253, 254 and 255 select the grouped targets LEFT_ALL, RIGHT_ALL and ALL. 255 is the
            // 0xFF used by the whole-gesture queries above.
            253 ->
                gestureType = GestureType.LEFT_ALL
            254 ->
                gestureType = GestureType.RIGHT_ALL
            255 ->
                gestureType = GestureType.ALL
        }
        return gestureType
    }

    private fun getActionType(keyCode: Int): GestureActionType {
        // Translates a numeric action code into a GestureActionType. Any unlisted code, for
        // example 14 or 159, yields DEFAULT, the same as code 0.
        var actionType: GestureActionType = GestureActionType.DEFAULT
        when (keyCode) {
            0 -> actionType = GestureActionType.DEFAULT
            1 -> actionType = GestureActionType.VOLUME_UP
            2 -> actionType = GestureActionType.VOLUME_DOWN
            3 -> actionType = GestureActionType.ANC
            4 -> actionType = GestureActionType.AMBIENT_AWARE
            5 -> actionType = GestureActionType.TALK_THRU
            6 -> actionType = GestureActionType.NEXT_TRACK
            7 -> actionType = GestureActionType.PREVIOUS_TRACK
            8 -> actionType = GestureActionType.PLAY_PAUSE
            9 -> actionType = GestureActionType.ANC_AMBIENT_AWARE
            10 -> actionType = GestureActionType.PLAY_PAUSE_DISMISS_VA
            11 -> actionType = GestureActionType.ANC_AMBIENT
            12 -> actionType = GestureActionType.ANC_OFF
            13 -> actionType = GestureActionType.AMBIENT_AWARE_OFF

            // The action codes jump from 13 to a block starting at 160; the codes in between have
            // no entry and map to DEFAULT.
            160 -> actionType = GestureActionType.CANCEL_DEFAULT_ASSISTANT
            161 -> actionType = GestureActionType.TALK_TO_DEFAULT_ASSISTANT
            162 -> actionType = GestureActionType.CANCEL_GOOGLE_ASSISTANT
            163 -> actionType = GestureActionType.GOOGLE_ASSISTANT_NOTIFICATION_CALL_OUT
            164 -> actionType = GestureActionType.TALK_TO_GOOGLE_ASSISTANT
            165 -> actionType = GestureActionType.CANCEL_AMAZON_ALEXA
            166 -> actionType = GestureActionType.TALK_TO_AMAZON_ALEXA
            167 -> actionType = GestureActionType.CANCEL_TENCENT_XIAOWEI
            168 -> actionType = GestureActionType.TALK_TO_TENCENT_XIAOWEI
            169 -> actionType = GestureActionType.GAME_CHAT_BALANCE_CONTROL
            170 -> actionType = GestureActionType.VOLUME_CONTROL
            171 -> actionType = GestureActionType.MIC_MUTE_CONTROL
            172 -> actionType = GestureActionType.LED_STATUS_CONTROL

        }
        return actionType
    }

    override fun getSafeSoundStatus(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getSafeSoundStatus.")

        val cmdData = CmdData()
        cmdData.data = SafeSoundCmd().toBytesReq()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setSafeSoundStatus(
        device: HmDevice,
        safeSoundFeatureInfo: SafeSoundFeatureInfo,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG).d("setSafeSoundStatus.")

        val cmdData = CmdData()
        cmdData.data = SafeSoundCmd().toBytesSet(safeSoundFeatureInfo)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun reqPreserveSettingsStatus(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("reqPreserveSettingsStatus.")

        val cmdData = CmdData()
        cmdData.data = PreserveSettingsCmd().reqPreserveSettingsStatus()
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setPreserveSettingsStatus(
        device: HmDevice,
        preserveSettingsFeatureInfo: PreserveSettingsFeatureInfo,
        callback: DeviceListener?
    ) {

        Timber.tag(TAG)
            .d("setPreserveSettingsStatus preserveSettingsFeatureInfo = $preserveSettingsFeatureInfo")

        val cmdData = CmdData()
        cmdData.data = PreserveSettingsCmd().setPreserveSettingsStatus(preserveSettingsFeatureInfo)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setDeviceTime(device: HmDevice, systemTime: Long, callback: DeviceListener?) {
        Timber.tag(TAG).d("setDeviceTime.")

        val cmdData = CmdData()
        // The Long time value is passed to SyncTimeToDeviceCmd unchanged; its unit and encoding
        // are decided there.
        cmdData.data = SyncTimeToDeviceCmd().toBytesSet(systemTime)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Audio Limiter
     */
    override fun getAudioLimiterStatus(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getAudioLimiterStatus ")
        val cmdData = CmdData()
        cmdData.data =
            GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.AudioLimiter))
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setAudioLimiterStatus(
        device: HmDevice,
        audioLimiterFeatureInfo: AudioLimiterFeatureInfo,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG)
            .d("setAudioLimiterStatus audioLimiterFeatureInfo: $audioLimiterFeatureInfo")
        val map: MutableMap<DeviceInfoFeature, Any> = mutableMapOf()
        // The limiter info object is passed whole as the AudioLimiter entry; GenDeviceInfoCmd
        // decides its encoding.
        map[DeviceInfoFeature.AudioLimiter] = audioLimiterFeatureInfo
        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesSet(map)
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * SoundEffect
     */
    override fun getSoundEffectStatus(device: HmDevice, callback: DeviceListener?) {
        Timber.tag(TAG).d("getSoundEffectStatus ")
        val cmdData = CmdData()
        cmdData.data =
            GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.SoundEffect))
        DevMgr.getInstance().getDevice(device.bleAddress)
            ?.addToSendQueue(cmdData)
    }

    override fun setSoundEffectStatus(
        device: HmDevice,
        soundEffectInfo: SoundEffectInfo,
        callback: DeviceListener?
    ) {
        Timber.tag(TAG)
            .d("setSoundEffectStatus soundEffectInfo: $soundEffectInfo")
        val map: MutableMap<DeviceInfoFeature, Any> = mutableMapOf()
        // Sound effect settings go through the same one-entry device-info map as the audio
        // limiter, so both reach the device as device-info set commands.
        map[DeviceInfoFeature.SoundEffect] = soundEffectInfo
        val cmdData = CmdData()
        cmdData.data = GenDeviceInfoCmd().toBytesSet(map)
        DevMgr.getInstance().getDevice(device.bleAddress)
            ?.addToSendQueue(cmdData)
    }
}
