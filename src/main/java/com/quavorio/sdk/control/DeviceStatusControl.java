/*
 * Declares the headset's settings as void calls that take the HmDevice first and a DeviceListener
 * last. No call returns a value; results arrive only as onRead or onChanged with a StatusCode and
 * a BaseMessage. Most settings come as a get and set pair. A setter takes either a message object
 * from the SDK's message package or a raw int, boolean, String or list.
 */
package com.quavorio.sdk.control;

import com.quavorio.sdk.cst.AudioSourceType;
import com.quavorio.sdk.cst.FirmwareType;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.AdvanceAncSettings;
import com.quavorio.sdk.message.AncSettings;
import com.quavorio.sdk.message.AudioLimiterFeatureInfo;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.message.CaseNotificationInfo;
import com.quavorio.sdk.message.ChargingCaseDisplayInfo;
import com.quavorio.sdk.message.ChargingCaseFeatureInfo;
import com.quavorio.sdk.message.DeviceInfoFeature;
import com.quavorio.sdk.message.GestureInfo;
import com.quavorio.sdk.message.HotWord;
import com.quavorio.sdk.message.LRBalanceInfo;
import com.quavorio.sdk.message.MultiLangVoicePrompt;
import com.quavorio.sdk.message.MyBudsInfo;
import com.quavorio.sdk.message.PSAPInfo;
import com.quavorio.sdk.message.PreserveSettingsFeatureInfo;
import com.quavorio.sdk.message.SafeSoundFeatureInfo;
import com.quavorio.sdk.message.SilentNowInfo;
import com.quavorio.sdk.message.SmartSwitchInfo;
import com.quavorio.sdk.message.SoundEffectInfo;
import com.quavorio.sdk.message.Spatial3DInfo;
import com.quavorio.sdk.message.SpeakToChatInfo;
import com.quavorio.sdk.message.StandAloneMicInfo;
import com.quavorio.sdk.message.StandbyMode;
import com.quavorio.sdk.message.VoiceAwareInfo;

import java.util.List;
import java.util.Map;

/**
 * Reads and sets a headset's settings. Each call sends a request; the answer comes back as a
 * BaseMessage through the given listener or the global listeners.
 */
public interface DeviceStatusControl {

    /**
     * Global listeners take no HmDevice. Apart from these two methods and the device-less
     * getDeviceInfo overload, every method below takes an HmDevice.
     */
    void registerGlobalListener(DeviceListener listener);

    void unregisterGlobalListener(DeviceListener listener);

    /**
     * The map's values are typed Object, so the value type for each DeviceInfoFeature is not
     * checked at compile time.
     */
    void setDeviceInfo(HmDevice device, Map<DeviceInfoFeature, Object> map, DeviceListener listener);

    /**
     * This overload asks for the listed features of one device. The overload further down takes
     * only a listener and names neither a device nor features.
     */
    void getDeviceInfo(HmDevice device, List<DeviceInfoFeature> list, DeviceListener listener);

    /**
     * send takes a BaseMessage that is already built, instead of building one from typed
     * arguments.
     */
    void send(HmDevice device, BaseMessage baseMessage, DeviceListener listener);

    void delCustomizeScreenSaver(HmDevice device, DeviceListener listener);

    /**
     * There are two getFirmwareVer overloads. This one narrows the request to the given
     * FirmwareType list, and the one further down takes only the device.
     */
    void getFirmwareVer(HmDevice device, List<FirmwareType> firmwareTypes, DeviceListener listener);

    void getAudioSettingStatus(HmDevice device, AudioSourceType audioSourceType, DeviceListener listener);

    void switchDongleSource(HmDevice device, DeviceListener listener);

    /**
     * This method takes a list of StandbyMode, while setAutoStandbyMode further down takes a
     * single int.
     */
    void setAutoStandbyModeList(HmDevice device, List<StandbyMode> standbyModeList, DeviceListener listener);

    void getAutoStandbyMode(HmDevice device, DeviceListener listener);

    void pairDongle(HmDevice device, DeviceListener listener);

    void setDeviceName(HmDevice device, String deviceName, DeviceListener listener);

    void getA2DPConnectionStatus(HmDevice device, DeviceListener listener);

    /**
     * Spatial sound status is a raw int here, while set3DSpatialStatus takes a Spatial3DInfo
     * message.
     */
    void setSpatialSoundStatus(HmDevice device, int status, DeviceListener listener);

