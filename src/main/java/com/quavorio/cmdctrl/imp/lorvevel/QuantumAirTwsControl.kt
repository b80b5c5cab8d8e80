/*
 * Connects the generic Lorvevel control calls to AhManager. Almost every override passes its
 * arguments unchanged to the matching ahManager method, and a few first build the payload that
 * AhManager expects. Requests return nothing, and replies arrive in onMessage. onMessage rewrites
 * EQ status replies into EQ_SETTINGS2 messages. For a pushed TWS status, it fires a batch of
 * follow-up queries and then passes the message on. Any other message goes to the superclass.
 * getAllDashboardCommands is the bulk entry point that issues the dashboard's first queries in one
 * pass.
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
 * Lorvevel control that hands commands to AhManager and adapts some of its replies in onMessage.
 */
class QuantumAirTwsControl(private val ahManager: AhManager) : LorvevelBasicControl(ahManager) {

    companion object {
        private const val TAG = "QuantumAirTwsControl"
    }

    /**
     * A new tagged tree is fetched on each access, so every log line written through logger
     * carries TAG.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Issues each dashboard query in this order through this class's own overrides. Each one only
     * sends a request. The numbers 8, 3 and 255 are passed through as given.
     */
    override fun getAllDashboardCommands() {
        getAudioChannel()
        getEQSettings2()
        getDeviceInfo()
        getBatteryInfo()
        getMultiAIStatus()
        getAncSetting()
        getDeviceStatus(8)
        getDeviceStatus(3)
        getSmartSwitchStatus()
        getAutoStandbyModeList()
        reqVoiceAwareStatus()
        getGestureStatus(255)
        getVoicePromptStatus()
        reqDeviceMultiStatus()
        reqHotWordMode()
        getStandAloneMicStatus()
        getSafeSoundStatus()
    }

    /**
     * The safe-sound getter and setter go straight to AhManager. getSafeSoundStatus is also the
     * last call in the dashboard batch.
     */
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

    /**
     * Maps onto AhManager's requestDeviceAnalyticsInfo2, not a method with the same name.
     */
    override fun reqAnalyticsInfoData() {
        ahManager.requestDeviceAnalyticsInfo2()
    }

    override fun reqCleanAnalyticsInfoData() {
        ahManager.cleanDeviceAnalyticsInfo()
    }

    override fun getAncSetting() {
        ahManager.getAncSetting()
    }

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

    override fun getEQSettings2(category: Int) {
        ahManager.getEQSettings2(category)
    }

    /**
     * Dispatches on msgID in three ways. EQ status replies are converted and re-sent. A pushed
     * TWS_STATUS triggers refresh queries and is then forwarded. Anything else, including a
     * TWS_STATUS that is not a push, goes to the superclass handler.
     */
    override fun onMessage(device: HmDevice, baseMessage: BaseMessage) {

        // EQ status replies are forwarded as EQ_SETTINGS2 messages
        if (baseMessage.msgID == MessageID.RUNNING_EQ_STATUS ||
            baseMessage.msgID == MessageID.EQ_STATUS
        ) {
            // For these two IDs, msgContent must be an EQSettings, otherwise the cast throws
            // ClassCastException.
            val eqSettings =
                CmdTool.convertEQSettingsToEQSettings2(baseMessage.msgContent as EQSettings)
            // A fresh message carries only the converted settings. Listeners therefore see
            // EQ_SETTINGS2, and never the original RUNNING_EQ_STATUS or EQ_STATUS message or its
            // extra info.
            val message = BaseMessage()
            message.setMessageId(MessageID.EQ_SETTINGS2)
            message.setMsgContent(eqSettings)
            notifyOnReceived(device, message)

        } else if (baseMessage.msgID == MessageID.TWS_STATUS && baseMessage.isPush) {
            // Audio channel, battery and gesture status are re-queried on every pushed TWS_STATUS,
            // whatever isReqInfo holds.
            ahManager.getAudioChannel()
            ahManager.getBatteryInfo()
            // The extra is read as a nullable Boolean. A missing or false value skips the larger
            // batch, and a value that is not a Boolean makes the cast throw.
            val isReqInfo = baseMessage.getExtraInfo("isReqInfo") as Boolean?
            if (null != isReqInfo && isReqInfo) {
                // Only when the push asks for it, the code re-reads running EQ (whose reply the
                // first branch rewrites), multi-AI, device info, ANC, auto play/pause, auto
                // power-off, smart switch, standby, advanced ANC and voice aware.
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
            ahManager.getGestureStatus(255)
            // The message is forwarded after the queries are issued, through the notifier and not
            // super.onMessage. As a result, the superclass's onMessage does not run for this
            // message.
            super.notifyOnReceived(device, baseMessage)
        } else {
            super.onMessage(device, baseMessage)
        }
    }

    override fun getMultiAIStatus() {
        ahManager.getMultiAIStatus()
    }

    override fun getGestureStatus(type: Int) {
        logger.d("getTouchPanelStatus $type")
        ahManager.getGestureStatus(type)
    }

    override fun resetGestureStatus(gesture: Int) {
        logger.d("resetGestureStatus, gesture: $gesture")
        ahManager.resetGestureStatus(gesture)
    }

    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        logger.d("setGestureStatus $list")
        ahManager.setGestureStatus(list)
    }

