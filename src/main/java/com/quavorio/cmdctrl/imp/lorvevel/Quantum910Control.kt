/*
 * Adapts a generic device control interface to one headset model by forwarding each get/set
 * request to the AhManager it is given, logging most calls under one tag. The same manager
 * instance is also passed to LorvevelBasicControl, so the base class and this class issue requests
 * through one object. Incoming traffic goes through onMessage. EQ status reports in the older
 * EQSettings format are rebuilt as EQ_SETTINGS2 messages before listeners see them. A pushed TWS
 * status triggers a burst of follow-up requests, and all other messages fall through to the base
 * class.
 */
package com.quavorio.cmdctrl.imp.lorvevel

import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.cmdctrl.cst.CmdTool
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.utils.MessageID

import timber.log.Timber

/**
 * Control implementation for QUANTUM_910.
 */
class Quantum910Control(private val ahManager: AhManager) : LorvevelBasicControl(ahManager) {
    /**
     * A getter rather than a stored value, so Timber.tag runs on every access. A Timber tag
     * applies only to the next log call, so fetching it each time keeps every message under TAG.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * Sends the dashboard's read requests one after another in this fixed order, with no waiting
     * between them. Any reply handling happens elsewhere.
     */
    override fun getAllDashboardCommands() {
        getDeviceInfo()
        // Asks for only product ID and firmware version, on top of the full device info request
        // just before it.
        getDeviceListInfo(mutableListOf<DeviceInfoFeature>(DeviceInfoFeature.ProductID, DeviceInfoFeature.FirmwareVersion))
        getAncSetting()
        getBatteryInfo()
        getEQSettings2()
        getGameChatBalanceInfo()
        getMicSettingsInfo()
        getSpatialSoundStatus()
        getHeadTrackerStatus()
        reqVoiceAwareStatus()
        // Uses the same gesture type value 255 that the TWS push handling below sends.
        getGestureStatus(255)
        getAutoPowerOffStatus()
        getLightFrameInfo()
    }
    
    override fun getBatteryInfo() {
        ahManager.getBatteryInfo()
    }

    override fun getDeviceInfo() {
        logger.d("getDeviceInfo ")
        ahManager.getDeviceInfo()
    }

    override fun getDeviceListInfo(list: List<DeviceInfoFeature>) {
        logger.d("getDeviceInfo list: $list")
        ahManager.getDeviceInfo(list)
    }

    override fun getSafeSoundStatus() {
        logger.d("getSafeSoundStatus")
        ahManager.getSafeSoundStatus()
    }

    override fun setSafeSoundStatus(safeSoundFeatureInfo: SafeSoundFeatureInfo) {
        logger.d("setSafeSoundStatus $safeSoundFeatureInfo")
        ahManager.setSafeSoundStatus(safeSoundFeatureInfo)
    }

    override fun getAncSetting() {
        logger.d("getAncSetting ")
        ahManager.getAncSetting()
    }