    void getSpatialSoundStatus(HmDevice device, DeviceListener listener);

    void getGameChatBalanceInfo(HmDevice device, DeviceListener listener);

    void getDeviceInfo(DeviceListener listener);

    /**
     * Two analytics requests exist, with and without the 2 suffix, and this signature tells them
     * apart only by name. cleanDeviceAnalyticsInfo below is a third, separate call.
     */
    void requestDeviceAnalyticsInfo2(HmDevice device, DeviceListener listener);

    void requestDeviceAnalyticsInfo(HmDevice device, DeviceListener listener);

    void cleanDeviceAnalyticsInfo(HmDevice device, DeviceListener listener);

    void getStandAloneMicStatus(HmDevice device, DeviceListener listener);

    void setStandAloneMicStatus(HmDevice device, StandAloneMicInfo standAloneMicInfo, DeviceListener listener);

    void getHiResAudioType(HmDevice device, DeviceListener listener);

    void setHiResAudioType(HmDevice device, int resAudioType, DeviceListener listener);

    void getCaseVersion(HmDevice device, DeviceListener listener);

    void getSeriesNumber(HmDevice device, DeviceListener listener);

    /**
     * Like shutDownDevice further down, this takes nothing but the device and the listener.
     */
    void setFactoryReset(HmDevice device, DeviceListener listener);

    void getVoicePromptsStatus(HmDevice device, DeviceListener listener);

    void setVoicePromptsStatus(HmDevice device, MultiLangVoicePrompt multiLangVoicePrompt, DeviceListener listener);

    void getTipsType(HmDevice device, DeviceListener listener);

    /**
     * type is a boxed Integer, so unlike the int parameters elsewhere it may be passed as null.
     */
    void setTipsType(HmDevice device, Integer type, DeviceListener listener);

    void shutDownDevice(HmDevice device, DeviceListener listener);

    void getHotWordStatus(HmDevice device, DeviceListener listener);

    void setHotWordStatus(HmDevice device, List<HotWord> hotWordList, DeviceListener listener);

    void getSilentNowStatus(HmDevice device, DeviceListener listener);

    void setSilentNowStatus(HmDevice device, SilentNowInfo silentNowInfo, DeviceListener listener);

    void getFirmwareVer(HmDevice device, DeviceListener listener);

    /**
     * ANC has three groups of calls: the sub-mode as an int, AncSettings, and AdvanceAncSettings.
     * Only the first two setters also take saveOrNot.
     */
    void getANCSubMode(HmDevice device, DeviceListener listener);

    void setANCSubMode(HmDevice device, int ancSubModes, boolean saveOrNot, DeviceListener listener);

    void environmentNoiseChecking(HmDevice device, DeviceListener listener);

    void earCanalTesting(HmDevice device, DeviceListener listener);

    void set3DSpatialStatus(HmDevice device, Spatial3DInfo info, DeviceListener listener);

    void get3DSpatialStatus(HmDevice device, DeviceListener listener);

    void getSpeakToChatStatus(HmDevice device, DeviceListener listener);

    void setSpeakToChatStatus(HmDevice device, SpeakToChatInfo info, DeviceListener listener);

    void getPSAPStatus(HmDevice device, DeviceListener listener);

    void setPSAPStatus(HmDevice device, PSAPInfo psapInfo, DeviceListener listener);

    void getLRBalanceStatus(HmDevice device, DeviceListener listener);

    void setLRBalanceStatus(HmDevice device, LRBalanceInfo lrBalanceInfo, DeviceListener listener);

    void getVoiceAwareStatus(HmDevice device, DeviceListener listener);

    void setVoiceAwareStatus(HmDevice device, VoiceAwareInfo voiceAwareInfo, DeviceListener listener);

    void getAncSetting(HmDevice device, DeviceListener listener);

    void setAncSetting(HmDevice device, AncSettings ancSettings, boolean saveOrNot, DeviceListener listener);

    void getAdvanceAnc(HmDevice device, DeviceListener listener);

    void setAdvanceAnc(HmDevice device, AdvanceAncSettings advanceAncSettings, DeviceListener listener);

    void getAutoPlayPauseStatus(HmDevice device, DeviceListener listener);

