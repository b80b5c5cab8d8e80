// Stands in for the chip vendor's flow (Lorvevel SDK): one queued request, its message id, its
// parameters and the listener of its result.
package com.lorvevel.sdk;

import com.lorvevel.sdk.LorvevelSDK.FLOW_ENUM;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.util.HashMap;

public class FlowObj {
    private final FLOW_ENUM mFlowEnum;
    private final LorvevelMessageID mMsgId;
    private final HashMap<String, Object> mParameter;
    private final LorvevelDeviceListener mListener;

    public FlowObj(FLOW_ENUM flowEnum, LorvevelMessageID msgId, LorvevelDeviceListener listener) {
        this(flowEnum, msgId, new HashMap<>(), listener);
    }

    public FlowObj(FLOW_ENUM flowEnum, LorvevelMessageID msgId, HashMap<String, Object> parameter, LorvevelDeviceListener listener) {
        mFlowEnum = flowEnum;
        mMsgId = msgId;
        mParameter = parameter;
        mListener = listener;
    }

    public FLOW_ENUM getFlowEnum() {
        return mFlowEnum;
    }

    public LorvevelMessageID getMsgID() {
        return mMsgId;
    }

    public HashMap<String, Object> getParameter() {
        return mParameter;
    }

    public LorvevelDeviceListener getListener() {
        return mListener;
    }
}