    override fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int) {
        logger.d("setAncSetting ancSettings $ancSettings")
        ahManager.setAncSetting(ancSettings, saveOrNot)
    }

    override fun getMicSettingsInfo() {
        logger.d("getMicSettingsInfo")
        ahManager.getMicSettingsInfo()
    }

    /**
     * The category is passed through unchanged; this class does no range checking.
     */
    override fun getEQSettings2(category: Int) {
        logger.d("getEQSettings2 $category ")
        ahManager.getEQSettings2(category)
    }

    override fun shutDown() {
        logger.d("shutDown")
        ahManager.shutDown()
    }

    override fun setEQSettings2(eqSettings2: EQSettings2) {
        logger.d("setEQSettings2 eqSettings2 $eqSettings2")
        ahManager.setEQSettings2(eqSettings2)
    }

    override fun setLightFrameInfo(lightFrameInfo: LightFrameInfo) {
        logger.d("setLightFrameInfo lightFrameInfo $lightFrameInfo")
        ahManager.setLightFrameInfo(lightFrameInfo)
    }

    override fun getLightFrameInfo() {
        logger.d("getLightFrameInfo")
        ahManager.getLightFrameInfo()
    }

    override fun setSpatialSoundStatus(status: Int) {
        logger.d("setSpatialSoundStatus status $status")
        ahManager.setSpatialSoundStatus(status)
    }

    override fun getSpatialSoundStatus() {
        logger.d("getSpatialSoundStatus")
        ahManager.getSpatialSoundStatus()
    }

    override fun setHeadTrackerStatus(isOn: Int) {
        logger.d("setHeadTrackerStatus isOn $isOn")
        ahManager.setHeadTrackerStatus(isOn)
    }

    override fun getHeadTrackerStatus() {
        logger.d("getHeadTrackerStatus")
        ahManager.getHeadTrackerStatus()
    }

    override fun setLedBrightness(ledBrightnessInfo: LedBrightnessInfo) {
        logger.d("setLedBrightness ledBrightnessInfo $ledBrightnessInfo")
        ahManager.setLedBrightness(ledBrightnessInfo)
    }

    override fun getLedBrightness() {
        logger.d("getLedBrightness")
        ahManager.getLedBrightness()
    }

    override fun setGameChatBalanceInfo(gameChatBalanceInfo: GameChatBalanceInfo) {
        logger.d("setGameChatBalanceInfo gameChatBalanceInfo $gameChatBalanceInfo")
        ahManager.setGameChatBalanceInfo(gameChatBalanceInfo)
    }

    override fun getGameChatBalanceInfo() {
        logger.d("getGameChatBalanceInfo")
        ahManager.getGameChatBalanceInfo()
    }

    /**
     * Maps the generic analytics request onto the manager's requestDeviceAnalyticsInfo2 call.
     */
    override fun reqAnalyticsInfoData() {
        logger.d("reqAnalyticsInfoData")
        ahManager.requestDeviceAnalyticsInfo2()
    }

    override fun reqCleanAnalyticsInfoData() {
        logger.d("reqCleanAnalyticsInfoData")
        ahManager.cleanDeviceAnalyticsInfo()
    }

    /**
     * Maps the control-layer name onto the manager's getVoiceAware request.
     */
    override fun reqVoiceAwareStatus() {
        logger.d("reqVoiceAwareStatus")
        ahManager.getVoiceAware()
    }

    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        logger.d("setVoiceAware $voiceAwareInfo")
        ahManager.setVoiceAware(voiceAwareInfo)
    }

    override fun getDeviceStatus(status: Int) {
        logger.d("getDeviceStatus")
        ahManager.getDeviceStatus(status)
    }

    override fun getAutoPowerOffStatus() {
        logger.d("getAutoPowerOffStatus")
        ahManager.getAutoPowerOffStatus()
    }

    override fun setAutoPowerOffStatus(autoOffInfo: AutoOffInfo) {
        logger.d("setAutoPowerOffStatus $autoOffInfo")
        ahManager.setAutoPowerOffStatus(autoOffInfo)
    }

    /**
     * Builds an AutoOffInfo from the numeric form so both overloads reach the same manager call.
     */
    override fun setAutoPowerOffStatus(status: Int, time: Float) {
        logger.d("setAutoPowerOffStatus status: $status, time: $time")
        val info = AutoOffInfo().apply {
            // Only status 1 turns auto power off on; 0, 2 or any other value yields off.
            isOn = status == 1
            // Float to Int truncates toward zero. For example, 2.9f becomes 2 and -1.5f becomes
            // -1.
            this.time = time.toInt()
        }
        ahManager.setAutoPowerOffStatus(info)
    }

    override fun setFactoryReset() {
        logger.d("setFactoryReset")
        ahManager.setFactoryReset()
    }

    override fun getGestureStatus(type: Int) {
        logger.d("getGestureStatus")
        ahManager.getGestureStatus(type)
    }

    /**
     * Only the gesture list reaches the manager; isOn is accepted for the interface signature but
     * is not sent.
     */
    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        logger.d("setGestureStatus, list: $list")
        ahManager.setGestureStatus(list)
    }

    /**
     * Intercepts three message IDs and delegates everything else to the base class.
     */
    override fun onMessage(device: HmDevice, baseMessage: BaseMessage) {
        when (baseMessage.msgID) {
            MessageID.RUNNING_EQ_STATUS -> {
                // The cast throws ClassCastException if this ID ever carries content that is not
                // EQSettings.
                val originEQSettings = baseMessage.msgContent as EQSettings
                val convertedEQSettings2 = CmdTool.convertEQSettingsToEQSettings2(originEQSettings)
                // The replacement message sets only the ID and the converted content. Any other
                // fields of the original, such as push state or extra info, are left at the new
                // object's defaults.
                val message = BaseMessage().apply {
                    messageId = MessageID.EQ_SETTINGS2
                    msgContent = convertedEQSettings2
                }
                notifyOnReceived(device, message)
            }
            // Handled the same way as RUNNING_EQ_STATUS, so listeners receive EQ_SETTINGS2 for
            // both IDs.
            MessageID.EQ_STATUS -> {
                val originEQSettings = baseMessage.msgContent as EQSettings
                val convertedEQSettings2 = CmdTool.convertEQSettingsToEQSettings2(originEQSettings)
                val message = BaseMessage().apply {
                    messageId = MessageID.EQ_SETTINGS2
                    msgContent = convertedEQSettings2
                }
                notifyOnReceived(device, message)
            }
            MessageID.TWS_STATUS -> {
                // Only pushed TWS status triggers the refresh below; a non-pushed one takes the
                // base class path unchanged.
                if (baseMessage.isPush) {
                    ahManager.getAudioChannel()
                    ahManager.getBatteryInfo()

                    // The cast to Boolean? gives null when the extra is absent, and that null
                    // fails the true check. An extra of another type would throw instead.
                    val isReqInfo = baseMessage.getExtraInfo("isReqInfo") as Boolean?
                    if (isReqInfo == true) {
                        // These extra reads run only when the push flags isReqInfo; channel,
                        // battery and gestures are requested on every push.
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
                    // Runs for every push, whatever the value of isReqInfo.
                    ahManager.getGestureStatus(255)

                    // Delivers the original message directly through notifyOnReceived instead of
                    // super.onMessage. As a result, a pushed TWS status skips whatever the base
                    // class does for this ID and reaches listeners after the requests above have
                    // been issued.
                    super.notifyOnReceived(device, baseMessage)
                } else {
                    super.onMessage(device, baseMessage)
                }
            }
            else -> {
                // Messages with any other ID reach the base class untouched.
                super.onMessage(device, baseMessage)
            }
        }
    }

    companion object {
        /**
         * Tag used by the logger getter for every log line from this class.
         */
        private const val TAG = "Quantum910Control"
    }
}
