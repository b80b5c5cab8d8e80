// Stands in for the chip vendor's Harman adapter device control (Lorvevel SDK adapter): the app
// maker's device requests over the vendor device control. Device info, battery, the TWS state and
// channel, the device name, factory reset, shutdown and the running OTA state go through the
// vendor control's own requests; every other setting is read and written as an adapter message
// (HmMessageCodec) inside the vendor's custom commands. Answers reach the listener given with the
// request and the global listeners, reads through onRead and writes through onChanged; device
// pushes reach the global listeners through onChanged.
package com.lorvevel.adapter.harman;

import com.google.gson.JsonObject;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelOTAInfo;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.quavorio.sdk.control.DeviceListener;
import com.quavorio.sdk.cst.FirmwareType;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.AdvanceAncSettings;
import com.quavorio.sdk.message.AncSettings;
import com.quavorio.sdk.message.AudioChannelInfo;
import com.quavorio.sdk.message.AudioLimiterFeatureInfo;
import com.quavorio.sdk.message.AutoOffInfo;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.message.BatteryInfo;
import com.quavorio.sdk.message.BluetoothDeviceInfo;
import com.quavorio.sdk.message.CaseNotificationInfo;
import com.quavorio.sdk.message.ChargingCaseDisplayInfo;
import com.quavorio.sdk.message.ChargingCaseFeatureInfo;
import com.quavorio.sdk.message.DeviceInfoFeature;
import com.quavorio.sdk.message.GameChatBalanceInfo;
import com.quavorio.sdk.message.GestureInfo;
import com.quavorio.sdk.message.HotWord;
import com.quavorio.sdk.message.LRBalanceInfo;
import com.quavorio.sdk.message.LedBrightnessInfo;
import com.quavorio.sdk.message.LightFrameInfo;
import com.quavorio.sdk.message.MicSettingsInfo;
import com.quavorio.sdk.message.MultiLangVoicePrompt;
import com.quavorio.sdk.message.MyBudsInfo;
import com.quavorio.sdk.message.OTAInfo;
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
import com.quavorio.sdk.utils.AudioChannel;
import com.quavorio.sdk.utils.DeviceRole;
import com.quavorio.sdk.utils.MessageID;
import com.quavorio.sdk.utils.OTAChannel;
import com.quavorio.sdk.utils.OTAStatus;
import com.quavorio.sdk.utils.StatusCode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Requests reach the device only while attach has stored a vendor control; after detach,
 * adapter-message requests report STATUS_FAIL and the others do nothing. Reads and writes encode
 * an op, the MessageID name, a key and a value with HmMessageCodec, send them as a custom command
 * and turn the parsed answer into a BaseMessage whose id comes from that answer. Every listener
 * call goes through deliver, which calls the request's listener, then the given global set, and
 * keeps the last STANDBY_MODE_LIST so setAutoStandbyMode can keep the other modes. The
 * voice-prompt transfer runs on its own thread because exchangeAndWait blocks up to 20 seconds per
 * message.
 */
public class LorvevelHmDeviceControl {
    private final LorvevelHmSDK mHmSDK;
    private final CopyOnWriteArraySet<DeviceListener> mGlobalListeners = new CopyOnWriteArraySet<>();
    private volatile LorvevelDeviceControl mVendorControl;
    private volatile List<StandbyMode> mStandbyModes = Collections.emptyList();

    LorvevelHmDeviceControl(LorvevelHmSDK hmSDK) {
        mHmSDK = hmSDK;
    }

    public void registerGlobalListener(DeviceListener listener) {
        mGlobalListeners.add(listener);
    }

    public void unregisterGlobalListener(DeviceListener listener) {
        mGlobalListeners.remove(listener);
    }

    void attach(LorvevelDeviceControl vendorControl) {
        mVendorControl = vendorControl;
        vendorControl.registerGlobalListener(mVendorListener);
    }

    void detach() {
        LorvevelDeviceControl vendorControl = mVendorControl;
        mVendorControl = null;
        if (vendorControl != null) {
            vendorControl.unregisterGlobalListener(mVendorListener);
        }
    }

    private HmDevice device() {
        return mHmSDK.getLorvevelDeviceConnector().getDevice();
    }

    // Requests of the vendor control.

    public void getDeviceInfo(DeviceListener listener) {
        LorvevelDeviceControl control = mVendorControl;
        if (control != null) {
            control.getDeviceInfo(forward(listener));
        }
    }

