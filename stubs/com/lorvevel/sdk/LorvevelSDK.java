// Stands in for the chip vendor's SDK core (Lorvevel SDK): one connector and one chip control per
// device, and the queue that runs the control's requests (flows) one at a time; a flow ends when
// its result is reported, and the next one starts.
package com.lorvevel.sdk;

import android.content.Context;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceControl;
import com.lorvevel.sdk.api.utils.DeviceType;

import java.util.ArrayDeque;
import java.util.concurrent.locks.ReentrantLock;

public class LorvevelSDK {
    public enum FLOW_ENUM {
        GET_DEVICE_INFO,
        SET_DEVICE_NAME,
        GET_TWS_CONNECT_STATUS,
        GET_ANC_SETTINGS,
        SET_ANC_SETTINGS,
        GET_AUTO_PLAY_PAUSE_STATUS,
        SET_AUTO_PLAY_PAUSE_STATUS,
        GET_MULTI_AI_STATUS,
        SET_MULTI_AI_STATUS,
        GET_FIND_MY_BUDS,
        SET_FIND_MY_BUDS,
        GET_RUNNING_OTA_INFO,
        GET_SEALING_STATUS,
        GET_BATTERY_INFO,
        GET_SMART_SWITCH_STATUS,
        SET_SMART_SWITCH_STATUS,
        GET_SHARE_MODE_STATE,
        SET_SHARE_MODE,
        SEND_CUSTOM_CMD,
        GET_ENVIRONMENT_DETECTION_INFO,
        GET_ENVIRONMENT_DETECTION_STATUS,
        SET_ENVIRONMENT_DETECTION_STATUS,
        GET_MULTILANG_VOICE_PROMPT,
        SYNC_CRC_WITH_DEVICE,
        SET_FACTORY_RESET,
        SHUTDOWN_DEVICE,
        GET_TOUCH_STATUS,
        SET_TOUCH_STATUS
    }

    public static final String CHIP_AB1568 = "AB1568";

    LorvevelLogger gLogger = LorvevelLogger.getInstance();
    final ReentrantLock gFairLocker = new ReentrantLock(true);
    volatile boolean gIsPartnerExisting;
    volatile boolean gIsAgentRightSide;
    volatile int gFotaStatus;
    volatile FlowObj mRunningFlow;
    final Context mCtx;

    private final String mChipType;
    private final ArrayDeque<FlowObj> mFlows = new ArrayDeque<>();
    private final LorvevelConnector mConnector;
    private volatile SDKBaseControl mControl;
    private volatile DeviceType mDeviceType = DeviceType.HEADSET;

    public LorvevelSDK(Context context, String chipType) {
        mCtx = context;
        mChipType = chipType;
        mConnector = new LorvevelConnector(this);
    }

    public String getChipType() {
        return mChipType;
    }

    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        mDeviceType = deviceType;
    }

    public LorvevelConnector getLorvevelDeviceConnector() {
        return mConnector;
    }

    public LorvevelDeviceControl getLorvevelDeviceControl() {
        return (LorvevelDeviceControl) mControl;
    }

    void createControl() {
        gIsPartnerExisting = false;
        mControl = CHIP_AB1568.equals(mChipType)
                ? new AB1568v3DeviceControl(this, mConnector)
                : new AB1562DeviceControl(this, mConnector);
    }

    void destroyControl() {
        SDKBaseControl control = mControl;
        mControl = null;
        synchronized (mFlows) {
            mFlows.clear();
            mRunningFlow = null;
        }
        if (control != null) {
            control.destroy();
        }
    }

    public void addFlow(FlowObj flowObj) {
        synchronized (mFlows) {
            mFlows.add(flowObj);
            if (mRunningFlow != null) {
                return;
            }
        }
        runNextFlow();
    }

    public void runNextFlow() {
        while (true) {
            FlowObj next;
            synchronized (mFlows) {
                next = mFlows.poll();
                mRunningFlow = next;
            }
            SDKBaseControl control = mControl;
            if (next == null || (control != null && control.execFlow(next))) {
                return;
            }
            gLogger.d("LorvevelSDK", "flow not handled: " + next.getFlowEnum());
        }
    }
}
