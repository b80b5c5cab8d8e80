package com.quavorio.sdk.connect;

import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.utils.DeviceProtocol;

import java.util.List;

/**
 * Connects to a headset over the protocols it supports and reports connection states and received
 * messages to its connection listeners.
 */
public interface DeviceConnector {

    List<DeviceProtocol> getSupportedProtocols();

    boolean isProtocolSupported(DeviceProtocol protocol);

    void connect(HmDevice device);

    void connect(HmDevice device, ConnectionListener connectionListener);

    void disconnect(HmDevice device);

    void registerConnectionListener(ConnectionListener connectionListener);

    void unregisterConnectionListener(ConnectionListener connectionListener);

    interface ConnectionListener {
        /**
         * status: 0 disconnected, 2 connected, or the 10xx connection state codes.
         */
        void onStatusChanged(HmDevice device, int status, DeviceProtocol protocol);

        void onDataReceived(BaseMessage message);
    }
}
