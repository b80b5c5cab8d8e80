/*
 * Declares the command surface an app uses to drive a connected audio device: connect over a
 * ConnectType with an Android context, MAC address, device name and pid, then issue get and set
 * requests for features such as ANC, gestures, equalizer, OTA and dongle pairing. Only connect,
 * registerListener and unregisterListener have no body, so each implementation must supply those
 * three. Every other method has a default that writes one error-level Timber line, tagged with the
 * runtime class name, and does nothing else. The interface holds no state of its own. Apart from
 * isTws and isUpgrading, every public method returns Unit, so a caller gets no value back from the
 * call itself.
 */
package com.quavorio.control

import android.content.Context

import com.quavorio.control.cst.ConnectType
import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.control.message.SyncTime
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.PersoniFi2Info
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.StandAloneMicInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo

import timber.log.Timber

/**
 * An implementation overrides only the operations its device handles. A call to any other
 * operation falls through to the logging default, so a missing override shows up as an error log
 * at run time rather than a compile error.
 */
interface Control {
    /**
     * @param context Android context
     * @param mac device mac address
     * @param deviceName Bluetooth device name
     * @param pid device pid
     */
    fun connect(type: ConnectType, context: Context, mac: String, deviceName: String, pid: String)

    /**
     * Tags each line with the simple name of the runtime class, so messages from a concrete
     * implementation carry that class's name rather than Control; being private, it is reachable
     * only from the default bodies here.
     */
    private fun getLogger() = Timber.tag(this::class.java.simpleName)

    /**
     * The default logs the text disconnectAll, not this method's name, so log searches for this
     * call must use that text.
     */
    fun disconnect() {
        getLogger().e("disconnectAll: not implement")
    }

    fun getAllDashboardCommands() {
        getLogger().e("getAllDashboardCommands: not implement")
    }

    /**
     * The default ignores crc entirely.
     */
    fun reportSyncAppStatus(crc: Short) {
        getLogger().e("reportSyncAppStatus: not implement")
    }

    /**
     * Abstract, like unregisterListener, so each implementation must keep its own set of
     * listeners; nothing here stores them.
     */
    fun registerListener(listener: ControlListener)

    fun unregisterListener(listener: ControlListener)

    fun getSmartSwitchStatus() {
        getLogger().e("getSmartSwitchStatus: not implement")
    }

    fun setSmartSwitchStatus(smartSwitchInfo: SmartSwitchInfo) {
        getLogger().e("setSmartSwitchStatus: not implement")
    }

    /**
     * The logged text is getANCMode, not getAncSetting.
     */
    fun getAncSetting() {
        getLogger().e("getANCMode: not implement")
    }