    public void getBatteryInfo(HmDevice device, DeviceListener listener) {
        LorvevelDeviceControl control = mVendorControl;
        if (control != null) {
            control.getBatteryInfo(forward(listener));
        }
    }

    public void getTwsConnectStatus(HmDevice device, DeviceListener listener) {
        LorvevelDeviceControl control = mVendorControl;
        if (control != null) {
            control.getTwsConnectStatus(forward(listener));
        }
    }

    /** The agent's channel comes with the TWS check, as a push. */
    public void getAudioChannel(HmDevice device, DeviceListener listener) {
        getTwsConnectStatus(device, listener);
    }

    public void setDeviceName(HmDevice device, String deviceName, DeviceListener listener) {
        LorvevelDeviceControl control = mVendorControl;
        if (control != null) {
            control.setDeviceName(deviceName, forward(listener));
        }
    }

    public void setFactoryReset(HmDevice device, DeviceListener listener) {
        LorvevelDeviceControl control = mVendorControl;
        if (control != null) {
            control.setFactoryReset(forward(listener));
        }
    }

    public void shutDownDevice(HmDevice device, DeviceListener listener) {
        LorvevelDeviceControl control = mVendorControl;
        if (control != null) {
            control.shutDownDevice(forward(listener));
        }
    }

    public void getRunningOTAInfo(HmDevice device, DeviceListener listener) {
        LorvevelDeviceControl control = mVendorControl;
        if (control != null) {
            control.getRunningOTAInfo(forward(listener));
        }
    }

