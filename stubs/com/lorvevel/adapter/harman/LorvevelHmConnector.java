// Stands in for the chip vendor's Harman adapter connector (Lorvevel SDK adapter): connects an
// HmDevice through the vendor connector and reports the states by the adapter's codes (1011
// connecting, 1012 connected, 1021 disconnecting, 1022 disconnected). Connected is reported once
// the device told its ids and firmware version, which are then on getDevice().
package com.lorvevel.adapter.harman;

import com.lorvevel.sdk.LorvevelConnector;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.quavorio.sdk.connect.DeviceConnector;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.utils.DeviceProtocol;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Connects an HmDevice by turning its MAC and preferred protocol into a vendor device, registering
 * itself on the vendor connector and reporting each status code to every registered listener. On
 * the vendor's onConnected it copies the vendor device into the device last passed to connect and
 * attaches the device control before reporting connected; onDisconnected detaches the control
 * first.
 */
public class LorvevelHmConnector implements DeviceConnector, LorvevelConnector.ConnectionListener {
    public static final int STATUS_CONNECTING = 1011;
    public static final int STATUS_CONNECTED = 1012;
    public static final int STATUS_DISCONNECTING = 1021;
    public static final int STATUS_DISCONNECTED = 1022;

    private final LorvevelHmSDK mHmSDK;
    private final CopyOnWriteArraySet<ConnectionListener> mListeners = new CopyOnWriteArraySet<>();
    private volatile HmDevice mDevice = new HmDevice();

    LorvevelHmConnector(LorvevelHmSDK hmSDK) {
        mHmSDK = hmSDK;
    }

    public HmDevice getDevice() {
        return mDevice;
    }

    @Override
    public List<DeviceProtocol> getSupportedProtocols() {
        return Arrays.asList(DeviceProtocol.PROTOCOL_SPP, DeviceProtocol.PROTOCOL_BLE);
    }

    @Override
    public boolean isProtocolSupported(DeviceProtocol protocol) {
        return getSupportedProtocols().contains(protocol);
    }

    @Override
    public void connect(HmDevice device) {
        mDevice = device;
        LorvevelConnector connector = mHmSDK.getLorvevelSDK().getLorvevelDeviceConnector();
        connector.registerConnectionListener(this);
        LorvevelDevice lorvevelDevice = new LorvevelDevice();
        lorvevelDevice.setTargetAddr(device.getDeviceMAC());
        lorvevelDevice.setPreferredProtocol(device.getPreferredProtocol() == DeviceProtocol.PROTOCOL_BLE
                ? ConnectionProtocol.PROTOCOL_BLE : ConnectionProtocol.PROTOCOL_SPP);
        notifyStatus(STATUS_CONNECTING);
        connector.connect(lorvevelDevice);
    }

    @Override
    public void connect(HmDevice device, ConnectionListener connectionListener) {
        registerConnectionListener(connectionListener);
        connect(device);
    }

    @Override
    public void disconnect(HmDevice device) {
        notifyStatus(STATUS_DISCONNECTING);
        mHmSDK.getLorvevelSDK().getLorvevelDeviceConnector().disconnect();
    }

    @Override
    public void registerConnectionListener(ConnectionListener connectionListener) {
        mListeners.add(connectionListener);
    }

    @Override
    public void unregisterConnectionListener(ConnectionListener connectionListener) {
        mListeners.remove(connectionListener);
    }

    @Override
    public void onConnected(LorvevelDevice lorvevelDevice) {
        HmDevice device = mDevice;
        LorvevelHmDeviceControl.copyInto(lorvevelDevice, device);
        mHmSDK.getLorvevelDeviceControl().attach(mHmSDK.getLorvevelSDK().getLorvevelDeviceControl());
        notifyStatus(STATUS_CONNECTED);
    }

    @Override
    public void onDisconnected(LorvevelDevice lorvevelDevice) {
        mHmSDK.getLorvevelDeviceControl().detach();
        notifyStatus(STATUS_DISCONNECTED);
    }

    private void notifyStatus(int status) {
        for (ConnectionListener listener : mListeners) {
            listener.onStatusChanged(mDevice, status, mDevice.getPreferredProtocol());
        }
    }
}
