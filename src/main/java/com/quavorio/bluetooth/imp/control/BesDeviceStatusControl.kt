/*
 * Turns SDK requests about an HmDevice into protocol byte commands and queues them on the device
 * object that DevMgr holds for that device's BLE address. Every method follows the same path: wrap
 * the encoded bytes from CmdGen or a feature command class in a CmdData, look up the device, and
 * call addToSendQueue. None of these methods waits for a reply. Replies come back later through
 * the onRead and onChanged callbacks, which are passed to every registered global DeviceListener.
 * The per-call listener argument is only handed on to private helpers, and nothing in this file
 * notifies it, so callers must call registerGlobalListener before sending if they want to see
 * results. If no device is registered for the address, the command is dropped without any error.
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
import com.quavorio.bluetooth.imp.mgr.BaseDevice
import com.quavorio.bluetooth.imp.mgr.DevMgr
import com.quavorio.bluetooth.reqimp.CmdGen
import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.commands.PreserveSettingsCmd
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
 * Builds status commands for BES devices, queues them on the matching device
 * and forwards device callbacks to the registered listeners.
 */
class BesDeviceStatusControl : DeviceStatusControl,OnDeviceListener {

    /**
     * The global listeners that device callbacks are passed to. Because the set is copy-on-write,
     * adding the same listener twice keeps one entry. The loops in onRead and onChanged also work
     * on a snapshot, so a listener that registers or unregisters during a callback does not
     * disturb the loop in progress.
     */
    private val mDeviceListeners = CopyOnWriteArraySet<DeviceListener>()

    /**
     * Each access builds a new Timber tree tagged with TAG, so reading it has no state to keep up.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)



    /**
     * The listener is stored first, and then this control attaches itself to each device in
     * DevMgr's map at this moment. A device that DevMgr adds later is only attached by a later
     * call to this method. Calling it again attaches this control to the existing devices once
     * more, and how BaseDevice.addListener handles a repeat decides what follows.
     */
    override fun registerGlobalListener(listener: DeviceListener) {
        mDeviceListeners.add(listener)
        for ((k, v) in DevMgr.getInstance().getDeviceMap()) {
            v.addListener(this)
        }
    }

    override fun unregisterGlobalListener(listener: DeviceListener) {
        Timber.tag(TAG).d("unregisterGlobalListener $listener")
        mDeviceListeners.remove(listener)
        // This control stays attached to the devices while at least one global listener remains.
        // It detaches from every device only when the last listener is removed, which stops all
        // callbacks from reaching this class.
        if (mDeviceListeners.isNotEmpty()) return
        val iterator = DevMgr.getInstance().getDeviceMap().iterator()
        while (iterator.hasNext()){
            iterator.next().value.removeListener(this)
        }
    }

