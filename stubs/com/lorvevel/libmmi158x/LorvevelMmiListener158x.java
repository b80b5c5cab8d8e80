// Stands in for the chip vendor's MMI listener of the 158x chips (libmmi158x AAR): the results
// and device notifications the 158x MMI manager reports.
package com.lorvevel.libmmi158x;

import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libmmi158x.model.FieldTrialRelatedNV;

public interface LorvevelMmiListener158x {
    void notifyFwVersion(byte role, String fwVersion);

    void notifyFwInfo(byte status, String role, String fwInfo);

    void notifyAgentIsRight(boolean isAgentRight);

    void notifyResetLeAudioBis(AgentPartnerEnum agentPartnerEnum, byte status);

    void notifyScanBroadcastSourceBIS(AgentPartnerEnum agentPartnerEnum, byte status);

    void notifyGetLeAudioBisState(AgentPartnerEnum agentPartnerEnum, byte status, byte state);

    void notifySelectLeAudioBroadcastSource(AgentPartnerEnum agentPartnerEnum, byte status);

    void notifySetLeAudioBroadcastCode(AgentPartnerEnum agentPartnerEnum, byte status);

    void notifyPlayLeAudioBisSubGroup(AgentPartnerEnum agentPartnerEnum, byte status);

    void notifyStopLeAudioBis(AgentPartnerEnum agentPartnerEnum, byte status);

    void notifyDongleAdvStatus(byte status);

    void notifyDongleEdrInfo(byte dongle, byte totalPage, String edrInfoPage);

    void notifyDongleInfo(byte dongle, byte totalPage, String dongleInfoPage);

    void notifyDongleVersion(byte dongle, byte totalPage, String dongleVerPage);

    void notifyFieldTrialRelatedNV(byte status, FieldTrialRelatedNV fieldTrialRelatedNV);

    void notifyUpdateDeviceStatus(int command, byte[] result);
}