    /**
     * @param ancSettings ANC setting
     */
    fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int) {
        getLogger().e("setANCMode: not implement")
    }

    fun getAdvanceAnc() {
        getLogger().e("getAdvanceAnc: not implement")
    }

    fun setAdvanceAnc(advanceAncSettings: AdvanceAncSettings) {
        getLogger().e("setAdvanceAnc: not implement")
    }

    /**
     * Despite being a getter, this takes a status Int; the default discards it.
     */
    fun getDeviceStatus(status: Int) {
        getLogger().e("getDeviceStatus: not implement")
    }

    fun getInEarStatus() {
        getLogger().e("getInEarStatus: not implement")
    }

    fun getTwsConnectStatus() {
        getLogger().e("getTwsConnectStatus: not implement")
    }

    fun getDeviceInfo() {
        getLogger().e("getDeviceInfo: not implement")
    }

    fun getBatteryInfo() {
        getLogger().e("getBatteryInfo: not implement")
    }

    fun getSealingStatus() {
        getLogger().e("getSealingStatus: not implement")
    }

    fun getFirmwareVersion() {
        getLogger().e("getFirmwareVersion: not implement")
    }

    fun getCaseVersion() {
        getLogger().e("getCaseVersion: not implement")
    }

    fun getSeriesNumber() {
        getLogger().e("getSeriesNumber: not implement")
    }

    /**
     * The default ignores the requested feature list.
     */
    fun getDeviceListInfo(list: List<DeviceInfoFeature>) {
        getLogger().e("getDeviceListInfo: not implement")
    }

    /**
     * The map's values are typed Any, so an overriding implementation must cast each value to
     * whatever its feature key needs.
     */
    fun setDeviceListInfo(map: Map<DeviceInfoFeature, Any>) {
        getLogger().e("setDeviceListInfo: not implement")
    }

    fun setFactoryReset() {
        getLogger().e("setFactoryReset: not implement")
    }

    fun getGestureStatus(type: Int) {
        getLogger().e("getGestureStatus: not implement")
    }

    fun resetGestureStatus(gesture: Int) {
        getLogger().e("resetGestureStatus: not implement")
    }

    /**
     * Both enableGesture and the gesture list are ignored by the default.
     */
    fun setGestureStatus(enableGesture: Int, gestureList: List<GestureInfo>) {
        getLogger().e("setGestureStatus: not implement")
    }

    /**
     * Overloaded with the AutoOffInfo version below, and Kotlin picks between them by argument
     * type; both defaults log the same text, so the log does not show which overload ran.
     */
    fun setAutoPlayPauseStatus(status: Int) {
        getLogger().e("setAutoPlayPauseStatus: not implement")
    }

    fun setAutoPlayPauseStatus(autoOffInfo: AutoOffInfo) {
        getLogger().e("setAutoPlayPauseStatus: not implement")
    }

    fun getAutoPowerOffStatus() {
        getLogger().e("getAutoPowerOffStatus: not implement")
    }

    /**
     * The default drops both isOpen and minute.
     */
    fun setAutoPowerOffStatus(isOpen: Int, minute: Int) {
        getLogger().e("setAutoPowerOffStatus: not implement")
    }

    fun getFindMyBuds() {
        getLogger().e("getFindMyBuds: not implement")
    }

    fun setFindMyBuds(status: Int) {
        getLogger().e("setFindMyBuds: not implement")
    }

    fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt) {
        getLogger().e("setVoicePromptStatus: not implement")
    }

    fun getVoicePromptStatus() {
        getLogger().e("getVoicePromptStatus: not implement")
    }

    fun environmentNoiseChecking() {
        getLogger().e("environmentNoiseChecking: not implement")
    }

    fun earCanalTesting() {
        getLogger().e("earCanalTesting: not implement")
    }

    fun getCallStatus() {
        getLogger().e("getCallStatus: not implement")
    }

    /**
     * After logging, the default answers true, so a caller of an implementation without an
     * override treats the device as Tws.
     */
    fun isTws(): Boolean {
        getLogger().e("isTws: not implement")
        return true
    }

    /**
     * The default reports false after logging, so an implementation without an override never
     * reports an upgrade in progress.
     */
    fun isUpgrading(): Boolean {
        getLogger().e("isUpgrading: not implement")
        return false
    }

    fun startOta(upgradeInfo: UpgradeInfo) {
        getLogger().e("startOta: not implement")
    }

    fun stopOTA() {
        getLogger().e("stopOTA: not implement")
    }

    fun shutdown() {
        getLogger().e("shutDown: not implement")
    }

    /**
     * The logged text is setStandbyMode, and the getter below logs reqStandbyMode.
     */
    fun setAutoStandbyModeList(statusMode: List<StandbyMode>) {
        getLogger().e("setStandbyMode: not implement")
    }

    fun getAutoStandbyModeList() {
        getLogger().e("reqStandbyMode: not implement")
    }

    fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        getLogger().e("setVoiceAware: not implement")
    }

    fun reqVoiceAwareStatus() {
        getLogger().e("reqVoiceAwareStatus: not implement")
    }

    fun reqDeviceMultiStatus() {
        getLogger().e("reqDeviceMultiStatus: not implement")
    }

    fun getAudioChannel() {
        getLogger().e("getAudioChannel: not implement")
    }

    fun setBatteryLevelThrd(batteryLevelThrd: Int) {
        getLogger().e("setBatteryLevelThrd: not implement")
    }

    fun pairDongle() {
        getLogger().e("pairDongle: not implement")
    }

    fun switchDongleSource() {
        getLogger().e("switchDongleSource: not implement")
    }

    fun getStandAloneMicStatus() {
        getLogger().e("getStandAloneMicStatus: not implement")
    }

    fun setStandAloneMicStatus(standAloneIfo: StandAloneMicInfo) {
        getLogger().e("setStandAloneMicStatus: not implement")
    }

    fun get3DSpatialStatus() {
        getLogger().e("get3DSpatialStatus: not implement")
    }

    fun set3DSpatialStatus(info: Spatial3DInfo) {
        getLogger().e("set3DSpatialStatus: not implement")
    }

    fun getLRBalanceStatus() {
        getLogger().e("getLRBalanceStatus: not implement")
    }

    fun setLRBalanceStatus(lrBalanceInfo: LRBalanceInfo) {
        getLogger().e("setLRBalanceStatus: not implement")
    }

    fun getPersoniFiStatus() {
        getLogger().e("getPersoniFiStatus: not implement")
    }

    fun setPersoniFiStatus(personiFi2Info: PersoniFi2Info) {
        getLogger().e("setPersoniFiStatus: not implement")
    }

    /**
     * Calling with no argument requests RETRIEVE_CURRENT_EQ. An override cannot redeclare this
     * default, so the same category applies on every implementation. The log text reads
     * getEqualizerSettings.
     */
    fun getEqualizer(category: EqualizerCategory = EqualizerCategory.RETRIEVE_CURRENT_EQ) {
        getLogger().e("getEqualizerSettings: not implement")
    }

    fun setEqualizer(equalizer: Equalizer) {
        getLogger().e("setEqualizer: not implement")
    }

    fun setSafeSoundStatus(info: SafeSoundFeatureInfo) {
        getLogger().e("setSafeSoundStatus: not implement")
    }

    fun getSafeSoundStatus() {
        getLogger().e("getSafeSoundStatus: not implement")
    }

    fun setNoiseSuppression(noiseSuppressionInfo: NoiseSuppressionInfo) {
        getLogger().e("setNoiseSuppression: not implement")
    }

    fun getNoiseSuppression() {
        getLogger().e("getNoiseSuppression: not implement")
    }

    fun getSoundEffectStatus() {
        getLogger().e("getSoundEffectStatus: not implement")
    }

    /**
     * From here on, the defaults call Timber.tag directly instead of getLogger. The tag is the
     * same runtime simple name, so the output has the same form.
     */
    fun setSoundEffectStatus(info: SoundEffectInfo) {
        Timber.tag(this::class.java.simpleName)
            .e("setSoundEffectStatus: not implement")
    }

    /**
     * The message embeds ledBrightnessInfo through string interpolation, which uses that object's
     * toString.
     */
    fun setLedBrightness(ledBrightnessInfo: LedBrightnessInfo) {
        Timber.tag(this::class.java.simpleName)
            .e("setLedBrightness ledBrightnessInfo $ledBrightnessInfo: not implement")
    }

    fun getLedBrightness() {
        Timber.tag(this::class.java.simpleName)
            .e("getLedBrightness: not implement")
    }

    /**
     * Unlike its neighbours, this message and the getter below omit the "not implement" text, so a
     * log filter on that text misses them. This one also embeds the argument.
     */
    fun setLightFrameInfo(lightFrameInfo: LightFrameInfo) {
        Timber.tag(this::class.java.simpleName)
            .e("setLightFrameInfo lightFrameInfo $lightFrameInfo")
    }

    fun getLightFrameInfo() {
        Timber.tag(this::class.java.simpleName)
            .e("getLightFrameInfo")
    }

    /**
     * The Int status is interpolated into the log line, which lets a maintainer see the requested
     * value even though nothing is sent.
     */
    fun setSpatialSoundStatus(status: Int) {
        Timber.tag(this::class.java.simpleName)
            .e("setSpatialSoundStatus status $status: not implement")
    }

    fun getSpatialSoundStatus() {
        Timber.tag(this::class.java.simpleName)
            .e("getSpatialSoundStatus: not implement")
    }

    /**
     * isOn is an Int rather than a Boolean; the default only echoes it into the log.
     */
    fun setHeadTrackerStatus(isOn: Int) {
        Timber.tag(this::class.java.simpleName)
            .e("setHeadTrackerStatus isOn $isOn: not implement")
    }

    fun getHeadTrackerStatus() {
        Timber.tag(this::class.java.simpleName)
            .e("getHeadTrackerStatus: not implement")
    }

    /**
     * The percent Float is ignored. The log text reads setGameChatBalanceInfo, and the getter
     * below logs getGameChatBalanceInfo.
     */
    fun setGameChatBalance(percent: Float) {
        Timber.tag(this::class.java.simpleName)
            .e("setGameChatBalanceInfo: not implement")
    }

    fun getGameChatBalance() {
        Timber.tag(this::class.java.simpleName)
            .e("getGameChatBalanceInfo: not implement")
    }

    fun reqPusMicNotificationInfoStatus(status: Int) {
        Timber.tag(this::class.java.simpleName)
            .e("reqPusMicNotificationInfoStatus: not implement")
    }

    /**
     * The default discards testString and does not include it in the log.
     */
    fun testUI(testString: String) {
        Timber.tag(this::class.java.simpleName)
            .e("testUI: not implement")
    }

    /**
     * The default ignores both enable and level.
     */
    fun setMicrophoneInfo(enable: Boolean, level: Int) {
        Timber.tag(this::class.java.simpleName)
            .e("setMicrophoneInfo: not implement")
    }

    fun getMicrophoneInfo() {
        Timber.tag(this::class.java.simpleName)
            .e("getMicrophoneInfo: not implement")
    }

    fun getDongleStatus() {
        Timber.tag(this::class.java.simpleName)
            .e("getDongleStatus: not implement")
    }

    /**
     * The default drops the SyncTime argument without logging its contents.
     */
    fun syncTime(syncTime: SyncTime) {
        Timber.tag(this::class.java.simpleName)
            .e("syncTime: not implement")
    }

    fun getTotalPlaybackTime() {
        Timber.tag(this::class.java.simpleName)
            .e("getTotalPlaybackTime: not implement")
    }

    fun getTotalPowerOnTime() {
        Timber.tag(this::class.java.simpleName)
            .e("getTotalPowerOnTime: not implement")
    }

    fun getMultiAIStatus() {
        Timber.tag(this::class.java.simpleName)
            .e("getMultiAIStatus: not implement")
    }

    /**
     * The default drops the status Int.
     */
    fun setMultiAIStatus(status: Int) {
        Timber.tag(this::class.java.simpleName)
            .e("setMultiAIStatus: not implement")
    }

    /**
     * As a default this sends nothing, so an implementation that relies on a periodic heartbeat
     * must override it.
     */
    fun sendHeartbeat() {
        Timber.tag(this::class.java.simpleName)
            .e("sendHeartbeat: not implement")
    }

    /**
     * Both vaType and hotwordMode are ignored. The log text is setHotWordMod, matching the method
     * name as written.
     */
    fun setHotWordMod(vaType: Int, hotwordMode: Int) {
        Timber.tag(this::class.java.simpleName)
            .e("setHotWordMod: not implement")
    }

    fun reqHotWordMode() {
        Timber.tag(this::class.java.simpleName)
            .e("reqHotWordMode: not implement")
    }
}
