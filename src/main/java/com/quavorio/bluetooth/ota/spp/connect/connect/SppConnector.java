/*
 * Manages one Bluetooth RFCOMM (SPP) link to a device and passes its status and incoming bytes to
 * listeners. getsConnector returns a lazily created shared instance. connect looks up the device
 * by MAC address, then a ConnectRunnable thread opens the socket and starts a ConnectedRunnable
 * thread that reads in a loop. Each received chunk and each status change goes first to the
 * per-connection listener, then to every registered listener. write forwards bytes to the active
 * ConnectedRunnable. A failed connect, read or write reports a disconnection, clears the active
 * reader and closes the socket.
 */
package com.quavorio.bluetooth.ota.spp.connect.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.quavorio.bluetooth.ota.spp.cst.BesSdkConstants;
import com.quavorio.bluetooth.ota.spp.utils.ArrayUtil;
import com.quavorio.bluetooth.ota.spp.utils.BtHeleper;
import com.quavorio.bluetooth.ota.spp.utils.SPHelper;
import com.quavorio.sdk.connect.DeviceConnector;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.utils.DeviceProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class SppConnector implements DeviceConnector {
    private final String TAG = getClass().getSimpleName();
    /**
     * Static, so it is shared across calls; getsConnector replaces the stored context on every
     * call, even when the instance already exists.
     */
    private static Context mContext;
    private static List<ConnectionListener> mConnectListeners;
    private static volatile SppConnector sConnector;
    /**
     * Set only when connectWithListener receives a non-null listener and never cleared, so a later
     * connect without a listener keeps notifying it.
     */
    ConnectionListener mConnectionListener;
    /**
     * Non-null only while a link is up; write returns false when it is null, and readers compare
     * themselves to it to tell whether they are still the current one.
     */
    private ConnectedRunnable mConnectedRunnable;
    private BluetoothDevice mDevice;
    private BluetoothSocket mBluetoothSocket;
    private HmDevice mHmDevice;
    private Object mCallbackLock = new Object();
    private Object mListenerLock = new Object();

    /**
     * Uses double-checked locking on a volatile field, so the instance and its listener list are
     * each created once.
     */
    public static SppConnector getsConnector(Context context) {
        mContext = context;
        if (sConnector == null) {
            synchronized (SppConnector.class) {
                if (sConnector == null) {
                    sConnector = new SppConnector();
                    mConnectListeners = new ArrayList<>();
                }
            }
        }
        return sConnector;
    }

    @Override
    public List<DeviceProtocol> getSupportedProtocols() {
        List<DeviceProtocol> protocolList = new ArrayList<>();
        protocolList.add(DeviceProtocol.PROTOCOL_SPP);
        return protocolList;
    }

    @Override
    public boolean isProtocolSupported(DeviceProtocol protocol) {
        return protocol == DeviceProtocol.PROTOCOL_SPP;
    }

    @Override
    public void connect(HmDevice mHmDevice) {
        if (mHmDevice != null && mContext != null) {
            this.mHmDevice = mHmDevice;
            connectWithListener(null);
        }
    }

    @Override
    public void connect(HmDevice mHmDevice, ConnectionListener mConnectionListener) {
        // Does nothing at all if any argument or the stored context is null; no failure is
        // reported.
        if (mHmDevice != null && mConnectionListener != null && mContext != null) {
            this.mHmDevice = mHmDevice;
            connectWithListener(mConnectionListener);
        }
    }

    private void connectWithListener(ConnectionListener listener) {
        if (listener != null) {
            mConnectionListener = listener;
        }
        LOG(TAG, "connect: -----" +mHmDevice.getDeviceMAC().toString());
        try {
            BluetoothAdapter bluetoothAdapter = BtHeleper.getBluetoothAdapter(mContext);
            // The address is upper-cased because getRemoteDevice rejects lowercase hex. Any
            // exception here reports a disconnection and returns before a connect thread starts.
            mDevice = bluetoothAdapter.getRemoteDevice(mHmDevice.getDeviceMAC().toUpperCase());
            LOG(TAG, "connect: -----" + mDevice.getName());
        }catch (Exception e){
            e.printStackTrace();
            onConnectionStateChanged(false);
            return;
        }
        if (mDevice != null) {
            startConnect();
        }
    }


    private void startConnect() {
        LOG(TAG, "startConnect: -----spp");
        // Runs on a new thread because BluetoothSocket.connect blocks until the link is made or
        // fails.
        new Thread(new ConnectRunnable(mDevice)).start();
    }

    /**
     * Listeners are notified before the socket is closed, so on failure they see the state change
     * first.
     */
    private void onConnectionStateChanged(boolean connected) {
        LOG(TAG, "onConnectionStateChanged: -----" + connected);
        synchronized (mCallbackLock) {
            if (mConnectionListener != null) {
                // Reports the status as the code 666 when connected and 444 otherwise.
                mConnectionListener.onStatusChanged(mHmDevice, connected ? 666 : 444,
                        DeviceProtocol.PROTOCOL_SPP);
            }
        }
        synchronized (mListenerLock) {
            for (ConnectionListener c : mConnectListeners) {
                c.onStatusChanged(mHmDevice, connected ? 666 : 444,
                        DeviceProtocol.PROTOCOL_SPP);
            }
        }

        if (!connected) {
            // Cleared before closing, so the reader whose read then fails no longer matches and
            // does not report the disconnection a second time.
            mConnectedRunnable = null;
            disconnect();
        }

    }


    @Override
    public void disconnect(HmDevice device) {
        disconnect();
    }

    @Override
    public void registerConnectionListener(ConnectionListener listener) {
        synchronized (mListenerLock) {
            // A listener that is already registered, by equals, is not added again.
            if (!mConnectListeners.contains(listener)) {
                mConnectListeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterConnectionListener(ConnectionListener listener) {
        synchronized (mListenerLock) {
            if (mConnectListeners.contains(listener)) {
                mConnectListeners.remove(listener);
            }
        }
    }


    private class ConnectRunnable implements Runnable {
        private BluetoothDevice mDevice;

        public ConnectRunnable(BluetoothDevice device) {
            mDevice = device;
        }

        @Override
        public void run() {
            try {
                // The service UUID comes from the "CONNECT_SERVICE" preference, defaulting to
                // BES_SPP_CONNECT. A malformed string makes fromString throw, which the catch
                // below reports as a disconnection.
                UUID uuid = UUID.fromString ((String)SPHelper.getPreference(mContext,"CONNECT_SERVICE",BesSdkConstants.BES_SPP_CONNECT.toString ()));
                LOG(TAG,"run: ------"+uuid);

                // Closing an earlier socket makes its reader's read fail. Clearing
                // mConnectedRunnable first stops that old reader from reporting a disconnection
                // for the new link.
                if (mBluetoothSocket != null) {
                    mConnectedRunnable = null;
                    mBluetoothSocket.close();
                }
                mBluetoothSocket = mDevice.createRfcommSocketToServiceRecord(uuid);
                mBluetoothSocket.connect();
                // The reader is created before listeners hear "connected", so they can call write
                // at once. Its read loop starts only afterwards.
                mConnectedRunnable = new ConnectedRunnable(mBluetoothSocket.getInputStream(), mBluetoothSocket.getOutputStream());
                onConnectionStateChanged(true);
                new Thread(mConnectedRunnable).start();
            } catch (Exception e) {
                e.printStackTrace();
                onConnectionStateChanged(false);
            }
        }
    }

    private class ConnectedRunnable implements Runnable {
        private InputStream mRead;
        private OutputStream mWrite;


        public ConnectedRunnable(InputStream inputStream, OutputStream outputStream) {
            mRead = inputStream;
            mWrite = outputStream;

        }

        @Override
        public void run() {
            try {
                // A 1 MiB buffer is reused for each read. Only the first len bytes are copied out,
                // so a 20-byte read delivers a 20-byte array.
                byte[] buff = new byte[1024 * 1024];
                int len;
                while (true) {
                    len = mRead.read(buff);
                    onReceive(ArrayUtil.extractBytes(buff, 0, len));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Only the current reader reports a lost link; a replaced reader ends quietly.
                if (mConnectedRunnable == this) {
                    onConnectionStateChanged(false);
                }
            } finally {
                // Closes only the input stream; the socket itself is closed through disconnect.
                try {
                    if (mRead != null) {
                        mRead.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public boolean write(byte[] bytes) {
            try {
                // Runs on the caller's thread. A failed write reports a disconnection, which also
                // closes the socket.
                mWrite.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                onConnectionStateChanged(false);
                return false;
            }
            return true;

        }
    }

    public boolean write(byte[] bytes) {
        LOG(TAG,"spp write: ------- length:"+bytes.length);
        if (mConnectedRunnable != null) {
            return mConnectedRunnable.write(bytes);
        }
        return false;
    }

    private void onReceive(byte[] data) {
        LOG(TAG, "spp onReceive: ------" + ArrayUtil.toHex (data));
        BaseMessage baseMessage = new BaseMessage();
        baseMessage.setPush(true);
        baseMessage.setMsgContent(data);
        // Called on the reader thread, so listeners receive data off the main thread.
        if (mConnectionListener != null) {
            mConnectionListener.onDataReceived(baseMessage);
        }
        synchronized (mListenerLock) {
            for (ConnectionListener c : mConnectListeners) {
                c.onDataReceived(baseMessage);
            }
        }
    }

    public void disconnect() {
        try {
            // Closing the socket makes a blocked read throw in the reader thread. If that reader
            // is still current, it then reports the disconnection.
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Skips logging entirely until a context has been supplied through getsConnector.
     */
    public void LOG(String tag, String strMsg){
        if(mContext == null){
            return;
        }
        String fileName = (String) SPHelper.getPreference(mContext, "BES_SAVE_LOG_NAME", "");
        boolean saveLog = (Boolean) SPHelper.getPreference(mContext, "BES_SAVE_LOG", true);
        if(saveLog && !fileName.equals("BESOTA.txt")&&0   < fileName.length()){

        }
        // Messages are written through Timber under the caller's tag.
        Timber.tag(tag).d(strMsg);
    }

}
