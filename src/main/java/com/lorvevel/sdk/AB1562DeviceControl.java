/*
 * Bridges the SDK's device-control API to an MMI manager and an ANC manager for a single connected
 * device, over either GATT or SPP depending on its preferred protocol. Each public request only
 * queues a FlowObj with mLorvevelSDK. When the SDK later runs that flow, execFlow dispatches it to
 * a matching do method, which sends one or more commands. The listener callbacks then assemble the
 * replies and end the flow through updateResult, which hands the result to the flow's listener on
 * a new thread and starts the next flow. Unsolicited device notifications are pushed through
 * updateGlobalResult instead. Agent side, partner presence, ANC settings, find-me and share-mode
 * state are cached in fields that later flows read, so getTwsConnectStatus should run before flows
 * that check for a partner.
 */
package com.lorvevel.sdk;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.SystemClock;

import com.lorvevel.libanc.LorvevelAncListener;
import com.lorvevel.libanc.LorvevelAncMgr;
import com.lorvevel.libanc.model.AdaptiveAncLogInfo;
import com.lorvevel.libanc.model.AncUserTriggerSettings;
import com.lorvevel.libanc.model.EnvironmentDetectionInfo;
import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.GattLinkParam;
import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblinker.model.SppLinkParam;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.libmmi1562.LorvevelMmiListener;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;
import com.lorvevel.libmmi1562.model.A2dpInfo;
import com.lorvevel.libmmi1562.model.AntennaInfo;
import com.lorvevel.libmmi1562.model.FieldTrialRelatedNV;
import com.lorvevel.libutils.Common.LorvevelGestureInfo;
import com.lorvevel.libutils.Converter;
import com.lorvevel.sdk.LorvevelSDK.FLOW_ENUM;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelAdvanceAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelAncUserTriggerSettings;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelBatteryInfo;
import com.lorvevel.sdk.api.message.LorvevelCmdSettings;
import com.lorvevel.sdk.api.message.LorvevelDeviceInfoMsg;
import com.lorvevel.sdk.api.message.LorvevelEarCanalCompensationInfo;
import com.lorvevel.sdk.api.message.LorvevelEnvironmentDetectionInfo;
import com.lorvevel.sdk.api.message.LorvevelFullAdaptiveAncInfo;
import com.lorvevel.sdk.api.message.LorvevelLeAudioBroadcastSource;
import com.lorvevel.sdk.api.message.LorvevelLeAudioSubGroup;
import com.lorvevel.sdk.api.message.LorvevelMultiLangVPStatusMsg;
import com.lorvevel.sdk.api.message.LorvevelMultiLangVoicePrompt;
import com.lorvevel.sdk.api.message.LorvevelMyBudsInfo;
import com.lorvevel.sdk.api.message.LorvevelMyBudsMsg;
import com.lorvevel.sdk.api.message.LorvevelOTAInfo;
import com.lorvevel.sdk.api.message.LorvevelOTAInfoMsg;
import com.lorvevel.sdk.api.message.LorvevelSealingInfo;
import com.lorvevel.sdk.api.message.LorvevelShareModeInfo;
import com.lorvevel.sdk.api.message.LorvevelVoiceAwareInfo;
import com.lorvevel.sdk.api.message.AudioChannelInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceRole;
import com.lorvevel.sdk.api.utils.DeviceType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AB1562DeviceControl extends SDKBaseControl implements LorvevelDeviceControl {
    /**
     * Static, so it is shared by every instance. notifyBtDisconnectInfo replaces it each time it
     * runs, and it receives the A2DP proxy that is used for the disconnect check.
     */
    static MyProfileServiceListener gMyProfileServiceListener;
    String TAG = "AB1562DeviceControl";
    LorvevelLogger gLogger = LorvevelLogger.getInstance();
    /**
     * Written by OnAncTurnOn and OnPassThrough with the value the device reports, before the check
     * for a running flow, so it is updated even when no flow is waiting.
     */
    volatile byte mAncOnOffStatus;
    volatile byte mPairingModeState;
    /**
     * Cached find-me channel and behavior that doGetFindMyBuds reports without asking the device.
     * Both start at 0. They change only when a find-me set succeeds (stage MmiStageFindMe) or when
     * the device reports that find-me stopped.
     */
    volatile int mFindMeChannel = 0;
    volatile int mFindMeState = 0;
    volatile short mAncPassThruGain;
    volatile byte mAncIndex;
    /**
     * Agent side, set by notifyAgentIsRight. It decides the left/right order of the sealing and
     * environment-detection results and how a find-me stop is mapped to a channel.
     */
    volatile boolean mIsAgentRight = false;
    /**
     * Partner presence gates many flows and chooses between the single-reply and two-reply paths
     * in the callbacks. It is written by notifyPartnerIsExisting, by notifyGetPartnerIsExisting
     * and by a pushed TWS_STATUS in updateGlobalResult.
     */
    volatile boolean mIsPartnerExisting = false;
    volatile boolean mIsSetPartnerMultiAi = false;
    /**
     * Index requested by the last doSetMultiAiStatus. It is stored before the partner check, so it
     * is set even when that flow is cancelled.
     */
    volatile int mSetAiIndex = 0;
    /**
     * The agent's reported AI index. notifyGetVaIndex keeps it so the partner's later reply can be
     * compared against it.
     */
    volatile int mGetAiIndex = 0;

    /**
     * Voice prompt status collected by {@link #getVoicePromptsStatus(LorvevelDeviceListener)}.
     */
    private LorvevelMultiLangVoicePrompt mMultiLangVPSetting;

    /**
     * Assigned in notifyBtDisconnectInfo. The A2DP check thread uses it to close the profile proxy
     * when it finishes.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Last state reported by notifyShareModeState. doSetShareMode compares the requested state
     * against it to decide between cancelling and toggling.
     */
    volatile byte mShareModeState;

    /**
     * Filter indices on the device side. ANC filters use 1 to 4 and passthrough filters use 9 to
     * 11. queryCustomFilter translates them to the UI filter ordinals, and
     * queryLorvevelFilterAndSetSetting translates the other way.
     */
    private class AB1562_ANC_INDEX {
        public static final int ANC_OFF = 0;
        public static final int ANC_FILTER_1 = 1;
        public static final int ANC_FILTER_2 = 2;
        public static final int ANC_FILTER_3 = 3;
        public static final int ANC_FILTER_4 = 4;
        public static final int PASSTHRU_FILTER_1 = 9;
        public static final int PASSTHRU_FILTER_2 = 10;
        public static final int PASSTHRU_FILTER_3 = 11;

    }

    /**
     * Keys into the FlowObj parameter map. Each public setter writes a value under its key and the
     * matching do method reads it back with a cast. The boxed type must therefore match, for
     * example Integer for KEY_DEVICE_CHANNEL and Double for ANC_PASSTHRU_GAIN.
     */
    private final String KEY_DEVICE_NAME = "DEVICE_NAME";

    private final String KEY_DEVICE_CHANNEL = "DEVICE_CHANNEL";
    private final String KEY_BEHAVIOR = "BEHAVIOR";
    private final String KEY_MULTI_AI = "MULTIAI";
    private final String ANC_PASSTHRU_FILTER = "ANC_PASSTHRU_FILTER";
    private final String ANC_PASSTHRU_GAIN = "ANC_PASSTHRU_GAIN";
    private final String ANC_SAVE_OR_NOT = "ANC_SAVE_OR_NOT";
    private final String ANC_FILTER_MODE = "ANC_FILTER_MODE";
    private final String KEY_AUTO_PAUSE_ONOFF = "AUTO_PAUSE_ONOFF";
    private final String SEND_CUSTOM_CMD = "SEND_CUSTOM_CMD";
    private final String RESP_CUSTOM_TYPE = "RESP_CUSTOM_TYPE";
    private final String SMART_SWITCH_STATUS = "SMART_SWITCH_STATUS";
    /**
     * Protected keys. SHARE_MODE_ONOFF carries a Byte from setShareMode to doSetShareMode.
     */
    protected final String SHARE_MODE_ONOFF = "SHARE_MODE_ONOFF";
    protected final String PAIRING_MODE_ONOFF = "PAIRING_MODE_ONOFF";
    protected final String DEVICE_OPERATION_ADDRESS = "DEVICE_OPERATION_ADDRESS";
    protected final String DEVICE_OPERATION_ACTION = "DEVICE_OPERATION_ACTION";


    /**
     * Key for the Integer status passed from setEnvironmentDetectionStatus to
     * doSetEnvironmentDetectionStatus.
     */
    private final String KEY_ENVIRONMENT_DETECTION_STATUS = "KEY_ENVIRONMENT_DETECTION_STATUS";

    LorvevelSDK mLorvevelSDK;
    LorvevelConnector mLorvevelConnector;
    LorvevelDevice mLorvevelDevice;
    String mTargetAddr;
    AbstractHost mAbstractHost;
    /**
     * Local record for the second earbud. It has no link of its own. It takes its protocol here,
     * and doGetDeviceInfo gives it the agent's address and a TWS_SLAVE role. Replies tagged with
     * the partner role fill in its name, version, IDs and battery level.
     */
    LorvevelDevice mLorvevelDevicePartner;
    /**
     * Shared ANC state. Set flows write it, ANC callbacks update it from device replies, and the
     * same object is placed in every LorvevelAncStatusMsg this class returns for a flow.
     */
    SDKAncSettings mSdkAncSettings;
    LorvevelMmiMgr mLorvevelMmiMgr;
    LorvevelAncMgr mLorvevelAncMgr;


    /**
     * Maps the language name from notifyVpLangType, after upper-casing, to a numeric code. For
     * example "french" becomes FRENCH and then 0x03. A name with no matching constant makes
     * valueOf throw IllegalArgumentException.
     */
    private enum VpLangTypeEnum {
        ENGLISH(0x01),
        NETHERLANDS(0x02),
        FRENCH(0x03),
        GERMAN(0x04),
        ITALIAN(0x05),
        JAPANESE(0x06),
        KOREAN(0x07),
        PORTUGUESE(0x08),
        RUSSIAN(0x09),
        SIMPLIFIED_CHINESE(0x0A),
        SPANISH(0x0B);

        private int value;

        VpLangTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

    }


    /**
     * The order matters: the device comes from the connector, its target address is read from the
     * device, and that address selects the host. Both managers are then built from the same
     * address, host and link parameter. Each registers its listener under TAG and is set to stop
     * when a command fails.
     */
    public AB1562DeviceControl(LorvevelSDK lorvevelSDK, LorvevelConnector sdkCallback) {
        this.mLorvevelSDK = lorvevelSDK;
        this.gLogger = lorvevelSDK.gLogger;
        this.mLorvevelConnector = sdkCallback;
        this.mLorvevelDevice = this.mLorvevelConnector.getDevice();

        this.mTargetAddr = this.mLorvevelDevice.getTargetAddr();
        this.mAbstractHost = this.mLorvevelConnector.getLorvevelLinker().getHost(this.mTargetAddr);


        this.mLorvevelDevicePartner = new LorvevelDevice();
        this.mLorvevelDevicePartner.setPreferredProtocol(this.mLorvevelDevice.getPreferredProtocol());

        mSdkAncSettings = new SDKAncSettings();

        // The link parameter follows the device's preferred protocol: PROTOCOL_BLE builds a
        // GattLinkParam, and any other protocol builds an SppLinkParam.
        LinkParam linkParam = null;
        if (this.mLorvevelDevice.getPreferredProtocol() ==
                ConnectionProtocol.PROTOCOL_BLE) {
            linkParam = new GattLinkParam(this.mLorvevelDevice.getTargetAddr());
        } else {
            linkParam = new SppLinkParam(this.mLorvevelDevice.getTargetAddr());
        }

        this.mLorvevelMmiMgr = new LorvevelMmiMgr(mTargetAddr, this.mAbstractHost, linkParam);
        this.mLorvevelMmiMgr.addListener(TAG, mLorvevelMmiListener);
        this.mLorvevelMmiMgr.setMgrStopWhenFail(true);
        this.mLorvevelAncMgr = new LorvevelAncMgr(mTargetAddr, this.mAbstractHost, linkParam);
        this.mLorvevelAncMgr.addListener(TAG, mLorvevelAncListener);
        this.mLorvevelAncMgr.setMgrStopWhenFail(true);
    }

    public LorvevelDevice getDevice() {
        return this.mLorvevelDevice;
    }

    /**
     * Pushes an unsolicited notification to the upper layer. Only the listed message IDs are
     * forwarded; any other ID is dropped silently, so a new notification type must be added to the
     * case list before it can reach listeners.
     */
    private void updateGlobalResult(LorvevelStatusCode statusCode, LorvevelBaseMsg lorvevelDeviceMsg) {
        gLogger.d(TAG, "function = updateGlobalResult");
        switch (lorvevelDeviceMsg.getMsgID()) {
            // A pushed TWS_STATUS also refreshes partner presence, both locally and in the
            // SDK-wide flag, before it is forwarded. The content must be a Boolean or the cast
            // throws.
            case TWS_STATUS:
                mIsPartnerExisting = (boolean) lorvevelDeviceMsg.getMsgContent();
                mLorvevelSDK.gIsPartnerExisting = mIsPartnerExisting;
                gLogger.d(TAG, "variable = mIsPartnerExisting: " + mIsPartnerExisting);
                break;
            case ANC_STATUS:
            case BATTERY_STATUS:
            case FIND_ME_STATUS:
            case SHARE_MODE_STATE:
            case TOUCH_STATUS:
            case CALL_STATUS:
            case AUDIO_CHANNEL_STATUS:
            case ADVANCED_ANC_STATUS:
            case MULTI_AI_STATUS:
            case PERSONIFI2_STATUS:
            case AUDIO_SOURCE_STATUS:
            case PERSONIFI2_SETUP_FLOW:
            case IN_EAR_STATUS:
            case SILENT_NOW_STATUS:
            case SPATIAL_3D:
            case CHARGING_CASE_DISPLAY_STATUS:
            case CHARGING_CASE_FEATURE_STATUS:
            case AUTO_PAUSE:
            case VOICE_AWARE_STATUS:
            case AUTO_COMPENSATION_STATUS:
            case CASE_VERSION:
            case CASE_FOTA_STATUS:
            case PSAP_STATUS:
            case CASE_FIND_ME_STATUS:
            case HM_CMD:
            case SPEAK_TO_CHAT_STATUS:
            case DEVICE_LIST_INFO:
                break;
            default:
                return;
        }

        // Marked as a push so receivers can tell it apart from a reply to a queued request.
        lorvevelDeviceMsg.setPush(true);
        onGlobalChanged(statusCode, lorvevelDeviceMsg);
    }

    /**
     * Delivers a flow's result on a new thread, so listener code does not run on the thread that
     * holds the SDK lock in updateResult. Read flows go to onGlobalRead and then to the listener's
     * onRead. Set and action flows go to onGlobalChanged and then to onChanged. A flow enum listed
     * in neither group gets no callback.
     */
    private void doCallbackByThread(
            final FlowObj resultFlowObj,
            final LorvevelStatusCode statusCode,
            final LorvevelBaseMsg lorvevelDeviceMsg) {
        Thread callbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (resultFlowObj.getFlowEnum()) {
                        case GET_DEVICE_INFO:
                        case GET_ANC_SETTINGS:
                        case GET_AUTO_PLAY_PAUSE_STATUS:
                        case GET_MULTI_AI_STATUS:
                        case GET_FIND_MY_BUDS:
                        case GET_RUNNING_OTA_INFO:
                        case GET_TWS_CONNECT_STATUS:
                        case GET_SEALING_STATUS:
                        case GET_BATTERY_INFO:
                        case GET_SMART_SWITCH_STATUS:
                        case GET_SHARE_MODE_STATE:
                        case SEND_CUSTOM_CMD:
                        case GET_ENVIRONMENT_DETECTION_INFO:
                        case GET_ENVIRONMENT_DETECTION_STATUS:
                        case GET_MULTILANG_VOICE_PROMPT:
                            // Call back to upper layer (Model)
                            onGlobalRead(statusCode, lorvevelDeviceMsg);

                            // A null listener is allowed. setShareMode and the NOTIFY_AWS_STATE
                            // path queue flows without one, so for those flows only the global
                            // callback fires.
                            if (resultFlowObj.getListener() != null) {
                                gLogger.d(TAG, "state = updateOnRead: " + resultFlowObj.getFlowEnum() );
                                // Call back to caller (Control)
                                resultFlowObj.getListener().onRead(statusCode, lorvevelDeviceMsg);
                            }
                            break;
                        case SET_DEVICE_NAME:
                        case SET_ANC_SETTINGS:
                        case SET_AUTO_PLAY_PAUSE_STATUS:
                        case SET_MULTI_AI_STATUS:
                        case SET_FIND_MY_BUDS:
                        case SET_SMART_SWITCH_STATUS:
                        case SYNC_CRC_WITH_DEVICE:
                        case SET_SHARE_MODE:
                        case SET_ENVIRONMENT_DETECTION_STATUS:
                        case SET_FACTORY_RESET:
                        case SHUTDOWN_DEVICE:
                            // Call back to upper layer (Model)
                            onGlobalChanged(statusCode, lorvevelDeviceMsg);

                            if (resultFlowObj.getListener() != null) {
                                gLogger.d(TAG, "state = updateOnChanged: " + resultFlowObj.getFlowEnum() );

                                // Call back to caller (Control)
                                resultFlowObj.getListener().onChanged(statusCode, lorvevelDeviceMsg);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // An exception thrown by a callback is logged here, so it never reaches the
                    // thread that produced the result.
                    gLogger.e(e);
                }
            }
        });
        callbackThread.start();
    }

    /**
     * Ends the running flow. It reads mRunningFlow while holding the SDK's fair lock, hands the
     * result to doCallbackByThread and then calls runNextFlow. Each flow must reach this method
     * once: callbacks that wait for several replies, such as battery or device info, call it only
     * on the last one.
     */
    void updateResult(LorvevelStatusCode statusCode, LorvevelBaseMsg lorvevelDeviceMsg) {
        gLogger.d(TAG, "function = updateResult");
        int lockWaitDuration = 3000;
        try {
            // First tries an immediate tryLock, then waits up to lockWaitDuration, which is 3000
            // ms.
            if (mLorvevelSDK.gFairLocker.tryLock() || mLorvevelSDK.gFairLocker.tryLock(lockWaitDuration, TimeUnit.MILLISECONDS)) {
                final FlowObj resultFlowObj = mLorvevelSDK.mRunningFlow;

                // If no flow is running, the result is dropped, but runNextFlow still runs.
                if (resultFlowObj != null) {
                    doCallbackByThread(resultFlowObj, statusCode, lorvevelDeviceMsg);
                }
            }
        } catch (Exception e) {
            gLogger.e(e);
        } finally {
            mLorvevelSDK.gFairLocker.unlock();
        }

        // Runs after the lock has been released, so the next flow's do method starts outside this
        // critical section.
        mLorvevelSDK.runNextFlow();
    }

    /**
     * The result arrives through notifyGetPartnerIsExisting, and only while the running flow is
     * GET_TWS_CONNECT_STATUS.
     */
    @Override
    public void getTwsConnectStatus(LorvevelDeviceListener listener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_TWS_CONNECT_STATUS, LorvevelMessageID.TWS_STATUS, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Sends two queries in order: first the agent channel, then partner existence. Neither call
     * completes the flow here.
     */
    public void doGetTwsConnectStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetTwsConnectStatus-begin");
        mLorvevelMmiMgr.checkAgentChannel();
        mLorvevelMmiMgr.checkPartnerExistence();
        gLogger.d(TAG, "function = doGetTwsConnectStatus-end");
    }

    @Override
    public void getDeviceInfo(LorvevelDeviceListener listener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_DEVICE_INFO, LorvevelMessageID.DEVICE_INFO, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Only sends queries; notifyFwInfo completes the flow once the last expected firmware info
     * reply arrives. Which replies are expected depends on mIsPartnerExisting, so a TWS status
     * flow should have refreshed it first.
     */
    public void doGetDeviceInfo(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetDeviceInfo-begin");
        // Check agent channel first
        this.mLorvevelMmiMgr.checkAgentChannel();

        // Get device name
        this.mLorvevelMmiMgr.getClassicDeviceName(AgentPartnerEnum.AGENT);

        // The MAC address is not queried; it is copied from the target address.
        this.mLorvevelDevice.setDeviceMAC(this.mLorvevelDevice.getTargetAddr());

        this.mLorvevelMmiMgr.getFwVersion(AgentPartnerEnum.AGENT);
        this.mLorvevelMmiMgr.getFwInfo(AgentPartnerEnum.AGENT);

        // A headset issues no partner queries. The partner record still gets the agent's address
        // and a non-connectable TWS_SLAVE role.
        if (mLorvevelSDK.getDeviceType() == DeviceType.HEADSET) {
            mLorvevelDevicePartner.setDeviceMAC(mLorvevelDevice.getTargetAddr());
            mLorvevelDevicePartner.setRole(DeviceRole.TWS_SLAVE);
            mLorvevelDevicePartner.setConnectable(false);
        } else {
            // Check partner existence
            if (mIsPartnerExisting) {
                // Get device name
                this.mLorvevelMmiMgr.getClassicDeviceName(AgentPartnerEnum.PARTNER);

                this.mLorvevelMmiMgr.getFwVersion(AgentPartnerEnum.PARTNER);
                this.mLorvevelMmiMgr.getFwInfo(AgentPartnerEnum.PARTNER);

                // master is the same object as mLorvevelDevice, so these calls mark the connected
                // device itself as a connectable TWS_MASTER.
                LorvevelDevice master = mLorvevelDevice;
                master.setRole(DeviceRole.TWS_MASTER);
                master.setConnectable(true);

                mLorvevelDevicePartner.setDeviceMAC(mLorvevelDevice.getTargetAddr());
                mLorvevelDevicePartner.setRole(DeviceRole.TWS_SLAVE);
                mLorvevelDevicePartner.setConnectable(false);
            } else {
                // Without a partner, the role comes from the connector. TWS_SLAVE is kept and
                // marked non-connectable; any other role becomes a connectable MASTER.
                if (mLorvevelSDK.getLorvevelDeviceConnector().getDeviceRole() == DeviceRole.TWS_SLAVE) {
                    mLorvevelDevice.setRole(DeviceRole.TWS_SLAVE);
                    mLorvevelDevice.setConnectable(false);
                } else {
                    mLorvevelDevice.setRole(DeviceRole.MASTER);
                    mLorvevelDevice.setConnectable(true);
                }
            }
        }

        gLogger.d(TAG, "function = doGetDeviceInfo-end");
    }

    @Override
    public void setDeviceName(String deviceName, LorvevelDeviceListener listener) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(KEY_DEVICE_NAME, deviceName);

        FlowObj flowObj = new FlowObj(FLOW_ENUM.SET_DEVICE_NAME, LorvevelMessageID.DEVICE_NAME, parameter, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Earbuds with no partner are cancelled and the flow ends. Otherwise the name is sent, with
     * the partner flag choosing whether it is relayed. OnRespSuccess completes the flow on
     * MmiStageSetClassicDeviceName without a partner, or on MmiStageSetClassicDeviceNameRelay with
     * one.
     */
    public void doSetDeviceName(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = setDeviceName-begin");

        if (mLorvevelSDK.getDeviceType() == DeviceType.EARBUDS && !mIsPartnerExisting) {
            updateCancelResult(resultFlowObj, "Partner is not found.");
            gLogger.e(TAG, "error = setDeviceName: Partner is not found.");
        } else {
            String newDeviceName = (String)resultFlowObj.getParameter().get(KEY_DEVICE_NAME);
            this.mLorvevelMmiMgr.setClassicDeviceName(newDeviceName, mIsPartnerExisting);
        }

        gLogger.d(TAG, "function = setDeviceName-end");
    }

    @Override
    public void getFwVersion(LorvevelDeviceListener listener) {

    }

    @Override
    public void getFindMyBuds(LorvevelDeviceListener listener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_FIND_MY_BUDS, LorvevelMessageID.FIND_ME_STATUS, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Answers from the cache without contacting the device and ends the flow at once. Until a
     * find-me set succeeds or a stop notification arrives, the reported channel and behavior are
     * both 0.
     */
    public void doGetFindMyBuds(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetFindMyBuds-begin");
        LorvevelBaseMsg lorvevelDeviceMsg;
        LorvevelMyBudsInfo findMyDevice = new LorvevelMyBudsInfo();
        findMyDevice.setTargetDeviceChannel(this.mFindMeChannel);
        findMyDevice.setBehavior(this.mFindMeState);
        lorvevelDeviceMsg = new LorvevelMyBudsMsg(findMyDevice);
        lorvevelDeviceMsg.setMsgContent(findMyDevice);

        updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);

        gLogger.d(TAG, "function = doGetFindMyBuds-end");
    }

    @Override
    public void setFindMyBuds(int chosenChannel, int behavior, LorvevelDeviceListener listener) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(KEY_DEVICE_CHANNEL, chosenChannel);
        parameter.put(KEY_BEHAVIOR, behavior);

        FlowObj flowObj = new FlowObj(FLOW_ENUM.SET_FIND_MY_BUDS, LorvevelMessageID.FIND_ME_STATUS, parameter, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Translates SDK values into the three bytes that findMe sends; both parameters must be boxed
     * Integers. The flow finishes when OnRespSuccess sees stage MmiStageFindMe, which also caches
     * the original channel and behavior.
     */
    public void doSetFindMyBuds(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doSetFindMyBuds-begin");

        int chosenChannel = (int)resultFlowObj.getParameter().get(KEY_DEVICE_CHANNEL);
        int behavior = (int)resultFlowObj.getParameter().get(KEY_BEHAVIOR);

        byte targetDeviceId = 0;
        byte findMeState = 0;
        byte findMeBehavior = 0;

        // Map the SDK channel to the device target id
        switch (chosenChannel) {
            // Channels 0 and 3 both map to target 2, channel 1 to 1 and channel 2 to 0. Any other
            // channel keeps the initial 0.
            case 0:
                targetDeviceId = 2;
                break;
            case 1:
                targetDeviceId = 1;
                break;
            case 2:
                targetDeviceId = 0;
                break;
            case 3:
                targetDeviceId = 2;
                break;
            default:
                break;
        }
        // Behavior 1 sends state 0 and behavior 1, behavior 2 sends 1 and 0, and behavior 3 sends
        // 1 and 1. Any other value sends 0 and 0. For example, setFindMyBuds(1, 3) results in
        // findMe(1, 1, 1).
        switch (behavior) {
            case 1:
                findMeState = 0;
                findMeBehavior = 1;
                break;
            case 2:
                findMeState = 1;
                findMeBehavior = 0;
                break;
            case 3:
                findMeState = 1;
                findMeBehavior = 1;
                break;
            default:
                break;
        }
        this.mLorvevelMmiMgr.findMe(findMeState, findMeBehavior, targetDeviceId);

        gLogger.d(TAG, "function = doSetFindMyBuds-end");
    }

    /**
     * Ends the running flow with STATUS_CANCEL. The message takes the flow's message ID and has
     * "CANCEL: " prefixed to the reason, for example "CANCEL: Partner is not found.".
     */
    void updateCancelResult(FlowObj resultFlowObj, String cancelMsg) {
        LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
        lorvevelDeviceMsg.setMessageId(resultFlowObj.getMsgID());
        lorvevelDeviceMsg.setMsgContent("CANCEL: " + cancelMsg);

        updateResult(LorvevelStatusCode.STATUS_CANCEL, lorvevelDeviceMsg);
    }

    /**
     * Same as updateCancelResult but with STATUS_FAIL and a "FAIL: " prefix.
     */
    void updateFailResult(FlowObj resultFlowObj, String failMsg) {
        LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
        lorvevelDeviceMsg.setMessageId(resultFlowObj.getMsgID());
        lorvevelDeviceMsg.setMsgContent("FAIL: " + failMsg);

        updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelDeviceMsg);
    }

    /**
     * Cancelled when there is no partner. Otherwise getVaIndex requests an index from each side,
     * and notifyGetVaIndex compares the two replies before ending the flow.
     */
    public void doGetMultiAiStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetMultiAiStatus-begin");

        if (!mIsPartnerExisting) {
            updateCancelResult(resultFlowObj, "Partner is not found.");
            gLogger.d(TAG, "error = doGetMultiAiStatus: Partner is not found.");
            gLogger.d(TAG, "function = doGetMultiAiStatus-end");
            return;
        }

        this.mLorvevelMmiMgr.getVaIndex(true, true);

        gLogger.d(TAG, "function = doGetMultiAiStatus-end");
    }

    /**
     * The index comes from the flow parameters as an Integer and is narrowed to a byte when sent.
     * For example, 2 is sent as 0x02, while 300 would be sent as 44.
     */
    public void doSetMultiAiStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doSetMultiAiStatus-begin");

        this.mSetAiIndex = (int) resultFlowObj.getParameter().get(KEY_MULTI_AI);
        gLogger.d(TAG, "variable = doSetMultiAiStatus: Ai index: " + this.mSetAiIndex);

        if (!mIsPartnerExisting) {
            updateCancelResult(resultFlowObj, "Partner is not found.");
            gLogger.d(TAG, "error = doSetMultiAiStatus: Partner is not found.");
            gLogger.d(TAG, "function = doSetMultiAiStatus-end");
            return;
        }

        // Cleared before each new set request is sent.
        mIsSetPartnerMultiAi = false;
        this.mLorvevelMmiMgr.setVaIndex((byte) this.mSetAiIndex, true);

        gLogger.d(TAG, "function = doSetMultiAiStatus-end");
    }

    @Override
    public void getRunningOTAInfo(LorvevelDeviceListener listener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_RUNNING_OTA_INFO, LorvevelMessageID.OTA_STATUS, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Returns the SDK's cached gFotaStatus without contacting the device and ends the flow at
     * once. Earbuds with no partner are cancelled instead.
     */
    public void doGetRunningOTAInfo(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetRunningOTAInfo-begin");

        if (mLorvevelSDK.getDeviceType() == DeviceType.EARBUDS && !mIsPartnerExisting) {
            updateCancelResult(resultFlowObj, "Partner is not found.");
            gLogger.d(TAG, "error = doGetRunningOTAInfo: Partner is not found.");
            gLogger.d(TAG, "function = doGetRunningOTAInfo-end");
            return;
        }

        LorvevelOTAInfo otaInfo = new LorvevelOTAInfo();
        otaInfo.setFotaStatus(this.mLorvevelSDK.gFotaStatus);
        LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelOTAInfoMsg(otaInfo);
        updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
        gLogger.d(TAG, "function = doGetRunningOTAInfo-end");
    }

    @Override
    public void getAncSetting(LorvevelDeviceListener listener) {
        gLogger.d(TAG, "function = getAncSetting-begin");
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_ANC_SETTINGS, LorvevelMessageID.ANC_STATUS, listener);
        mLorvevelSDK.addFlow(flowObj);

        gLogger.d(TAG, "function = getAncSetting-end");
    }

    /**
     * Sends two queries. notifyAncStatus only stores the reported filter index and ANC gain.
     * notifyGetPassThruGain then works out the UI filter and ends the flow, so the passthrough
     * reply is expected to arrive after the ANC status reply.
     */
    public void doGetAncSettings(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetAncSettings-begin");
        this.mLorvevelMmiMgr.getAncStatus();
        this.mLorvevelMmiMgr.getPassThruGain();

        gLogger.d(TAG, "function = doGetAncSettings-end");
    }


    @Override
    public void setAncSetting(LorvevelAncSettings ancSettings, boolean saveOrNot, LorvevelDeviceListener listener) {
        gLogger.d(TAG, "function = setAncSetting-begin");
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(ANC_PASSTHRU_FILTER, ancSettings.getFilter());
        if ((ancSettings.getFilter() == 4) || (ancSettings.getFilter() == 5) || (ancSettings.getFilter() == 6)) {
            parameter.put(ANC_PASSTHRU_GAIN, ancSettings.getPassThruGain());
        } else {
            parameter.put(ANC_PASSTHRU_GAIN, ancSettings.getAncGain());
        }
        // The save flag and mode are stored as Boolean and Integer, which is what doSetAncSettings
        // casts back to.
        parameter.put(ANC_SAVE_OR_NOT, saveOrNot);
        parameter.put(ANC_FILTER_MODE, ancSettings.getMode());

        FlowObj flowObj = new FlowObj(FLOW_ENUM.SET_ANC_SETTINGS, LorvevelMessageID.ANC_STATUS, parameter, listener);
        mLorvevelSDK.addFlow(flowObj);

        gLogger.d(TAG, "function = setAncSetting-end");
    }

    /**
     * Casts each parameter back to the type setAncSetting stored. The save flag and mode are
     * stored into mSdkAncSettings first. The UI filter is then converted to a device index, and
     * the same step updates the cached gains and filters. Depending on the path, OnAncTurnOn,
     * OnPassThrough, OnAncTurnOff or the MmiStage_WriteNV stage ends the flow.
     */
    public void doSetAncSettings(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doSetAncSettings-begin");

        int filter = (int)resultFlowObj.getParameter().get(ANC_PASSTHRU_FILTER);
        double gain = (double)resultFlowObj.getParameter().get(ANC_PASSTHRU_GAIN);
        boolean saveOrNot = (boolean)resultFlowObj.getParameter().get(ANC_SAVE_OR_NOT);
        int ancMode = (int)resultFlowObj.getParameter().get(ANC_FILTER_MODE);


        mSdkAncSettings.setSaveOrNot(saveOrNot);
        mSdkAncSettings.setMode(ancMode);

        // Change to suitable lorvevel filter setting.
        int lorvevelAncFilter = this.queryLorvevelFilterAndSetSetting(filter, gain);

        // Index 0 means OFF. It returns straight after turnAncOff, so the end-of-method log line
        // is skipped on this path.
        if (lorvevelAncFilter == 0) {
            this.mLorvevelMmiMgr.turnAncOff();
            return;
        }

        // For example, UI filter ANC2 with gain -3.0 stores -3.0 as the ANC gain, maps to index 2
        // and sends turnAncOn(2, ancMode).
        switch (lorvevelAncFilter) {
            case AB1562_ANC_INDEX.ANC_FILTER_1:
            case AB1562_ANC_INDEX.ANC_FILTER_2:
            case AB1562_ANC_INDEX.ANC_FILTER_3:
            case AB1562_ANC_INDEX.ANC_FILTER_4:
                this.mLorvevelMmiMgr.turnAncOn((byte) lorvevelAncFilter,(byte) ancMode);
                break;
            // Passthrough indices 9 to 11 ignore the caller's mode and always send sub mode 4.
            case AB1562_ANC_INDEX.PASSTHRU_FILTER_1:
            case AB1562_ANC_INDEX.PASSTHRU_FILTER_2:
            case AB1562_ANC_INDEX.PASSTHRU_FILTER_3:
                // For passthru filter, the ANC_SUB_MODE should be 0x04
                this.mLorvevelMmiMgr.turnAncOn((byte) lorvevelAncFilter,(byte) 4);
                break;
            default:
                this.mLorvevelMmiMgr.turnAncOn((byte) lorvevelAncFilter,(byte) ancMode);
                break;
        }

        gLogger.d(TAG, "function = doSetAncSettings-end");
    }

    /**
     * Builds the 12-byte block from the cached ANC state and asks the MMI manager to save it. The
     * partner flag is passed along, so the earbud pair is handled according to the current
     * presence.
     */
    void saveAncSettingToNv(){
        gLogger.d(TAG, "function = saveAncSettingToNv");
        byte[] ancNvRam = this.generateWriteBackAncData();
        mLorvevelMmiMgr.saveAncData(ancNvRam, mIsPartnerExisting);
    }


    /**
     * Starts leakage detection. The flow ends in notifyLeakageDetectionStatus when a complete
     * result arrives, or earlier with a failure.
     */
    public void doGetSealingStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetSealingStatus-begin");
        this.mLorvevelMmiMgr.doLeakageDetection(true);
        gLogger.d(TAG, "function = doGetSealingStatus-end");
    }

    @Override
    public void getMultiAIStatus(LorvevelDeviceListener listener) {
        gLogger.d(TAG, "getMultiAIStatus-begin");
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_MULTI_AI_STATUS, LorvevelMessageID.MULTI_AI_STATUS, listener);
        mLorvevelSDK.addFlow(flowObj);
        gLogger.d(TAG, "getMultiAIStatus-end");
    }

    @Override
    public void setMultiAIStatus(int index, LorvevelDeviceListener listener) {
        gLogger.d(TAG, "setMultiAIStatus-begin");

        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(KEY_MULTI_AI, index);

        FlowObj flowObj = new FlowObj(FLOW_ENUM.SET_MULTI_AI_STATUS, LorvevelMessageID.MULTI_AI_STATUS, parameter, listener);
        mLorvevelSDK.addFlow(flowObj);
        gLogger.d(TAG, "setMultiAIStatus-end");
    }

    @Override
    public void getSealingStatus(LorvevelDeviceListener listener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_SEALING_STATUS, LorvevelMessageID.SEALING_STATUS, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void getBatteryInfo(LorvevelDeviceListener listener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_BATTERY_INFO, LorvevelMessageID.BATTERY_STATUS, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void getSmartSwitchStatus(LorvevelDeviceListener listener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_SMART_SWITCH_STATUS, LorvevelMessageID.SMART_SWITCH_STATUS, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void setSmartSwitchStatus(int newStatus, LorvevelDeviceListener listener) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(SMART_SWITCH_STATUS, newStatus);

        FlowObj flowObj = new FlowObj(FLOW_ENUM.SET_SMART_SWITCH_STATUS, LorvevelMessageID.SMART_SWITCH_STATUS, parameter, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void getTouchStatus(LorvevelDeviceListener listener) {
        gLogger.e(TAG, "error = Not support");
    }

    @Override
    public void setTouchStatus(int newStatus, LorvevelDeviceListener listener) {
        gLogger.e(TAG, "error = Not support");
    }

    @Override
    public void getDongleVersion(LorvevelDeviceListener listener) {

    }

    @Override
    public void getVoiceAwareStatus(LorvevelDeviceListener listener) {

    }

    @Override
    public void setVoiceAwareStatus(LorvevelVoiceAwareInfo lorvevelVoiceAwareInfo, LorvevelDeviceListener lorvevelDeviceListener) {

    }

    @Override
    public void setDongleAdvertising(LorvevelDeviceListener listener) {

    }

    @Override
    public void getDongleEdrAddress(LorvevelDeviceListener listener) {

    }

    @Override
    public void getShareModeState(LorvevelDeviceListener listener) {

        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_SHARE_MODE_STATE, LorvevelMessageID.SHARE_MODE_STATE, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Queues two flows in order. The first is a GET with no listener, which refreshes
     * mShareModeState. The SET runs after it and compares against that fresh state. The extra
     * GET's result still reaches onGlobalRead.
     */
    @Override
    public void setShareMode(byte turnOnOff, LorvevelDeviceListener listener) {
        // Renew share mode status
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_SHARE_MODE_STATE, LorvevelMessageID.SHARE_MODE_STATE, null);
        mLorvevelSDK.addFlow(flowObj);

        // Share mode change
        HashMap<String, Object> parameter = new HashMap<>();
        // Stored as a Byte, because doSetShareMode casts it back with (byte).
        parameter.put(SHARE_MODE_ONOFF, turnOnOff);

        flowObj = new FlowObj(FLOW_ENUM.SET_SHARE_MODE, LorvevelMessageID.SHARE_MODE_STATE, parameter, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    public void doGetShareModeState(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetShareModeState-begin");
        this.mLorvevelMmiMgr.getShareModeState();
        gLogger.d(TAG, "function = doGetShareModeState-end");
    }


    /**
     * If the requested state equals the cached one, the flow ends as STATUS_CANCEL and carries the
     * current state. Otherwise it sends a single toggle flag, and notifySetShareModeStatus ends
     * the flow.
     */
    public void doSetShareMode(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doSetShareMode-begin");

        byte shareMode = (byte)resultFlowObj.getParameter().get(SHARE_MODE_ONOFF);

        // Share mode status is the same as it needs to be set.
        if (shareMode == mShareModeState) {
            LorvevelShareModeInfo shareModeInfo = new LorvevelShareModeInfo(mShareModeState);
            LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
            lorvevelDeviceMsg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
            lorvevelDeviceMsg.setMsgContent(shareModeInfo);
            updateResult(LorvevelStatusCode.STATUS_CANCEL, lorvevelDeviceMsg);
            return;
        }

        boolean trigShareMode = false;
        // The toggle is true when the request is 2, or when the request is 0 while the cache holds
        // 2. For example: cache 0 and request 2 gives true; cache 2 and request 0 gives true;
        // cache 1 and request 0 gives false.
        if ((shareMode == 2) ||
                (shareMode == 0 && mShareModeState == 2)) {
            trigShareMode = true;
        } else {
            trigShareMode = false;
        }

        this.mLorvevelMmiMgr.setShareMode(trigShareMode);
        gLogger.d(TAG, "function = doSetShareMode-end");
    }

    /**
     * The raw command bytes and the expected response type are passed unchanged. notifyCustomResp
     * ends the flow with the raw reply bytes.
     */
    @Override
    public void sendCustomCommand(LorvevelCmdSettings lorvevelCmdSettings, LorvevelDeviceListener listener) {
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(SEND_CUSTOM_CMD, lorvevelCmdSettings.getCommand());
        parameter.put(RESP_CUSTOM_TYPE, lorvevelCmdSettings.getRespType());

        FlowObj flowObj = new FlowObj(FLOW_ENUM.SEND_CUSTOM_CMD, LorvevelMessageID.SEND_CUSTOM_CMD, parameter, listener);
        mLorvevelSDK.addFlow(flowObj);
    }


    @Override
    public void setGestureStatus(List<LorvevelGestureInfo> list, LorvevelDeviceListener listener) {

    }

    @Override
    public void getGestureStatus(int gesture, LorvevelDeviceListener listener) {

    }

    @Override
    public void resetGestureStatus(int gesture, LorvevelDeviceListener listener) {

    }

    @Override
    public void getCallStatus(LorvevelDeviceListener listener) {

    }

    @Override
    public void startAncUserTrigger(LorvevelAncUserTriggerSettings lorvevelCmdSettings, LorvevelDeviceListener listener) {
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void stopAncUserTrigger(LorvevelDeviceListener listener) {
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void restoreAncUserTriggerCoef(LorvevelDeviceListener listener) {
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void updateAncUserTriggerCoef(LorvevelAncUserTriggerSettings lorvevelCmdSettings, LorvevelDeviceListener lorvevelDeviceListener) {
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void getEarCanalCompensationStatus(LorvevelDeviceListener listener) {
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void setEarCanalCompensationStatus(LorvevelEarCanalCompensationInfo lorvevelEnvironmentDetectionInfo, LorvevelDeviceListener listener) {
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void getEnvironmentDetectionInfo(LorvevelDeviceListener lorvevelDeviceListener) {
        gLogger.d(TAG, "function = getEnvironmentDetectionInfo");
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_ENVIRONMENT_DETECTION_INFO, LorvevelMessageID.ENVIRONMENT_DETECTION_INFO, lorvevelDeviceListener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Asks for the enable status first and then for the detailed info. While this flow runs, a
     * non-zero status reply fails it at once. A zero status is ignored, and
     * notifyEnvironmentDetectionInfo ends the flow.
     */
    public void doGetEnvironmentDetectionInfo(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetEnvironmentDetectionInfo-begin");

        // Check whether ED is enabled or not.
        this.mLorvevelAncMgr.getEnvironmentDetectionStatus();

        // Get detailed environment detection information.
        this.mLorvevelAncMgr.getEnvironmentDetectionInfo1562();
        gLogger.d(TAG, "function = doGetEnvironmentDetectionInfo-end");
    }

    @Override
    public void getEnvironmentDetectionStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        gLogger.d(TAG, "function = getEnvironmentDetectionStatus");
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_ENVIRONMENT_DETECTION_STATUS, LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS, lorvevelDeviceListener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * notifyEnvironmentDetectionStatus ends this flow with the enabled value, or with an error
     * text when the status is not zero.
     */
    public void doGetEnvironmentDetectionStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetEnvironmentDetectionStatus-begin");
        this.mLorvevelAncMgr.getEnvironmentDetectionStatus();
        gLogger.d(TAG, "function = doGetEnvironmentDetectionStatus-end");
    }

    @Override
    public void setEnvironmentDetectionStatus(int status, LorvevelDeviceListener lorvevelDeviceListener) {
        gLogger.d(TAG, "function = setEnvironmentDetectionStatus");
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put(KEY_ENVIRONMENT_DETECTION_STATUS, status);

        FlowObj flowObj = new FlowObj(FLOW_ENUM.SET_ENVIRONMENT_DETECTION_STATUS, LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS, parameter, lorvevelDeviceListener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void setFullAdaptiveAncStatus(int ancMode, LorvevelFullAdaptiveAncInfo info, LorvevelDeviceListener lorvevelDeviceListener) {

    }

    @Override
    public void getFullAdaptiveAncStatus(LorvevelDeviceListener lorvevelDeviceListener) {

    }

    @Override
    public void setFactoryReset(LorvevelDeviceListener lorvevelDeviceListener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.SET_FACTORY_RESET, LorvevelMessageID.FACTORY_RESET_STATUS, lorvevelDeviceListener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void getVoicePromptsStatus(LorvevelDeviceListener lorvevelDeviceListener) {
        gLogger.d(TAG, "getVoicePromptsStatus");
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_MULTILANG_VOICE_PROMPT, LorvevelMessageID.MULTI_LANG_VOICE_PROMPT, lorvevelDeviceListener);
        mLorvevelSDK.addFlow(flowObj);
    }

    /**
     * Clears the collected voice-prompt data before asking the device. The language type and index
     * callbacks fill the new object, and notifyRofsVersion sends it. A value that arrives after
     * the version reply does not appear in that result.
     */
    public void doGetVoicePromptsStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "doGetVoicePromptsStatus-begin");
        //if there is old data, first clean it.
        mMultiLangVPSetting = new LorvevelMultiLangVoicePrompt();
        this.mLorvevelMmiMgr.getVoicePromptsStatus();
        gLogger.d(TAG, "doGetVoicePromptsStatus-end");
    }

    @Override
    public void shutDownDevice(LorvevelDeviceListener lorvevelDeviceListener) {
        FlowObj flowObj = new FlowObj(FLOW_ENUM.SHUTDOWN_DEVICE, LorvevelMessageID.SHUT_DOWN_DEVICE, lorvevelDeviceListener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void scanLeAudioBroadcastSource(int scanPeriod, LorvevelDeviceListener lorvevelDeviceListener) {
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void selectLeAudioBroadcastSource(LorvevelLeAudioBroadcastSource source, LorvevelDeviceListener lorvevelDeviceListener) {
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void getUserUnawareStatus(LorvevelDeviceListener lorvevelDeviceListener) {

    }

    @Override
    public void setUserUnawareStatus(int status, LorvevelDeviceListener lorvevelDeviceListener) {

    }

    @Override
    public void getAncStreamStatus(LorvevelDeviceListener lorvevelDeviceListener) {

    }

    @Override
    public void setAncStreamStatus(int status, LorvevelDeviceListener lorvevelDeviceListener) {

    }

    /**
     * Only the MMI manager is destroyed here; mLorvevelAncMgr and its listener are left as they
     * are.
     */
    @Override
    public void destroy() {
        this.mLorvevelMmiMgr.destroy();
    }

    @Override
    public void playLeAudioBisSubGroup(LorvevelLeAudioSubGroup lorvevelLeAudioSubGroup,LorvevelDeviceListener lorvevelDeviceListener){
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void stopLeAudioBis(LorvevelDeviceListener lorvevelDeviceListener){
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void resetLeAudioBis(LorvevelDeviceListener lorvevelDeviceListener){
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void getLeAudioBisState(LorvevelDeviceListener lorvevelDeviceListener){
        gLogger.e(TAG, "Not Support");
    }

    @Override
    public void setLeAudioBroadcastCode(byte[] broadcastCode,LorvevelDeviceListener lorvevelDeviceListener){
        gLogger.e(TAG, "Not Support");
    }

    /**
     * Status 0 disables environment detection and 1 enables it; any other value sends nothing.
     * notifyEnvironmentDetectionStatus reports the outcome for this SET flow.
     */
    public void doSetEnvironmentDetectionStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doSetEnvironmentDetectionStatus-begin");
        int status = (int)resultFlowObj.getParameter().get(KEY_ENVIRONMENT_DETECTION_STATUS);
        if (0 == status) {
            mLorvevelAncMgr.setEnvironmentDetectionStatus(false);
        } else if (1 == status) {
            mLorvevelAncMgr.setEnvironmentDetectionStatus(true);
        }
        gLogger.d(TAG, "function = doSetEnvironmentDetectionStatus-end");
    }

    /**
     * Always requests the agent's battery level, and also the partner's when a partner exists.
     * OnBattery collects the replies and ends the flow on the last expected one.
     */
    public void doGetBatteryInfo(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetBatteryInfo-begin");
        // Agent battery
        this.mLorvevelMmiMgr.getBattery((byte)AgentPartnerEnum.AGENT.getId());
        if (mIsPartnerExisting) {
            // Partner battery
            this.mLorvevelMmiMgr.getBattery((byte)AgentPartnerEnum.PARTNER.getId());
        }
        gLogger.d(TAG, "function = doGetBatteryInfo-end");
    }

    /**
     * Unlike most flows, this checks the SDK-wide gIsPartnerExisting. Earbuds with no partner end
     * as STATUS_CANCEL with only the message ID and no content. Earbuds reset BOTH sides; other
     * device types reset the AGENT only. An empty byte array is sent as the payload.
     */
    public void doSetFactoryReset(){
        gLogger.d(TAG, "doSetFactoryReset-begin");
        if (mLorvevelSDK.getDeviceType() == DeviceType.EARBUDS && !mLorvevelSDK.gIsPartnerExisting) {
            gLogger.d(TAG, "doSetFactoryReset: partner is not exist.");
            LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
            lorvevelDeviceMsg.setMessageId(LorvevelMessageID.FACTORY_RESET_STATUS);
            updateResult(LorvevelStatusCode.STATUS_CANCEL, lorvevelDeviceMsg);
            return;
        }

        if (mLorvevelSDK.getDeviceType() == DeviceType.EARBUDS) {
            this.mLorvevelMmiMgr.doFactoryReset(AgentPartnerEnum.BOTH, new byte[]{});
        } else {
            this.mLorvevelMmiMgr.doFactoryReset(AgentPartnerEnum.AGENT, new byte[]{});
        }
        gLogger.d(TAG, "doSetFactoryReset-end");
    }

    /**
     * Shuts down both sides when the SDK-wide flag reports a partner, and the agent alone
     * otherwise. Like factory reset, it ends on OnRespSuccess stage MmiStageSendKeyEvent.
     */
    public void doShutdownDevice(){
        gLogger.d(TAG, "doShutdownDevice-begin");
        if(mLorvevelSDK.gIsPartnerExisting) {
            this.mLorvevelMmiMgr.doShutdownDevice(AgentPartnerEnum.BOTH);
        } else {
            this.mLorvevelMmiMgr.doShutdownDevice(AgentPartnerEnum.AGENT);
        }
        gLogger.d(TAG, "doShutdownDevice-end");
    }

    @Override
    public void getAutoPlayPauseStatus(LorvevelDeviceListener listener) {
        gLogger.d(TAG, "function = getAutoPlayPauseStatus");
        FlowObj flowObj = new FlowObj(FLOW_ENUM.GET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void setAutoPlayPauseStatus(boolean enableOrNot, LorvevelDeviceListener listener) {
        gLogger.d(TAG, "function = setAutoPlayPauseStatus: enableOrNot:" + enableOrNot);
        HashMap<String, Object> parameter = new HashMap<>();
        // Stored as a Boolean. notifyIrOnOff ends both the get and the set auto play/pause flows.
        parameter.put(KEY_AUTO_PAUSE_ONOFF, enableOrNot);

        FlowObj flowObj = new FlowObj(FLOW_ENUM.SET_AUTO_PLAY_PAUSE_STATUS, LorvevelMessageID.AUTO_PAUSE, parameter, listener);
        mLorvevelSDK.addFlow(flowObj);
    }

    @Override
    public void getAutoPowerOffStatus(LorvevelDeviceListener listener) {
        gLogger.e(TAG, "error = Not support");
    }

    @Override
    public void setAutoPowerOffStatus(int enableOrNot, LorvevelDeviceListener listener) {
        gLogger.e(TAG, "error = Not support");
    }

    /**
     * notifyIrOnOff ends the flow. A reply of 0xFF fails it; any other value reports true when it
     * is not zero.
     */
    public void doGetAutoPlayPauseStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doGetAutoPlayPauseStatus-begin");
        this.mLorvevelMmiMgr.getAutoPlayPauseStatus();

        gLogger.d(TAG, "function = doGetAutoPlayPauseStatus-end");
    }

    public void doSetAutoPlayPauseStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doSetAutoPlayPauseStatus-begin");
        boolean enableOrNot = (boolean)resultFlowObj.getParameter().get(KEY_AUTO_PAUSE_ONOFF);
        this.mLorvevelMmiMgr.setAutoPlayPauseStatus(enableOrNot);

        gLogger.d(TAG, "function = doSetAutoPlayPauseStatus-end");
    }

    /**
     * Smart switch status is game mode plus one. notifyGameModeState turns mode 0 into 1 and mode
     * 1 into 2.
     */
    public void doGetSmartSwitchStatus(FlowObj resultFlowObj){
        gLogger.d(TAG, "function = doGetSmartSwitchStatus-begin");
        this.mLorvevelMmiMgr.getGameModeState();
        gLogger.d(TAG, "function = doGetSmartSwitchStatus-end");
    }

    public void doSetSmartSwitchStatus(FlowObj resultFlowObj) {
        gLogger.d(TAG, "function = doSetSmartSwitchStatus-begin");
        int newStatus = (int)resultFlowObj.getParameter().get(SMART_SWITCH_STATUS);
        // Status 1 turns game mode off and 2 turns it on; any other value sends nothing.
        if (1 == newStatus) {
            this.mLorvevelMmiMgr.setGameModeState(false);
        } else if (2 == newStatus) {
            this.mLorvevelMmiMgr.setGameModeState(true);
        }
        gLogger.d(TAG, "function = doSetSmartSwitchStatus-end");
    }

    /**
     * Both values must be stored with the types sendCustomCommand put in: a byte array and a Byte.
     */
    public void doSendCustomCommand(FlowObj resultFlowObj) {
        byte[] command = (byte[])resultFlowObj.getParameter().get(SEND_CUSTOM_CMD);
        byte respType = (byte)resultFlowObj.getParameter().get(RESP_CUSTOM_TYPE);
        this.mLorvevelMmiMgr.sendCustomCommand(command, respType);
    }

    @Override
    public LorvevelMmiMgr getLorvevelMmiMgr() {
        return this.mLorvevelMmiMgr;
    }

    // Private
    private int queryCustomFilter() {
        int retFilter = 0;

        // Converts the cached device index back to a UI filter ordinal. An index outside the
        // table, such as 5 to 8 or anything above 11, leaves retFilter at 0. Only the
        // NOTIFY_ANC_STATUS branch of notifyUpdateDeviceStatus uses this; the other paths use
        // SDKAncSettings.queryCustomFilter with the chip type.
        int filter = this.mSdkAncSettings.getAncPassthruFilter();

        switch (filter) {
            case AB1562_ANC_INDEX.ANC_OFF:
                retFilter = LorvevelAncSettings.UI_ANC_FILTER.OFF.ordinal();
                break;
            case AB1562_ANC_INDEX.ANC_FILTER_1:
                retFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal();
                break;
            case AB1562_ANC_INDEX.ANC_FILTER_2:
                retFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal();
                break;
            case AB1562_ANC_INDEX.ANC_FILTER_3:
                retFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal();
                break;
            case AB1562_ANC_INDEX.ANC_FILTER_4:
                retFilter = LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal();
                break;
            case AB1562_ANC_INDEX.PASSTHRU_FILTER_1:
                retFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough1.ordinal();
                break;
            case AB1562_ANC_INDEX.PASSTHRU_FILTER_2:
                retFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal();
                break;
            case AB1562_ANC_INDEX.PASSTHRU_FILTER_3:
                retFilter = LorvevelAncSettings.UI_ANC_FILTER.PassThrough3.ordinal();
                break;
        }
        return retFilter;
    }



    /**
     * Converts a UI filter ordinal into a device index and stores the new gain in the family it
     * belongs to. The other gain keeps its cached value, and OFF changes neither. An ordinal
     * outside UI_ANC_FILTER.values() throws ArrayIndexOutOfBoundsException.
     */
    private int queryLorvevelFilterAndSetSetting(int customFilter, double gain) {
        int retFilter = 0;

        double ancGain = this.mSdkAncSettings.getAncGain();
        double passThruGain = this.mSdkAncSettings .getPassthruGain();


        // For example, PassThrough1 with gain 2.5 sets passThruGain to 2.5, leaves ancGain as it
        // was and returns 9.
        switch (LorvevelAncSettings.UI_ANC_FILTER.values()[customFilter]) {
            case OFF:
                break;
            case ANC1:
                retFilter = AB1562_ANC_INDEX.ANC_FILTER_1;
                ancGain = gain;
                break;
            case ANC2:
                retFilter = AB1562_ANC_INDEX.ANC_FILTER_2;
                ancGain = gain;
                break;
            case ANC3:
                retFilter = AB1562_ANC_INDEX.ANC_FILTER_3;
                ancGain = gain;
                break;
            case ANC4:
                retFilter = AB1562_ANC_INDEX.ANC_FILTER_4;
                ancGain = gain;
                break;
            case PassThrough1:
                retFilter = AB1562_ANC_INDEX.PASSTHRU_FILTER_1;
                passThruGain = gain;
                break;
            case PassThrough2:
                retFilter = AB1562_ANC_INDEX.PASSTHRU_FILTER_2;
                passThruGain = gain;
                break;
            case PassThrough3:
                retFilter = AB1562_ANC_INDEX.PASSTHRU_FILTER_3;
                passThruGain = gain;
                break;
        }

        // All four values are written back even for OFF, so the device index becomes 0 and the UI
        // filter is recorded.
        mSdkAncSettings.setAncGain(ancGain);
        mSdkAncSettings.setPassthruGain(passThruGain);
        mSdkAncSettings.setAncPassthruFilter(retFilter);
        mSdkAncSettings.setFilter(customFilter);

        return retFilter;
    }

    /**
     * Layout: byte 0 is the enable flag, byte 1 the UI filter, bytes 2 and 3 stay zero, bytes 4
     * and 5 hold the ANC gain, bytes 6 and 7 the passthrough gain, and bytes 8 to 11 the mode.
     * Byte order follows Converter.
     */
    private byte[] generateWriteBackAncData() {
        byte[] ancNvRam = new byte[12];
        int filter = 0;
        double ancGain = 0;
        double passThruGain = 0;
        int sModeValue = 0;

        filter = this.mSdkAncSettings.getFilter();
        ancGain = this.mSdkAncSettings.getAncGain();
        passThruGain = this.mSdkAncSettings.getPassthruGain();
        sModeValue = this.mSdkAncSettings .getMode();

        // Set enabled
        if (filter != 0) {
            // Enabled whenever the UI filter ordinal is not 0.
            ancNvRam[0] = 0x01;
        } else {
            ancNvRam[0] = 0x00;
        }

        // Filter/Mode
        ancNvRam[1] =(byte) filter;

        // ANC Gain
        byte[] ancGainBytes = Converter.shortToBytes((short) (ancGain * 100));
        // The gain is stored in hundredths and the cast truncates toward zero. For example, -1.5
        // is stored as -150. A product outside the short range wraps: 400.0 gives 40000, which
        // becomes -25536.
        ancNvRam[4] = ancGainBytes[0];
        ancNvRam[5] = ancGainBytes[1];

        // Pass Thru Gain
        byte[] passThruGainBytes = Converter.shortToBytes((short) (passThruGain * 100));
        ancNvRam[6] = passThruGainBytes[0];
        ancNvRam[7] = passThruGainBytes[1];

        // Anc Feature Mode
        byte[] sModeBytes = Converter.intToByteArray(sModeValue);
        // The mode int is split across all four bytes, in the order Converter.intToByteArray
        // returns them.
        ancNvRam[8] = sModeBytes[0];
        ancNvRam[9] = sModeBytes[1];
        ancNvRam[10] = sModeBytes[2];
        ancNvRam[11] = sModeBytes[3];

        return ancNvRam;
    }

    /**
     * Receives every MMI manager callback. Most handlers return early when no flow is running.
     * Handlers that answer a request call updateResult and so end the running flow; device-pushed
     * notifications use updateGlobalResult and work without a running flow.
     */
    public LorvevelMmiListener mLorvevelMmiListener = new LorvevelMmiListener() {
        @Override
        public void OnRespSuccess(String subStage) {
            LorvevelBaseMsg lorvevelBaseMsg;
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }
            // Dispatches on the stage name. Each stage ends only the flows it belongs to; an
            // unlisted stage is ignored, and the flow waits for another callback.
            if (subStage.equals("MmiStageFindMe")) {
                gLogger.d(TAG, "OnRespSuccess - MmiStageFindMe");
                LorvevelMyBudsInfo findMeInfo = new LorvevelMyBudsInfo();
                if (null != mLorvevelSDK.mRunningFlow) {
                    mFindMeChannel = (int)mLorvevelSDK.mRunningFlow.getParameter().get(KEY_DEVICE_CHANNEL);
                    mFindMeState = (int)mLorvevelSDK.mRunningFlow.getParameter().get(KEY_BEHAVIOR);
                    findMeInfo.setTargetDeviceChannel(mFindMeChannel);
                    findMeInfo.setBehavior(mFindMeState);
                }
                lorvevelBaseMsg = new LorvevelMyBudsMsg(findMeInfo);
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
            } else if (!mIsPartnerExisting && subStage.equals("MmiStageSetClassicDeviceName")) {
                gLogger.d(TAG, "OnRespSuccess - SetClassicDeviceName");
                lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(LorvevelMessageID.DEVICE_NAME);
                if (null != mLorvevelSDK.mRunningFlow) {
                    lorvevelBaseMsg.setMsgContent((String) mLorvevelSDK.mRunningFlow.getParameter().get(KEY_DEVICE_NAME));
                }
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
            } else if (mIsPartnerExisting && subStage.equals("MmiStageSetClassicDeviceNameRelay")) {
                gLogger.d(TAG, "OnRespSuccess - SetClassicDeviceNameRelay");
                lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(LorvevelMessageID.DEVICE_NAME);
                if (null != mLorvevelSDK.mRunningFlow) {
                    lorvevelBaseMsg.setMsgContent((String) mLorvevelSDK.mRunningFlow.getParameter().get(KEY_DEVICE_NAME));
                }

                updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
            } else if (subStage.equals("MmiStage_WriteNV")) {
                gLogger.d(TAG, "OnRespSuccess - MmiStage_WriteNV");

                FlowObj runningFlow = mLorvevelSDK.mRunningFlow;

                if (FLOW_ENUM.SET_ANC_SETTINGS == runningFlow.getFlowEnum()) {
                    LinkedList<LorvevelAncSettings> ancList = new LinkedList<LorvevelAncSettings>();
                    ancList.add(mSdkAncSettings);
                    LorvevelAncStatusMsg lorvevelAncStatusMsg = new LorvevelAncStatusMsg(ancList);
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS,
                            lorvevelAncStatusMsg);
                }
            } else if (subStage.equals("MmiStageSendKeyEvent")) {
                // A key-event acknowledgement ends either factory reset or shutdown; for any other
                // flow it does nothing.
                gLogger.d(TAG, "OnRespSuccess - MmiStageSendKeyEvent");
                if (FLOW_ENUM.SET_FACTORY_RESET == mLorvevelSDK.mRunningFlow.getFlowEnum()) {
                    lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.FACTORY_RESET_STATUS);
                    lorvevelBaseMsg.setMsgContent(null);
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (FLOW_ENUM.SHUTDOWN_DEVICE == mLorvevelSDK.mRunningFlow.getFlowEnum()) {
                    lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.SHUT_DOWN_DEVICE);
                    lorvevelBaseMsg.setMsgContent(null);
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                }
            }
        }

        // Ends the running flow with STATUS_TIMEOUT. The message carries the flow's message ID and
        // "TIMEOUT: " followed by the flow enum.
        @Override
        public void onResponseTimeout() {
            LorvevelBaseMsg lorvevelBaseMsg = null;
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            if (null != mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "onResponseTimeout: " + mLorvevelSDK.mRunningFlow.getFlowEnum());
                lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(mLorvevelSDK.mRunningFlow.getMsgID());
                lorvevelBaseMsg.setMsgContent("TIMEOUT: " + mLorvevelSDK.mRunningFlow.getFlowEnum());
            }

            updateResult(LorvevelStatusCode.STATUS_TIMEOUT, lorvevelBaseMsg);
        }

        // Ends the running flow with STATUS_FAIL and "FAIL: " followed by the manager's reason.
        @Override
        public void onStopped(String reason) {
            gLogger.d(TAG, "onStopped: " + reason);
            LorvevelBaseMsg lorvevelBaseMsg = null;
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }
            if (null != mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "onStopped: " + mLorvevelSDK.mRunningFlow.getFlowEnum());
                lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(mLorvevelSDK.mRunningFlow.getMsgID());
                lorvevelBaseMsg.setMsgContent("FAIL: " + reason);
            }

            updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelBaseMsg);
        }

        // Reports 2 for on and 1 for off. It calls updateResult, so it ends whatever flow is
        // running.
        @Override
        public void OnGameModeStateChanged(boolean isOn) {
            gLogger.d(TAG, "onGameModeStateChanged");
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
            lorvevelBaseMsg.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
            lorvevelBaseMsg.setMsgContent(isOn ? 2 : 1);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
        }

        // Caches each level on the agent or partner record. It ends only a GET_BATTERY_INFO flow,
        // and only when the last expected reply arrives.
        @Override
        public void OnBattery(byte role, byte level) {
            gLogger.d(TAG, "function = OnBattery, variable = role: " + role + "; level: " + level);
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            // The result is reported once the last expected battery level has arrived
            boolean isLastResponse;
            // The agent's reply is last only when there is no partner; a partner reply is always
            // last. For example, with a partner, agent 80 is stored and the flow waits, then
            // partner 75 reports master 80 and slave 75.
            if (role == AgentPartnerEnum.AGENT.getId()) {
                isLastResponse = !mIsPartnerExisting;
            } else {
                isLastResponse = (role == AgentPartnerEnum.PARTNER.getId());
            }

            if (role == AgentPartnerEnum.AGENT.getId()) {
                mLorvevelDevice.setBatteryInfo(level);
            } else {
                mLorvevelDevicePartner.setBatteryInfo(level);
            }

            // Without a partner, the slave level is whatever mLorvevelDevicePartner last held.
            if (isLastResponse && FLOW_ENUM.GET_BATTERY_INFO == mLorvevelSDK.mRunningFlow.getFlowEnum()) {
                LorvevelBatteryInfo batteryInfo = new LorvevelBatteryInfo();
                batteryInfo.setMasterLevel(mLorvevelDevice.getBatteryInfo());
                batteryInfo.setSlaveLevel(mLorvevelDevicePartner.getBatteryInfo());
                LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                lorvevelDeviceMsg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                lorvevelDeviceMsg.setMsgContent(batteryInfo);
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
            }
        }

        // Stores the filter index and ANC gain but does not end the flow; the passthrough gain
        // reply ends a get-settings flow.
        @Override
        public void notifyAncStatus(byte ancFilterIndex, short gain) {
            gLogger.d(TAG, "function = notifyAncStatus");
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }
            // The gain arrives in hundredths of a dB, so 250 becomes 2.5.
            mSdkAncSettings.setAncGain(gain / 100.0);
            mSdkAncSettings .setAncPassthruFilter(ancFilterIndex);
        }

        @Override
        public void notifyGameModeState(byte mode) {
            gLogger.d(TAG, "function = notifyGameModeState");
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            // Respond to upper layer
            LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
            lorvevelBaseMsg.setMessageId(LorvevelMessageID.SMART_SWITCH_STATUS);
            // For example, mode 0 is reported as 1 and mode 1 as 2, matching the smart switch
            // values in doSetSmartSwitchStatus.
            lorvevelBaseMsg.setMsgContent(mode + 1);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
        }

        @Override
        public void notifyGetAntennaInfo(byte role, AntennaInfo antennaInfo) {

        }

        // Last step of doGetAncSettings. It stores the passthrough gain, works out the UI filter
        // from the device index already cached by notifyAncStatus, selects the gain for that
        // filter and ends the flow.
        @Override
        public void notifyGetPassThruGain(short gain) {
            gLogger.d(TAG, "function = notifyGetPassThruGain");
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }
            // Set gain value for passthru, unit is 0.01 db
            mSdkAncSettings.setPassthruGain(gain/100.0);

            // The mapping depends on the SDK's chip type, not on this class's queryCustomFilter
            // table.
            int customFilter = mSdkAncSettings.queryCustomFilter(mLorvevelSDK.getChipType());
            gLogger.d(TAG, "CustomFilter= " + customFilter);
            mSdkAncSettings.queryGain(customFilter);

            mSdkAncSettings.setFilter(customFilter);
            LinkedList<LorvevelAncSettings> ancList = new LinkedList<LorvevelAncSettings>();
            // The list holds the shared mSdkAncSettings object itself.
            ancList.add(mSdkAncSettings);
            LorvevelAncStatusMsg lorvevelAncStatusMsg = new LorvevelAncStatusMsg(ancList);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelAncStatusMsg);
        }

        // Ends the running flow with the cached ANC settings and STATUS_SUCCESS, whatever result
        // value the device returned.
        @Override
        public void notifySetAncPassThruGain(short result) {
            gLogger.d(TAG, "function = notifySetAncPassThruGain");
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }
            LinkedList<LorvevelAncSettings> ancList = new LinkedList<LorvevelAncSettings>();
            ancList.add(mSdkAncSettings);
            LorvevelAncStatusMsg lorvevelAncStatusMsg = new LorvevelAncStatusMsg(ancList);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelAncStatusMsg);
        }

        // Passes the raw NV bytes to the settings object without ending the flow.
        @Override
        public void notifyReadAncNv(byte[] data) {
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }
            mSdkAncSettings.setAncData(data);
        }

        // A non-zero status fails the flow with the status in hex. Zero reports STATE_SET_SUCCESS
        // rather than the new state; the new state comes through notifyShareModeState.
        @Override
        public void notifySetShareModeStatus(byte status) {
            gLogger.d(TAG, "function = notifySetShareModeStatus: " + Converter.byte2HexStr(status));
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            if (status != 0) {
                updateFailResult(mLorvevelSDK.mRunningFlow, "Failed to set share mode: status= "+ Converter.byte2HexStr(status));
                return;
            }

            LorvevelShareModeInfo shareModeInfo = new LorvevelShareModeInfo(LorvevelShareModeInfo.ShareModeState.STATE_SET_SUCCESS);
            LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
            lorvevelDeviceMsg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
            lorvevelDeviceMsg.setMsgContent(shareModeInfo);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
        }

        @Override
        public void notifyShareModeState(byte state) {
            gLogger.d(TAG, "function = notifyShareModeState: state: " + Converter.byte2HexStr(state));
            // Updated before the running-flow check, so doSetShareMode compares against the latest
            // value even if it was pushed while no flow was running.
            mShareModeState = state;
            LorvevelShareModeInfo shareModeInfo = new LorvevelShareModeInfo(state);
            LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
            lorvevelDeviceMsg.setMessageId(LorvevelMessageID.SHARE_MODE_STATE);
            lorvevelDeviceMsg.setMsgContent(shareModeInfo);

            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                // Push data anyway
                updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
                return;
            }

            // With a flow running, this reply ends it, which covers both the refresh GET queued by
            // setShareMode and a plain getShareModeState.
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
        }

        // Final reply of the voice-prompt query. It adds the version and ends the flow with the
        // collected settings. If building the message throws, the flow fails instead.
        @Override
        public void notifyRofsVersion(String version) {
            mMultiLangVPSetting.setVersion(version);
            try {
                LorvevelMultiLangVPStatusMsg vpStatusMsg = new LorvevelMultiLangVPStatusMsg(mMultiLangVPSetting);
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, vpStatusMsg);
            } catch (Exception e) {
                gLogger.e(e);
                updateFailResult(mLorvevelSDK.mRunningFlow, "notifyRofsVersion got exception");
            }
        }

        @Override
        public void notifyVpLangType(String langType) {
            // The name is upper-cased before lookup, so "spanish" matches SPANISH and gives 0x0B.
            VpLangTypeEnum vpLangType = VpLangTypeEnum.valueOf(langType.toUpperCase());
            mMultiLangVPSetting.setLanguageType(vpLangType.getValue());
        }

        @Override
        public void notifyVpLangIndex(byte langIndex) {
            // Index -1, which is byte 0xFF, marks TONE; any other index marks LANGUAGE.
            mMultiLangVPSetting.setVoiceType(langIndex == -1
                    ? LorvevelMultiLangVoicePrompt.VoiceType.TONE : LorvevelMultiLangVoicePrompt.VoiceType.LANGUAGE);
        }

        @Override
        public void notifyMmiState(int state) {
            gLogger.d(TAG, "function = notifyMmiState");
            // MMI states 4 to 10 are reported as call status 1
            int callStatus = (state >= 4 && state <= 10) ? 1 : 0;
            // For example, state 3 pushes call status 0, state 7 pushes 1 and state 11 pushes 0.
            // The push happens even when no flow is running.
            try {
                LorvevelBaseMsg msg = new LorvevelBaseMsg();
                msg.setMessageId(LorvevelMessageID.CALL_STATUS);
                msg.setMsgContent(callStatus);
                updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
            } catch (Exception e) {
                gLogger.e(e);
            }
        }

        // The VA index and address are not used. It waits 100 ms and then asks for an A2DP proxy;
        // MyProfileServiceListener checks A2DP and may disconnect once the proxy connects.
        @Override
        public void notifyBtDisconnectInfo(byte[] vaIndex, byte[] edrAddr) {
            gLogger.d(TAG, "notifyBtDisconnectInfo");
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            gMyProfileServiceListener = new MyProfileServiceListener();
            SystemClock.sleep(100);
            mBluetoothAdapter.getProfileProxy(mLorvevelSDK.mCtx, gMyProfileServiceListener, BluetoothProfile.A2DP);
        }

        // Stores the reported value and ends the running flow with the cached settings.
        @Override
        public void OnAncTurnOn(byte value) {
            mAncOnOffStatus = value;

            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            LinkedList<LorvevelAncSettings> ancList = new LinkedList<LorvevelAncSettings>();

            ancList.add(mSdkAncSettings);

            LorvevelAncStatusMsg ancAck = new LorvevelAncStatusMsg(ancList);

            // Respond to upper layer
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, ancAck);
        }

        // Same handling as OnAncTurnOn. A passthrough filter reports through this callback.
        @Override
        public void OnPassThrough(byte value) {
            mAncOnOffStatus = value;

            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            LinkedList<LorvevelAncSettings> ancList = new LinkedList<LorvevelAncSettings>();

            ancList.add(mSdkAncSettings);

            LorvevelAncStatusMsg ancAck = new LorvevelAncStatusMsg(ancList);

            // Respond to upper layer
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, ancAck);
        }

        // Ends the flow only when the requested UI filter was 0. A turn-off reported during any
        // other filter request does not end it; the turn-on reply ends it instead.
        @Override
        public void OnAncTurnOff(byte value) {

            FlowObj runningFlow;
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            runningFlow = mLorvevelSDK.mRunningFlow;

            // Reads the filter that setAncSetting stored in the flow parameters.
            int anc_value = (int) runningFlow.getParameter().get(ANC_PASSTHRU_FILTER);

            if (anc_value == 0) {
                LinkedList<LorvevelAncSettings> ancList = new LinkedList<LorvevelAncSettings>();
                ancList.add(mSdkAncSettings);
                LorvevelAncStatusMsg lorvevelAncStatusMsg = new LorvevelAncStatusMsg(ancList);
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelAncStatusMsg);
            }
        }

        // The first argument is compared with the agent and partner IDs, so it tells which side
        // replied. allMonitor is that side's AI index.
        @Override
        public void notifyGetVaIndex(byte vaIndex, boolean isMultiVa, byte allMonitor) {
            gLogger.d(TAG, "function = notifyGetVaIndex");
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            if (vaIndex == AgentPartnerEnum.AGENT.getId()) {
                // An agent without multi-VA support returns here without ending the flow.
                if (!isMultiVa) {
                    gLogger.d(TAG, "notifyGetVaIndex: Agent doesn't exist AI setting.");
                    return;
                }

                // Without a partner, the agent's reply alone ends the flow.
                if (!mIsPartnerExisting) {
                    // single earbuds, single device
                    LorvevelBaseMsg rwsAck = new LorvevelBaseMsg();
                    rwsAck.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                    rwsAck.setMsgContent((int) allMonitor);

                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, rwsAck);
                }

                // Saved so the partner's reply can be checked against it.
                mGetAiIndex = allMonitor;
            } else if (vaIndex == AgentPartnerEnum.PARTNER.getId()) {
                // A partner without multi-VA support fails the flow.
                if (!isMultiVa) {
                    gLogger.d(TAG, "notifyGetVaIndex: Partner doesn't exist AI setting.");
                    updateFailResult(mLorvevelSDK.mRunningFlow, "Partner doesn't exist AI setting.");
                    return;
                }

                //RWS earbuds, single device
                if (allMonitor == mGetAiIndex) {
                    // Success only when both sides agree. For example, agent 2 and partner 2
                    // reports 2; agent 2 and partner 1 fails the flow.
                    LorvevelBaseMsg rwsAck = new LorvevelBaseMsg();
                    rwsAck.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                    rwsAck.setMsgContent(mGetAiIndex);

                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, rwsAck);
                } else {
                    gLogger.d(TAG, "notifyGetVaIndex: Agent and Partner have the different AI setting.");
                    updateFailResult(mLorvevelSDK.mRunningFlow, "Agent and Partner have the different AI setting.");
                }
            }
        }

        @Override
        public void notifySetVaIndex(byte vaIndex, boolean isExisting) {
            gLogger.d(TAG, "function = notifySetVaIndex");
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }
        }

        // Runs with or without a flow, including when the battery and AWS data callbacks call it.
        // It updates the side in both the local and SDK-wide flags.
        @Override
        public void notifyAgentIsRight(boolean agentIsRight) {
            gLogger.d(TAG, "function = notifyAgentIsRight: " + agentIsRight);
            mIsAgentRight = agentIsRight;
            mLorvevelSDK.gIsAgentRightSide = mIsAgentRight;

            // The partner always gets the opposite channel: a right-side agent is STEREO_RIGHT and
            // its partner STEREO_LEFT.
            if (mIsAgentRight) {
                mLorvevelDevice.setChannel(AudioChannel.STEREO_RIGHT);
                mLorvevelDevicePartner.setChannel(AudioChannel.STEREO_LEFT);
            } else {
                mLorvevelDevice.setChannel(AudioChannel.STEREO_LEFT);
                mLorvevelDevicePartner.setChannel(AudioChannel.STEREO_RIGHT);
            }

            // Respond to upper layer
            AudioChannelInfo channelInfo = new AudioChannelInfo();
            // Only the agent's channel is pushed, as AUDIO_CHANNEL_STATUS.
            channelInfo.setChannel(mIsAgentRight ? AudioChannel.STEREO_RIGHT : AudioChannel.STEREO_LEFT);

            LorvevelBaseMsg msg = new LorvevelBaseMsg();
            msg.setMessageId(LorvevelMessageID.AUDIO_CHANNEL_STATUS);
            msg.setMsgContent(channelInfo);

            updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
        }

        @Override
        public void notifyPairingModeState(byte operationId) {

        }

        @Override
        public void notifyLinkDeviceStatus(byte addedNum, byte deletedNum, byte[] addedAddr, byte[] deletedAddr) {

        }

        @Override
        public void notifyLinkHistory(int deviceNum, List<byte[]> history) {

        }

        // The local flag is always updated. The SDK-wide flag is updated, and TWS_STATUS pushed,
        // only when the value changes, so repeated identical notifications do not produce pushes.
        @Override
        public void notifyPartnerIsExisting(boolean isExisting) {
            gLogger.d(TAG, "function = notifyPartnerIsExisting");
            mIsPartnerExisting = isExisting;

            if (mLorvevelSDK.gIsPartnerExisting == mIsPartnerExisting) {
                return;
            }

            mLorvevelSDK.gIsPartnerExisting = mIsPartnerExisting;

            // Respond to upper layer
            LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
            lorvevelDeviceMsg.setMessageId(LorvevelMessageID.TWS_STATUS);
            lorvevelDeviceMsg.setMsgContent(isExisting);
            updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
        }

        // Updates only the local flag, not the SDK-wide one. It ends the flow only when the
        // running flow is GET_TWS_CONNECT_STATUS.
        @Override
        public void notifyGetPartnerIsExisting(boolean partnerIsExisting) {
            gLogger.d(TAG, "notifyGetPartnerIsExisting");
            mIsPartnerExisting = partnerIsExisting;
            if (null != mLorvevelSDK.mRunningFlow) {
                if (FLOW_ENUM.GET_TWS_CONNECT_STATUS == mLorvevelSDK.mRunningFlow.getFlowEnum()) {
                    // Prepare data
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.TWS_STATUS);
                    lorvevelBaseMsg.setMsgContent(mIsPartnerExisting);

                    // Respond to upper layer
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                }
            }
        }

        // Stores vendor and product IDs; the product ID is also used as the mid. There is no check
        // for a running flow here; updateResult skips delivery when none is running.
        @Override
        public void notifyFwInfo(byte role,String vendor_id,String product_id){
            gLogger.d(TAG, "function = notifyFwInfo, variable = role: "+ role);

            if (role == AgentPartnerEnum.AGENT.getId()) {
                mLorvevelDevice.setDeviceVid(vendor_id);
                mLorvevelDevice.setDevicePid(product_id);
                mLorvevelDevice.setDeviceMid(product_id);

                // The agent's reply ends the device-info flow only when there is no partner.
                if(!mIsPartnerExisting) {
                    LinkedList<LorvevelDevice> lorvevelDeviceList = new LinkedList<LorvevelDevice>();
                    lorvevelDeviceList.add(mLorvevelDevice);

                    // Respond the final result
                    LorvevelBaseMsg lorvevelDeviceInfoMsg = new LorvevelDeviceInfoMsg(lorvevelDeviceList);
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceInfoMsg);
                }
            } else {
                // A partner reply always ends the flow, with the list ordered agent first and
                // partner second.
                mLorvevelDevicePartner.setDeviceVid(vendor_id);
                mLorvevelDevicePartner.setDevicePid(product_id);
                mLorvevelDevicePartner.setDeviceMid(product_id);

                LinkedList<LorvevelDevice> lorvevelDeviceList = new LinkedList<LorvevelDevice>();
                lorvevelDeviceList.add(mLorvevelDevice);
                lorvevelDeviceList.add(mLorvevelDevicePartner);

                // Respond the final result
                LorvevelBaseMsg lorvevelDeviceInfoMsg = new LorvevelDeviceInfoMsg(lorvevelDeviceList);
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceInfoMsg);
            }
        }

        // Stores the version on the record for the replying side without ending the flow;
        // notifyFwInfo ends it.
        @Override
        public void notifyFwVersion(byte role,String version){
            gLogger.d(TAG, "function = notifyFwInfo, variable = role: "+ role);
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            String modifiedFwVersion = version;

            String[] versionArray = version.split("\\.");

            // Keep only the last three parts of the version string
            if (versionArray.length >= 4) {
                modifiedFwVersion = versionArray[versionArray.length - 3] + "." + versionArray[versionArray.length - 2] + "." + versionArray[versionArray.length - 1];
            }

            if (role == AgentPartnerEnum.AGENT.getId()) {
                mLorvevelDevice.setFirmwareVer(modifiedFwVersion);
            } else {
                mLorvevelDevicePartner.setFirmwareVer(modifiedFwVersion);
            }
        }

        @Override
        public void notifyDeviceName(byte role,boolean isSPP,boolean isDefault,String deviceName){
            gLogger.d(TAG, "function = notifyDeviceName, variable = role: " + role + "; deviceName: " + deviceName + "; isDefault: " + isDefault);
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            // The device name may be ""
            if ((deviceName.length() == 0) && (isDefault != true)){
                return;
            }

            // An empty name is stored only when isDefault is true; otherwise it is ignored.
            // Nothing ends a flow here.
            if (role == AgentPartnerEnum.AGENT.getId()) {
                mLorvevelDevice.setDeviceName(deviceName);
            } else {
                mLorvevelDevicePartner.setDeviceName(deviceName);
            }
        }

        // Only logs. OnRespSuccess ends the set-name flow on the matching stage.
        @Override
        public void notifySetDeviceName(byte role,boolean isSPP){
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
            }
        }

        @Override
        public void notifyIrOnOff(byte isOn){
            LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();

            lorvevelDeviceMsg.setMessageId(LorvevelMessageID.AUTO_PAUSE);

            // 0xFF is a failure reply, sent with no content. Any other value is sent as a Boolean
            // that is true when not zero.
            if ((byte) 0xFF == isOn) {
                updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelDeviceMsg);
            } else {
                lorvevelDeviceMsg.setMsgContent((isOn != 0x00));
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
            }
        }

        // Ends the custom-command flow with the raw response bytes.
        @Override
        public void notifyCustomResp(byte[] data) {
            LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
            lorvevelDeviceMsg.setMessageId(LorvevelMessageID.SEND_CUSTOM_CMD);
            lorvevelDeviceMsg.setMsgContent(data);
            updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
        }

        @Override
        public void notifyGetKeyMap(final byte role, boolean result, List<LorvevelGestureInfo> gestureInfos) {

        }


        @Override
        public void notifySetKeyMap(byte role, boolean result) {

        }


        // Handles integer notifications pushed by the device. Each branch builds a message and
        // pushes it through updateGlobalResult, so none needs a running flow. Any exception is
        // logged and the notification is dropped.
        @Override
        public void notifyUpdateDeviceStatus(int notifyModuleId, int data) {
            gLogger.d(TAG, "function = notifyUpdateDeviceStatus");

            try {
                if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AUTO_PLAY_PAUSE.getValue()) {
                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.AUTO_PAUSE);
                    // Only data 1 is reported as true; any other value is false.
                    lorvevelDeviceMsg.setMsgContent(data == 0x01);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
                }
                // real time voice aware level changed.
                else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_VOICE_AWARE_LEVEL.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.VOICE_AWARE_STATUS);
                    LorvevelVoiceAwareInfo lorvevelVoiceAwareInfo = new LorvevelVoiceAwareInfo();
                    lorvevelVoiceAwareInfo.setLevel(data);
                    lorvevelBaseMsg.setMsgContent(lorvevelVoiceAwareInfo);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                }
                //voice aware status changed.
                else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_VOICE_AWARE_STATUS.getValue()) {
                    // A status change pushes the on or off state with level -1; the level branches
                    // carry the real level.
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.VOICE_AWARE_STATUS);
                    LorvevelVoiceAwareInfo lorvevelVoiceAwareInfo = new LorvevelVoiceAwareInfo();
                    if (data == 0) {
                        lorvevelVoiceAwareInfo.setOn(false);
                    } else {
                        lorvevelVoiceAwareInfo.setOn(true);
                    }
                    lorvevelVoiceAwareInfo.setLevel(-1);
                    lorvevelBaseMsg.setMsgContent(lorvevelVoiceAwareInfo);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                }
                // AB1562 voice aware level when enable VA.
                else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_SIDE_TONE_LEVEL.getValue()) {
                    LorvevelVoiceAwareInfo lorvevelVoiceAwareInfo = new LorvevelVoiceAwareInfo();
                    lorvevelVoiceAwareInfo.setOn(true);
                    lorvevelVoiceAwareInfo.setLevel(data);
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.VOICE_AWARE_STATUS);
                    lorvevelBaseMsg.setMsgContent(lorvevelVoiceAwareInfo);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_ANC_STATUS.getValue()) {
                    // The data is the device filter index. It is mapped with this class's own
                    // table, and the shared settings keep their gains.
                    mSdkAncSettings.setAncPassthruFilter(data);

                    int customFilter = queryCustomFilter();
                    mSdkAncSettings.setFilter(customFilter);

                    // A new settings object is pushed with only the filter and gains of 999.0, so
                    // the cached gains are not sent.
                    SDKAncSettings ancSettings = new SDKAncSettings();
                    ancSettings.setFilter(customFilter);
                    ancSettings.setAncGain(999.0);
                    ancSettings.setPassthruGain(999.0);
                    LinkedList<LorvevelAncSettings> ancList = new LinkedList<LorvevelAncSettings>();
                    ancList.add(ancSettings);
                    LorvevelAncStatusMsg lorvevelAncStatusMsg = new LorvevelAncStatusMsg(ancList);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelAncStatusMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AGENT_BATTERY.getValue()) {
                    // Each battery push fills only the reporting side and sets the other two
                    // levels to -1.
                    LorvevelBatteryInfo agentBattery = new LorvevelBatteryInfo();
                    agentBattery.setMasterLevel(data);
                    agentBattery.setSlaveLevel(-1);
                    agentBattery.setBoxLevel(-1);


                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                    lorvevelDeviceMsg.setMsgContent(agentBattery);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);

                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_PARTNER_BATTERY.getValue()) {
                    LorvevelBatteryInfo partnerBattery = new LorvevelBatteryInfo();
                    partnerBattery.setMasterLevel(-1);
                    partnerBattery.setSlaveLevel(data);
                    partnerBattery.setBoxLevel(-1);

                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                    lorvevelDeviceMsg.setMsgContent(partnerBattery);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_BOX_BATTERY.getValue()) {
                    LorvevelBatteryInfo boxBattery = new LorvevelBatteryInfo();
                    boxBattery.setMasterLevel(-1);
                    boxBattery.setSlaveLevel(-1);
                    boxBattery.setBoxLevel(data);

                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                    lorvevelDeviceMsg.setMsgContent(boxBattery);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);

                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AWS_STATE.getValue()) {
                    // Pushes TWS_STATUS, which also sets the partner flags in updateGlobalResult,
                    // and then queues a GET_TWS_CONNECT_STATUS flow with no listener to query the
                    // device again.
                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.TWS_STATUS);
                    lorvevelDeviceMsg.setMsgContent((data != 0x00));
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);

                    getTwsConnectStatus(null);

                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_TOUCH_STATE.getValue()) {
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.TOUCH_STATUS);
                    msg.setMsgContent(data);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_FIND_ME_STOP.getValue()) {
                    // Find me is stopped automatically
                    LorvevelMyBudsInfo airohasMyBudsInfo = new LorvevelMyBudsInfo();
                    // Converts the stopped side into a channel. With the agent on the right, data
                    // 0 gives 1 and anything else 2; with it on the left, data 0 gives 2 and
                    // anything else 1. The behavior is reset to 0.
                    if (mIsAgentRight) {
                        mFindMeChannel = (data == 0x00) ? 1 : 2;
                    } else {
                        mFindMeChannel = (data == 0x00) ? 2 : 1;
                    }
                    mFindMeState = 0;
                    airohasMyBudsInfo.setTargetDeviceChannel(mFindMeChannel);
                    airohasMyBudsInfo.setBehavior(mFindMeState);
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelMyBudsMsg(airohasMyBudsInfo);
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.FIND_ME_STATUS);
                    lorvevelBaseMsg.setMsgContent(airohasMyBudsInfo);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_VA_TYPE.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.MULTI_AI_STATUS);
                    lorvevelBaseMsg.setMsgContent(data);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_PERSONIFI_HEARING_TEST_STATUS.getValue()) {
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.PERSONIFI2_STATUS);
                    msg.setMsgContent(data);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_PERSONIFI_SETUP_FLOW.getValue()) {
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.PERSONIFI2_SETUP_FLOW);
                    msg.setMsgContent(data);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }
            } catch (Exception e) {
                gLogger.e(e);
            }
        }

        // Handles byte-array notifications. The cast and the read of byte 0 happen before any
        // branch, so a value that is not an array, or an empty array, throws; the exception is
        // logged and the notification is dropped for every module ID.
        @Override
        public void notifyUpdateDeviceData(int notifyModuleId, Object data) {
            gLogger.d(TAG, "function = notifyUpdateDeviceData");
            try {
                byte[] dataRef = (byte[])data;
                int level = 0;
                byte firstByte = dataRef[0];
                // These modules forward the raw array unchanged under their own message ID.
                if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AUDIO_SOURCE_STATUS.getValue()) {
                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.AUDIO_SOURCE_STATUS);
                    lorvevelDeviceMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_IN_EAR_STATUS.getValue()) {
                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.IN_EAR_STATUS);
                    lorvevelDeviceMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_SILENCE_NOW_STATUS.getValue()) {
                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.SILENT_NOW_STATUS);
                    lorvevelDeviceMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_SPATIAL_SOUND_STATUS.getValue()) {
                    LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                    lorvevelDeviceMsg.setMessageId(LorvevelMessageID.SPATIAL_3D);
                    lorvevelDeviceMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_CHARGING_CASE_DISPLAY_INFO.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.CHARGING_CASE_DISPLAY_STATUS);
                    lorvevelBaseMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_CHARGING_CASE_FEATURE_INFO.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.CHARGING_CASE_FEATURE_STATUS);
                    lorvevelBaseMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AUTO_COMPENSATION_STATUS.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.AUTO_COMPENSATION_STATUS);
                    lorvevelBaseMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_CASE_VERSION.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.CASE_VERSION);
                    lorvevelBaseMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_CASE_FOTA_STATUS.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.CASE_FOTA_STATUS);
                    lorvevelBaseMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_PSAP_STATUS.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.PSAP_STATUS);
                    lorvevelBaseMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_CASE_FINDME_STATUS.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.CASE_FIND_ME_STATUS);
                    lorvevelBaseMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_HM_CMD.getValue()) {
                    LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                    lorvevelBaseMsg.setMessageId(LorvevelMessageID.HM_CMD);
                    lorvevelBaseMsg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_SMART_TALK_STATUS.getValue()) {
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.SPEAK_TO_CHAT_STATUS);
                    msg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_DEVICE_INFO.getValue()) {
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.DEVICE_LIST_INFO);
                    msg.setMsgContent(dataRef);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_ANC_STATUS.getValue()) {
                    // Byte 0 is the device filter index. Unlike the integer variant, the mapping
                    // uses the chip-based SDKAncSettings.queryCustomFilter.
                    mSdkAncSettings.setAncPassthruFilter(firstByte);

                    int customFilter = mSdkAncSettings.queryCustomFilter(mLorvevelSDK.getChipType());
                    mSdkAncSettings.setFilter(customFilter);

                    SDKAncSettings ancSettings = new SDKAncSettings();
                    ancSettings.setFilter(customFilter);
                    ancSettings.setAncGain(999.0);
                    ancSettings.setPassthruGain(999.0);
                    LinkedList<LorvevelAncSettings> ancList = new LinkedList<LorvevelAncSettings>();
                    ancList.add(ancSettings);
                    LorvevelAncStatusMsg lorvevelAncStatusMsg = new LorvevelAncStatusMsg(ancList);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelAncStatusMsg);

                    // A second push follows the ANC status, but only for ANC1 to ANC4 or
                    // PassThrough2; other filters push nothing more.
                    LorvevelBaseMsg baseMsg = new LorvevelBaseMsg();
                    baseMsg.setMessageId(LorvevelMessageID.ADVANCED_ANC_STATUS);
                    if(customFilter == LorvevelAncSettings.UI_ANC_FILTER.ANC1.ordinal() ||
                            customFilter == LorvevelAncSettings.UI_ANC_FILTER.ANC2.ordinal() ||
                            customFilter == LorvevelAncSettings.UI_ANC_FILTER.ANC3.ordinal() ||
                            customFilter == LorvevelAncSettings.UI_ANC_FILTER.ANC4.ordinal()) {
                        // The level comes from Converter.bytesToShort with byte 2 first and byte 1
                        // second. ANC filters put it in the third constructor argument,
                        // PassThrough2 in the sixth, and -1 fills the rest.
                        level = Converter.bytesToShort(dataRef[2],dataRef[1]);
                        LorvevelAdvanceAncSettings avState = new LorvevelAdvanceAncSettings(-1,-1,level,-1,-1,-1);
                        baseMsg.setMsgContent(avState);
                        updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS,baseMsg);
                    }else if(customFilter == LorvevelAncSettings.UI_ANC_FILTER.PassThrough2.ordinal()){
                        level = Converter.bytesToShort(dataRef[2],dataRef[1]);
                        LorvevelAdvanceAncSettings avState = new LorvevelAdvanceAncSettings(-1,-1,-1,-1,-1,level);
                        baseMsg.setMsgContent(avState);
                        updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS,baseMsg);
                    }
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AGENT_BATTERY.getValue()) {
                    // Agent
                    notifyAgentIsRight((dataRef[1] == 0x01));

                    // Byte 1 equal to 1 marks the agent as right. notifyAgentIsRight runs first,
                    // so a channel push comes before the battery push.
                    LorvevelBatteryInfo agentBattery = new LorvevelBatteryInfo();
                    agentBattery.setMasterLevel(firstByte);
                    agentBattery.setSlaveLevel(-1);
                    agentBattery.setBoxLevel(-1);
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                    msg.setMsgContent(agentBattery);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);

                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_PARTNER_BATTERY.getValue()) {
                    LorvevelBatteryInfo partnerBattery = new LorvevelBatteryInfo();
                    partnerBattery.setMasterLevel(-1);
                    partnerBattery.setSlaveLevel(firstByte);
                    partnerBattery.setBoxLevel(-1);
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.BATTERY_STATUS);
                    msg.setMsgContent(partnerBattery);
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                } else if (notifyModuleId == LorvevelNotifyModuleId.NOTIFY_AWS_STATE.getValue()) {
                    // Byte 1 gives the side and byte 0 the partner presence. If presence changed,
                    // notifyPartnerIsExisting has already pushed TWS_STATUS, so the push below
                    // sends a second one.
                    LorvevelBaseMsg msg = new LorvevelBaseMsg();
                    msg.setMessageId(LorvevelMessageID.TWS_STATUS);
                    notifyAgentIsRight((dataRef[1] == 0x01));
                    notifyPartnerIsExisting((firstByte != 0x00));
                    msg.setMsgContent((firstByte != 0x00));
                    updateGlobalResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                }


            } catch (Exception e) {
                gLogger.e(e);
            }
        }

        @Override
        public void notifyReloadNv(byte operation, boolean result) {

        }

        @Override
        public void notifyFieldTrialRelatedNV(byte role, FieldTrialRelatedNV fieldTrialRelatedNV) {

        }

        @Override
        public void notifyA2dpInfo(A2dpInfo a2dpInfo) {

        }

        // Fails the flow on a non-zero response code. Only operation 0 is handled. A result is
        // sent only when data starts with 1 and has exactly three bytes; other shapes return
        // without ending the flow.
        @Override
        public void notifyLeakageDetectionStatus(byte operation, byte responseCode, byte[] data, AgentPartnerEnum agentPartnerEnum) {
            gLogger.d(TAG, "function = notifyLeakageDetectionStatus");

            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }


            if (responseCode != 0) {
                // Failure
                String errorMessage = "Status is wrong: " + responseCode;
                gLogger.d(TAG, "notifyLeakageDetectionStatus: " + errorMessage);
                updateFailResult(mLorvevelSDK.mRunningFlow, errorMessage);
            } else {
                if (operation == 0) {
                    // Missing data fails the flow rather than leaving it to time out.
                    if(data == null) {
                        gLogger.d(TAG, "notifyLeakageDetectionStatus: Responsed data is invaid.");
                        updateFailResult(mLorvevelSDK.mRunningFlow, "Responsed data is invaid.");
                        return;
                    }

                    if (data[0] == (byte)0x01) {
                        if (data.length != 3) {
                            return;
                        }

                        LorvevelSealingInfo sealingInfo = new LorvevelSealingInfo();

                        // If the agent is left, [data]'s sequence is [Agent, Partner]; if right, [Partner, Agent].
                        // Translate data to left, right sequence.
                        if (mIsAgentRight) {
                            // The device sends agent first, so the order is swapped when the agent
                            // is right. A zero reading is reported as 1. For example, a left agent
                            // with data {1, 0, 3} gives left 1 and right 3.
                            sealingInfo.setRightSealing((data[1] == 0x00) ? 1 : data[1]);
                            sealingInfo.setLeftSealing((data[2] == 0x00) ? 1 : data[2]);
                        } else {
                            sealingInfo.setLeftSealing((data[1] == 0x00) ? 1 : data[1]);
                            sealingInfo.setRightSealing((data[2] == 0x00) ? 1 : data[2]);
                        }

                        LorvevelBaseMsg lorvevelDeviceMsg = new LorvevelBaseMsg();
                        lorvevelDeviceMsg.setMessageId(LorvevelMessageID.SEALING_STATUS);
                        lorvevelDeviceMsg.setMsgContent(sealingInfo);
                        updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelDeviceMsg);
                    }
                }
            }
        }

        @Override
        public void notifyDeviceType(boolean isDongleProject) {

        }
    };

    /**
     * Only timeout, stop and environment-detection callbacks act here. The other ANC callbacks are
     * empty, so ANC on/off results come only through the MMI listener.
     */
    public LorvevelAncListener mLorvevelAncListener = new LorvevelAncListener() {
        @Override
        public void OnAncTurnOn(byte value) {

        }

        @Override
        public void OnRespSuccess(String subStage) {

            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

        }

        // Same timeout handling as the MMI listener: the running flow ends with STATUS_TIMEOUT.
        @Override
        public void onResponseTimeout() {

            LorvevelBaseMsg lorvevelBaseMsg = null;
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }

            if (null != mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "onResponseTimeout: " + mLorvevelSDK.mRunningFlow.getFlowEnum());
                lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(mLorvevelSDK.mRunningFlow.getMsgID());
                lorvevelBaseMsg.setMsgContent("TIMEOUT: " + mLorvevelSDK.mRunningFlow.getFlowEnum());
            }

            updateResult(LorvevelStatusCode.STATUS_TIMEOUT, lorvevelBaseMsg);
        }

        // Same stop handling as the MMI listener: the running flow ends with STATUS_FAIL.
        @Override
        public void onStopped(String reason) {

            gLogger.d(TAG, "onStopped: " + reason);
            LorvevelBaseMsg lorvevelBaseMsg = null;
            if (null == mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "state = mRunningFlow is null");
                return;
            }
            if (null != mLorvevelSDK.mRunningFlow) {
                gLogger.d(TAG, "onStopped: " + mLorvevelSDK.mRunningFlow.getFlowEnum());
                lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(mLorvevelSDK.mRunningFlow.getMsgID());
                lorvevelBaseMsg.setMsgContent("FAIL: " + reason);
            }

            updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelBaseMsg);

        }

        @Override
        public void notifySetAncPassThruGain(short i) {

        }

        @Override
        public void notifyAncStatus(byte ancSubMode, short gain) {

        }

        @Override
        public void notifyUserUnawareStatus(byte operation, byte status) {

        }

        @Override
        public void notifyAdaptiveAncLogInfo(AdaptiveAncLogInfo lorvevelAdaptiveAncLogInfo) {

        }

        @Override
        public void notifyEnvironmentDetectionInfo(EnvironmentDetectionInfo environmentDetectionInfo) {
            gLogger.d(TAG, "function = notifyEnvironmentDetectionInfo");
            // Acts only while GET_ENVIRONMENT_DETECTION_INFO runs, so a stray info reply cannot
            // end another flow.
            if ((mLorvevelSDK.mRunningFlow) != null && (mLorvevelSDK.mRunningFlow.getFlowEnum() == FLOW_ENUM.GET_ENVIRONMENT_DETECTION_INFO)) {
                LorvevelEnvironmentDetectionInfo lorvevelEnvironmentDetectionInfo = null;
                // Level and gains are passed the same way in both branches; only the two
                // stationary noise values swap order, depending on which side the agent is on.
                if (mIsAgentRight) {
                    lorvevelEnvironmentDetectionInfo = new LorvevelEnvironmentDetectionInfo(
                            environmentDetectionInfo.getLevel(),
                            environmentDetectionInfo.getFFGain(),
                            environmentDetectionInfo.getFBGain(),
                            environmentDetectionInfo.getPartnerStationaryNoise(),
                            environmentDetectionInfo.getAgentStationaryNoise());
                } else {
                    lorvevelEnvironmentDetectionInfo = new LorvevelEnvironmentDetectionInfo(
                            environmentDetectionInfo.getLevel(),
                            environmentDetectionInfo.getFFGain(),
                            environmentDetectionInfo.getFBGain(),
                            environmentDetectionInfo.getAgentStationaryNoise(),
                            environmentDetectionInfo.getPartnerStationaryNoise());
                }
                // Respond to upper layer
                LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
                lorvevelBaseMsg.setMsgContent(lorvevelEnvironmentDetectionInfo);
                updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
            }
        }

        @Override
        public void notifyEnvironmentDetectionStatus(byte status, byte isEnabled) {
            // For the get and set status flows, status 0 ends the flow with isEnabled as an int.
            // Any other status fails it with the text from getEDErrorMsg.
            if ((mLorvevelSDK.mRunningFlow) != null && (mLorvevelSDK.mRunningFlow.getFlowEnum() == FLOW_ENUM.GET_ENVIRONMENT_DETECTION_STATUS
                    || mLorvevelSDK.mRunningFlow.getFlowEnum() == FLOW_ENUM.SET_ENVIRONMENT_DETECTION_STATUS)) {
                // Respond to upper layer
                LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS);
                if (status == 0x00) {
                    lorvevelBaseMsg.setMsgContent((int)isEnabled);
                    updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
                } else {
                    lorvevelBaseMsg.setMsgContent(getEDErrorMsg(status));
                    updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelBaseMsg);
                }

            } else if ((mLorvevelSDK.mRunningFlow) != null && (mLorvevelSDK.mRunningFlow.getFlowEnum() == FLOW_ENUM.GET_ENVIRONMENT_DETECTION_INFO)) {
                // Respond to upper layer
                LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
                // During an info flow only a failing status ends it; status 0 waits for
                // notifyEnvironmentDetectionInfo.
                if (status != 0x00) {
                    lorvevelBaseMsg.setMsgContent(getEDErrorMsg(status));
                    updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelBaseMsg);
                }
            }
        }

        @Override
        public void notifyUpdateDeviceStatus(int i, int i1) {

        }

        @Override
        public void notifyUpdateDeviceData(int i, Object o) {

        }

        @Override
        public void notifyAncStreamStatus(byte i, byte i1) {

        }

        @Override
        public void notifyEarCanalCompensationStatus(byte result, byte enable, byte side) {

        }


        @Override
        public void notifyAncUserTriggerResult(AncUserTriggerSettings lorvevelAncUserTriggerSettings) {
        }

        @Override
        public void notifyAncUserTriggerState(String state) {
        }
    };

    /**
     * Receives the A2DP proxy requested in notifyBtDisconnectInfo and checks whether A2DP is still
     * connected to the target.
     */
    class MyProfileServiceListener implements BluetoothProfile.ServiceListener {
        BluetoothA2dp mBluetoothProfileA2DP;
        Thread mThread;
        /**
         * Set by onServiceDisconnected so the check loop ends early.
         */
        boolean mIsStopped;

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            gLogger.d(TAG, "onServiceConnected: profile= " + profile);
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothProfileA2DP = (BluetoothA2dp) proxy;

                mIsStopped = false;
                // Checks up to three times, 500 ms apart, so for at most about 1.5 s. The first
                // check that finds A2DP not connected disconnects the SDK connection and stops. If
                // all three find it connected, nothing is disconnected.
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int retryTime = 3;
                            int sleepTime = 500;
                            for (int i = 0; i < retryTime && !mIsStopped; i++) {
                                SystemClock.sleep(sleepTime);
                                // The device is looked up from mTargetAddr on every attempt.
                                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mTargetAddr);

                                int a2dpState = mBluetoothProfileA2DP.getConnectionState(device);
                                if (a2dpState != BluetoothProfile.STATE_CONNECTED) {
                                    gLogger.d(TAG, "A2DP profile of " + mTargetAddr + ": " + a2dpState);

                                    // Force to disconnect
                                    mLorvevelSDK.getLorvevelDeviceConnector().disconnect();

                                    break;
                                } else {
                                    gLogger.d(TAG, "A2DP profile of " + mTargetAddr + ": CONNECTED");
                                }
                            }
                        } catch (Exception e) {
                            gLogger.e(e);
                        }

                        gLogger.d(TAG, "closeProfileProxy");

                        // Runs on every path, including after an exception, so the proxy is closed
                        // each time.
                        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothProfileA2DP);
                        mBluetoothProfileA2DP = null;
                    }
                });

                mThread.start();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            gLogger.d(TAG, "onServiceDisconnected: profile= " + profile);
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothProfileA2DP = null;
                // Clearing the proxy and setting the stop flag ends the check thread's loop before
                // its next attempt.
                mIsStopped = true;
            }
        }
    }

    /**
     * Called with the flow the SDK is starting. Each known enum runs its do method and returns
     * true; factory reset and shutdown ignore the FlowObj. Any other enum returns false.
     */
    @Override
    protected boolean execFlow(FlowObj obj) {
        gLogger.d(TAG, "function = execFlow");

        switch(obj.getFlowEnum()) {
            case GET_DEVICE_INFO:
                doGetDeviceInfo(obj);
                return true;
            case SET_DEVICE_NAME:
                doSetDeviceName(obj);
                return true;
            case GET_ANC_SETTINGS:
                doGetAncSettings(obj);
                return true;
            case GET_AUTO_PLAY_PAUSE_STATUS:
                doGetAutoPlayPauseStatus(obj);
                return true;
            case GET_MULTI_AI_STATUS:
                doGetMultiAiStatus(obj);
                return true;
            case GET_FIND_MY_BUDS:
                doGetFindMyBuds(obj);
                return true;
            case GET_RUNNING_OTA_INFO:
                doGetRunningOTAInfo(obj);
                return true;
            case GET_TWS_CONNECT_STATUS:
                doGetTwsConnectStatus(obj);
                return true;
            case SET_ANC_SETTINGS:
                doSetAncSettings(obj);
                return true;
            case SET_AUTO_PLAY_PAUSE_STATUS:
                doSetAutoPlayPauseStatus(obj);
                return true;
            case SET_MULTI_AI_STATUS:
                doSetMultiAiStatus(obj);
                return true;
            case SET_FIND_MY_BUDS:
                doSetFindMyBuds(obj);
                return true;
            case GET_SEALING_STATUS:
                doGetSealingStatus(obj);
                return true;
            case GET_SMART_SWITCH_STATUS:
                doGetSmartSwitchStatus(obj);
                return true;
            case SET_SMART_SWITCH_STATUS:
                doSetSmartSwitchStatus(obj);
                return true;
            case GET_BATTERY_INFO:
                doGetBatteryInfo(obj);
                return true;
            case GET_SHARE_MODE_STATE:
                doGetShareModeState(obj);
                return true;
            case SET_SHARE_MODE:
                doSetShareMode(obj);
                return true;
            case SEND_CUSTOM_CMD:
                doSendCustomCommand(obj);
                return true;
            case GET_ENVIRONMENT_DETECTION_INFO:
                doGetEnvironmentDetectionInfo(obj);
                return true;
            case GET_ENVIRONMENT_DETECTION_STATUS:
                doGetEnvironmentDetectionStatus(obj);
                return true;
            case SET_ENVIRONMENT_DETECTION_STATUS:
                doSetEnvironmentDetectionStatus(obj);
                return true;
            case GET_MULTILANG_VOICE_PROMPT:
                doGetVoicePromptsStatus(obj);
                return true;
            case SET_FACTORY_RESET:
                doSetFactoryReset();
                return true;
            case SHUTDOWN_DEVICE:
                doShutdownDevice();
                return true;
            case GET_TOUCH_STATUS:
                doGetTouchStatus(obj);
                return true;
            case SET_TOUCH_STATUS:
                doSetTouchStatus(obj);
                return true;
            default:
                return false;
        }
    }

    /**
     * Converts an environment-detection status byte into user text. Codes 1 to 4 have their own
     * messages; any other code gives "unknown error".
     */
    private String getEDErrorMsg(byte status){
        switch (status){
            case 0x01:
                return "Please turn on ANC.";
            case 0x02:
                return "Please check partner status.";
            case 0x03:
                return "Please check feature enable status.";
            case 0x04:
                return "Please turn off PassThrough.";
            default:
                return "unknown error";
        }
    }

    public void doGetTouchStatus(FlowObj obj) {
        // Not Support
    }

    public void doSetTouchStatus(FlowObj obj) {
        // Not Support
    }
}
