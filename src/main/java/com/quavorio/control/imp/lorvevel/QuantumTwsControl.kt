/*
 * Adapts the generic control interface to a Quantum/TWS headset by forwarding requests to the
 * AhManager it is given, which it also hands to LorvevelBasicControl. Getters here return nothing:
 * they only send requests, and the results come back later through onMessage.
 * getAllDashboardCommands fires one batch of such requests to fill the dashboard, while a pushed
 * TWS_STATUS message triggers its own refresh batch before the message is passed to
 * notifyOnReceived. A few setters first build the device message from plain ints, such as
 * auto-off, find-my-buds and hot word; the rest pass their argument through unchanged.
 */
package com.quavorio.control.imp.lorvevel

import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.control.cst.BeepingType
import com.quavorio.control.imp.utils.toEQSettings2
import com.quavorio.control.imp.utils.toLegacyCategoryId
import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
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
 * Control for Quantum/TWS
 */
class QuantumTwsControl(private val ahManager: AhManager) : LorvevelBasicControl(ahManager) {
    companion object {
        private const val TAG = "QuantumTwsControl"
    }

    /**
     * A getter rather than a stored tree, so each log call re-tags Timber with TAG.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Sends every dashboard request back to back without waiting for any reply; each result is
     * delivered later through onMessage, so the order here only decides the send order.
     */
    override fun getAllDashboardCommands() {
        /************************** CONNECTED DEVICE DASHBOARD  */
        getAudioChannel()
        getEqualizer()
        getDeviceInfo()
        getBatteryInfo()

        /** Multi AI Assistant  */
        getMultiAIStatus()

        /************************** ANC DASHBOARD  */
        getAncSetting()
        getAdvanceAnc()

        getDeviceStatus(8)

        getDeviceStatus(3)

        /** Smart Switch  */
        getSmartSwitchStatus()

        /** Auto Standby/Sleep  */
        getAutoStandbyModeList()

        /** Voice Aware  */
        reqVoiceAwareStatus()

        /** Gesture Control  */
        getGestureStatus(255)

        /** Voice Prompt  */
        getVoicePromptStatus()

        /** Device multi status  */
        reqDeviceMultiStatus()

        /** Hot Word  */
        reqHotWordMode()

        /** Safe Sound */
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

    override fun getAncSetting() {
        ahManager.getAncSetting()
    }

    /**
     * saveOrNot is forwarded as is; this class does not check its value.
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

    /**
     * Passes the status code straight through; getAllDashboardCommands calls it with 8 and 3.
     */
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

    override fun getEqualizer(category: EqualizerCategory) {
        logger.d("getEqualizer: category=%s", category)
        // The request takes the legacy numeric id produced by toLegacyCategoryId, not the category
        // enum itself.
        ahManager.getEQSettings2(category.toLegacyCategoryId())
    }

    override fun setEqualizer(equalizer: Equalizer) {
        logger.d("setEqualizer: equalizer=%s", equalizer)
        // The Equalizer is converted with toEQSettings2 (flag true) before sending; the log line
        // above shows the unconverted value.
        ahManager.setEQSettings2(equalizer.toEQSettings2(true))
    }

    override fun onMessage(
        device: HmDevice,
        baseMessage: BaseMessage
    ) {
        // Only pushed TWS_STATUS messages are handled here; a TWS_STATUS that is not a push, and
        // every other message, falls through to the inherited onMessage.
        if (baseMessage.msgID === MessageID.TWS_STATUS && baseMessage.isPush) {
            // Each call below only sends a request; its answer arrives later as a message.
            ahManager.getAudioChannel()
            ahManager.getBatteryInfo()
            // The optional isReqInfo extra widens the refresh. When it is missing or false, only
            // audio channel, battery and gesture status are requested. When it is true, the
            // settings below are requested as well.
            val isReqInfo = baseMessage.getExtraInfo("isReqInfo")
            if (isReqInfo != null && isReqInfo as Boolean) {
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
            // Gesture type 255 is the same value getAllDashboardCommands uses, so both paths
            // request the same gesture data.
            ahManager.getGestureStatus(255)
            // Calls notifyOnReceived rather than super.onMessage, so the inherited onMessage never
            // runs for pushed TWS_STATUS messages.
            super.notifyOnReceived(baseMessage)
        } else {
            super.onMessage(device, baseMessage)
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

    override fun setGestureStatus(
        isOn: Int,
        list: List<GestureInfo>
    ) {
        logger.d("setGestureStatus $list")
        ahManager.setGestureStatus(list)
    }

    override fun setAutoPlayPauseStatus(status: Int) {
        ahManager.setAutoPlayPauseStatus(status)
    }

    /**
     * Any nonzero status turns auto-off on, and minutes are copied unchanged. For example, status
     * 2 with minutes 30 sends isOn true and time 30, while status 0 sends isOn false with the
     * minutes still set.
     */
    override fun setAutoPowerOffStatus(
        status: Int,
        minutes: Int
    ) {
        logger.d("setAutoPowerOffStatus $status, $minutes")
        val autoOffInfo = AutoOffInfo()
        autoOffInfo.isOn = status != 0
        autoOffInfo.time = minutes
        ahManager.setAutoPowerOffStatus(autoOffInfo)
    }

    override fun setMultiAIStatus(status: Int) {
        ahManager.setMultiAIStatus(status)
    }

    override fun getFindMyBuds() {
        ahManager.getFindMyBuds()
    }

    /**
     * Matches status against BeepingType ordinals, so reordering that enum changes which side is
     * set. Each case sets both sides to 1, 0 or -1; LEFT_SILENT, for example, gives left 0 and
     * right -1. A status matching no case still sends a MyBudsInfo with its default fields.
     */
    override fun setFindMyBuds(status: Int) {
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
     * Uses the same getVoiceAware request that a pushed TWS_STATUS with isReqInfo true sends.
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

    override fun shutdown() {
        ahManager.shutDown()
    }

    /**
     * Wraps the pair in a one-element list, so a single call sets only the one vaType given.
     */
    override fun setHotWordMod(
        vaType: Int,
        hotwordMode: Int
    ) {
        ahManager.setHotWordStatus(mutableListOf(HotWord(vaType, hotwordMode)))
    }

    override fun reqHotWordMode() {
        ahManager.getHotWordStatus()
    }

    override fun getAutoStandbyModeList() {
        ahManager.getAutoStandbyModeList()
    }

    /**
     * The whole list goes to setAutoStandbyMode in one call; getAutoStandbyModeList is the
     * matching read request used by the dashboard.
     */
    override fun setAutoStandbyModeList(statusMode: List<StandbyMode>) {
        ahManager.setAutoStandbyMode(statusMode)
    }

    override fun getAudioChannel() {
        ahManager.getAudioChannel()
    }

    override fun setBatteryLevelThrd(batteryLevelThrd: Int) {
        ahManager.setBatteryLevelThrd(batteryLevelThrd)
    }

    override fun getLRBalanceStatus() {
        logger.d("getLRBalanceStatus")
        ahManager.getLRBalanceStatus()
    }

    override fun setLRBalanceStatus(lrBalanceInfo: LRBalanceInfo) {
        // Logs only that the call happened, not the balance values, before forwarding.
        logger.d("setLRBalanceStatus")
        ahManager.setLRBalanceStatus(lrBalanceInfo)
    }
}
