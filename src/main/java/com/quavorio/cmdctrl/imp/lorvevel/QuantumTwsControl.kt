/*
 * Adapts a generic earbud control interface to one transport manager by handing each get and set
 * request straight to the injected AhManager, which sends it to the device. Requests return
 * nothing, and replies arrive later as BaseMessage objects through onMessage. There, EQ status
 * replies are rewritten as EQ_SETTINGS2 messages, and a pushed TWS status triggers a round of
 * follow-up queries before listeners are told. All other messages, and TWS status that is not a
 * push, go to the base class handler. A few setters first build the message object from plain
 * values.
 */
package com.quavorio.cmdctrl.imp.lorvevel

import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.cmdctrl.cst.BeepingType
import com.quavorio.cmdctrl.cst.CmdTool
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.HotWord
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import com.quavorio.sdk.message.PersoniFi2Info
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.StandAloneMicInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.utils.MessageID

import timber.log.Timber

/**
 * The same manager instance is kept here and also passed to the base class, so requests sent from
 * either side go through one channel.
 */
class QuantumTwsControl(private val ahManager: AhManager) : LorvevelBasicControl(ahManager) {
    companion object {
        private const val TAG = "QuantumTwsControl"
    }

    /**
     * The tree is fetched on every access because a Timber tag applies only to the next log call,
     * so a cached tree would lose the tag after one message.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Queues a fixed sequence of queries for the dashboard, in this order; each call only sends a
     * request, so the data becomes available only when the replies reach onMessage.
     */
    override fun getAllDashboardCommands() {
        getAudioChannel()
        getEQSettings2()
        getDeviceInfo()
        getBatteryInfo()
        getMultiAIStatus()
        getAncSetting()
        getAdvanceAnc()
        // Two device status codes are requested one after the other with separate calls.
        getDeviceStatus(8)
        getDeviceStatus(3)
        getSmartSwitchStatus()
        getAutoStandbyModeList()
        reqVoiceAwareStatus()
        // The same gesture type value is used when a pushed TWS status refreshes gesture data in
        // onMessage.
        getGestureStatus(0xff)
        getVoicePromptStatus()
        reqDeviceMultiStatus()
        reqHotWordMode()
        getSafeSoundStatus()
    }

    override fun setSafeSoundStatus(safeSoundFeatureInfo: SafeSoundFeatureInfo) {
        ahManager.setSafeSoundStatus(safeSoundFeatureInfo)
    }

    override fun getSafeSoundStatus() {
        ahManager.getSafeSoundStatus()
    }

    override fun getSmartSwitchStatus() {
        ahManager.getSmartSwitchStatus()
    }

    override fun setSmartSwitchStatus(smartSwitchInfo: SmartSwitchInfo) {
        ahManager.setSmartSwitchStatus(smartSwitchInfo)
    }

    override fun reqAnalyticsInfoData() {
        ahManager.requestDeviceAnalyticsInfo()
    }

    override fun reqCleanAnalyticsInfoData() {
        ahManager.cleanDeviceAnalyticsInfo()
    }

    override fun getAncSetting() {
        ahManager.getAncSetting()
    }

