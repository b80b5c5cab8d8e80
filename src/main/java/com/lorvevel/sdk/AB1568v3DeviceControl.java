/*
 * Specializes device control for the 158x-family chip. It builds its own 158x MMI manager from the
 * target address, host and link parameters set up by the parent constructor, and registers itself
 * as that manager's listener. The GET_DEVICE_INFO flow is handled here and every other flow goes
 * to the parent. The firmware-version and agent-side callbacks change device state only while a
 * flow is running, and the agent-side callback also reports the agent's audio channel as a global
 * result. The LE Audio, dongle, field-trial and status-update callbacks do nothing in this class.
 */
package com.lorvevel.sdk;

import android.media.MediaPlayer;

import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libmmi158x.LorvevelMmiListener158x;
import com.lorvevel.libmmi158x.LorvevelMmiMgr158x;
import com.lorvevel.libmmi158x.model.FieldTrialRelatedNV;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.AudioChannelInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.DeviceRole;
import com.lorvevel.sdk.api.utils.DeviceType;

public class AB1568v3DeviceControl extends AB1568DeviceControl implements LorvevelMmiListener158x {

    /**
     * Created and owned by this object and released in destroy(); it exists alongside the
     * inherited mLorvevelMmiMgr, which is a separate manager.
     */
    LorvevelMmiMgr158x mLorvevelMmiMgr158x;

    public AB1568v3DeviceControl(LorvevelSDK lorvevelDeviceContext, LorvevelConnector lorvevelConnector) {
        super(lorvevelDeviceContext, lorvevelConnector);
        TAG = "AB1568v3DeviceControl";
        // Must follow super(), because mTargetAddr, mAbstractHost and mLinkParam are read from the
        // parent's state.
        mLorvevelMmiMgr158x = new LorvevelMmiMgr158x(mTargetAddr, mAbstractHost, mLinkParam);
        // The listener is keyed by TAG, so TAG has to be assigned before this call.
        mLorvevelMmiMgr158x.addListener(TAG, this);
        /** config the mgr control strategy */
        mLorvevelMmiMgr158x.setMgrStopWhenFail(true);
    }

    public LorvevelMmiMgr158x getLorvevelMmiMgr158x() {
        return mLorvevelMmiMgr158x;
    }

    @Override
    public void destroy() {
        // Releases only the 158x manager created in the constructor.
        mLorvevelMmiMgr158x.destroy();
    }

    @Override
    protected boolean execFlow(FlowObj flowObj) {
        gLogger.d(TAG, "function = execFlow");
        // Returning true marks the flow as handled here; any other flow falls through to the
        // parent's dispatcher.
        switch (flowObj.getFlowEnum()) {
            case GET_DEVICE_INFO:
                doGetDeviceInfo(flowObj);
                return true;

            default:
                return super.execFlow(flowObj);
        }
    }

    /**
     * to get device info
     *
     * @param flowObj
     */
    @Override
    public void doGetDeviceInfo(FlowObj flowObj) {
        gLogger.d(TAG, "function = doGetDeviceInfo-begin");
        // The channel check and the name and version queries go to the inherited manager, not the
        // 158x one.
        mLorvevelMmiMgr.checkAgentChannel();
        mLorvevelMmiMgr.getClassicDeviceName(AgentPartnerEnum.AGENT);
        mLorvevelMmiMgr.getFwVersion(AgentPartnerEnum.AGENT);
        // Roles are chosen in three cases. A headset is a connectable TWS master. A device with a
        // partner is a connectable master, and the partner is a non-connectable slave. Otherwise
        // the connector's role decides between a non-connectable slave and a connectable plain
        // master.
        if (mLorvevelSDK.getDeviceType() == DeviceType.HEADSET) {
            mLorvevelDevice.setDeviceMAC(mLorvevelDevice.getTargetAddr());
            mLorvevelDevice.setRole(DeviceRole.TWS_MASTER);
            mLorvevelDevice.setConnectable(true);
        } else if (mIsPartnerExisting) {
            mLorvevelDevice.setDeviceMAC(mLorvevelDevice.getTargetAddr());
            mLorvevelDevice.setRole(DeviceRole.TWS_MASTER);
            mLorvevelDevice.setConnectable(true);
            // The partner record is given the agent's own target address as its MAC.
            mLorvevelDevicePartner.setDeviceMAC(mLorvevelDevice.getTargetAddr());
            mLorvevelDevicePartner.setRole(DeviceRole.TWS_SLAVE);
            mLorvevelDevicePartner.setConnectable(false);
        } else {
            // No MAC is set in this branch, only the role and connectability.
            if (mLorvevelSDK.getLorvevelDeviceConnector().getDeviceRole() == DeviceRole.TWS_SLAVE) {
                mLorvevelDevice.setRole(DeviceRole.TWS_SLAVE);
                mLorvevelDevice.setConnectable(false);
            } else {
                mLorvevelDevice.setRole(DeviceRole.MASTER);
                mLorvevelDevice.setConnectable(true);
            }
        }
        gLogger.d(TAG, "function = doGetDeviceInfo-end");
    }

