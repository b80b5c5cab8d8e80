// Stands in for the chip vendor's ANC listener (libanc AAR): the results the ANC manager reports.
package com.lorvevel.libanc;

import com.lorvevel.libanc.model.AdaptiveAncLogInfo;
import com.lorvevel.libanc.model.AncUserTriggerSettings;
import com.lorvevel.libanc.model.EnvironmentDetectionInfo;

public interface LorvevelAncListener {
    void OnAncTurnOn(byte value);

    void OnRespSuccess(String subStage);

    void onResponseTimeout();

    void onStopped(String reason);

    void notifySetAncPassThruGain(short result);

    void notifyAncStatus(byte ancSubMode, short gain);

    void notifyUserUnawareStatus(byte operation, byte status);

    void notifyAdaptiveAncLogInfo(AdaptiveAncLogInfo adaptiveAncLogInfo);

    void notifyEnvironmentDetectionInfo(EnvironmentDetectionInfo environmentDetectionInfo);

    void notifyEnvironmentDetectionStatus(byte status, byte isEnabled);

    void notifyUpdateDeviceStatus(int moduleId, int data);

    void notifyUpdateDeviceData(int moduleId, Object data);

    void notifyAncStreamStatus(byte operation, byte status);

    void notifyEarCanalCompensationStatus(byte result, byte enable, byte side);

    void notifyAncUserTriggerResult(AncUserTriggerSettings ancUserTriggerSettings);

    void notifyAncUserTriggerState(String state);
}
