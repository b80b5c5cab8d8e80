// Stands in for the chip vendor's MMI listener (libmmi1562 AAR): the results and device
// notifications the MMI manager reports.
package com.lorvevel.libmmi1562;

import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libmmi1562.model.A2dpInfo;
import com.lorvevel.libmmi1562.model.AntennaInfo;
import com.lorvevel.libmmi1562.model.FieldTrialRelatedNV;
import com.lorvevel.libutils.Common.LorvevelGestureInfo;

import java.util.List;

public interface LorvevelMmiListener {
    void OnRespSuccess(String subStage);

    void onResponseTimeout();

    void onStopped(String reason);

    void OnGameModeStateChanged(boolean isOn);

    void OnBattery(byte role, byte level);

    void notifyAncStatus(byte ancFilterIndex, short gain);

    void notifyGameModeState(byte mode);

    void notifyGetAntennaInfo(byte role, AntennaInfo antennaInfo);

    void notifyGetPassThruGain(short gain);

    void notifySetAncPassThruGain(short result);

    void notifyReadAncNv(byte[] data);

    void notifySetShareModeStatus(byte status);

    void notifyShareModeState(byte state);

    void notifyRofsVersion(String version);

    void notifyVpLangType(String langType);

    void notifyVpLangIndex(byte langIndex);

    void notifyMmiState(int state);

    void notifyBtDisconnectInfo(byte[] vaIndex, byte[] edrAddr);

    void OnAncTurnOn(byte value);

    void OnPassThrough(byte value);

    void OnAncTurnOff(byte value);

    void notifyGetVaIndex(byte vaIndex, boolean isMultiVa, byte allMonitor);

    void notifySetVaIndex(byte vaIndex, boolean isExisting);

    void notifyAgentIsRight(boolean agentIsRight);

    void notifyPairingModeState(byte operationId);

    void notifyLinkDeviceStatus(byte addedNum, byte deletedNum, byte[] addedAddr, byte[] deletedAddr);

    void notifyLinkHistory(int deviceNum, List<byte[]> history);

    void notifyPartnerIsExisting(boolean isExisting);

    void notifyGetPartnerIsExisting(boolean partnerIsExisting);

    void notifyFwInfo(byte role, String vendor_id, String product_id);

    void notifyFwVersion(byte role, String version);

    void notifyDeviceName(byte role, boolean isSPP, boolean isDefault, String deviceName);

    void notifySetDeviceName(byte role, boolean isSPP);

    void notifyIrOnOff(byte isOn);

    void notifyCustomResp(byte[] data);

    void notifyGetKeyMap(byte role, boolean result, List<LorvevelGestureInfo> gestureInfos);

    void notifySetKeyMap(byte role, boolean result);

    void notifyUpdateDeviceStatus(int notifyModuleId, int data);

    void notifyUpdateDeviceData(int notifyModuleId, Object data);

    void notifyReloadNv(byte operation, boolean result);

    void notifyFieldTrialRelatedNV(byte role, FieldTrialRelatedNV fieldTrialRelatedNV);

    void notifyA2dpInfo(A2dpInfo a2dpInfo);

    void notifyLeakageDetectionStatus(byte operation, byte responseCode, byte[] data, AgentPartnerEnum agentPartnerEnum);

    void notifyDeviceType(boolean isDongleProject);
}
