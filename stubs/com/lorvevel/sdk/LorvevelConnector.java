// Stands in for the chip vendor's connector (Lorvevel SDK): opens the link to one device, makes
// the chip control for it, asks the device whether it is a pair of earbuds and for its info, and
// then reports it connected; a closed link reports it disconnected.
package com.lorvevel.sdk;

import com.lorvevel.liblinker.LorvevelLinker;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.model.SppLinkParam;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.DeviceRole;
import com.lorvevel.sdk.api.utils.DeviceType;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import java.util.concurrent.CopyOnWriteArraySet;

public class LorvevelConnector implements AbstractHost.HostListener {
    public interface ConnectionListener {
        void onConnected(LorvevelDevice device);

        void onDisconnected(LorvevelDevice device);
    }

    private final LorvevelSDK mLorvevelSDK;
    private final LorvevelLinker mLinker = new LorvevelLinker();
    private final CopyOnWriteArraySet<ConnectionListener> mListeners = new CopyOnWriteArraySet<>();
    private volatile LorvevelDevice mDevice = new LorvevelDevice();
    private volatile AbstractHost mHost;

    LorvevelConnector(LorvevelSDK lorvevelSDK) {
        mLorvevelSDK = lorvevelSDK;
    }

    public void registerConnectionListener(ConnectionListener listener) {
        mListeners.add(listener);
    }

    public void unregisterConnectionListener(ConnectionListener listener) {
        mListeners.remove(listener);
    }

    public LorvevelDevice getDevice() {
        return mDevice;
    }

    public LorvevelLinker getLorvevelLinker() {
        return mLinker;
    }

    public DeviceRole getDeviceRole() {
        return mDevice.getRole();
    }

    public void connect(LorvevelDevice device) {
        disconnect();
        mDevice = device;
        AbstractHost host = mLinker.openHost(new SppLinkParam(device.getTargetAddr()));
        mHost = host;
        host.addHostListener(this);
        host.connect();
    }

    public void disconnect() {
        AbstractHost host = mHost;
        if (host != null) {
            host.disconnect();
        }
    }

    @Override
    public void onHostConnected() {
        mLorvevelSDK.createControl();
        mLorvevelSDK.getLorvevelDeviceControl().getTwsConnectStatus(new LorvevelDeviceListener() {
            @Override
            public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
                boolean earbuds = code == LorvevelStatusCode.STATUS_SUCCESS && Boolean.TRUE.equals(msg.getMsgContent());
                mLorvevelSDK.setDeviceType(earbuds ? DeviceType.EARBUDS : DeviceType.HEADSET);
                mLorvevelSDK.getLorvevelDeviceControl().getDeviceInfo(mDeviceInfoListener);
            }

            @Override
            public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            }
        });
    }

    private final LorvevelDeviceListener mDeviceInfoListener = new LorvevelDeviceListener() {
        @Override
        public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) {
            if (code != LorvevelStatusCode.STATUS_SUCCESS || msg.getMsgID() != LorvevelMessageID.DEVICE_INFO) {
                disconnect();
                return;
            }
            for (ConnectionListener listener : mListeners) {
                listener.onConnected(mDevice);
            }
        }

        @Override
        public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        }
    };

    @Override
    public void onHostDisconnected() {
        AbstractHost host = mHost;
        mHost = null;
        if (host != null) {
            host.removeHostListener(this);
            mLinker.closeHost(host.getLinkParam().getLinkAddress());
        }
        mLorvevelSDK.destroyControl();
        for (ConnectionListener listener : mListeners) {
            listener.onDisconnected(mDevice);
        }
    }

    @Override
    public void onHostPacket(byte type, int opcode, byte[] data) {
    }
}
