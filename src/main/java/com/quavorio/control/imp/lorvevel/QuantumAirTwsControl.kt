/*
 * Adapts the generic control interface to this earbud model by forwarding nearly every getter and
 * setter, unchanged, to the shared AhManager, which issues the device requests. None of the
 * getters return a value; they only start requests. A few setters first build or convert a request
 * object: auto power off, find-my-buds, hot word and equalizer. getAllDashboardCommands sends a
 * batch of queries in one go. onMessage reacts to a pushed TWS status by asking for state again,
 * then forwards the message.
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
 * The same AhManager instance is passed to LorvevelBasicControl, so the base class and this
 * subclass drive one manager.
 */
class QuantumAirTwsControl(private val ahManager: AhManager) :
    LorvevelBasicControl(ahManager) {

    /**
     * A getter rather than a stored value, so Timber.tag is applied again on every log call, each
     * time with TAG.
     */
    private val logger get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "QuantumAirTwsControl"
    }

    /**
     * Fires all dashboard queries back to back without waiting for replies, so the order here is
     * only the order in which requests are sent. getDeviceStatus is called twice, with 8 and 3,
     * and the gesture query uses the same 0xff type that onMessage sends after a TWS push.
     */
    override fun getAllDashboardCommands() {
        getAudioChannel()
        getEqualizer()
        getDeviceInfo()
        getBatteryInfo()
        getMultiAIStatus()
        getAncSetting()
        getDeviceStatus(8)
        getDeviceStatus(3)
        getSmartSwitchStatus()
        getAutoStandbyModeList()
        reqVoiceAwareStatus()
        getGestureStatus(0xff)
        getVoicePromptStatus()
        reqDeviceMultiStatus()
        reqHotWordMode()
        getStandAloneMicStatus()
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
     * saveOrNot is passed through untouched; no check on its range happens here.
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

    /**
     * The device is queried with the legacy category id produced by toLegacyCategoryId, not with
     * the EqualizerCategory itself.
     */
    override fun getEqualizer(category: EqualizerCategory) {
        logger.d("getEqualizer: category=%s", category)
        ahManager.getEQSettings2(category.toLegacyCategoryId())
    }

    /**
     * The Equalizer is converted with toEQSettings2(true) before sending, so every equalizer set
     * from this class uses that flag set to true.
     */
    override fun setEqualizer(equalizer: Equalizer) {
        logger.d("setEqualizer: equalizer=%s", equalizer)
        ahManager.setEQSettings2(equalizer.toEQSettings2(true))
    }

    /**
     * Only a pushed TWS_STATUS message is handled here. A TWS_STATUS that is not a push, and every
     * other message ID, goes to super.onMessage unchanged.
     */
    override fun onMessage(device: HmDevice, baseMessage: BaseMessage) {
        when (baseMessage.msgID) {
            MessageID.TWS_STATUS -> {
                if (baseMessage.isPush) {
                    // Channel and battery are queried on every TWS push, whether or not the push
                    // asks for the fuller refresh below.
                    ahManager.getAudioChannel()
                    ahManager.getBatteryInfo()
                    // The extra is cast with as Boolean?, so a missing or null "isReqInfo" counts
                    // as false and skips the block. A non-Boolean value would throw
                    // ClassCastException.
                    if ((baseMessage.getExtraInfo("isReqInfo") as Boolean?) == true) {
                        ahManager.getRunningEQSetting()
                        ahManager.getMultiAIStatus()
                        ahManager.getDeviceInfo()
                        ahManager.getAncSetting()
                        ahManager.getAutoPlayPauseStatus()
                        ahManager.getAutoPowerOffStatus()
                        ahManager.getSmartSwitchStatus()
                        ahManager.getAutoStandbyMode()
                        ahManager.getVoiceAware()
                    }
                    // Queried after the optional block, so gesture status is refreshed on every
                    // TWS push.
                    ahManager.getGestureStatus(0xff)

                    // The push reaches listeners through notifyOnReceived instead of
                    // super.onMessage, so the base class's onMessage never sees a pushed TWS
                    // status.
                    super.notifyOnReceived(baseMessage)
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
        logger.d("getTouchPanelStatus " + type)
        ahManager.getGestureStatus(type)
    }

    override fun resetGestureStatus(gesture: Int) {
        logger.d("resetGestureStatus, gesture: " + gesture)
        ahManager.resetGestureStatus(gesture)

    }

    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        logger.d("setGestureStatus " + list)
        ahManager.setGestureStatus(list)
    }

    override fun setAutoPlayPauseStatus(status: Int) {
        ahManager.setAutoPlayPauseStatus(status)
    }

    /**
     * Any nonzero status turns auto-off on. For example, status 2 with minutes 30 sends isOn true
     * and time 30, while status 0 sends isOn false but still carries the minutes.
     */
    override fun setAutoPowerOffStatus(status: Int, minutes: Int) {
        logger.d("setAutoPowerOffStatus " + status + ", " + minutes)
        val acp = AutoOffInfo()
        acp.isOn = status != 0
        acp.time = minutes
        ahManager.setAutoPowerOffStatus(acp)
    }

    override fun setMultiAIStatus(status: Int) {
        ahManager.setMultiAIStatus(status)
    }

    override fun getFindMyBuds() {
        ahManager.getFindMyBuds()
    }

    override fun setFindMyBuds(status: Int) {
        logger.d("setFindMyBuds status: " + status)
        // 0 = silent, 1 = beeping, -1 = leave that bud unchanged
        val myBudsInfo = MyBudsInfo()
        // status is matched against BeepingType ordinals, so reordering that enum changes what
        // each number means. A value that matches none of the branches still sends a MyBudsInfo,
        // with whatever beeping values its constructor leaves.
        if (status == BeepingType.SILENT_ALL.ordinal) {
            myBudsInfo.leftBeeping = 0
            myBudsInfo.rightBeeping = 0

        } else if (status == BeepingType.BEEPING_ALL.ordinal) {
            myBudsInfo.leftBeeping = 1
            myBudsInfo.rightBeeping = 1

        } else if (status == BeepingType.LEFT_SILENT.ordinal) {
            // LEFT_SILENT stops only the left bud. The right gets -1, so its current state is
            // kept.
            myBudsInfo.leftBeeping = 0
            myBudsInfo.rightBeeping = -1
        } else if (status == BeepingType.RIGHT_SILENT.ordinal) {
            myBudsInfo.leftBeeping = -1
            myBudsInfo.rightBeeping = 0

        } else if (status == BeepingType.RIGHT_BEEPING.ordinal) {
            // The single-side beeping cases mirror the silent ones: RIGHT_BEEPING sets right to 1
            // and leaves left at -1.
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

    override fun reqVoiceAwareStatus() {
        // Served by getVoiceAware, the same call onMessage makes during a full refresh.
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

    /**
     * Forwards to AhManager.shutDown, whose name differs in case from this method.
     */
    override fun shutdown() {
        ahManager.shutDown()
    }

    override fun setHotWordMod(vaType: Int, hotwordMode: Int) {
        // The device API takes a list, so the single vaType and mode pair is wrapped as a
        // one-element HotWord list.
        ahManager.setHotWordStatus(mutableListOf(HotWord(vaType, hotwordMode)))
    }

    override fun reqHotWordMode() {
        ahManager.getHotWordStatus()
    }

    /**
     * Despite the List name, this sends the same getAutoStandbyMode request that a full TWS
     * refresh uses.
     */
    override fun getAutoStandbyModeList() {
        ahManager.getAutoStandbyMode()
    }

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
        logger.d("setLRBalanceStatus")
        ahManager.setLRBalanceStatus(lrBalanceInfo)
    }
}
