// Stands in for the chip vendor's device control (Lorvevel SDK): the requests a chip's control
// takes. Results come to the listener given with each request and to the global listeners.
package com.lorvevel.sdk.api.control;

import com.lorvevel.libmmi1562.LorvevelMmiMgr;
import com.lorvevel.libutils.Common.LorvevelGestureInfo;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncUserTriggerSettings;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelEarCanalCompensationInfo;
import com.lorvevel.sdk.api.message.LorvevelFullAdaptiveAncInfo;
import com.lorvevel.sdk.api.message.LorvevelLeAudioBroadcastSource;
import com.lorvevel.sdk.api.message.LorvevelLeAudioSubGroup;
import com.lorvevel.sdk.api.message.LorvevelVoiceAwareInfo;

import java.util.List;

public interface LorvevelDeviceControl {
    void registerGlobalListener(LorvevelDeviceListener listener);

    void unregisterGlobalListener(LorvevelDeviceListener listener);

    void getTwsConnectStatus(LorvevelDeviceListener listener);

    void getDeviceInfo(LorvevelDeviceListener listener);

    void setDeviceName(String deviceName, LorvevelDeviceListener listener);

    void getFwVersion(LorvevelDeviceListener listener);

    void getFindMyBuds(LorvevelDeviceListener listener);

    void setFindMyBuds(int chosenChannel, int behavior, LorvevelDeviceListener listener);

    void getRunningOTAInfo(LorvevelDeviceListener listener);

    void getAncSetting(LorvevelDeviceListener listener);

    void setAncSetting(LorvevelAncSettings ancSettings, boolean saveOrNot, LorvevelDeviceListener listener);

    void getMultiAIStatus(LorvevelDeviceListener listener);

    void setMultiAIStatus(int index, LorvevelDeviceListener listener);

    void getSealingStatus(LorvevelDeviceListener listener);

    void getBatteryInfo(LorvevelDeviceListener listener);

    void getSmartSwitchStatus(LorvevelDeviceListener listener);

    void setSmartSwitchStatus(int newStatus, LorvevelDeviceListener listener);

    void getTouchStatus(LorvevelDeviceListener listener);

    void setTouchStatus(int newStatus, LorvevelDeviceListener listener);

    void getDongleVersion(LorvevelDeviceListener listener);

    void getVoiceAwareStatus(LorvevelDeviceListener listener);

    void setVoiceAwareStatus(LorvevelVoiceAwareInfo voiceAwareInfo, LorvevelDeviceListener listener);

    void setDongleAdvertising(LorvevelDeviceListener listener);

    void getDongleEdrAddress(LorvevelDeviceListener listener);

    void getShareModeState(LorvevelDeviceListener listener);

    void setShareMode(byte turnOnOff, LorvevelDeviceListener listener);

    void sendCustomCommand(LorvevelCmdSettings cmdSettings, LorvevelDeviceListener listener);

    void setGestureStatus(List<LorvevelGestureInfo> list, LorvevelDeviceListener listener);

    void getGestureStatus(int gesture, LorvevelDeviceListener listener);

    void resetGestureStatus(int gesture, LorvevelDeviceListener listener);

    void getCallStatus(LorvevelDeviceListener listener);

    void startAncUserTrigger(LorvevelAncUserTriggerSettings settings, LorvevelDeviceListener listener);

    void stopAncUserTrigger(LorvevelDeviceListener listener);

    void restoreAncUserTriggerCoef(LorvevelDeviceListener listener);

    void updateAncUserTriggerCoef(LorvevelAncUserTriggerSettings settings, LorvevelDeviceListener listener);

    void getEarCanalCompensationStatus(LorvevelDeviceListener listener);

    void setEarCanalCompensationStatus(LorvevelEarCanalCompensationInfo info, LorvevelDeviceListener listener);

    void getEnvironmentDetectionInfo(LorvevelDeviceListener listener);

    void getEnvironmentDetectionStatus(LorvevelDeviceListener listener);

    void setEnvironmentDetectionStatus(int status, LorvevelDeviceListener listener);

    void setFullAdaptiveAncStatus(int ancMode, LorvevelFullAdaptiveAncInfo info, LorvevelDeviceListener listener);

    void getFullAdaptiveAncStatus(LorvevelDeviceListener listener);

    void setFactoryReset(LorvevelDeviceListener listener);

    void getVoicePromptsStatus(LorvevelDeviceListener listener);

    void shutDownDevice(LorvevelDeviceListener listener);

    void scanLeAudioBroadcastSource(int scanPeriod, LorvevelDeviceListener listener);

    void selectLeAudioBroadcastSource(LorvevelLeAudioBroadcastSource source, LorvevelDeviceListener listener);

    void getUserUnawareStatus(LorvevelDeviceListener listener);

    void setUserUnawareStatus(int status, LorvevelDeviceListener listener);

    void getAncStreamStatus(LorvevelDeviceListener listener);

    void setAncStreamStatus(int status, LorvevelDeviceListener listener);

    void destroy();

    void playLeAudioBisSubGroup(LorvevelLeAudioSubGroup subGroup, LorvevelDeviceListener listener);

    void stopLeAudioBis(LorvevelDeviceListener listener);

    void resetLeAudioBis(LorvevelDeviceListener listener);

    void getLeAudioBisState(LorvevelDeviceListener listener);

    void setLeAudioBroadcastCode(byte[] broadcastCode, LorvevelDeviceListener listener);

    void getAutoPlayPauseStatus(LorvevelDeviceListener listener);

    void setAutoPlayPauseStatus(boolean enableOrNot, LorvevelDeviceListener listener);

    void getAutoPowerOffStatus(LorvevelDeviceListener listener);

    void setAutoPowerOffStatus(int enableOrNot, LorvevelDeviceListener listener);

    LorvevelMmiMgr getLorvevelMmiMgr();
}
