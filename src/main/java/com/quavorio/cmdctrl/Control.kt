/*
 * Declares the command set a device connection offers the app: connecting, reading and writing
 * audio, ANC, EQ, gesture, charging-case, Bluetooth-source and OTA settings. Only the two connect
 * overloads and registerListener and unregisterListener are abstract. Every other function has a
 * default body that logs an error through a Timber tree tagged with the implementing class's
 * simple name. An implementation therefore overrides only the commands its device supports, and
 * any other call is a logged no-op. Nearly all of these functions return Unit; only isTws,
 * getCalibration and isUpgrading return data, and their defaults are fixed constants.
 */
package com.quavorio.cmdctrl

import android.content.Context
import com.quavorio.bluetooth.ota.StoreListener
import com.quavorio.bluetooth.ota.UpgradeInfo
import com.quavorio.cmdctrl.cst.ConnectType
import com.quavorio.sdk.cst.AudioSourceType
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AudioLimiterFeatureInfo
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BluetoothDeviceInfo
import com.quavorio.sdk.message.ChargingCaseDisplayInfo
import com.quavorio.sdk.message.ChargingCaseFeatureInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.EQPayload
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.PSAPInfo
import com.quavorio.sdk.message.PersoniFi2Info
import com.quavorio.sdk.message.PersoniFiVolumeRequest
import com.quavorio.sdk.message.PreserveSettingsFeatureInfo
import com.quavorio.sdk.message.SafeListeningFeature
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SilentNowInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.SpeakToChatInfo
import com.quavorio.sdk.message.StandAloneMicInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo
import timber.log.Timber

/**
 * Because logger is a getter, Timber.tag runs again on each log call. javaClass resolves against
 * the runtime object, so messages from these default bodies carry the concrete implementation's
 * name rather than Control.
 */
interface Control {

    // Log tree tagged with the implementing class name
    private val logger: Timber.Tree
        get() = Timber.tag(javaClass.simpleName)

    /**
     * This overload is abstract, so every implementation must provide it. It takes the connection
     * type, an Android context, and the device's mac, name and pid as separate strings; nothing in
     * this interface checks their format.
     */
    fun connect(type: ConnectType, context: Context, mac: String, deviceName: String, pid: String)

    /**
     * The default only logs, and it returns Unit as it would after a real disconnect, so the
     * caller cannot tell from the result that nothing happened.
     */
    fun disconnect() = logger.e("disconnectAll not implement")

    fun getAllDashboardCommands() = logger.e("getAllDashboardCommands not implement")

    /**
     * This second abstract connect overload takes an HmDevice instead of separate identifiers.
     * Implementers must write both overloads, because neither has a default that delegates to the
     * other.
     */
    fun connect(context: Context, hmDevice: HmDevice)

    fun shutDown() = logger.e("shutDown not implement")

    /**
     * The default logs and then answers true. A Control that does not override this is therefore
     * reported as TWS to any caller that branches on the result.
     */
    fun isTws(): Boolean {
        logger.e("isTws not implement")
        return true
    }

    fun getFirmwareVersion() = logger.e("getFirmwareVersion not implement")

    fun getDeviceInfo() = logger.e("getDeviceInfo not implement")

    fun getAutoStandbyModeList() = logger.e("reqStandbyMode not implement")

    /**
     * The default ignores the list whether it is empty or not and sends nothing.
     */
    fun setAutoStandbyModeList(statusMode: List<StandbyMode>) = logger.e("setStandbyMode not implement")

    fun getMultiLangVoicePrompt() = logger.e("getMultiLangVoicePrompt not implement")

    fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt) = logger.e("setVoicePromptStatus not implement")

    fun getVoicePromptStatus() = logger.e("getVoicePromptStatus not implement")

    fun getInEarStatus() = logger.e("getInEarStatus not implement")

    fun getAutoPowerOffStatus() = logger.e("getAutoPowerOffStatus not implement")

    /**
     * There are two overloads: this one takes the raw status and time, the next takes an
     * AutoOffInfo. Both defaults log the same text, so the log does not show which overload was
     * called.
     */
    fun setAutoPowerOffStatus(status: Int, time: Float) = logger.e("setAutoPowerOffStatus not implement")

    fun setAutoPowerOffStatus(autoOffInfo: AutoOffInfo) = logger.e("setAutoPowerOffStatus not implement")

    fun getAudioSourceStatus() = logger.e("getAudioSourceStatus is not implement")

    fun setActiveAudioSourceType(audioSourceType: AudioSourceType) =
        logger.e("setActiveAudioSourceType is not implement")

    fun getTwsConnectStatus() = logger.e("getTwsConnectStatus not implement")

    fun cancelReceiveLeAudio(bluetoothDeviceInfo: BluetoothDeviceInfo) =
        logger.e("cancelReceiveLeAudio is not implement")

    fun deleteBtDevice(macAddress: String) = logger.e("deleteBtDevice is not implement")

    fun connectBtDevice(macAddress: String) = logger.e("connectBtDevice is not implement")

    /**
     * The default logs a fixed string and includes neither the device info nor the password in the
     * message.
     */
    fun receiveLeAudio(bluetoothDeviceInfo: BluetoothDeviceInfo, password: String) =
        logger.e("receiveLeAudio is not implement")

    fun pairBt() = logger.e("pairBt is not implement")

    fun getAudioLimiterStatus() = logger.e("getAudioLimiterStatus not implement")

    fun setAudioLimiterStatus(audioLimiterFeatureInfo: AudioLimiterFeatureInfo) =
        logger.e("setAudioLimiterStatus audioLimiterFeatureInfo not implement")

    fun getBatteryInfo() = logger.e("getBatteryInfo not implement")

    fun getAudioChannel() = logger.e("getAudioChannel not implement")

    fun get3DSpatialStatus() = logger.e("get3DSpatialStatus not implement")

    fun set3DSpatialStatus(info: Spatial3DInfo) = logger.e("set3DSpatialStatus not implement")

    fun getTipsType() = logger.e("getTipsType not implement")

    fun setTipsType(pType: Int) = logger.e("setTipsType not implement")

    fun getAncSetting() = logger.e("getANCMode not implement")

    /**
     * saveOrNot here is an Int, while setEQSetting below takes a Boolean of the same name. Callers
     * must match each signature.
     */
    fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int) = logger.e("setANCMode not implement")

    /**
     * A caller that omits category sends 0xFF (255). Kotlin forbids default values on overriding
     * functions, so every override inherits this 0xFF default and cannot declare its own.
     */
    fun getEQSettings2(category: Int = 0xFF) = logger.e("getEQSettings2 not implement")

    fun setEQSettings2(eqSettings2: EQSettings2) = logger.e("setEQSettings2 not implement")

    /**
     * Unlike most defaults, this log line lacks the "not implement" text and interpolates
     * lightFrameInfo. The argument's toString output therefore ends up in the error log.
     */
    fun setLightFrameInfo(lightFrameInfo: LightFrameInfo) = logger.e("setLightFrameInfo lightFrameInfo $lightFrameInfo")

    /**
     * The default logs only the method name, not the "not implement" text used elsewhere.
     */
    fun getLightFrameInfo() = logger.e("getLightFrameInfo")

    fun setEQSetting(customEQ: EQSettings, saveOrNot: Boolean) = logger.e("setEQSetting not implement")

    /**
     * eqSettings is nullable. The default accepts null, along with any preset number, without
     * checking either.
     */
    fun setEQPreset(preset: Int, eqSettings: EQSettings?) = logger.e("setEQPreset not implement")

    fun getLowEQCompensation() = logger.e("getLowEQCompensation not implement")

    fun setLowEQCompensation(status: Int) = logger.e("setLowEQCompensation not implement")

    /**
     * The default logs and returns 0f. A caller that uses the result gets 0 for any pair of
     * payloads until an implementation overrides this.
     */
    fun getCalibration(designEqPayload: EQPayload, customEQPayload: EQPayload): Float {
        logger.e("getCalibration not implement")
        return 0f
    }

    fun getGestureStatus(type: Int) = logger.e("getGestureStatus not implement")

    /**
     * isOn is an Int flag rather than a Boolean. The default ignores both it and the gesture list.
     */
    fun setGestureStatus(
        isOn: Int,
        list: List<GestureInfo>
    ) = logger.e("setGestureStatus not implement")

    fun resetGestureStatus(gesture: Int) =
        logger.e("resetGestureStatus not implement")

    /**
     * The default neither sends nor reads the byte array, whatever its length.
     */
    fun writeHmCommand(data: ByteArray) = logger.e("writeHmCommand is not implement")

    fun getAdvanceAnc() = logger.e("getAdvanceAnc not implement")

    fun setAdvanceAnc(advanceAncSettings: AdvanceAncSettings) = logger.e("setAdvanceAnc not implement")

    fun earCanalTesting() = logger.e("earCanalTesting not implement")

    fun getRunningEQSetting(type: Int) = logger.e("getRunningEQSetting not implement")

    fun getCaseVersion() = logger.e("getCaseVersion not implement")

    fun getANCSubModes() = logger.e("getANCSubModes not implement")

    fun setANCSubModes(mode: Int) = logger.e("setANCSubModes not implement")

    fun setPSAPStatus(psapInfo: PSAPInfo) = logger.e("setPSAPStatus not implement")

    fun getPSAPStatus() = logger.e("getPSAPStatus not implement")

    fun getLRBalanceStatus() = logger.e("getLRBalanceStatus not implement")

    fun setLRBalanceStatus(lrBalanceInfo: LRBalanceInfo) = logger.e("setLRBalanceStatus not implement")

    fun setCustomEQCount(cout: Int) = logger.e("setSportsModeInfo is not implement")

    fun getCallStatus() = logger.e("getCallStatus not implement")

    fun getNoiseSuppression() = logger.e("getNoiseSuppression not implement")

    fun setNoiseSuppression(noiseSuppressionInfo: NoiseSuppressionInfo) =
        logger.e("setNoiseSuppression not implement")

    fun getSealingStatus() = logger.e("getSealingStatus not implement")

    fun getPersoniFiStatus() = logger.e("getPersoniFiStatus not implement")

    fun setPersoniFiStatus(personiFi2Info: PersoniFi2Info) = logger.e("setPersoniFiStatus not implement")

    fun setPersoniFiVolume(personiFiVolume: PersoniFiVolumeRequest) = logger.e("setPersoniFiVolume not implement")

    fun environmentNoiseChecking() = logger.e("environmentNoiseChecking not implement")

    fun getMicMuteStatus() = logger.e("getMicMuteStatus not implement")

    fun setMicMuteStatus(muteStatus: Int) = logger.e("setMicMuteStatus not implement")

    fun getMicSettingsInfo() = logger.e("getMicSettingsInfo not implement")

    fun setMicSettingsInfo(micSettingsInfo: MicSettingsInfo) = logger.e("setMicSettingsInfo not implement")

    fun getSoundEffectStatus() = logger.e("getSoundEffectStatus not implement")

    fun setSoundEffectStatus(soundEffectInfo: SoundEffectInfo) = logger.e("setSoundEffectStatus not implement")

    fun getSpeakToChatStatus() = logger.e("getSpeakToChatStatus not implement")

    fun setSpeakToChatStatus(info: SpeakToChatInfo) = logger.e("setSpeakToChatStatus not implement")

    fun getGameChatBalanceInfo() = logger.e("getGameChatBalanceInfo not implement")

    /**
     * The log line includes gameChatBalanceInfo's toString, so the argument's content shows up in
     * the error output.
     */
    fun setGameChatBalanceInfo(gameChatBalanceInfo: GameChatBalanceInfo) =
        logger.e("setGameChatBalanceInfo gameChatBalanceInfo $gameChatBalanceInfo not implement")

    fun getLedBrightness() = logger.e("getLedBrightness not implement")

    /**
     * As with the game-chat setter above, the argument is interpolated into the log message.
     */
    fun setLedBrightness(ledBrightnessInfo: LedBrightnessInfo) =
        logger.e("setLedBrightness ledBrightnessInfo $ledBrightnessInfo not implement")

    /**
     * The getter takes a list of features, while the setter below takes a map keyed by feature
     * with star-projected values. Values of any type can therefore be passed; the default inspects
     * neither.
     */
    fun getSafeListeningInfo(features: List<SafeListeningFeature>) =
        logger.e("getSafeListeningInfo is not implement")

    fun setSafeListeningInfo(features: Map<SafeListeningFeature, *>) =
        logger.e("setSafeListeningInfo is not implement")

    fun setPreserveSettingsStatus(preserveSettingsFeatureInfo: PreserveSettingsFeatureInfo) =
        logger.e("setPreserveSettingsStatus not implement")

    fun reqPreserveSettingsStatus() = logger.e("reqPreserveSettingsStatus not implement")

    fun getSpatialSoundStatus() = logger.e("getSpatialSoundStatus not implement")

    /**
     * The status value is included in the log line, which helps match a call to its argument.
     */
    fun setSpatialSoundStatus(status: Int) =
        logger.e("setSpatialSoundStatus status $status not implement")

    fun setHiResAudioType(resAudioType: Int) = logger.e("setHiResAudioType is not implement")

    fun getHiResAudioType() = logger.e("getHiResAudioType is not implement")

    fun reqAnalyticsInfoData() = logger.e("reqAnalyticsInfoData not implement")

    fun reqCleanAnalyticsInfoData() = logger.e("reqCleanAnalyticsInfoData not implement")

    fun setAutoPlayPauseStatus(status: Int) = logger.e("setAutoPlayPauseStatus not implement")

    /**
     * This overload and the Int overload above log identical text, so the log does not show which
     * one ran.
     */
    fun setAutoPlayPauseStatus(autoOffInfo: AutoOffInfo) = logger.e("setAutoPlayPauseStatus not implement")

    fun getLeAudioSourceStatus() = logger.e("getLeAudioSourceStatus is not implement")

    fun setBatteryLevelThrd(batteryLevelThrd: Int) = logger.e("setBatteryLevelThrd not implement")

    fun setPairedBluetoothDeviceInfoList(bluetoothDeviceInfoList: List<BluetoothDeviceInfo>) =
        logger.e("setPairedBluetoothDeviceInfoList is not implement")

    fun getSmartSwitchStatus() = logger.e("getSmartSwitchStatus not implement")

    fun setSmartSwitchStatus(smartSwitchInfo: SmartSwitchInfo) = logger.e("setSmartSwitchStatus not implement")

    fun reqVoiceAwareStatus() = logger.e("reqVoiceAwareStatus not implement")

    fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) = logger.e("setVoiceAware not implement")

    fun reqPusMicNotificationInfoStatus(status: Int) =
        logger.e("reqPusMicNotificationInfoStatus not implement")

    /**
     * None of the four arguments appear in the log message; the title and body text are not logged
     * by default.
     */
    fun setNotificationStatus(
        actionType: Int,
        titleContext: String,
        bodyContext: String,
        appName: String
    ) = logger.e("setNotificationStatus not implement")

    fun reportSyncAppStatus(crc: String) = logger.e("reportSyncAppStatus not implement")

    fun testUI(testString: String) = logger.e("testUI not implement")

    fun getSafeSoundStatus() = logger.e("getSafeSoundStatus not implement")

    fun setSafeSoundStatus(safeSoundFeatureInfo: SafeSoundFeatureInfo) =
        logger.e("setSafeSoundStatus not implement")

    /**
     * The default logs and performs nothing for any launchType value.
     */
    fun launchChargingCaseOTA(launchType: Int) = logger.e("launchCaseOTA not implement")

    fun reqFunctionControl() = logger.e("reqFunctionControl not implement")

    fun setFunctionControl(type: Int) = logger.e("setFunctionControl not implement")

    fun reqDeviceMultiStatus() = logger.e("reqDeviceMultiStatus not implement")

    fun reqPersonifyEnableAndDjPreset() = logger.e("reqPersonifyEnableAndDjPreset not implement")

    fun setPersonifyEnableAndDjPreset(enable: Int, djPresetIdx: Int) =
        logger.e("setPersonifyEnableAndDjPreset not implement")

    fun getDeviceListInfo(list: List<DeviceInfoFeature>) =
        logger.e("getDeviceListInfo not implement")

    /**
     * The setter mirrors setSafeListeningInfo's shape: a map keyed by feature with values of any
     * type. The default does not read it.
     */
    fun setDeviceListInfo(map: Map<DeviceInfoFeature, *>) =
        logger.e("setDeviceListInfo not implement")

    fun setFactoryReset() = logger.e("setFactoryReset not implement")

    fun getSportsModeInfo() = logger.e("getSportsModeInfo is not implement")

    fun setSportsModeInfo(sportsModeIndex: Int) = logger.e("setSportsModeInfo is not implement")

    fun getStandAloneMicStatus() = logger.e("getStandAloneMicStatus not implement")

    fun setStandAloneMicStatus(standAloneIfo: StandAloneMicInfo) =
        logger.e("setStandAloneMicStatus not implement")

    fun getHeadTrackerStatus() = logger.e("getHeadTrackerStatus not implement")

    /**
     * isOn is included in the log line, unlike most setters in this interface.
     */
    fun setHeadTrackerStatus(isOn: Int) = logger.e("setHeadTrackerStatus isOn $isOn not implement")

    fun getSilentNowStatus() = logger.e("getSilentNowStatus not implement")

    fun setSilentNowStatus(silentNowInfo: SilentNowInfo) =
        logger.e("setSilentNowStatus not implement")

    fun switchDongleSource() = logger.e("switchDongleSource not implement")

    fun pairDongle() = logger.e("pairDongle not implement")

    /**
     * This is abstract, so every implementation must define how a listener is removed, including
     * one that was never registered.
     */
    fun unregisterListener(listener: ControlListener)

    /**
     * This is abstract; whether a duplicate registration is allowed is left to each
     * implementation.
     */
    fun registerListener(listener: ControlListener)

    fun setHotWordMod(vaType: Int, hotwordMode: Int) = logger.e("setHotWordMod not implement")

    fun reqHotWordMode() = logger.e("reqHotWordMode not implement")

    fun getChargingCaseDisplaySettingsStatus() =
        logger.e("getChargingCaseDisplaySettingsStatus not implement")

    fun setChargingCaseDisplaySettingsStatus(displayInfo: ChargingCaseDisplayInfo) =
        logger.e("setChargingCaseDisplaySettingsStatus not implement")

    fun getChargingCaseFeatureSettingsStatus() =
        logger.e("getChargingCaseFeatureSettingsStatus not implement")

    fun setChargingCaseFeatureSettingsStatus(featureInfo: ChargingCaseFeatureInfo) =
        logger.e("setChargingCaseFeatureSettingsStatus not implement")

    /**
     * The default ignores systemTime; only an override sends it to the device.
     */
    fun setDeviceTime(systemTime: Long) = logger.e("setDeviceTime not implement")

    fun setFindMyBuds(status: Int) = logger.e("setFindMyBuds not implement")

    fun getFindMyBuds() = logger.e("getFindMyBuds not implement")

    fun getSeriesNumber() = logger.e("getSeriesNumber not implement")

    fun setMultiAIStatus(status: Int) = logger.e("setMultiAIStatus not implement")

    fun getMultiAIStatus() = logger.e("getMultiAIStatus not implement")

    /**
     * The two modes are passed as separate Ints, and the default reads neither.
     */
    fun setPersoniFiAndHearingTestMode(personiFiMode: Int, hearingTestMode: Int) = logger.e("setPersoniFiAndHearingTestMode not implement")
    fun getPersoniFiAndHearingTestMode() = logger.e("getPersoniFiAndHearingTestMode not implement")

    fun reqTouchPanelControl() = logger.e("reqTouchPanelControl not implement")

    fun setTouchPanelControl(type: Int) = logger.e("setTouchPanelControl not implement")

    /**
     * The default logs and returns false, so a Control without an override always looks idle to
     * callers that check it.
     */
    fun isUpgrading(): Boolean {
        logger.e("isUpgrading not implement")
        return false
    }

    fun getDeviceStatus(status: Int) = logger.e("getDeviceStatus not implement")

    /**
     * The default never calls storeListener, so a caller waiting on that listener for progress or
     * completion gets no callback.
     */
    fun startOta(
        checkAi: Int,
        deviceProtocol: String,
        storeListener: StoreListener,
        upgradeInfo: UpgradeInfo
    ) = logger.e("startOta not implement")

    /**
     * The default logs even when no upgrade was started; it keeps no OTA state to check.
     */
    fun stopOTA() = logger.e("stopOTA not implement")

    fun delCustomizeScreenSaver() = logger.e("delCustomizeScreenSaver not implement")

    /**
     * A scan started by an override should be paired with stopScanLeAudioBroadcast below. The
     * defaults of both only log.
     */
    fun scanLeAudioBroadcast() = logger.e("scanLeAudioBroadcast is not implement")

    fun stopScanLeAudioBroadcast() = logger.e("stopScanLeAudioBroadcast is not implement")
}
