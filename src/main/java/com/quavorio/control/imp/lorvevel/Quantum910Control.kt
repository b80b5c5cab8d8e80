/*
 * Device control that extends LorvevelBasicControl with feature getters and setters, sharing the
 * same AhManager the base uses for connection and OTA. Each method logs and forwards its request
 * to the manager, sometimes after converting the argument, and none of them returns a value.
 * getAllDashboardCommands sends a fixed batch of queries one after another. onMessage intercepts
 * pushed TWS_STATUS messages to send fresh queries; a larger set is sent when the message carries
 * a true isReqInfo extra. All other messages go to the base class for normalisation.
 */
package com.quavorio.control.imp.lorvevel

import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.control.imp.utils.toEQSettings2
import com.quavorio.control.imp.utils.toLegacyCategoryId
import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.utils.MessageID

import timber.log.Timber

class Quantum910Control(private val ahManager: AhManager) : LorvevelBasicControl(ahManager){
    private val logger get() = Timber.tag(TAG)

    /**
     * Queries are issued back to back in this order, without waiting between calls. getEqualizer()
     * here is the no-argument overload, which this class does not override.
     */
    override fun getAllDashboardCommands() {
        getDeviceInfo()
        // This adds a request for only the product ID and firmware version, after the full
        // device-info request just above.
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.ProductID, DeviceInfoFeature.FirmwareVersion))
        getAncSetting()
        getBatteryInfo()
        getEqualizer()
        getGameChatBalance()
        getMicrophoneInfo()
        getSpatialSoundStatus()
        getHeadTrackerStatus()
        reqVoiceAwareStatus()
        // The same 255 value is passed in the TWS_STATUS handling in onMessage.
        getGestureStatus(255)
        getAutoPowerOffStatus()
        getLightFrameInfo()
    }

    override fun getBatteryInfo() {
        ahManager.getBatteryInfo()
    }

    override fun getDeviceInfo() {
        Timber.tag(TAG).d("getDeviceInfo ")
        ahManager.getDeviceInfo()
    }

    override fun getDeviceListInfo(list: List<DeviceInfoFeature>) {
        Timber.tag(TAG).d("getDeviceInfo list: $list")
        ahManager.getDeviceInfo(list)
    }

    /**
     * This sends the same manager call as getDeviceListInfo, with a one-item list.
     */
    override fun getFirmwareVersion() {
        ahManager.getDeviceInfo(
            listOf(DeviceInfoFeature.FirmwareVersion)
        )
    }
    override fun getSafeSoundStatus() {
        Timber.tag(TAG).d("getSafeSoundStatus")
        ahManager.getSafeSoundStatus()
    }

    override fun setSafeSoundStatus(safeSoundFeatureInfo: SafeSoundFeatureInfo) {
        Timber.tag(TAG).d("setSafeSoundStatus $safeSoundFeatureInfo")
        ahManager.setSafeSoundStatus(safeSoundFeatureInfo)
    }

    override fun getAncSetting() {
        Timber.tag(TAG).d("getAncSetting ")
        ahManager.getAncSetting()
    }

    override fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int) {
        Timber.tag(TAG).d("setAncSetting ancSettings $ancSettings")
        // saveOrNot is passed on unchanged.
        ahManager.setAncSetting(ancSettings , saveOrNot)
    }

    override fun getMicrophoneInfo() {
        Timber.tag(TAG).d("getMicrophoneInfo")
        ahManager.getMicSettingsInfo()
    }

    override fun getEqualizer(category: EqualizerCategory) {
        Timber.tag(TAG).d("getEqualizer: category=%s",category)
        // The category is first mapped to its legacy numeric ID, because the manager's EQ request
        // takes that ID.
        ahManager.getEQSettings2(category.toLegacyCategoryId())
    }

    override fun setEqualizer(equalizer: Equalizer) {
        Timber.tag(TAG).d("setEqualizer: equalizer=%s",equalizer)
        // The Equalizer is converted to EQSettings2 with the flag argument set to true before it
        // is sent.
        ahManager.setEQSettings2(equalizer.toEQSettings2(true))
    }

    override fun shutdown() {
        Timber.tag(TAG).d("shutDown")
        ahManager.shutDown()
    }

    override fun setLightFrameInfo(lightFrameInfo: LightFrameInfo) {
        Timber.tag(TAG).d("setLightFrameInfo lightFrameInfo $lightFrameInfo")
        ahManager.setLightFrameInfo(lightFrameInfo)
    }
    override fun getLightFrameInfo() {
        Timber.tag(TAG).d("getLightFrameInfo")
        ahManager.getLightFrameInfo()
    }

    override fun setSpatialSoundStatus(status: Int) {
        Timber.tag(TAG).d("setSpatialSoundStatus status $status")
        ahManager.setSpatialSoundStatus(status)
    }

    override fun getSpatialSoundStatus() {
        Timber.tag(TAG).d("getSpatialSoundStatus")
        ahManager.getSpatialSoundStatus()
    }

    override fun setHeadTrackerStatus(isOn: Int) {
        Timber.tag(TAG).d("setHeadTrackerStatus isOn $isOn")
        ahManager.setHeadTrackerStatus(isOn)
    }

    override fun getHeadTrackerStatus() {
        Timber.tag(TAG).d("getHeadTrackerStatus")
        ahManager.getHeadTrackerStatus()
    }

    override fun setLedBrightness(ledBrightnessInfo: LedBrightnessInfo) {
        Timber.tag(TAG).d("setLedBrightness ledBrightnessInfo $ledBrightnessInfo")
        ahManager.setLedBrightness(ledBrightnessInfo)
    }

    override fun getLedBrightness() {
        Timber.tag(TAG).d("getLedBrightness")
        ahManager.getLedBrightness()
    }

    override fun getGameChatBalance() {
        Timber.tag(TAG).d("getGameChatBalanceInfo")
        ahManager.getGameChatBalanceInfo()
    }


    override fun reqVoiceAwareStatus() {
        Timber.tag(TAG).d("reqVoiceAwareStatus")
        ahManager.getVoiceAware()
    }

    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        Timber.tag(TAG).d("setVoiceAware $voiceAwareInfo")
        ahManager.setVoiceAware(voiceAwareInfo)
    }

    override fun getDeviceStatus(status: Int) {
        Timber.tag(TAG).d("getDeviceStatus")
        // status is forwarded unchanged even though the log line omits it.
        ahManager.getDeviceStatus(status)
    }

    override fun getAutoPowerOffStatus() {
        Timber.tag(TAG).d("getAutoPowerOffStatus")
        ahManager.getAutoPowerOffStatus()
    }

    override fun setAutoPowerOffStatus(status: Int, minutes: Int) {
        Timber.tag(TAG).d("setAutoPowerOffStatus status: $status, time: $minutes")
        val autoOffInfo = AutoOffInfo().apply {
            // Only status 1 turns the feature on; 0, 2 or any other value gives isOn false. For
            // example, status=1 and minutes=30 give isOn=true and time=30.
            isOn = status == 1
            time = minutes
        }
        ahManager.setAutoPowerOffStatus(autoOffInfo)
    }

    override fun setFactoryReset() {
        Timber.tag(TAG).d("setFactoryReset")
        ahManager.setFactoryReset()
    }

    override fun getGestureStatus(type: Int) {
        Timber.tag(TAG).d("getGestureStatus")
        ahManager.getGestureStatus(type)
    }

    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        Timber.tag(TAG).d("setGestureStatus, list: $list")
        // isOn is not forwarded; only the gesture list reaches the manager.
        ahManager.setGestureStatus(list)
    }

    override fun onMessage(device: HmDevice, baseMessage: BaseMessage) {
        // A TWS_STATUS message that is not a push skips this branch and goes through the base
        // onMessage.
        if (baseMessage.msgID == MessageID.TWS_STATUS && baseMessage.isPush) {
            // The audio channel and battery are queried again on every pushed TWS_STATUS, whatever
            // the value of isReqInfo.
            ahManager.getAudioChannel()
            ahManager.getBatteryInfo()
            val isReqInfo = baseMessage.getExtraInfo("isReqInfo")
            // A missing extra skips the extra queries. A non-null extra is cast to Boolean, and
            // the cast throws if it holds another type.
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
            ahManager.getGestureStatus(255)
            // This calls notifyOnReceived directly rather than the base onMessage, so the message
            // reaches observers without the base's normalisation.
            super.notifyOnReceived(baseMessage)
        }else{
            super.onMessage(device, baseMessage)
            // This is logged only after the base has processed and notified the message.
            Timber.tag(TAG).d("onMessage: baseMessage=%s", baseMessage)
        }
    }

    companion object {
        private const val TAG = "Quantum910Control"
    }
}