    /**
     * This is the only setter whose sole value is a plain boolean, named enableOrNot.
     */
    void setAutoPlayPauseStatus(HmDevice device, boolean enableOrNot, DeviceListener listener);

    void getAutoPowerOffStatus(HmDevice device, DeviceListener listener);

    void setAutoPowerOffStatus(HmDevice device, int autoPowerOff, DeviceListener listener);

    void getMultiAIStatus(HmDevice device, DeviceListener listener);

    void setMultiAIStatus(HmDevice device, int ai, DeviceListener listener);

    void getFindMyBuds(HmDevice device, DeviceListener listener);

    void setFindMyBuds(HmDevice device, MyBudsInfo myBudsInfo, DeviceListener listener);

    /**
     * Reading takes gestureId and resetting takes gesture, both ints. Writing, in
     * setGestureStatus, takes a list of GestureInfo instead.
     */
    void getGestureStatus(HmDevice device, int gestureId, DeviceListener listener);

    void resetGestureStatus(HmDevice device, int gesture, DeviceListener listener);

    void setGestureStatus(HmDevice device, List<GestureInfo> gestureInfoList, DeviceListener listener);

    void getRunningOTAInfo(HmDevice device, DeviceListener listener);

    void getTwsConnectStatus(HmDevice device, DeviceListener listener);

    /**
     * The CRC is passed as a String, not as bytes.
     */
    void syncCrcWithDevice(HmDevice device, String crc, DeviceListener listener);

    void getSealingStatus(HmDevice device, DeviceListener listener);

    void getInEarStatus(HmDevice device, DeviceListener listener);

    void getCallStatus(HmDevice device, DeviceListener listener);

    void setAutoStandbyMode(HmDevice device, int autoStandby, DeviceListener listener);

    /**
     * This SmartSwitchInfo is the SDK message type. It is a different class from the app's
     * repository SmartSwitchInfo that the smart audio gaming mode reads, so code between the two
     * must convert.
     */
    void getSmartSwitchStatus(HmDevice device, DeviceListener listener);

    void setSmartSwitchStatus(HmDevice device, SmartSwitchInfo info, DeviceListener listener);

    /**
     * Battery and audio channel can only be read here; no matching setter is declared.
     */
    void getBatteryInfo(HmDevice device, DeviceListener listener);

    void getAudioChannel(HmDevice device, DeviceListener listener);

    void getChargingCaseDisplaySettingsStatus(HmDevice device, DeviceListener listener);

    void setChargingCaseDisplaySettingsStatus(HmDevice device, ChargingCaseDisplayInfo displayInfo, DeviceListener listener);

    void getChargingCaseFeatureSettingsStatus(HmDevice device, DeviceListener listener);

    void setChargingCaseFeatureSettingsStatus(HmDevice device, ChargingCaseFeatureInfo featureInfo, DeviceListener listener);

    void launchChargingCaseOTA(HmDevice device, int launchType, DeviceListener listener);

    void setCaseNotificationInfo(HmDevice device, CaseNotificationInfo notificationInfo, DeviceListener listener);

    void getSafeSoundStatus(HmDevice device, DeviceListener listener);

    void setSafeSoundStatus(HmDevice device, SafeSoundFeatureInfo safeSoundFeatureInfo, DeviceListener listener);

    /**
     * Preserve settings is read with the req prefix, not get, which matters when searching by
     * name.
     */
    void reqPreserveSettingsStatus(HmDevice device, DeviceListener listener);

    void setPreserveSettingsStatus(HmDevice device, PreserveSettingsFeatureInfo preserveSettingsFeatureInfo, DeviceListener listener);

    /**
     * systemTime is a long, and this signature does not fix its unit.
     */
    void setDeviceTime(HmDevice device, long systemTime, DeviceListener listener);

    void getAudioLimiterStatus(HmDevice device, DeviceListener listener);

    void setAudioLimiterStatus(HmDevice device, AudioLimiterFeatureInfo audioLimiterFeatureInfo, DeviceListener listener);

    /**
     * This SoundEffectInfo is the SDK message type, distinct from the app's repository
     * SoundEffectInfo whose effects are mapped to display names.
     */
    void getSoundEffectStatus(HmDevice device, DeviceListener listener);

    void setSoundEffectStatus(HmDevice device, SoundEffectInfo soundEffectInfo, DeviceListener listener);
}
