package com.quavorio.sdk.control;

import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.utils.StatusCode;

/**
 * Receives a device's replies (onRead) and its changes and pushes (onChanged).
 */
public interface DeviceListener {

    void onRead(HmDevice device, StatusCode code, BaseMessage msg);

    void onChanged(HmDevice device, StatusCode code, BaseMessage msg);
}