    @Override
    public void notifyFwVersion(byte role, String fwVersion) {
        gLogger.d(TAG, "function = notifyFwVersion: role: " + role + "; version: " + fwVersion);
        // With no running flow the version is logged but not stored, and no firmware-info query
        // follows.
        if (mLorvevelSDK.mRunningFlow == null) {
            gLogger.d(TAG, "state = mRunningFlow is null");
            return;
        }
        mLorvevelDevice.setFirmwareVer(fwVersion);
        // Chains into a firmware-info query on the 158x manager, whose reply reaches notifyFwInfo
        // below.
        mLorvevelMmiMgr158x.getFwInfo(AgentPartnerEnum.AGENT);
    }

    @Override
    public void notifyFwInfo(byte status, String role, String fwInfo) {
        // The status byte is logged under the "role" label; all handling is left to the parent.
        gLogger.d(TAG, "function = notifyFwInfo: role: " + status);
        super.notifyFwInfo(status, role, fwInfo);
    }


    @Override
    public void notifyAgentIsRight(boolean isAgentRight) {
        gLogger.d(TAG, "function = notifyAgentIsRight: " + isAgentRight);

        // The side is stored in this object, the 158x manager and the SDK before the flow check,
        // so these three stay in step even when no flow is running.
        mIsAgentRight = isAgentRight;
        mLorvevelMmiMgr158x.setAgentIsRight(isAgentRight);
        mLorvevelSDK.gIsAgentRightSide = isAgentRight;
        if (mLorvevelSDK.mRunningFlow == null) {
            gLogger.d(TAG, "state = mRunningFlow is null");
            return;
        }

        // For example, an agent on the right gets STEREO_RIGHT and its partner gets STEREO_LEFT;
        // an agent on the left gets the reverse.
        if (isAgentRight) {
            mLorvevelDevice.setChannel(AudioChannel.STEREO_RIGHT);
            mLorvevelDevicePartner.setChannel(AudioChannel.STEREO_LEFT);
        } else {
            mLorvevelDevice.setChannel(AudioChannel.STEREO_LEFT);
            mLorvevelDevicePartner.setChannel(AudioChannel.STEREO_RIGHT);
        }

        AudioChannelInfo audioChannelInfo = new AudioChannelInfo();
        // The message carries only the agent's channel; the partner's channel is set on its device
        // record but is not reported here.
        audioChannelInfo.setChannel(mIsAgentRight ? AudioChannel.STEREO_RIGHT : AudioChannel.STEREO_LEFT);
        LorvevelBaseMsg agentSideMessage = new LorvevelBaseMsg();
        agentSideMessage.setMessageId(LorvevelMessageID.AUDIO_CHANNEL_STATUS);
        agentSideMessage.setMsgContent(audioChannelInfo);
        updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, agentSideMessage);
    }

    /**
     * The LE Audio broadcast callbacks below have empty bodies in this class.
     */
    @Override
    public void notifyResetLeAudioBis(AgentPartnerEnum agentPartnerEnum, byte status) {

    }

    @Override
    public void notifyScanBroadcastSourceBIS(AgentPartnerEnum agentPartnerEnum, byte status) {

    }

    @Override
    public void notifyGetLeAudioBisState(AgentPartnerEnum agentPartnerEnum, byte status, byte state) {

    }

    @Override
    public void notifySelectLeAudioBroadcastSource(AgentPartnerEnum agentPartnerEnum, byte status) {

    }

    @Override
    public void notifySetLeAudioBroadcastCode(AgentPartnerEnum agentPartnerEnum, byte status) {

    }

    @Override
    public void notifyPlayLeAudioBisSubGroup(AgentPartnerEnum agentPartnerEnum, byte status) {

    }

    @Override
    public void notifyStopLeAudioBis(AgentPartnerEnum agentPartnerEnum, byte status) {

    }



    /**
     * The dongle callbacks below have empty bodies in this class.
     */
    @Override
    public void notifyDongleAdvStatus(byte status) {

    }

    @Override
    public void notifyDongleEdrInfo(byte dongle, byte totalPage, String edrInfoPage) {

    }

    @Override
    public void notifyDongleInfo(byte dongle, byte totalPage, String dongleInfoPage) {

    }

    @Override
    public void notifyDongleVersion(byte dongle, byte totalPage, String dongleVerPage) {

    }

    @Override
    public void notifyFieldTrialRelatedNV(byte status, FieldTrialRelatedNV fieldTrialRelatedNV) {

    }

    @Override
    public void notifyUpdateDeviceStatus(int command, byte[] result) {

    }


    private final String KEY_SEALING_MUSIC_PATH = "SEALING_MUSIC_PATH";
    MediaPlayer mPlayer = null;

}