    /** The bytes go to the device as they are; its answer comes back as WRITE_HM_COMMAND. */
    public void writeHmCommand(HmDevice device, byte[] bytes, DeviceListener listener) {
        LorvevelDeviceControl control = mVendorControl;
        if (control == null) {
            return;
        }
        control.sendCustomCommand(new LorvevelCmdSettings(bytes, HmMessageCodec.RESP_TYPE_HM_COMMAND), new LorvevelDeviceListener() {
            @Override
            public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
                BaseMessage message = new BaseMessage();
                message.setMessageId(MessageID.WRITE_HM_COMMAND);
                message.setStatusCode(status(code));
                message.setMsgContent(msg.getMsgContent());
                deliver(false, message, listener, mGlobalListeners);
            }

            @Override
            public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            }
        });
    }

    // Settings read and written as adapter messages.

    public void getDeviceInfo(HmDevice device, List<DeviceInfoFeature> list, DeviceListener listener) {
        read(MessageID.DEVICE_LIST_INFO, new ArrayList<>(list), listener);
    }

    public void setDeviceInfo(HmDevice device, Map<DeviceInfoFeature, ?> map, DeviceListener listener) {
        write(MessageID.DEVICE_LIST_INFO, null, map, listener);
    }

    public void getFirmwareVer(HmDevice device, List<FirmwareType> list, DeviceListener listener) {
        read(MessageID.FIRMWARE_STATUS, new ArrayList<>(list), listener);
    }

    public void getAncSetting(HmDevice device, DeviceListener listener) {
        read(MessageID.ANC_STATUS, null, listener);
    }

    public void setAncSetting(HmDevice device, AncSettings ancSettings, boolean saveOrNot, DeviceListener listener) {
        write(MessageID.ANC_STATUS, saveOrNot, new LinkedList<>(Collections.singletonList(ancSettings)), listener);
    }

    public void getAdvanceAnc(HmDevice device, DeviceListener listener) {
        read(MessageID.ADVANCED_ANC_STATUS, null, listener);
    }

    public void setAdvanceAnc(HmDevice device, AdvanceAncSettings settings, DeviceListener listener) {
        write(MessageID.ADVANCED_ANC_STATUS, null, settings, listener);
    }

    public void getAutoPlayPauseStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.AUTO_PAUSE, null, listener);
    }

    public void setAutoPlayPauseStatus(HmDevice device, boolean enableOrNot, DeviceListener listener) {
        write(MessageID.AUTO_PAUSE, null, enableOrNot, listener);
    }

    public void getA2DPConnectionStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.A2DP_STATUS, null, listener);
    }

    public void getAutoPowerOffStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.AUTO_OFF_INFO_STATUS, null, listener);
    }

    public void setAutoPowerOffStatus(HmDevice device, AutoOffInfo autoOffInfo, DeviceListener listener) {
        write(MessageID.AUTO_OFF_INFO_STATUS, null, autoOffInfo, listener);
    }

    public void setAutoPowerOffStatus(HmDevice device, int status, DeviceListener listener) {
        write(MessageID.AUTO_POWER_OFF, null, status, listener);
    }

    public void getMultiAIStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.MULTI_AI_STATUS, null, listener);
    }

    public void setMultiAIStatus(HmDevice device, int ai, DeviceListener listener) {
        write(MessageID.MULTI_AI_STATUS, null, ai, listener);
    }

    public void getInEarStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.IN_EAR_STATUS, null, listener);
    }

    public void getAutoStandbyMode(HmDevice device, DeviceListener listener) {
        read(MessageID.STANDBY_MODE_LIST, null, listener);
    }

    /** 1 turns the normal standby mode on and 0 off; the other modes keep their last read state. */
    public void setAutoStandbyMode(HmDevice device, int autoStandby, DeviceListener listener) {
        List<StandbyMode> modes = new ArrayList<>();
        for (StandbyMode mode : mStandbyModes) {
            if (mode.getMode() != StandbyMode.ModeType.NormalMode) {
                modes.add(mode);
            }
        }
        modes.add(new StandbyMode(StandbyMode.ModeType.NormalMode, autoStandby));
        setAutoStandbyModeList(device, modes, listener);
    }

    public void setAutoStandbyModeList(HmDevice device, List<StandbyMode> standbyModeList, DeviceListener listener) {
        write(MessageID.STANDBY_MODE_LIST, null, new ArrayList<>(standbyModeList), listener);
    }

    public void getFindMyBuds(HmDevice device, DeviceListener listener) {
        read(MessageID.FIND_ME_STATUS, null, listener);
    }

    public void setFindMyBuds(HmDevice device, MyBudsInfo myBudsInfo, DeviceListener listener) {
        write(MessageID.FIND_ME_STATUS, null, myBudsInfo, listener);
    }

    public void getGestureStatus(HmDevice device, int gestureId, DeviceListener listener) {
        read(MessageID.GESTURE_STATUS, null, listener);
    }

    public void setGestureStatus(HmDevice device, List<GestureInfo> gestureInfoList, DeviceListener listener) {
        write(MessageID.GESTURE_STATUS, null, new ArrayList<>(gestureInfoList), listener);
    }

    /** The device goes back to its own gestures. */
    public void resetGestureStatus(HmDevice device, int gesture, DeviceListener listener) {
        exchange("reset", MessageID.GESTURE_STATUS, gesture, null, false, listener, mGlobalListeners);
    }

    public void syncCrcWithDevice(HmDevice device, String crc, DeviceListener listener) {
        write(MessageID.SYNC_CRC_STATUS, null, crc, listener);
    }

    public void getSmartSwitchStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.SMART_SWITCH_STATUS, null, listener);
    }

    public void setSmartSwitchStatus(HmDevice device, SmartSwitchInfo info, DeviceListener listener) {
        write(MessageID.SMART_SWITCH_STATUS, null, info, listener);
    }

    public void getSealingStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.SEALING_STATUS, null, listener);
    }

    public void getVoiceAwareStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.VOICE_AWARE_STATUS, null, listener);
    }

    public void setVoiceAwareStatus(HmDevice device, VoiceAwareInfo voiceAwareInfo, DeviceListener listener) {
        write(MessageID.VOICE_AWARE_STATUS, null, voiceAwareInfo, listener);
    }

    public void getVoicePromptsStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.MULTI_LANG_VOICE_PROMPT, null, listener);
    }

    /**
     * A language prompt with a file first sends the file to the device, reporting the transfer as
     * updates of the prompt (TRANSFER_STARTED with its progress, TRANSFER_COMPLETED, then
     * UPDATE_SUCCEED or UPDATE_FAILED); then the prompt is written.
     */
    public void setVoicePromptsStatus(HmDevice device, MultiLangVoicePrompt prompt, DeviceListener listener) {
        if (prompt.getVoiceType() != MultiLangVoicePrompt.VoiceType.LANGUAGE || prompt.getLangFilePath() == null) {
            write(MessageID.MULTI_LANG_VOICE_PROMPT, null, prompt, listener);
            return;
        }
        new Thread(() -> {
            boolean done = false;
            try {
                byte[] data = Files.readAllBytes(new File(prompt.getLangFilePath()).toPath());
                done = transferFile("voice_prompt", prompt.getVersion(), data, progress -> {
                    prompt.setUpdateStatus(MultiLangVoicePrompt.UpdateStatus.TRANSFER_STARTED);
                    prompt.setUpdateProgress(progress);
                    deliver(false, message(MessageID.MULTI_LANG_VOICE_PROMPT, prompt), listener, Collections.emptySet());
                }, () -> false);
                if (done) {
                    prompt.setUpdateStatus(MultiLangVoicePrompt.UpdateStatus.TRANSFER_COMPLETED);
                    prompt.setUpdateProgress(100);
                    deliver(false, message(MessageID.MULTI_LANG_VOICE_PROMPT, prompt), listener, Collections.emptySet());
                    prompt.setLangFilePath(null);
                    JsonObject answer = exchangeAndWait("set", MessageID.MULTI_LANG_VOICE_PROMPT, null, prompt);
                    done = answer != null && answer.get("status").getAsInt() == 0;
                }
            } catch (Exception e) {
                done = false;
            }
            prompt.setUpdateStatus(done ? MultiLangVoicePrompt.UpdateStatus.UPDATE_SUCCEED : MultiLangVoicePrompt.UpdateStatus.UPDATE_FAILED);
            deliver(false, message(MessageID.MULTI_LANG_VOICE_PROMPT, prompt), listener, mGlobalListeners);
        }, "LorvevelHmVoicePrompt").start();
    }

    public void getCallStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.CALL_STATUS, null, listener);
    }

    public void getSeriesNumber(HmDevice device, DeviceListener listener) {
        read(MessageID.SERIAL_NUMBER_STATUS, null, listener);
    }

    public void earCanalTesting(HmDevice device, DeviceListener listener) {
        read(MessageID.EAR_CANAL_TEST_CHECKING, null, listener);
    }

    public void environmentNoiseChecking(HmDevice device, DeviceListener listener) {
        read(MessageID.ENVIRONMENT_CHECKING, null, listener);
    }

    public void getCaseVersion(HmDevice device, DeviceListener listener) {
        read(MessageID.CASE_VERSION, null, listener);
    }

    public void requestDeviceAnalyticsInfo(HmDevice device, DeviceListener listener) {
        read(MessageID.ANALYTICS_INFO_DATA, null, listener);
    }

    public void requestDeviceAnalyticsInfo2(HmDevice device, DeviceListener listener) {
        read(MessageID.ANALYTICS_INFO_DATA_V2, null, listener);
    }

    public void cleanDeviceAnalyticsInfo(HmDevice device, DeviceListener listener) {
        exchange("reset", MessageID.ANALYTICS_INFO_DATA, null, null, false, listener, mGlobalListeners);
    }

    public void getSafeSoundStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.SAFE_SOUND_STATUS, null, listener);
    }

    public void setSafeSoundStatus(HmDevice device, SafeSoundFeatureInfo info, DeviceListener listener) {
        write(MessageID.SAFE_SOUND_STATUS, null, info, listener);
    }

    public void getHotWordStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.HOT_WORD_MODE, null, listener);
    }

    /** Each assistant's hot word is its own setting, kept under its assistant type. */
    public void setHotWordStatus(HmDevice device, List<HotWord> hotWordList, DeviceListener listener) {
        for (HotWord hotWord : hotWordList) {
            write(MessageID.HOT_WORD_MODE, hotWord.getVaType(), hotWord, listener);
        }
    }

    public void getLRBalanceStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.LR_BALANCE_STATUS, null, listener);
    }

    public void setLRBalanceStatus(HmDevice device, LRBalanceInfo info, DeviceListener listener) {
        write(MessageID.LR_BALANCE_STATUS, null, info, listener);
    }

    public void getStandAloneMicStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.STAND_ALONE_MIC_STATUS, null, listener);
    }

    public void setStandAloneMicStatus(HmDevice device, StandAloneMicInfo info, DeviceListener listener) {
        write(MessageID.STAND_ALONE_MIC_STATUS, null, info, listener);
    }

    public void get3DSpatialStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.SPATIAL_3D, null, listener);
    }

    public void set3DSpatialStatus(HmDevice device, Spatial3DInfo info, DeviceListener listener) {
        write(MessageID.SPATIAL_3D, null, info, listener);
    }

    public void getSpeakToChatStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.SPEAK_TO_CHAT_STATUS, null, listener);
    }

    public void setSpeakToChatStatus(HmDevice device, SpeakToChatInfo info, DeviceListener listener) {
        write(MessageID.SPEAK_TO_CHAT_STATUS, null, info, listener);
    }

    public void pairDongle(HmDevice device, DeviceListener listener) {
        write(MessageID.DONGLE_PAIRING, null, null, listener);
    }

    public void switchDongleSource(HmDevice device, DeviceListener listener) {
        write(MessageID.SWITCH_DONGLE, null, null, listener);
    }

    public void getAudioSourceStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.AUDIO_SOURCE_STATUS, null, listener);
    }

    public void connectBtDevice(HmDevice device, String macAddress, DeviceListener listener) {
        write(MessageID.CONNECT_TO_DEVICE, null, macAddress, listener);
    }

    public void deleteBtDevice(HmDevice device, String macAddress, DeviceListener listener) {
        write(MessageID.DELETE_BT_DEVICE, null, macAddress, listener);
    }

    public void pairBt(HmDevice device, DeviceListener listener) {
        write(MessageID.PAIR_TO_DEVICE, null, null, listener);
    }

    public void setPairedBluetoothDeviceInfoList(HmDevice device, List<BluetoothDeviceInfo> list, DeviceListener listener) {
        write(MessageID.BT_PAIRING, null, new ArrayList<>(list), listener);
    }

    public void getLightFrameInfo(HmDevice device, DeviceListener listener) {
        read(MessageID.LIGHT_FRAME_INFO_STATUS, null, listener);
    }

    public void setLightFrameInfo(HmDevice device, LightFrameInfo info, DeviceListener listener) {
        write(MessageID.LIGHT_FRAME_INFO_STATUS, null, info, listener);
    }

    public void getSpatialSoundStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.SPATIAL_SOUND_STATUS, null, listener);
    }

    public void setSpatialSoundStatus(HmDevice device, int status, DeviceListener listener) {
        write(MessageID.SPATIAL_SOUND_STATUS, null, status, listener);
    }

    public void getHeadTrackerStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.HEAD_TRACKER_STATUS, null, listener);
    }

    public void setHeadTrackerStatus(HmDevice device, int isOn, DeviceListener listener) {
        write(MessageID.HEAD_TRACKER_STATUS, null, isOn, listener);
    }

    public void getLedBrightness(HmDevice device, DeviceListener listener) {
        read(MessageID.LED_BRIGHTNESS, null, listener);
    }

    public void setLedBrightness(HmDevice device, LedBrightnessInfo info, DeviceListener listener) {
        write(MessageID.LED_BRIGHTNESS, null, info, listener);
    }

    public void getGameChatBalanceInfo(HmDevice device, DeviceListener listener) {
        read(MessageID.GAME_CHAT_BALANCE_LEVEL, null, listener);
    }

    public void setGameChatBalanceInfo(HmDevice device, GameChatBalanceInfo info, DeviceListener listener) {
        write(MessageID.GAME_CHAT_BALANCE_LEVEL, null, info, listener);
    }

    public void getMicSettingsInfo(HmDevice device, DeviceListener listener) {
        read(MessageID.MIC_SETTINGS_INFO, null, listener);
    }

    public void setMicSettingsInfo(HmDevice device, MicSettingsInfo info, DeviceListener listener) {
        write(MessageID.MIC_SETTINGS_INFO, null, info, listener);
    }

    public void getAudioLimiterStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.AUDIO_LIMITER_STATUS, null, listener);
    }

    public void setAudioLimiterStatus(HmDevice device, AudioLimiterFeatureInfo info, DeviceListener listener) {
        write(MessageID.AUDIO_LIMITER_STATUS, null, info, listener);
    }

    public void getHiResAudioType(HmDevice device, DeviceListener listener) {
        read(MessageID.HI_RES_AUDIO_STATUS, null, listener);
    }

    public void setHiResAudioType(HmDevice device, int resAudioType, DeviceListener listener) {
        write(MessageID.HI_RES_AUDIO_STATUS, null, resAudioType, listener);
    }

    public void getChargingCaseDisplaySettingsStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.CHARGING_CASE_DISPLAY_STATUS, null, listener);
    }

    public void setChargingCaseDisplaySettingsStatus(HmDevice device, ChargingCaseDisplayInfo info, DeviceListener listener) {
        write(MessageID.CHARGING_CASE_DISPLAY_STATUS, null, info, listener);
    }

    public void getChargingCaseFeatureSettingsStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.CHARGING_CASE_FEATURE_STATUS, null, listener);
    }

    public void setChargingCaseFeatureSettingsStatus(HmDevice device, ChargingCaseFeatureInfo info, DeviceListener listener) {
        write(MessageID.CHARGING_CASE_FEATURE_STATUS, null, info, listener);
    }

    public void getSoundEffectStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.SOUND_EFFECT_INFO_STATUS, null, listener);
    }

    public void setSoundEffectStatus(HmDevice device, SoundEffectInfo info, DeviceListener listener) {
        write(MessageID.SOUND_EFFECT_INFO_STATUS, null, info, listener);
    }

    public void setCaseNotificationInfo(HmDevice device, CaseNotificationInfo info, DeviceListener listener) {
        write(MessageID.CASE_NOTIFICATION_STATUS, null, info, listener);
    }

    public void delCustomizeScreenSaver(HmDevice device, DeviceListener listener) {
        write(MessageID.DEL_CUSTOMIZE_SCREEN_SAVER, null, null, listener);
    }

    public void setDeviceTime(HmDevice device, long systemTime, DeviceListener listener) {
        write(MessageID.SET_DEVICE_TIME_STATUS, null, systemTime, listener);
    }

    public void getPSAPStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.PSAP_STATUS, null, listener);
    }

    public void setPSAPStatus(HmDevice device, PSAPInfo info, DeviceListener listener) {
        write(MessageID.PSAP_STATUS, null, info, listener);
    }

    public void reqPreserveSettingsStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.PRESERVE_SETTINGS_STATUS, null, listener);
    }

    public void setPreserveSettingsStatus(HmDevice device, PreserveSettingsFeatureInfo info, DeviceListener listener) {
        write(MessageID.PRESERVE_SETTINGS_STATUS, null, info, listener);
    }

    public void getSilentNowStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.SILENT_NOW_STATUS, null, listener);
    }

    public void setSilentNowStatus(HmDevice device, SilentNowInfo info, DeviceListener listener) {
        write(MessageID.SILENT_NOW_STATUS, null, info, listener);
    }

    // The adapter messages.

    private void read(MessageID id, Object key, DeviceListener listener) {
        exchange("get", id, key, null, true, listener, mGlobalListeners);
    }

    private void write(MessageID id, Object key, Object value, DeviceListener listener) {
        exchange("set", id, key, value, false, listener, mGlobalListeners);
    }

    void exchange(String op, MessageID id, Object key, Object value, boolean isRead,
                  DeviceListener listener, Set<DeviceListener> globals) {
        LorvevelDeviceControl control = mVendorControl;
        if (control == null) {
            BaseMessage failure = message(id, "FAIL: not connected");
            failure.setStatusCode(StatusCode.STATUS_FAIL);
            deliver(isRead, failure, listener, globals);
            return;
        }
        byte[] request = HmMessageCodec.encodeRequest(op, id.name(), key, value);
        control.sendCustomCommand(new LorvevelCmdSettings(request, HmMessageCodec.RESP_TYPE_ADAPTER), new LorvevelDeviceListener() {
            @Override
            public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
                deliver(isRead, answer(id, code, msg), listener, globals);
            }

            @Override
            public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            }
        });
    }

    /** Sends an adapter message and waits for the device's answer; null when none came. Not on the link's thread. */
    JsonObject exchangeAndWait(String op, MessageID id, Object key, Object value) throws InterruptedException {
        LorvevelDeviceControl control = mVendorControl;
        if (control == null) {
            return null;
        }
        java.util.concurrent.CompletableFuture<JsonObject> result = new java.util.concurrent.CompletableFuture<>();
        byte[] request = HmMessageCodec.encodeRequest(op, id.name(), key, value);
        control.sendCustomCommand(new LorvevelCmdSettings(request, HmMessageCodec.RESP_TYPE_ADAPTER), new LorvevelDeviceListener() {
            @Override
            public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
                result.complete(code == LorvevelStatusCode.STATUS_SUCCESS && msg.getMsgContent() instanceof byte[]
                        ? HmMessageCodec.parse((byte[]) msg.getMsgContent()) : null);
            }

            @Override
            public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            }
        });
        try {
            return result.get(20, java.util.concurrent.TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException | java.util.concurrent.TimeoutException e) {
            return null;
        }
    }

    interface Progress {
        void onProgress(int percent);
    }

    interface Cancelled {
        boolean isCancelled();
    }

    /**
     * Sends a file to the device in chunks: start (target, version, size), the data with its
     * offsets, then end with the file's CRC-32. True when the device took all of it.
     */
    boolean transferFile(String target, String version, byte[] data, Progress progress, Cancelled cancelled)
            throws InterruptedException {
        final int chunk = 2048;
        java.util.Map<String, Object> start = new java.util.LinkedHashMap<>();
        start.put("target", target);
        start.put("version", version == null ? "" : version);
        start.put("size", data.length);
        if (!accepted(exchangeAndWait("ota", MessageID.OTA_STATUS, "start", start))) {
            return false;
        }
        for (int offset = 0; offset < data.length; offset += chunk) {
            if (cancelled.isCancelled()) {
                return false;
            }
            java.util.Map<String, Object> part = new java.util.LinkedHashMap<>();
            part.put("offset", offset);
            part.put("data", java.util.Base64.getEncoder().encodeToString(
                    java.util.Arrays.copyOfRange(data, offset, Math.min(data.length, offset + chunk))));
            if (!accepted(exchangeAndWait("ota", MessageID.OTA_STATUS, "data", part))) {
                return false;
            }
            progress.onProgress((int) ((long) Math.min(data.length, offset + chunk) * 100 / data.length));
        }
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        java.util.Map<String, Object> end = new java.util.LinkedHashMap<>();
        end.put("crc32", crc.getValue());
        return accepted(exchangeAndWait("ota", MessageID.OTA_STATUS, "end", end));
    }

    private static boolean accepted(JsonObject answer) {
        return answer != null && answer.get("status").getAsInt() == 0;
    }

    private BaseMessage answer(MessageID id, LorvevelStatusCode code, LorvevelBaseMsg msg) {
        JsonObject answer = code == LorvevelStatusCode.STATUS_SUCCESS && msg.getMsgContent() instanceof byte[]
                ? HmMessageCodec.parse((byte[]) msg.getMsgContent()) : null;
        if (answer == null) {
            BaseMessage failure = message(id, "FAIL: " + code);
            failure.setStatusCode(StatusCode.STATUS_FAIL);
            return failure;
        }
        BaseMessage message = message(MessageID.valueOf(answer.get("id").getAsString()),
                HmMessageCodec.fromTyped(answer.get("value")));
        if (answer.get("status").getAsInt() != 0) {
            message.setStatusCode(StatusCode.STATUS_FAIL);
        }
        return message;
    }

    private static BaseMessage message(MessageID id, Object content) {
        BaseMessage message = new BaseMessage();
        message.setMessageId(id);
        message.setMsgContent(content);
        return message;
    }

    private void deliver(boolean isRead, BaseMessage message, DeviceListener listener, Set<DeviceListener> globals) {
        if (message.getMsgID() == MessageID.STANDBY_MODE_LIST && message.getMsgContent() instanceof List) {
            mStandbyModes = new ArrayList<>((List<StandbyMode>) message.getMsgContent());
        }
        HmDevice device = device();
        StatusCode code = message.getStatusCode();
        if (listener != null) {
            if (isRead) {
                listener.onRead(device, code, message);
            } else {
                listener.onChanged(device, code, message);
            }
        }
        for (DeviceListener global : globals) {
            if (isRead) {
                global.onRead(device, code, message);
            } else {
                global.onChanged(device, code, message);
            }
        }
    }

    private static StatusCode status(LorvevelStatusCode code) {
        return code == LorvevelStatusCode.STATUS_SUCCESS ? StatusCode.STATUS_SUCCESS : StatusCode.STATUS_FAIL;
    }

    /** Passes the vendor control's result of one request to that request's listener. */
    private LorvevelDeviceListener forward(DeviceListener listener) {
        if (listener == null) {
            return null;
        }
        return new LorvevelDeviceListener() {
            @Override
            public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
                BaseMessage message = convert(code, msg);
                if (message != null) {
                    deliver(true, message, listener, Collections.emptySet());
                }
            }

            @Override
            public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
                BaseMessage message = convert(code, msg);
                if (message != null) {
                    deliver(false, message, listener, Collections.emptySet());
                }
            }
        };
    }

    /** Results and pushes of the vendor control, for the global listeners. */
    private final LorvevelDeviceListener mVendorListener = new LorvevelDeviceListener() {
        @Override
        public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            BaseMessage message = convert(code, msg);
            if (message != null) {
                deliver(true, message, null, mGlobalListeners);
            }
        }

        @Override
        public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            BaseMessage message = convert(code, msg);
            if (message != null) {
                deliver(false, message, null, mGlobalListeners);
            }
        }
    };

    /** The vendor message as the adapter's message; null for those the adapter doesn't pass on. */
    private BaseMessage convert(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        if (msg == null || msg.getMsgID() == null) {
            return null;
        }
        Object content = msg.getMsgContent();
        BaseMessage message;
        switch (msg.getMsgID()) {
            case DEVICE_INFO:
                List<HmDevice> devices = new ArrayList<>();
                if (content instanceof List) {
                    for (Object item : (List<?>) content) {
                        HmDevice device = new HmDevice();
                        copyInto((LorvevelDevice) item, device);
                        devices.add(device);
                    }
                }
                message = message(MessageID.DEVICE_INFO, devices);
                break;
            case BATTERY_STATUS:
                BatteryInfo battery = new BatteryInfo();
                if (content instanceof LorvevelBatteryInfo) {
                    battery.setMasterLevel(((LorvevelBatteryInfo) content).getMasterLevel());
                    battery.setSlaveLevel(((LorvevelBatteryInfo) content).getSlaveLevel());
                    battery.setBoxLevel(((LorvevelBatteryInfo) content).getBoxLevel());
                }
                message = message(MessageID.BATTERY_STATUS, battery);
                break;
            case TWS_STATUS:
                message = message(MessageID.TWS_STATUS, content);
                break;
            case AUDIO_CHANNEL_STATUS:
                com.lorvevel.sdk.api.message.AudioChannelInfo vendorChannel = (com.lorvevel.sdk.api.message.AudioChannelInfo) content;
                message = message(MessageID.AUDIO_CHANNEL_STATUS, new AudioChannelInfo(channel(vendorChannel.getChannel())));
                break;
            case DEVICE_NAME:
                message = message(MessageID.DEVICE_NAME, content);
                break;
            case FACTORY_RESET_STATUS:
                message = message(MessageID.FACTORY_RESET_STATUS, content);
                break;
            case SHUT_DOWN_DEVICE:
                message = message(MessageID.SHUT_DOWN_DEVICE, content);
                break;
            case OTA_STATUS:
                OTAInfo otaInfo = new OTAInfo();
                otaInfo.setOtaChannel(OTAChannel.CHANNEL_APP);
                otaInfo.setOtaStatus(content instanceof LorvevelOTAInfo && ((LorvevelOTAInfo) content).getFotaStatus() != 0
                        ? OTAStatus.STATUS_STARTED : OTAStatus.STATUS_UNKNOWN);
                message = message(MessageID.OTA_STATUS, content instanceof LorvevelOTAInfo ? otaInfo : content);
                break;
            case HM_CMD:
                JsonObject push = content instanceof byte[] ? HmMessageCodec.parse((byte[]) content) : null;
                if (push == null) {
                    message = message(MessageID.WRITE_HM_COMMAND, content);
                } else {
                    message = message(MessageID.valueOf(push.get("id").getAsString()), HmMessageCodec.fromTyped(push.get("value")));
                }
                break;
            default:
                return null;
        }
        message.setPush(msg.isPush());
        message.setStatusCode(status(code));
        return message;
    }

    static void copyInto(LorvevelDevice from, HmDevice to) {
        if (from.getDeviceMAC() != null) {
            to.setDeviceMAC(from.getDeviceMAC());
        }
        if (from.getDeviceName() != null && !from.getDeviceName().isEmpty()) {
            to.setDeviceName(from.getDeviceName());
        }
        to.setDevicePid(from.getDevicePid() == null ? "" : from.getDevicePid());
        to.setDeviceVid(from.getDeviceVid() == null ? "" : from.getDeviceVid());
        to.setDeviceMid(from.getDeviceMid() == null ? "" : from.getDeviceMid());
        to.setFirmwareVer(from.getFirmwareVer() == null ? "" : from.getFirmwareVer());
        to.setChannel(channel(from.getChannel()));
        BatteryInfo battery = new BatteryInfo();
        battery.setMasterLevel(from.getBatteryInfo());
        to.setBatteryInfo(battery);
        switch (from.getRole()) {
            case TWS_MASTER:
                to.setRole(DeviceRole.TWS_MASTER);
                break;
            case TWS_SLAVE:
                to.setRole(DeviceRole.TWS_SLAVE);
                break;
            default:
                to.setRole(DeviceRole.MASTER);
                break;
        }
    }

    private static AudioChannel channel(com.lorvevel.sdk.api.utils.AudioChannel channel) {
        if (channel == null) {
            return AudioChannel.NONE_CHANNEL;
        }
        return channel == com.lorvevel.sdk.api.utils.AudioChannel.STEREO_LEFT ? AudioChannel.STEREO_LEFT : AudioChannel.STEREO_RIGHT;
    }
}