    /**
     * The whole map is encoded by GenDeviceInfoCmd.toBytesSet into a single set command, so
     * several features go out in one write. The single-feature setters further down reuse this by
     * wrapping one entry in a new map.
     */
    override fun setDeviceInfo(device: HmDevice, map: Map<DeviceInfoFeature, Any?>, listener: DeviceListener?) {
        Timber.tag(TAG).d("setDeviceInfo $map")
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesSet(map)
        }
        // The bytes are encoded before the device lookup, so an unknown address only costs the
        // encoding work. The elvis return then leaves without queuing anything.
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    /**
     * Asks for every feature in the list with one request command. The answers come back through
     * onRead or onChanged and not through this listener.
     */
    override fun getDeviceInfo(device: HmDevice, list: MutableList<DeviceInfoFeature>, listener: DeviceListener?) {
        Timber.tag(TAG).d("getDeviceInfo $list")
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesReq(list)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }
    /**
     * Routes a generic message by its msgID, and the msgID fixes what type msgContent must have.
     * If the content is of another type, the cast throws ClassCastException, and casting a null
     * content to a non-null type throws as well. Any ID that has no branch falls into the empty
     * else branch and is ignored. In several branches a null content means "read" and a non-null
     * content means "write".
     */
    override fun send(device: HmDevice, baseMessage: BaseMessage, listener: DeviceListener?) {
        Timber.tag(TAG).d("send $baseMessage")
        when (baseMessage.msgID) {
            MessageID.ANC_STATUS -> {
                val msgContent = baseMessage.msgContent
                // For ANC_STATUS the content is the ordinal of a ProtocolVersion, not an ANC
                // setting. The three branches below compare it against those ordinals.
                val protocolVersion: Int = msgContent as Int
                val mBesDevice = DevMgr.getInstance().getDevice(device.bleAddress)
                // The old protocol has no combined ANC query. It sends two separate get-status
                // commands, first ANC and then ambient aware, and they are queued in that order on
                // the same device.
                if (protocolVersion == ProtocolVersion.VERSION_OLD.ordinal) {
                    val cmdGatAncStatus = CmdData().apply {
                        this.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.ANC)
                    }
                    if (mBesDevice != null) {
                        mBesDevice.addToSendQueue(cmdGatAncStatus)
                    }

                    val cmdGetAAStatus = CmdData().apply {
                        this.data =
                            CmdGen().generateGetStatusCmd(EnumDeviceStatusType.AMBIENT_AWARE_MODE)
                    }
                    if (mBesDevice != null) {
                        mBesDevice.addToSendQueue(cmdGetAAStatus)
                    }
                } else if(protocolVersion == ProtocolVersion.VERSION_OLD_LIVE_460_660.ordinal) {
                    getAllStatus(device,listener)
                } else {
                    val cmd = CmdData().apply {
                        this.data = CmdGen().genReqANCModes()
                    }
                    if (mBesDevice != null) {
                        mBesDevice.addToSendQueue(cmd)
                    }
                }
            }
            MessageID.PERSONIFI_VOLUME -> {
                val mMsgContent = baseMessage.msgContent
                setPersoniFiVolume(device,mMsgContent as PersoniFiVolumeRequest,listener)
            }
            // When the content is null the current PersoniFi and hearing-test modes are read.
            // Otherwise both values from PersoniFiModeStatus are written together in one command.
            MessageID.PERSONIFY_HEARING_AND_TEST_MODE -> {
                if(baseMessage.msgContent == null){
                    getPersoniFiAndHearingTestMode(device,listener)
                } else {
                    val personiFiModeStatus = baseMessage.msgContent as PersoniFiModeStatus
                    setPersoniFiAndHearingTestMode(device,personiFiModeStatus.personiFiMode,personiFiModeStatus.hearingTestMode,listener)
                }
            }
            MessageID.PERSONIFY_ENABLE_AND_DJ_PRESET_IDX_HEADER -> {
                if(baseMessage.msgContent == null){
                    reqPersonifyEnableAndDjPreset(device,listener)
                } else {
                    val personifyEnableAndDjPresetIdxHeader = baseMessage.msgContent as PersonifyEnDjPresetValue
                    // The Boolean enable flag is turned into the Int the generator expects: true
                    // becomes 1 and false becomes 0. The DJ preset index is passed through
                    // unchanged.
                    setPersonifyEnableAndDjPreset(device,if(personifyEnableAndDjPresetIdxHeader.enumBooleanStatus) 1 else 0,personifyEnableAndDjPresetIdxHeader.djPresetIdx,listener)
                }
            }
            MessageID.HOT_WORD_MODE -> {
                if(baseMessage.msgContent == null){
                    getHotWordStatus(device,listener)
                }else {
                    // This is an unchecked generic cast. Only the outer List type is checked here,
                    // and an element of the wrong type only fails later, when the command
                    // generator reads it.
                    val hotWords = baseMessage.msgContent as MutableList<HotWord>
                    setHotWordStatus(device,hotWords,listener)
                }
            }

            // The content of this message is ignored. The branch always requests the
            // multi-language voice prompt setting.
            MessageID.MULTI_LANG_VOICE_PROMPT ->{
                getMultiLangVoicePrompt(device,listener)
            }

            // This resolves to the private two-argument getDeviceInfo overload further down, which
            // sends CmdGen's general device-info request. It does not call the feature-list
            // overload.
            MessageID.DEVICE_INFO -> {
                getDeviceInfo(device,listener)
            }
            MessageID.DEV_STATUS -> {
                getAllStatus(device,listener)
            }

            MessageID.OTA_UPGRADE_STATUS -> {
                getUpgradeOtaStatus(device,listener)
            }

            // The content must be a non-null Int preset id, and it is passed to the EQ generator
            // as it is.
            MessageID.PRESET_EQ -> {
                val presetId = baseMessage.msgContent as Int
                setEQPreset(device,presetId,listener)
            }

            // The content must be an AutoOff. The private overload chooses the V1 or V2 encoding
            // from AutoOff.version.
            MessageID.SET_AUTO_OFF_POWER_STATUS -> {
                setAutoPowerOffStatus(device,baseMessage,listener)
            }

            // When the content is null the function-button setting is read. Otherwise the content
            // must be an Int, which is written as the new setting.
            MessageID.FUNC_BUTTON_CONTROL -> {
                if(baseMessage.msgContent == null) {
                    reqFunctionControl(device,listener)
                }else{
                    setFunctionControl(device,baseMessage,listener)
                }
            }
            // This follows the same read-or-write rule as FUNC_BUTTON_CONTROL. A non-null content
            // must be the Int touch-panel value.
            MessageID.TOUCH_PANEL_STATUS -> {
                if(baseMessage.msgContent == null) {
                    reqTouchPanelControl(device,listener)
                }else{
                    setTouchPanelControl(device,baseMessage,listener)
                }
            }

            MessageID.GESTURE_CONTROL -> {
                val msgContent = baseMessage.msgContent
                // The content is compared with == against an Int ordinal, so the old path is taken
                // only when the content is an Int equal to VERSION_OLD.ordinal. A null content or
                // any other value takes the newer path.
                if (msgContent == ProtocolVersion.VERSION_OLD.ordinal) {
                    val mBesDevice = DevMgr.getInstance().getDevice(device.bleAddress)
                    // The old protocol queries one gesture per command. The four ids go through
                    // getGestureType: 17 becomes LEFT_SWIPE_FORWARD, 18 becomes
                    // RIGHT_SWIPE_FORWARD, 4 becomes RIGHT_DOUBLE_TAP and 8 becomes
                    // RIGHT_TRIPLE_TAP. They are queued in that order, and all four are skipped if
                    // the device is missing.
                    mBesDevice?.addToSendQueue(getCmdData(17))
                    mBesDevice?.addToSendQueue(getCmdData(18))
                    mBesDevice?.addToSendQueue(getCmdData(4))
                    mBesDevice?.addToSendQueue(getCmdData(8))
                } else {
                    val cmdData = CmdData()
                    // Id 255 maps to GestureType.ALL, and its ordinal asks for every gesture in
                    // one command. getGestureStatus builds the same request.
                    val actionType = getGestureType(255).ordinal
                    val getGesture = CmdGen().genGetGestureInBach77(actionType)
                    cmdData.data = getGesture
                    val mBesDevice = DevMgr.getInstance().getDevice(device.bleAddress)
                    mBesDevice?.addToSendQueue(cmdData)
                }
            }

            MessageID.SET_GESTURE_CONTROL -> {
                val setGestureParam = baseMessage.msgContent as SetGestureParam
                // The old protocol writes each gesture separately, and every command carries the
                // shared enable flag from SetGestureParam. An empty list queues nothing. Ids that
                // are not known fall back to LEFT_SWIPE_FORWARD and DEFAULT in the two mapping
                // helpers.
                if (setGestureParam.protocolVersion == ProtocolVersion.VERSION_OLD.ordinal) {
                    var size = setGestureParam.list.size
                    for (index in 0 until size) {
                        val cmdData = CmdData()
                        val actionType = getGestureType(setGestureParam.list[index].gestureId)
                        val functionType = getActionType(setGestureParam.list[index].actionId)
                        val touchPanelStatus = TouchPanelStatus(setGestureParam.enable,actionType,functionType)
                        cmdData.data = CmdGen().genSetGestureControlOld71(touchPanelStatus)
                        Timber.tag(TAG).d(" " + "SET_GESTURE_CONTROL actionType：${actionType} functionType: ${functionType} cmdData: $cmdData")
                        // The device is looked up again on every pass through the loop. If the
                        // device is removed during the loop, the later entries are dropped while
                        // the earlier ones stay queued.
                        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
                    }
                } else {
                    // The newer protocol sends all gestures in one batch command, and every entry
                    // is forced to enable = 1 whatever SetGestureParam.enable holds. Unlike the
                    // old path, an empty list still produces a command, built from an empty list.
                    val cmdData = CmdData()
                    val touchPanelStatusList: MutableList<TouchPanelStatus> = mutableListOf()
                    for (index in 0 until setGestureParam.list.size) {
                        touchPanelStatusList.add(
                            TouchPanelStatus(
                                1,
                                getGestureType(setGestureParam.list[index].gestureId),
                                getActionType(setGestureParam.list[index].actionId),
                            )
                        )
                    }
                    Timber.tag(TAG).d(
                        " SET_GESTURE_CONTROL touchPanelStatusList：$touchPanelStatusList ",
                    )
                    cmdData.data = CmdGen().genSetGestureInBach77(touchPanelStatusList)
                    // This priority is the same value that setGestureStatus and resetGestureStatus
                    // use, so every batch gesture write gets the same queue priority.
                    cmdData.priority = -199
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
                }
            }

            MessageID.SET_STANDBY_MODE -> {
                Timber.tag(TAG).d("Set standby mode.")
                val mStandbyModeList = baseMessage.msgContent as MutableList<StandbyMode>
                // This return leaves the whole send method and not just this branch, so an empty
                // list queues nothing. setAutoStandbyModeList has no such check and passes an
                // empty list to the generator.
                if (mStandbyModeList.isEmpty()) return
                CmdData().apply {
                    this.data = CmdGen().generateSetStandbyModeCmd(mStandbyModeList)
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }

            MessageID.REQ_STANDBY_MODE -> {
                Timber.tag(TAG).d("Req standby mode.")
                CmdData().apply {
                    this.data = CmdGen().generateReqStandbyModeCmd()
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }

            // These are the same bytes that shutDownDevice queues. The two entry points differ
            // only in how a missing device is handled: here a null-safe call, there an early
            // return.
            MessageID.SHUT_DOWN -> {
                Timber.tag(TAG).d("Set shut down.")
                CmdData().apply {
                    this.data = CmdGen().generateSetShutDownCmd()
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }

            MessageID.REQ_VOICE_PROMPTS_STATUS -> {
                Timber.tag(TAG).d("Req voice prompts status.")
                CmdData().apply {
                    this.data = CmdGen().generateReqVoicePromptsStatusCmd()
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }

            MessageID.SET_VOICE_PROMPTS_STATUS -> {
                Timber.tag(TAG).d("Set voice prompts status.")
                val mMsgContent = baseMessage.msgContent as MultiLangVoicePrompt
                CmdData().apply {
                    this.data = CmdGen()
                        .generateSetVoicePromptsStatusCmd(mMsgContent.voiceType == MultiLangVoicePrompt.VoiceType.LANGUAGE)
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }

            MessageID.REQ_DEVICE_MULTI_STATUS -> {
                Timber.tag(TAG).d("req device multi status.")
                CmdData().apply {
                    this.data = CmdGen().generateReqDeviceMultiStatusCmd()
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }

            // When the content is null this is a beeping status request. Otherwise the whole
            // MyBudsInfo is encoded by BeepingCmd. This differs from setFindMyBuds, which turns
            // the left and right values into separate BesBeepingType commands. The commandStr
            // label is built from the BeepingCmd companion's toString with "Req" or "Set" added,
            // so the two kinds can be told apart in the queue.
            MessageID.FIND_ME_STATUS -> {
                if (baseMessage.msgContent == null) {
                    CmdData().apply {
                        this.data = BeepingCmd().toBytesReq()
                        this.commandStr = BeepingCmd.toString() + "Req"
                    }.also {
                        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                    }
                } else {
                    CmdData().apply {
                        this.data = BeepingCmd().toBytesSet(baseMessage.msgContent as MyBudsInfo)
                        this.commandStr = BeepingCmd.toString() + "Set"
                    }.also {
                        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                    }
                }
            }

            MessageID.SET_VOICE_AWARE_STATUS -> {
                Timber.tag(TAG).d("Set voice aware.")
                val msgContent = baseMessage.msgContent
                val voiceAwareInfo: VoiceAwareInfo = msgContent as VoiceAwareInfo
                CmdData().apply {
                    // This branch uses the old-command encoding of VoiceAwareCmd.
                    // setVoiceAwareStatus uses toBytesSet, so the same VoiceAwareInfo can give
                    // different bytes depending on the entry point.
                    this.data = VoiceAwareCmd().toBytesSetForOldCmd(voiceAwareInfo)
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }

            MessageID.REQ_ANALYTICS_INFO_DATA -> {
                Timber.tag(TAG).d("clean analytic info data vresion 2")
                val cmdData = CmdData().apply {
                    // These are the same bytes as requestDeviceAnalyticsInfo2 and the matching
                    // branch of requestDeviceAnalyticsInfo.
                    this.data = AnalyticsCmd.reqAnalyticsDataCommand()
                }
                DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            }

            MessageID.DEL_CUSTOMIZE_SCREEN_SAVER -> {
                CmdData().apply {
                    this.data = ChargingCaseDisplayStatusCmd().delCustomizeScreenSaver()
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }

            MessageID.WRITE_HM_COMMAND -> {
                CmdData().apply {
                    // The content must be a ByteArray, and it is queued exactly as given with no
                    // framing or checks. The caller is responsible for a complete and valid
                    // command.
                    this.data = baseMessage.msgContent as ByteArray
                }.also {
                    DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
                }
            }
            else -> {

            }

        }
    }

    /**
     * These are the same bytes as the DEL_CUSTOMIZE_SCREEN_SAVER branch of send.
     */
    override fun delCustomizeScreenSaver(device: HmDevice, listener: DeviceListener?) {
        CmdData().apply {
            this.data = ChargingCaseDisplayStatusCmd().delCustomizeScreenSaver()
        }.also {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
        }
    }

    override fun getFirmwareVer(device: HmDevice, firmwareTypes: MutableList<FirmwareType>, listener: DeviceListener?) {

    }

    override fun getAudioSettingStatus(device: HmDevice, audioSourceType: AudioSourceType?, listener: DeviceListener?) {
        CmdData().apply {
            this.data = CmdGen().generateReqStandbyModeCmd()
        }.also {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
        }
    }

    override fun switchDongleSource(device: HmDevice, listener: DeviceListener?) {
        TODO("Not yet implemented")
    }

    /**
     * The list is passed to the generator without the empty-list check that the SET_STANDBY_MODE
     * branch of send makes.
     */
    override fun setAutoStandbyModeList(device: HmDevice, standbyModeList: MutableList<StandbyMode>, listener: DeviceListener?) {
        CmdData().apply {
            this.data = CmdGen().generateSetStandbyModeCmd(standbyModeList)
        }.also {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
        }
    }

    override fun getAutoStandbyMode(device: HmDevice, listener: DeviceListener?) {
        TODO("Not yet implemented")
    }
    override fun pairDongle(device: HmDevice, listener: DeviceListener?) {

    }

    override fun setDeviceName(device: HmDevice, deviceName: String, listener: DeviceListener?) {

    }

    override fun getA2DPConnectionStatus(device: HmDevice, listener: DeviceListener?) {

    }

    /**
     * Builds an old-protocol query for a single gesture. The id goes through getGestureType, so an
     * id that is not known asks about LEFT_SWIPE_FORWARD. The GestureType itself is passed here,
     * not its ordinal as the batch generator expects.
     */
    private fun getCmdData(type: Int): CmdData {
        val cmdData = CmdData()
        val actionType = getGestureType(type)
        cmdData.data = CmdGen().genGetGestureControlOld72(actionType)
        return cmdData
    }


    /**
     * Connection status changes are only logged. They are not passed on to the global listeners.
     */
    override fun onStatusChanged(mac: String?, status: Int, protocol: DeviceProtocol?) {
        Timber.tag(TAG).w("onStatusChanged no need to implement in BesDeviceStatusControl")
    }

    /**
     * Each global listener receives the same device, code and message in the set's iteration
     * order. The code and message may be null and are passed on unchanged. With no listeners
     * registered the callback is lost.
     */
    override fun onRead(device: HmDevice?, code: StatusCode?, msg: BaseMessage?) {
        for (l in mDeviceListeners) {
            l.onRead(device, code, msg)
        }
    }

    /**
     * This works the same way as onRead but for pushed changes, and the device argument here is
     * not nullable.
     */
    override fun onChanged(device: HmDevice, code: StatusCode?, msg: BaseMessage?) {
        for (l in mDeviceListeners) {
            l.onChanged(device, code, msg)
        }
    }

    /**
     * Single-feature setter: the status is wrapped as the one entry of a GenDeviceInfoCmd map. The
     * setters for PrivateCallMode, HiRes, AudioLimiter and SoundEffect follow the same pattern.
     */
    override fun setSpatialSoundStatus(device: HmDevice, status: Int, listener: DeviceListener?) {
        Timber.tag(TAG).d("setSpatialSoundStatus $status")
        val map: MutableMap<DeviceInfoFeature, Any?> = mutableMapOf()
        map[DeviceInfoFeature.SpatialSound] = status
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesSet(map)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    /**
     * Single-feature read, built as a one-element GenDeviceInfoCmd request list.
     */
    override fun getSpatialSoundStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getSpatialSoundStatus ")
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.SpatialSound))
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun getGameChatBalanceInfo(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getGameChatBalanceInfo ")
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.GameChatBalance))
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }
    /**
     * Sends the general device-info request to every device in DevMgr's map, one command per
     * device. Each device is looked up again by its key, and one that cannot be found at that
     * moment is skipped by the null-safe call.
     */
    override fun getDeviceInfo(listener: DeviceListener?) {
        Timber.tag(TAG).d("getDeviceInfo  ")

        for ((k, v) in DevMgr.getInstance().getDeviceMap()) {
            val besDevice = DevMgr.getInstance().getDevice(k)
            // A new CmdData is built for each device, so two devices never share one command
            // instance in their queues.
            val cmd = CmdData().apply {
                this.data = CmdGen().generateGetDeviceInfoCmd()
            }
            besDevice?.addToSendQueue(cmd)
        }
    }

    /**
     * Always uses the AnalyticsCmd request, whatever analytics type is recorded on the device.
     */
    override fun requestDeviceAnalyticsInfo2(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("requestDeviceAnalyticsInfo2")
        val cmdData = CmdData().apply {
            this.data = AnalyticsCmd.reqAnalyticsDataCommand()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun requestDeviceAnalyticsInfo(device: HmDevice, listener: DeviceListener?) {

        val analyticsType = device.getExtraInfo(HmDevice.KEY_ANALYTICS_TYPE)
        Timber.tag(TAG).d("requestDeviceAnalyticsInfo type: $analyticsType")
        // The stored extra-info value is compared with the key constant itself. This branch runs
        // only when they are equal, and a missing value (null) gives false. The return stops both
        // analytics commands from being queued.
        if(analyticsType?.let { it == HmDevice.KEY_ANALYTICS_TYPE }==true){
            val cmdData = CmdData().apply {
                this.data = AnalyticsCmd.reqAnalyticsDataCommand()
            }
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
            return
        }
        // This is the fallback for any other or missing analytics type: CmdGen's older analytics
        // request.
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetAnalyticsInfoDataCmd()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }


    /**
     * Queues the command that clears the analytics data collected on the device. No read is done
     * first.
     */
    override fun cleanDeviceAnalyticsInfo(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("cleanDeviceAnalyticsInfo")
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateCleanAnalyticsInfoDataCmd()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The stand-alone mic state is read through the PrivateCallMode device-info feature.
     */
    override fun getStandAloneMicStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getStandAloneMicStatus ")
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.PrivateCallMode))
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun setStandAloneMicStatus(
        device: HmDevice,
        standAloneMicInfo: StandAloneMicInfo,
        listener: DeviceListener?
    ) {
        Timber.tag(TAG).d("setStandAloneMicStatus $standAloneMicInfo")
        val map: MutableMap<DeviceInfoFeature, Any?> = mutableMapOf()
        // The whole StandAloneMicInfo object is stored as the map value. How it is encoded is left
        // to GenDeviceInfoCmd.toBytesSet.
        map[DeviceInfoFeature.PrivateCallMode] = standAloneMicInfo
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesSet(map)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun getHiResAudioType(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getHiResAudioType ")
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.HiRes))
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun setHiResAudioType(device: HmDevice, resAudioType: Int, listener: DeviceListener?) {
        Timber.tag(TAG).d("setHiResAudioType $resAudioType")
        val map: MutableMap<DeviceInfoFeature, Any?> = mutableMapOf()
        // The HiRes feature takes a raw Int here. The read side uses the same feature key.
        map[DeviceInfoFeature.HiRes] = resAudioType
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesSet(map)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    /**
     * Queues a request for the charging case version. The reply arrives through the global
     * listener callbacks.
     */
    override fun getCaseVersion(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getCaseVersion")
        val data = CmdData().apply {
            this.data = CmdGen().generateGetCaseVersionCmd()
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun getSeriesNumber(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getSeriesNumber")
        val data = CmdData().apply {
            this.data = CmdGen().generateGetSeriesNumberCmd()
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    /**
     * Queues the factory-reset command straight away, with no confirmation step in this class.
     */
    override fun setFactoryReset(device: HmDevice, listener: DeviceListener?) {
        val data = CmdData().apply {
            this.data = CmdGen().generateSetFactoryReset()
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    /**
     * Sends two requests in order: first the voice prompt status, then the multi-language prompt
     * setting. If the device is missing at the first lookup, the early return skips both requests.
     */
    override fun getVoicePromptsStatus(device: HmDevice, listener: DeviceListener?) {
        val data = CmdData().apply {
            this.data = CmdGen().generateReqVoicePromptsStatusCmd()
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)

        val multiLangData = CmdData().apply {
            this.data = CmdGen().genReqMultiLangVoicePrompt()
        }
        // The device is looked up a second time. If it disappears between the two lookups, only
        // the first request is sent.
        val besDevice2 = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice2.addToSendQueue(multiLangData)
    }

    override fun setVoicePromptsStatus(device: HmDevice, multiLangVoicePrompt: MultiLangVoicePrompt, listener: DeviceListener?) {

        val data = CmdData().apply {
            // Only VoiceType.LANGUAGE gives true, which matches the SET_VOICE_PROMPTS_STATUS
            // branch of send.
            this.data = CmdGen().generateSetVoicePromptsStatusCmd(multiLangVoicePrompt.voiceType == MultiLangVoicePrompt.VoiceType.LANGUAGE)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun getTipsType(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getTipsType")
        val data = CmdData().apply {
            this.data = TipsTypeCmd().toBytesReq()
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    /**
     * A null type is passed straight to TipsTypeCmd.toBytesSet, so what a null produces is decided
     * there.
     */
    override fun setTipsType(device: HmDevice, type: Int?, listener: DeviceListener?) {
        Timber.tag(TAG).d("setTipsType")
        val data = CmdData().apply {
            this.data = TipsTypeCmd().toBytesSet(type)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun shutDownDevice(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("Set shut down.")
        val shutDownCmd = CmdData().apply {
            this.data = CmdGen().generateSetShutDownCmd()
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(shutDownCmd)
    }

    /**
     * Reads the hot-word mode settings. The same request is reached from send when a HOT_WORD_MODE
     * message has null content.
     */
    override fun getHotWordStatus(device: HmDevice, listener: DeviceListener?) {
        val data = CmdData().apply {
            this.data = CmdGen().generateReqHotwordModeCmd()
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    /**
     * The whole hot-word list is encoded into one set command.
     */
    override fun setHotWordStatus(device: HmDevice, hotWordList: List<HotWord>, listener: DeviceListener?) {
        val info = CmdData().apply {
            this.data = CmdGen().generateSetHotwordModeCmd(hotWordList)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(info)
    }
    private fun reqHotWordMode(device: HmDevice,listener: DeviceListener?) {

    }

    private fun setHotWordMod(
        vaType: Int,
        hotwordMode: Int,
        device: HmDevice,
        listener: DeviceListener?
    ) {

    }

    /**
     * Reached only from send when the PERSONIFY_ENABLE_AND_DJ_PRESET_IDX_HEADER content is null.
     */
    private fun reqPersonifyEnableAndDjPreset(device: HmDevice, listener: DeviceListener?) {
        CmdData().apply {
            this.data = CmdGen().generateGetPersonifyEnAndDjIdxCmd()
        }.also {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
        }
    }

    private fun setPersonifyEnableAndDjPreset(
        device: HmDevice,
        personifyEnableState: Int, //0 disable 1 enable
        djPresetValue: Int,
        listener: DeviceListener?
    ) {
        // Both values go into one command, so the enable state and the DJ preset index are always
        // written together.
        CmdData().apply {
            this.data = CmdGen().generateSetPersonifyEnAndDjIdxCmd(personifyEnableState, djPresetValue)
        }.also {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
        }
    }

    /**
     * Public but not an override. send reaches it with both modes taken from PersoniFiModeStatus,
     * and both are written together in one command.
     */
    fun setPersoniFiAndHearingTestMode(
        device: HmDevice,
        personiFiMode: Int,
        hearingTestMode: Int,
        listener: DeviceListener?
    ) {
        CmdData().apply {
            this.data = CmdGen().generateSetPersoniFiAndHearingTestModeCmd(
                personiFiMode,
                hearingTestMode
            )
        }.also {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
        }
    }

    /**
     * Reads both modes with one request. send uses it when the message content is null.
     */
    fun getPersoniFiAndHearingTestMode(device: HmDevice, listener: DeviceListener?) {
        CmdData().apply {
            this.data = CmdGen().generateGetPersoniFiAndHearingTestModeCmd()
        }.also {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
        }
    }

    /**
     * The whole PersoniFiVolumeRequest is handed to the generator without being unpacked.
     */
    fun setPersoniFiVolume(
        device: HmDevice,
        volumeRequest: PersoniFiVolumeRequest,
        listener: DeviceListener?
    ) {
        CmdData().apply {
            this.data = CmdGen().generatePersoniFiVolumeCmd(volumeRequest)
        }.also {
            DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(it)
        }
    }

    /**
     * Reached from the MULTI_LANG_VOICE_PROMPT branch of send. getVoicePromptsStatus queues the
     * same bytes as its second request.
     */
    private fun getMultiLangVoicePrompt(device: HmDevice, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().genReqMultiLangVoicePrompt()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Silent Now is read through CmdGen's sleep-timer request, so the two names refer to the same
     * device setting in this class.
     */
    override fun getSilentNowStatus(device: HmDevice, listener: DeviceListener?) {
        val cmdGetSilentNowStatus = CmdData().apply {
            this.data = CmdGen().generateReqSleepTimerCmd()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdGetSilentNowStatus)
    }

    /**
     * The whole SilentNowInfo is encoded by the sleep-timer set generator.
     */
    override fun setSilentNowStatus(device: HmDevice, silentNowInfo: SilentNowInfo, listener: DeviceListener?) {
        val cmdSetSilentNow = CmdData().apply {
            this.data = CmdGen().generateSetSleepTimerCmd(silentNowInfo)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdSetSilentNow)
    }

    /**
     * Private overload used by send for DEVICE_INFO. getFirmwareVer, getAudioChannel and the
     * broadcast getDeviceInfo queue the same general device-info bytes.
     */
    private fun getDeviceInfo(device: HmDevice, listener: DeviceListener?) {
        val cmdDeviceInfo = CmdData().apply {
            this.data = CmdGen().generateGetDeviceInfoCmd()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdDeviceInfo)
    }

    private fun setEQPreset(device: HmDevice, preset: Int, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateSetEqPresetCmd(preset)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * ALL_STATUS asks for the full status block in one request. It is used by DEV_STATUS and by
     * one ANC_STATUS protocol variant.
     */
    private fun getAllStatus(device: HmDevice, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.ALL_STATUS)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * These are the same bytes as getRunningOTAInfo, which is reached through the
     * OTA_UPGRADE_STATUS branch of send.
     */
    private fun getUpgradeOtaStatus(device: HmDevice, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.OTA_UPGRADE_STATUS)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The firmware version is obtained through the general device-info request, not through a
     * command of its own.
     */
    override fun getFirmwareVer(device: HmDevice, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetDeviceInfoCmd()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getANCSubMode(device: HmDevice, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().genReqANCSubModes()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The sub-mode Int is passed to the generator as it is.
     */
    override fun setANCSubMode(device: HmDevice, ancSubModes: Int, saveOrNot: Boolean, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().genSetANCSubModes(ancSubModes)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Queues a request that starts an environment-noise check. The result arrives later through
     * the listener callbacks.
     */
    override fun environmentNoiseChecking(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).d(" environment checking")
        val environmentInfo = CmdData().apply {
            this.data = EnvironmentNoiseCheckCmd().toBytesReq()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(environmentInfo)
    }

    /**
     * Queues the ear-canal test request. The outcome comes back asynchronously like every other
     * reply.
     */
    override fun earCanalTesting(device: HmDevice,listener: DeviceListener?) {

        Timber.tag(TAG).d(" ear Canal Testing ")
        val earTestingInfoCmd = CmdData().apply {
            this.data = EarCanalTestingCmd().toBytesReq()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(earTestingInfoCmd)
    }

    /**
     * The 3D spatial setting uses SpatialStatus3DCmd, which is separate from the SpatialSound
     * device-info feature used by setSpatialSoundStatus.
     */
    override fun set3DSpatialStatus(device: HmDevice,info: Spatial3DInfo,listener: DeviceListener?) {
        Timber.tag(TAG).d("set3DSpatialStatus")
        val cmdData = CmdData().apply {
            this.data = SpatialStatus3DCmd().toBytesSet(info)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }
    override fun get3DSpatialStatus(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).d("get3DSpatialStatus")
        val cmdData = CmdData().apply {
            this.data = SpatialStatus3DCmd().toBytesReq()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Reads the speak-to-chat state with a SpeakToChatCmd request.
     */
    override fun getSpeakToChatStatus(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).d("getSpeakToChatStatus")
        val cmdData = CmdData().apply {
            this.data = SpeakToChatCmd().toBytesReq()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setSpeakToChatStatus(device: HmDevice, info: SpeakToChatInfo,listener: DeviceListener?) {
        Timber.tag(TAG).d("setSpeakToChatStatus")
        val cmdData = CmdData().apply {
            this.data = SpeakToChatCmd().toBytesSet(info)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Reads the PSAP state with a PSAPCmd request. setPSAPStatus writes it.
     */
    override fun getPSAPStatus(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).d("getPSAPStatus")
        val cmdData = CmdData().apply {
            this.data = PSAPCmd().toBytesReq()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setPSAPStatus(device: HmDevice, psapInfo: PSAPInfo,listener: DeviceListener?) {
        Timber.tag(TAG).d("setPSAPStatus $psapInfo")
        val cmdData = CmdData().apply {
            this.data = PSAPCmd().toBytesSet(psapInfo)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Reads the left/right sound balance. setLRBalanceStatus writes a full LRBalanceInfo.
     */
    override fun getLRBalanceStatus(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).d("getLRBalanceStatus")
        val cmdData = CmdData().apply {
            this.data = LeftRightSoundBalanceCmd().toBytesReq()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setLRBalanceStatus(device: HmDevice, lrBalanceInfo: LRBalanceInfo,listener: DeviceListener?) {
        Timber.tag(TAG).d("setLRBalanceStatus $lrBalanceInfo")
        val cmdData = CmdData().apply{
            this.data = LeftRightSoundBalanceCmd().toBytesSet(lrBalanceInfo)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getVoiceAwareStatus(
        device: HmDevice,
        listener: DeviceListener?
    ) {
        Timber.tag(TAG).d("req voice aware.")

        // The device is looked up before the command is built, and a missing device skips the
        // queue call.
        val mBesDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        val cmdData = CmdData().apply {
            this.data = VoiceAwareCmd().toBytesReq()
        }
        mBesDevice?.addToSendQueue(cmdData)

    }

    override fun setVoiceAwareStatus(
        device: HmDevice,
        voiceAwareInfo: VoiceAwareInfo,
        listener: DeviceListener?
    ) {
        Timber.tag(TAG).d("set voice aware.")
        val mVoiceAwareInfo = voiceAwareInfo
        val mBesDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        CmdData().apply {
            // Uses the toBytesSet encoding. The SET_VOICE_AWARE_STATUS branch of send uses the
            // old-command encoding instead.
            this.data = VoiceAwareCmd().toBytesSet(mVoiceAwareInfo)
        }.also {
            mBesDevice?.addToSendQueue(it)
        }
    }

    /**
     * Sends the same ANC-modes request as the newer-protocol branch of ANC_STATUS in send.
     */
    override fun getAncSetting(device: HmDevice,listener: DeviceListener?) {
        val mBesDevice: BaseDevice? = DevMgr.getInstance().getDevice(device.bleAddress)
        val cmd = CmdData().apply {
            this.data = CmdGen().genReqANCModes()
        }
        mBesDevice?.let {
            it.addToSendQueue(cmd)
        }
    }

    override fun setAncSetting(
        device: HmDevice,
        ancSettings: AncSettings,
        saveOrNot: Boolean,
        listener: DeviceListener?
    ) {
        val mBesDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        val protocolVer = ancSettings.version
        // The filter value picks the mode: 1 is ANC, 2 is talk-thru and 3 is ambient aware. Any
        // other value turns noise control off. The protocol version decides how that choice is
        // encoded.
        if (protocolVer == ProtocolVersion.VERSION_OLD.ordinal) {  //old version

            when (ancSettings.filter) {
                1 -> {
                    CmdData().apply {
                        this.data = CmdGen().generateSetAncCmd(EnumBooleanStatus.ON)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                }

                2 -> {
                    CmdData().apply {
                        this.data =
                            CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.TALK_THRU)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                }

                3 -> {
                    CmdData().apply {
                        this.data =
                            CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.AMBIENT_AWARE)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                }

                else -> {
                    // On the old protocol, turning off needs two commands in this order, ANC off
                    // and then ambient aware off, because they are separate settings on the
                    // device.
                    CmdData().apply {
                        this.data = CmdGen().generateSetAncCmd(EnumBooleanStatus.OFF)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                    CmdData().apply {
                        this.data = CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.OFF)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                }
            }
        } else if(protocolVer == ProtocolVersion.VERSION_OLD_CLUB_950_ONE.ordinal ) {

            when (ancSettings.filter) {
                1 -> {
                    CmdData().apply {
                        this.data = CmdGen().generateSetAncCmd(EnumBooleanStatus.ON)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                }

                2 -> {
                    CmdData().apply {
                        this.data =
                            CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.TALK_THRU)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                }

                3 -> {
                    CmdData().apply {
                        this.data =
                            CmdGen().generateSetAmbientAwareCmd(EnumAAStatus.AMBIENT_AWARE)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                }

                else -> {
                    // On this protocol variant, only ANC off is sent for the off case. No
                    // ambient-aware off command follows, unlike in the old-protocol branch.
                    CmdData().apply {
                        this.data = CmdGen().generateSetAncCmd(EnumBooleanStatus.OFF)
                    }.also {
                        mBesDevice?.addToSendQueue(it)
                    }
                }
            }
        } else {
            // Newer protocols send the three mode flags (ids 1, 2 and 3) together with exactly one
            // set to 1. For example, filter 2 builds [(1,0),(2,0),(3,1)], which turns on id 3.
            // Filter 3 turns on id 2, so the filter numbers and the mode ids do not line up
            // one-to-one.
            val cmdData = CmdData()
            val ancModeList = mutableListOf<AncMode>()
            when (ancSettings.getFilter()) {
                1 -> {  //ANC mode on
                    ancModeList.add(AncMode(1, 1))
                    ancModeList.add(AncMode(2, 0))
                    ancModeList.add(AncMode(3, 0))
                    cmdData.data = CmdGen().genSetANCModes(ancModeList)
                }

                2 -> { //PT Mode on
                    ancModeList.add(AncMode(1, 0))
                    ancModeList.add(AncMode(2, 0))
                    ancModeList.add(AncMode(3, 1))
                    cmdData.data = CmdGen().genSetANCModes(ancModeList)
                }

                3 -> {  //AA Mode on
                    ancModeList.add(AncMode(1, 0))
                    ancModeList.add(AncMode(2, 1))
                    ancModeList.add(AncMode(3, 0))
                    cmdData.data = CmdGen().genSetANCModes(ancModeList)
                }

                // Off is sent with a dedicated generator rather than a list of three zero flags.
                0 -> { //OFF mode
                    cmdData.data = CmdGen().genSetANCModeOFF()
                }
            }
            mBesDevice?.addToSendQueue(cmdData)
        }
    }
    /**
     * Reads the advanced ANC settings through AdvancedAncCmd.
     */
    override fun getAdvanceAnc(device: HmDevice,listener: DeviceListener?) {
        val advanceAnc = CmdData().apply {
            this.data = AdvancedAncCmd().toBytesGet()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(advanceAnc)
    }

    /**
     * Writes the whole AdvanceAncSettings object as a single command.
     */
    override fun setAdvanceAnc(device: HmDevice, advanceAncSettings: AdvanceAncSettings,listener: DeviceListener?) {
        val advanceAnc = CmdData().apply {
            this.data = AdvancedAncCmd().toBytesSet(advanceAncSettings)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(advanceAnc)
    }

    /**
     * Reads the auto play/pause flag through the generic get-status command.
     */
    override fun getAutoPlayPauseStatus(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.AUTO_PLAY_PAUSE_ENABLE_STATUS)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setAutoPlayPauseStatus(device: HmDevice, enableOrNot: Boolean,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            // The Boolean becomes EnumBooleanStatus.ON or OFF for the generator.
            this.data = CmdGen().generateSetAutoPlayPauseCmd(if (enableOrNot) EnumBooleanStatus.ON else EnumBooleanStatus.OFF)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The AutoOff version decides the encoding: VERSION_OLD uses the V1 generator, and every other
     * version uses V2. Before encoding, the time is converted with toInt.
     */
    private fun setAutoPowerOffStatus(device: HmDevice, baseMessage: BaseMessage,listener: DeviceListener?) {
        val cmdData = CmdData()
        val autoOff = baseMessage.msgContent as AutoOff
        val autoOffTime = autoOff.time.toInt()

        if (autoOff.version == ProtocolVersion.VERSION_OLD.ordinal) {
            cmdData.data = CmdGen().generateSetAutoOffCmd(autoOff.isOn, autoOffTime)
        } else {
            cmdData.data = CmdGen().generateSetAutoOffCmdV2(autoOff.isOn, autoOffTime)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The message content must be an Int, and it is cast and passed through unchanged.
     */
    private fun setFunctionControl(device: HmDevice, baseMessage: BaseMessage,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data =
                CmdGen().generateSetFunctionControlCmd(baseMessage.msgContent as Int)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    private fun reqFunctionControl(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data =
                CmdGen().generateReqFunctionControlCmd()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The message content must be a non-null Int. A null content never reaches this method,
     * because send routes null to reqTouchPanelControl.
     */
    private fun setTouchPanelControl(device: HmDevice, baseMessage: BaseMessage, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateSetTouchPanelControlCmd(baseMessage.msgContent as Int)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    private fun reqTouchPanelControl(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data =
                CmdGen().generateReqTouchPanelControlCmd()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getAutoPowerOffStatus(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.AUTO_OFF)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The on flag is derived from the value: 0 gives off with time 0, and 30 gives on with time
     * 30. This override always uses the V1 encoding, while the SET_AUTO_OFF_POWER_STATUS branch of
     * send can pick V2.
     */
    override fun setAutoPowerOffStatus(device: HmDevice, autoPowerOff: Int,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateSetAutoOffCmd(autoPowerOff != 0, autoPowerOff)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getMultiAIStatus(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).d("getMultiAIStatus")
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.MULTI_AI)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setMultiAIStatus(device: HmDevice, ai: Int,listener: DeviceListener?) {

        val cmdData = CmdData()
        // Values 0 to 5 map to the EnumMultiAIStatus entries below, for example 2 gives
        // ALEX.ordinal. Any value outside that range keeps the OFF default.
        var aiType = EnumMultiAIStatus.OFF.ordinal
        when (ai) {
            0 -> aiType = EnumMultiAIStatus.OFF.ordinal
            1 -> aiType = EnumMultiAIStatus.GA.ordinal
            2 -> aiType = EnumMultiAIStatus.ALEX.ordinal
            3 -> aiType = EnumMultiAIStatus.XIAOWEI.ordinal
            4 -> aiType = EnumMultiAIStatus.LORVEVEL_XIAOWEI.ordinal
            5 -> aiType = EnumMultiAIStatus.DEFAULT.ordinal
        }
        cmdData.data = CmdGen().generateSetMultiAiCmd(aiType)
        // This priority is different from the value the gesture writes use. The queue is what
        // gives the numbers their meaning.
        cmdData.priority = -201
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getFindMyBuds(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetEarBeepingCmd()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The (left, right) pair chooses the commands. (1,0) starts left, (0,1) starts right, (0,-1)
     * stops left and (-1,0) stops right. (1,1) starts left and then right, and (0,0) stops left
     * and then right. Any other pair, such as (1,-1) or (-1,-1), queues nothing.
     */
    override fun setFindMyBuds(device: HmDevice, myBudsInfo: MyBudsInfo,listener: DeviceListener?) {
        val mBesDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        if (myBudsInfo.leftBeeping == 1 && myBudsInfo.rightBeeping == 0) {
            val cmdData = CmdData().apply {
                this.data =
                    CmdGen().generateSetEarBeepingCmd(BesBeepingType.START_BEEPING_LEFT)
            }
            mBesDevice?.addToSendQueue(cmdData)

        } else if (myBudsInfo.leftBeeping == 0 && myBudsInfo.rightBeeping == 1) {
            val cmdData = CmdData().apply {
                this.data =
                    CmdGen().generateSetEarBeepingCmd(BesBeepingType.START_BEEPING_RIGHT)
            }
            mBesDevice?.addToSendQueue(cmdData)
        } else if (myBudsInfo.leftBeeping == 0 && myBudsInfo.rightBeeping == -1) {
            val cmdData = CmdData().apply {
                this.data =
                    CmdGen().generateSetEarBeepingCmd(BesBeepingType.STOP_BEEPING_LEFT)
            }
            mBesDevice?.addToSendQueue(cmdData)
        } else if (myBudsInfo.leftBeeping == -1 && myBudsInfo.rightBeeping == 0) {
            val cmdData = CmdData().apply {
                this.data =
                    CmdGen().generateSetEarBeepingCmd(BesBeepingType.STOP_BEEPING_RIGHT)
            }
            mBesDevice?.addToSendQueue(cmdData)
        } else if (myBudsInfo.leftBeeping == 1 && myBudsInfo.rightBeeping == 1) {

            val cmdDataLeftBuds = CmdData().apply { //both left and right
                this.data =
                    CmdGen().generateSetEarBeepingCmd(BesBeepingType.START_BEEPING_LEFT)
            }
            mBesDevice?.addToSendQueue(cmdDataLeftBuds)

            val cmdDataRightBuds = CmdData().apply {//both left and right
                this.data =
                    CmdGen().generateSetEarBeepingCmd(BesBeepingType.START_BEEPING_RIGHT)
            }
            mBesDevice?.addToSendQueue(cmdDataRightBuds)

        } else if (myBudsInfo.leftBeeping == 0 && myBudsInfo.rightBeeping == 0) {

            val cmdDataLeftBuds = CmdData().apply { //both left and right
                this.data =
                    CmdGen().generateSetEarBeepingCmd(BesBeepingType.STOP_BEEPING_LEFT)
            }
            mBesDevice?.addToSendQueue(cmdDataLeftBuds)


            val cmdDataRightBuds = CmdData().apply {//both left and right
                this.data =
                    CmdGen().generateSetEarBeepingCmd(BesBeepingType.STOP_BEEPING_RIGHT)
            }
            mBesDevice?.addToSendQueue(cmdDataRightBuds)

        }
    }

    /**
     * Always asks for every gesture by turning 255 into GestureType.ALL's ordinal, whatever
     * gestureId is passed. The newer-protocol GESTURE_CONTROL branch builds the same request.
     */
    override fun getGestureStatus(device: HmDevice, gestureId: Int, listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            val actionType = getGestureType(255).ordinal
            val getGesture = CmdGen().genGetGestureInBach77(actionType)
            this.data = getGesture
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun resetGestureStatus(device: HmDevice, gesture: Int,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.priority = -199
            // The gesture Int goes straight to the generator without passing through
            // getGestureType, so the caller must supply the id the device expects.
            this.data = CmdGen().genResetGestureInBach77(gesture)
            Timber.tag(TAG).d("resetGestureStatus ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Builds the same batch write as the newer-protocol SET_GESTURE_CONTROL branch of send. Every
     * entry is forced to enable = 1, ids that are not known fall back to the defaults in the
     * mapping helpers, and the priority is the same.
     */
    override fun setGestureStatus(device: HmDevice, gestureInfoList: List<GestureInfo>, listener: DeviceListener?) {
        val cmdData = CmdData()
        val touchPanelStatusList: MutableList<TouchPanelStatus> = mutableListOf()
        for (index in 0 until gestureInfoList.size) {
            touchPanelStatusList.add(
                TouchPanelStatus(
                    1,
                    getGestureType(gestureInfoList[index].gestureId),
                    getActionType(gestureInfoList[index].actionId),
                ),
            )
        }
        Timber.tag(TAG).d(" SET_GESTURE_CONTROL touchPanelStatusList：$touchPanelStatusList ")
        cmdData.data = CmdGen().genSetGestureInBach77(touchPanelStatusList)
        cmdData.priority = -199
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Sends the same OTA status request as getUpgradeOtaStatus and logs the bytes.
     */
    override fun getRunningOTAInfo(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetStatusCmd(EnumDeviceStatusType.OTA_UPGRADE_STATUS)
            Timber.tag(TAG).d("getRunningOTAInfo ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Asks whether the two earbuds are connected to each other, using CmdGen's TWS status request.
     */
    override fun getTwsConnectStatus(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetTwsConnectStatus()
            Timber.tag(TAG).d("getTwsConnectStatus ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun syncCrcWithDevice(device: HmDevice, crc: String,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            // The CRC string is handed to the app-status sync generator, which decides how it is
            // encoded.
            this.data = CmdGen().generateSyncAppStatusCmd(crc)
            Timber.tag(TAG).d("syncCrcWithDevice ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getSealingStatus(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            // Requests the sealing status and logs the encoded bytes before they are queued.
            this.data = CmdGen().genGetSealingStatus()
            Timber.tag(TAG).d("getSealingStatus ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun getInEarStatus(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            // Requests the in-ear detection status with CmdGen's in-ear command.
            this.data = CmdGen().generateGetInEarStatusCmd()
            Timber.tag(TAG).d("getInEarStatus ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)

    }

    /**
     * Only logs an error. No command is queued, so no reply will follow.
     */
    override fun getCallStatus(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).e("getCallStatus error")
    }

    /**
     * Only logs an error. The value is not sent to the device.
     */
    override fun setAutoStandbyMode(device: HmDevice,autoStandby: Int,listener: DeviceListener?) {
        Timber.tag(TAG).e("setAutoStandbyMode error")
    }

    override fun getSmartSwitchStatus(device: HmDevice,listener: DeviceListener?) {
        // Reads the smart switch settings that setSmartSwitchStatus writes.
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateReqSmartSwitch()
            Timber.tag(TAG).d("getSmartSwitchStatus ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setSmartSwitchStatus(device: HmDevice, info: SmartSwitchInfo,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            // The four SmartSwitchInfo fields are narrowed with toShort and passed in the order
            // aac, sbc, latency, latency2. Values outside the Short range do not arrive unchanged.
            this.data = CmdGen().generateSetSmartSwitch(
                info.aac.toShort(),
                info.sbc.toShort(),
                info.latency.toShort(),
                info.latency2.toShort()
            )
            Timber.tag(TAG).d("setSmartSwitchStatus ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Requests battery information and logs the encoded bytes.
     */
    override fun getBatteryInfo(device: HmDevice ,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetBatteryInfoCmd()
            Timber.tag(TAG).d("getBatteryInfo ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * The audio channel is obtained through the general device-info request, the same bytes that
     * getFirmwareVer sends.
     */
    override fun getAudioChannel(device: HmDevice,listener: DeviceListener?) {
        val cmdData = CmdData().apply {
            this.data = CmdGen().generateGetDeviceInfoCmd()
            Timber.tag(TAG).d("getAudioChannel ${this.data.toList()}")
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }


    /**
     * Reads the charging case display settings with ChargingCaseDisplayStatusCmd.
     */
    override fun getChargingCaseDisplaySettingsStatus(device: HmDevice, listener: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = ChargingCaseDisplayStatusCmd().toBytesGet()
        Timber.tag(TAG).d("getChargingCaseDisplaySettingsStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setChargingCaseDisplaySettingsStatus(
        device: HmDevice,
        displayInfo: ChargingCaseDisplayInfo,
        listener: DeviceListener?
    ) {
        val cmdData = CmdData()
        // The whole ChargingCaseDisplayInfo is encoded into one set command.
        cmdData.data = ChargingCaseDisplayStatusCmd().toBytesSet(displayInfo)
        Timber.tag(TAG).d("setChargingCaseDisplaySettingsStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    /**
     * Reads the charging case feature settings with ChargingCaseFeatureCmd.
     */
    override fun getChargingCaseFeatureSettingsStatus(device: HmDevice, listener: DeviceListener?) {
        val cmdData = CmdData()
        cmdData.data = ChargingCaseFeatureCmd().toBytesGet()
        Timber.tag(TAG).d("getChargingCaseFeatureSettingsStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setChargingCaseFeatureSettingsStatus(
        device: HmDevice,
        featureInfo: ChargingCaseFeatureInfo,
        listener: DeviceListener?
    ) {
        val cmdData = CmdData()
        cmdData.data = ChargingCaseFeatureCmd().toBytesSet(featureInfo)
        Timber.tag(TAG).d("getChargingCaseFeatureSettingsStatus ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun launchChargingCaseOTA(device: HmDevice, launchType: Int, listener: DeviceListener?) {
        val cmdData = CmdData()
        // The launch type is passed as it is to ChargingCaseFeatureCmd, which builds the command
        // that starts the case OTA.
        cmdData.data = ChargingCaseFeatureCmd().launchChargingCaseOTA(launchType)
        Timber.tag(TAG).d("launchChargingCaseOTA ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    override fun setCaseNotificationInfo(device: HmDevice, notificationInfo: CaseNotificationInfo, listener: DeviceListener?) {
        val cmdData = CmdData()
        // The four notification fields are passed in the order action, title, body and app name.
        // The generator decides how they are laid out.
        cmdData.data = CmdGen().generateSetNotificationStatusCmd(notificationInfo.action,notificationInfo.title,notificationInfo.body,notificationInfo.appName)
        Timber.tag(TAG).d("setCaseNotificationInfo ${cmdData.data.toList()}")
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(cmdData)
    }

    // Maps a protocol gesture id to its GestureType; unknown ids fall back to LEFT_SWIPE_FORWARD.
    private fun getGestureType(type: Int): GestureType {
        // Several ids share one type: 5 and 49 both give LEFT_TAP_AND_HOLD, and 6 and 50 both give
        // RIGHT_TAP_AND_HOLD. Id 17 gives the same value as the fallback, so a result of
        // LEFT_SWIPE_FORWARD does not show whether the id was known.
        var gestureType = GestureType.LEFT_SWIPE_FORWARD
        when (type) {
            253 -> gestureType = GestureType.LEFT_ALL
            254 -> gestureType = GestureType.RIGHT_ALL
            255 -> gestureType = GestureType.ALL
            0 -> {
                gestureType = GestureType.LEFT_WHOLE_TOUCH
            }

            1 -> {
                gestureType = GestureType.LEFT_TAP
            }

            2 -> {
                gestureType = GestureType.RIGHT_TAP
            }

            3 -> {
                gestureType = GestureType.LEFT_DOUBLE_TAP
            }

            4 -> {
                gestureType = GestureType.RIGHT_DOUBLE_TAP
            }

            5 -> {
                gestureType = GestureType.LEFT_TAP_AND_HOLD
            }

            6 -> {
                gestureType = GestureType.RIGHT_TAP_AND_HOLD
            }

            7 -> {
                gestureType = GestureType.LEFT_TRIPLE_TAP
            }

            8 -> {
                gestureType = GestureType.RIGHT_TRIPLE_TAP
            }

            49 -> {
                gestureType = GestureType.LEFT_TAP_AND_HOLD
            }

            50 -> {
                gestureType = GestureType.RIGHT_TAP_AND_HOLD
            }

            17 -> {
                gestureType = GestureType.LEFT_SWIPE_FORWARD
            }

            18 -> gestureType = GestureType.RIGHT_SWIPE_FORWARD
            19 -> gestureType = GestureType.LEFT_SWIPE_BACKWARD
            20 -> gestureType = GestureType.RIGHT_SWIPE_BACKWARD

            64 -> {
                gestureType = GestureType.MIC_BUTTON_LONG_PRESS
            }

            57 -> {
                gestureType = GestureType.MIC_BUTTON_SHORT_PRESS
            }

            56 -> {
                gestureType = GestureType.VOLUME_DIAL
            }

            55 -> {
                gestureType = GestureType.GAME_CHAT_BALANCE_DIAL
            }
        }
        return gestureType
    }

    // Maps a protocol action id to its GestureActionType; unknown ids fall back to DEFAULT.
    private fun getActionType(type: Int): GestureActionType {
        // Id 0 and any id that is not known both give DEFAULT, so DEFAULT cannot tell them apart.
        // Known ids cover 0 to 13 and 160 to 172, and everything in between falls back.
        var actionType = GestureActionType.DEFAULT
        when (type) {
            0 -> {
                actionType = GestureActionType.DEFAULT
            }

            1 -> { // 增大音量
                actionType = GestureActionType.VOLUME_UP
            }

            2 -> { //降低音量
                actionType = GestureActionType.VOLUME_DOWN
            }

            3 -> {
                actionType = GestureActionType.ANC
            }

            4 -> {
                actionType = GestureActionType.AMBIENT_AWARE
            }

            5 -> {
                actionType = GestureActionType.TALK_THRU
            }

            6 -> { // 下一首
                actionType = GestureActionType.NEXT_TRACK
            }

            7 -> { // 上一首
                actionType = GestureActionType.PREVIOUS_TRACK
            }

            8 -> { //播放/暂停
                actionType = GestureActionType.PLAY_PAUSE
            }

            9 -> {
                actionType = GestureActionType.ANC_AMBIENT_AWARE
            }

            10 -> {
                actionType = GestureActionType.PLAY_PAUSE_DISMISS_VA
            }

            11 -> {
                actionType = GestureActionType.ANC_AMBIENT
            }
            12 -> {
                actionType = GestureActionType.ANC_OFF
            }

            13 -> {
                actionType = GestureActionType.AMBIENT_AWARE_OFF
            }
            160 -> {
                actionType = GestureActionType.CANCEL_DEFAULT_ASSISTANT
            }
            161 -> {
                actionType = GestureActionType.TALK_TO_DEFAULT_ASSISTANT
            }
            162 -> {
                actionType = GestureActionType.CANCEL_GOOGLE_ASSISTANT
            }
            163 -> {
                actionType = GestureActionType.GOOGLE_ASSISTANT_NOTIFICATION_CALL_OUT
            }
            164 -> {
                actionType = GestureActionType.TALK_TO_GOOGLE_ASSISTANT
            }
            165 -> {
                actionType = GestureActionType.CANCEL_AMAZON_ALEXA
            }
            166 -> {
                actionType = GestureActionType.TALK_TO_AMAZON_ALEXA
            }
            167 -> {
                actionType = GestureActionType.CANCEL_TENCENT_XIAOWEI
            }
            168 -> {
                actionType = GestureActionType.TALK_TO_TENCENT_XIAOWEI
            }
            169 -> {
                actionType = GestureActionType.GAME_CHAT_BALANCE_CONTROL
            }
            170 -> {
                actionType = GestureActionType.VOLUME_CONTROL
            }
            171 -> {
                actionType = GestureActionType.MIC_MUTE_CONTROL
            }
            172 -> {
                actionType = GestureActionType.LED_STATUS_CONTROL
            }
        }
        return actionType
    }


    /**
     * Reads the safe-sound feature state with SafeSoundCmd.
     */
    override fun getSafeSoundStatus(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).d("getSafeSoundStatus.")
        val getSafeSound = CmdData().apply {
            this.data = SafeSoundCmd().toBytesReq()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(getSafeSound)
    }
    /**
     * The whole SafeSoundFeatureInfo is encoded into one set command.
     */
    override fun setSafeSoundStatus(device: HmDevice, safeSoundFeatureInfo: SafeSoundFeatureInfo,listener: DeviceListener?) {
        Timber.tag(TAG).d("setSafeSoundStatus.")
        val setSafeSound = CmdData().apply {
            this.data = SafeSoundCmd().toBytesSet(safeSoundFeatureInfo)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(setSafeSound)
    }

    /**
     * Asks the device for its preserve-settings state with PreserveSettingsCmd.
     */
    override fun reqPreserveSettingsStatus(device: HmDevice,listener: DeviceListener?) {
        Timber.tag(TAG).d("reqPreserveSettingsStatus.")
        val reqPreserveSettings = CmdData().apply {
            this.data = PreserveSettingsCmd().reqPreserveSettingsStatus()
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(reqPreserveSettings)
    }
    /**
     * Writes the whole PreserveSettingsFeatureInfo in one command.
     */
    override fun setPreserveSettingsStatus(device: HmDevice, preserveSettingsFeatureInfo: PreserveSettingsFeatureInfo,listener: DeviceListener?) {
        Timber.tag(TAG).d("setPreserveSettingsStatus preserveSettingsFeatureInfo = $preserveSettingsFeatureInfo")
        val setPreserveSettings = CmdData().apply {
            this.data = PreserveSettingsCmd().setPreserveSettingsStatus(preserveSettingsFeatureInfo)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(setPreserveSettings)
    }

    override fun setDeviceTime(device: HmDevice, systemTime: Long, listener: DeviceListener?) {
        Timber.tag(TAG).d("setDeviceTime.")
        val setDeviceTime = CmdData().apply {
            // systemTime is passed unchanged to SyncTimeToDeviceCmd, so the caller must give it in
            // the unit and epoch that command encodes.
            this.data = SyncTimeToDeviceCmd().toBytesSet(systemTime)
        }
        DevMgr.getInstance().getDevice(device.bleAddress)?.addToSendQueue(setDeviceTime)
    }


    /**
     * Single-feature read of AudioLimiter through the device-info request list.
     */
    override fun getAudioLimiterStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getAudioLimiterStatus ")
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.AudioLimiter))
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun setAudioLimiterStatus(device: HmDevice, audioLimiterFeatureInfo: AudioLimiterFeatureInfo, listener: DeviceListener?) {
        Timber.tag(TAG).d("setAudioLimiterStatus audioLimiterFeatureInfo: $audioLimiterFeatureInfo")
        val map: MutableMap<DeviceInfoFeature, Any?> = mutableMapOf()
        // The whole AudioLimiterFeatureInfo becomes the map value, and GenDeviceInfoCmd encodes it
        // together with its feature key.
        map[DeviceInfoFeature.AudioLimiter] = audioLimiterFeatureInfo
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesSet(map)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    /**
     * Single-feature read of SoundEffect, built the same way as the other device-info reads.
     */
    override fun getSoundEffectStatus(device: HmDevice, listener: DeviceListener?) {
        Timber.tag(TAG).d("getSoundEffectStatus ")
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesReq(mutableListOf(DeviceInfoFeature.SoundEffect))
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    override fun setSoundEffectStatus(device: HmDevice, soundEffectInfo: SoundEffectInfo, listener: DeviceListener?) {
        Timber.tag(TAG).d("setSoundEffectStatus soundEffectInfo: $soundEffectInfo")
        val map: MutableMap<DeviceInfoFeature, Any?> = mutableMapOf()
        // The whole SoundEffectInfo is written as the only map entry.
        map[DeviceInfoFeature.SoundEffect] = soundEffectInfo
        val data = CmdData().apply {
            this.data = GenDeviceInfoCmd().toBytesSet(map)
        }
        val besDevice = DevMgr.getInstance().getDevice(device.bleAddress) ?: return
        besDevice.addToSendQueue(data)
    }

    companion object {
        /**
         * Every log line in this class uses this tag, through Timber.tag(TAG) and through the
         * logger property.
         */
        private const val TAG = "BesDeviceStatusControl"
    }
}