    /**
     * saveOrNot is passed through unchanged; its meaning is left to the manager.
     */
    override fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int) {
        ahManager.setAncSetting(ancSettings, saveOrNot)
    }

    override fun getAdvanceAnc() {
        ahManager.getAdvancedAnc()
    }

    override fun setAdvanceAnc(advanceAncSettings: AdvanceAncSettings) {
        ahManager.setAdvanceAnc(advanceAncSettings)
    }


    override fun getDeviceStatus(status: Int) {
        ahManager.getDeviceStatus(status)
    }

    override fun getInEarStatus() {
        ahManager.getInEarStatus()
    }

    override fun getTwsConnectStatus() {
        ahManager.getTwsConnectStatus()
    }

    override fun getDeviceInfo() {
        ahManager.getDeviceInfo()
    }

    override fun getBatteryInfo() {
        ahManager.getBatteryInfo()
    }

    override fun getSealingStatus() {
        logger.d("getSealingStatus")
        ahManager.getSealingStatus()
    }

    override fun setEQSettings2(eqSettings2: EQSettings2) {
        ahManager.setEQSettings2(eqSettings2)
    }

    /**
     * The category value is passed through unchanged and selects which EQ settings the manager
     * asks for.
     */
    override fun getEQSettings2(category: Int) {
        ahManager.getEQSettings2(category)
    }


    /**
     * Picks a path by message ID; only the EQ status and TWS status IDs get special handling here.
     */
    override fun onMessage(device: HmDevice, baseMessage: BaseMessage) {
        when (baseMessage.msgID) {
            MessageID.RUNNING_EQ_STATUS, MessageID.EQ_STATUS -> {
                // Forward EQ status as EQ_SETTINGS2
                val eqSettings = baseMessage.msgContent as EQSettings
                val eqSettings2 = CmdTool.convertEQSettingsToEQSettings2(eqSettings)
                val eqMessage = BaseMessage()
                // Builds a new message rather than changing the incoming one, so only the ID and
                // content are set, and no push flag or extra info is copied.
                eqMessage.messageId = MessageID.EQ_SETTINGS2
                eqMessage.msgContent = eqSettings2
                notifyOnReceived(device, eqMessage)
            }

            MessageID.TWS_STATUS -> {
                // A pushed TWS status always refreshes the audio channel and battery. The larger
                // refresh below runs only when the push carries isReqInfo set to true.
                if (baseMessage.isPush()) {
                    ahManager.getAudioChannel()
                    ahManager.getBatteryInfo()
                    // The nullable cast turns a missing extra into null, which counts as false; an
                    // extra of any type other than Boolean throws instead.
                    val getAll = baseMessage.getExtraInfo("isReqInfo") as Boolean?
                    if (getAll == true) {
                        ahManager.getRunningEQSetting()
                        ahManager.getMultiAIStatus()
                        ahManager.getDeviceInfo()
                        ahManager.getAncSetting()
                        ahManager.getAutoPlayPauseStatus()
                        ahManager.getAutoPowerOffStatus()
                        ahManager.getSmartSwitchStatus()
                        ahManager.getAutoStandbyMode()

                        ahManager.getAdvancedAnc()
                        ahManager.getVoiceAware()
                    }
                    // Gesture status is queried after the optional block, so it is requested for
                    // every pushed TWS status.
                    ahManager.getGestureStatus(0xff)
                    // Notifies listeners directly and skips the base class onMessage, so base
                    // handling of TWS status runs only for messages that are not pushes.
                    super.notifyOnReceived(device, baseMessage)
                } else {
                    super.onMessage(device, baseMessage)
                }
            }

            else -> {
                super.onMessage(device, baseMessage)
            }
        }

    }


    override fun getMultiAIStatus() {
        ahManager.getMultiAIStatus()
    }

    override fun getGestureStatus(type: Int) {
        logger.d("getGestureStatus $type")
        ahManager.getGestureStatus(type)
    }


    override fun resetGestureStatus(gesture: Int) {
        logger.d("resetGestureStatus, gesture: $gesture")
        ahManager.resetGestureStatus(gesture)
    }

    /**
     * Only the list reaches the manager; isOn is not used when the request is built.
     */
    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        logger.d("setGestureStatus $list")
        ahManager.setGestureStatus(list)
    }

    override fun setAutoPlayPauseStatus(status: Int) {
        ahManager.setAutoPlayPauseStatus(status)
    }

    /**
     * Builds the auto-off message from plain values: any nonzero status turns it on, and the time
     * is truncated toward zero, so 2.9f becomes 2 and -0.5f becomes 0.
     */
    override fun setAutoPowerOffStatus(status: Int, time: Float) {
        logger.d("setAutoPowerOffStatus $status, $time")
        val autoOffInfo = AutoOffInfo()
        autoOffInfo.isOn = if (status != 0) true else false
        autoOffInfo.time = time.toInt()
        ahManager.setAutoPowerOffStatus(autoOffInfo)
    }

    override fun setAutoPowerOffStatus(autoOffInfo: AutoOffInfo) {
        ahManager.setAutoPowerOffStatus(autoOffInfo)
    }


    override fun setMultiAIStatus(status: Int) {
        ahManager.setMultiAIStatus(status)
    }

    override fun getFindMyBuds() {
        ahManager.getFindMyBuds()
    }

    /**
     * Compares status with BeepingType ordinals and sets each side to 1, 0 or -1. For example, a
     * status equal to the LEFT_SILENT ordinal gives left 0 and right -1. A status that matches no
     * ordinal sends a MyBudsInfo with its default values.
     */
    override fun setFindMyBuds(status: Int) {
        logger.d("setFindMyBuds status: $status")
        val ifo = MyBudsInfo()
        // Order does not matter here, because each ordinal is a distinct value and at most one
        // branch can match.
        if (status == BeepingType.SILENT_ALL.ordinal) {
            ifo.leftBeeping = 0
            ifo.rightBeeping = 0
        } else if (status == BeepingType.BEEPING_ALL.ordinal) {
            ifo.leftBeeping = 1
            ifo.rightBeeping = 1
        } else if (status == BeepingType.LEFT_SILENT.ordinal) {
            ifo.leftBeeping = 0
            ifo.rightBeeping = -1
        } else if (status == BeepingType.RIGHT_SILENT.ordinal) {
            ifo.leftBeeping = -1
            ifo.rightBeeping = 0
        } else if (status == BeepingType.RIGHT_BEEPING.ordinal) {
            ifo.leftBeeping = -1
            ifo.rightBeeping = 1
        } else if (status == BeepingType.LEFT_BEEPING.ordinal) {
            ifo.leftBeeping = 1
            ifo.rightBeeping = -1
        }
        ahManager.setFindMyBuds(ifo)
    }

    override fun getVoicePromptStatus() {
        ahManager.getVoicePromptStatus()
    }

    override fun reqDeviceMultiStatus() {
        ahManager.reqDeviceMultiStatus()
    }


    override fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt) {
        ahManager.setVoicePromptStatus(voicePromptStatus)
    }

    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        ahManager.setVoiceAware(voiceAwareInfo)
    }

    /**
     * Despite the req prefix, this sends the same voice-aware query that the TWS push refresh
     * uses.
     */
    override fun reqVoiceAwareStatus() {
        ahManager.getVoiceAware()
    }

    override fun getSeriesNumber() {
        ahManager.getSeriesNumber()
    }

    /**
     * Forwards the reset request with no confirmation step here.
     */
    override fun setFactoryReset() {
        ahManager.setFactoryReset()
    }

    override fun earCanalTesting() {
        ahManager.earCanalTesting()
    }

    override fun environmentNoiseChecking() {
        ahManager.environmentNoiseChecking()
    }

    override fun getCallStatus() {
        ahManager.getCallStatus()
    }

    override fun getCaseVersion() {
        ahManager.getCaseVersion()
    }

    override fun set3DSpatialStatus(info: Spatial3DInfo) {
        ahManager.set3DSpatialStatus(info)
    }

    override fun get3DSpatialStatus() {
        ahManager.get3DSpatialStatus()
    }

    override fun getPersoniFiStatus() {
        ahManager.getPersoniFiStatus()
    }


    override fun setPersoniFiStatus(personiFi2Info: PersoniFi2Info) {
        ahManager.setPersoniFiStatus(personiFi2Info)
    }

    override fun getStandAloneMicStatus() {
        ahManager.getStandAloneMicStatus()
    }

    override fun setStandAloneMicStatus(standAloneIfo: StandAloneMicInfo) {
        ahManager.setStandAloneMicStatus(standAloneIfo)
    }

    override fun pairDongle() {
        ahManager.pairDongle()
    }

    override fun switchDongleSource() {
        ahManager.switchDongleSource()
    }

    override fun shutDown() {
        ahManager.shutDown()
    }

    /**
     * Wraps the single assistant type and mode in a one-element list, because the manager takes a
     * list of hotword entries.
     */
    override fun setHotWordMod(vaType: Int, hotwordMode: Int) {
        ahManager.setHotWordStatus(mutableListOf(HotWord(vaType, hotwordMode)))
    }

    override fun reqHotWordMode() {
        ahManager.getHotWordStatus()
    }

    override fun getAutoStandbyModeList() {
        ahManager.getAutoStandbyModeList()
    }

    /**
     * The list is passed on as given; this method neither copies nor validates it.
     */
    override fun setAutoStandbyModeList(statusMode: List<StandbyMode>) {
        ahManager.setAutoStandbyModeList(statusMode)
    }

    override fun getAudioChannel() {
        ahManager.getAudioChannel()
    }

    /**
     * The threshold is forwarded without any range check here.
     */
    override fun setBatteryLevelThrd(batteryLevelThrd: Int) {
        ahManager.setBatteryLevelThrd(batteryLevelThrd)
    }

    /**
     * Logs before sending, so the log line appears even if the manager request later fails.
     */
    override fun getLRBalanceStatus() {
        logger.d("getLRBalanceStatus")
        ahManager.getLRBalanceStatus()
    }

    override fun setLRBalanceStatus(lrBalanceInfo: LRBalanceInfo) {
        logger.d("setLRBalanceStatus")
        ahManager.setLRBalanceStatus(lrBalanceInfo)
    }
}