    override fun setAutoPlayPauseStatus(status: Int) {
        ahManager.setAutoPlayPauseStatus(status)
    }

    override fun setAutoPowerOffStatus(status: Int, time: Float) {
        logger.d("setAutoPowerOffStatus $status, $time")

        // status becomes a boolean, so any non-zero value turns auto-off on. time is truncated
        // toward zero. For example, status 2 and time 30.7f give isOn true and time 30.
        val autoOffInfo = AutoOffInfo()
        autoOffInfo.isOn = status != 0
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

    override fun setFindMyBuds(status: Int) {
        // status is compared with BeepingType ordinals, so reordering that enum changes which
        // command is sent. A side that the chosen type does not name gets -1; for example,
        // LEFT_SILENT gives left 0 and right -1. A status that matches no case sends MyBudsInfo
        // with its constructor defaults.
        logger.d("setFindMyBuds status: $status")
        val myBudsInfo = MyBudsInfo()

        if (status == BeepingType.SILENT_ALL.ordinal) {
            myBudsInfo.leftBeeping = 0
            myBudsInfo.rightBeeping = 0
        } else if (status == BeepingType.BEEPING_ALL.ordinal) {
            myBudsInfo.leftBeeping = 1
            myBudsInfo.rightBeeping = 1
        } else if (status == BeepingType.LEFT_SILENT.ordinal) {
            myBudsInfo.leftBeeping = 0
            myBudsInfo.rightBeeping = -1
        } else if (status == BeepingType.RIGHT_SILENT.ordinal) {
            myBudsInfo.leftBeeping = -1
            myBudsInfo.rightBeeping = 0
        } else if (status == BeepingType.RIGHT_BEEPING.ordinal) {
            myBudsInfo.leftBeeping = -1
            myBudsInfo.rightBeeping = 1
        } else if (status == BeepingType.LEFT_BEEPING.ordinal) {
            myBudsInfo.leftBeeping = 1
            myBudsInfo.rightBeeping = -1
        }
        ahManager.setFindMyBuds(myBudsInfo)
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
     * Reads through AhManager's getVoiceAware, and setVoiceAware above is the matching write.
     */
    override fun reqVoiceAwareStatus() {
        ahManager.getVoiceAware()
    }

    override fun getSeriesNumber() {
        ahManager.getSeriesNumber()
    }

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

    override fun setHotWordMod(vaType: Int, hotwordMode: Int) {
        // AhManager takes a list, so a single HotWord is wrapped in a one-element list. vaType and
        // hotwordMode go into it unchanged.
        ahManager.setHotWordStatus(mutableListOf(HotWord(vaType, hotwordMode)))
    }

    override fun reqHotWordMode() {
        ahManager.getHotWordStatus()
    }


    override fun getAutoStandbyModeList() {
        // AhManager's getAutoStandbyMode takes no arguments and is the same call that the TWS push
        // batch makes.
        ahManager.getAutoStandbyMode()
    }

    override fun setAutoStandbyModeList(statusMode: List<StandbyMode>) {
        ahManager.setAutoStandbyMode(statusMode)
    }

    override fun getAudioChannel() {
        ahManager.getAudioChannel()
    }

    override fun setBatteryLevelThrd(batteryLevelThrd: Int) {
        // The threshold reaches AhManager as given, with no range check here.
        ahManager.setBatteryLevelThrd(batteryLevelThrd)
    }

    override fun getLRBalanceStatus() {
        // Logs a fixed line before delegating, as getSealingStatus and setLRBalanceStatus below
        // also do.
        logger.d("getLRBalanceStatus")
        ahManager.getLRBalanceStatus()
    }

    override fun setLRBalanceStatus(lrBalanceInfo: LRBalanceInfo) {
        logger.d("setLRBalanceStatus")
        ahManager.setLRBalanceStatus(lrBalanceInfo)
    }
}
