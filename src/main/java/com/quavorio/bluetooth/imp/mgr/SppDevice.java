/*
 * Manages a Bluetooth RFCOMM (SPP) link to one remote device on top of BaseDevice's queueing and
 * callbacks. connect resolves the BluetoothDevice by MAC and starts a ConnectRunnable on a new
 * thread. That runnable picks a service UUID, closes any earlier socket, opens a new one and
 * starts a ConnectedRunnable reader thread. Incoming bytes pass through onReceive, either straight
 * to onChanged during a transfer or into the receive thread's parse queue, while outgoing bytes go
 * through write to the current ConnectedRunnable's stream. A failed connect, read or write reports
 * the link as down and closes the socket through disconnect.
 */
package com.quavorio.bluetooth.imp.mgr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.quavorio.bluetooth.constantsimp.EnumPriority;
import com.quavorio.bluetooth.imp.data.CmdData;
import com.quavorio.bluetooth.ota.spp.cst.BesSdkConstants;
import com.quavorio.bluetooth.utilsimp.ArrayUtil;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.message.DevStatus;
import com.quavorio.sdk.utils.DeviceProtocol;
import com.quavorio.sdk.utils.StatusCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import timber.log.Timber;

public class SppDevice extends BaseDevice {
    private static final String TAG = SppDevice.class.getSimpleName();


    private final HandleReceive receiveThread = new HandleReceive();
    private final HandleSend sendThread = new HandleSend();
    private HmDevice mHmDevice;
    /**
     * Serializes status callbacks, which can come from the connect thread, the reader thread and
     * whichever thread calls write.
     */
    private Object mCallbackLock = new Object();
    private Object mListenerLock = new Object();
    /**
     * The current link: null until a connect succeeds and after disconnect, and while it is null
     * write returns false.
     */
    private ConnectedRunnable mConnectedRunnable;
    private BluetoothSocket mBluetoothSocket;
    private BluetoothDevice mbluetoothDevice = null;
    /**
     * Service UUID chosen by the most recent ConnectRunnable, also used to tag the read and write
     * log lines.
     */
    UUID uuid;
    /**
     * Both worker threads start here once and serve every connection this instance makes.
     */
    public SppDevice() {
        receiveThread.start();
        sendThread.start();
    }

    @Override
    public void connect(Context mContext, HmDevice device) {
        Timber.tag(TAG).d("connect device: " + device);
        // The remote device is resolved on the first connect and again whenever the given device
        // has another MAC.
        if (null == mbluetoothDevice || !mbluetoothDevice.getAddress().equalsIgnoreCase(device.getDeviceMAC())) {
            mbluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getDeviceMAC());
        }
        if (null == mbluetoothDevice) {
            Timber.tag(TAG).d("connect mDevice is null ");
            return;
        }
        sendThread.setCurrentHmDevice(device);
        // Must be set before connectWithListener, which logs its MAC, and before ConnectRunnable,
        // which reads its extra info.
        this.mHmDevice = device;
        connectWithListener();
    }


    private void connectWithListener() {
        Timber.tag(TAG).d("connect: -----" + mHmDevice.getDeviceMAC().toString());
        startConnect();
    }

    private void startConnect() {
        Timber.tag(TAG).d("startConnect: -----spp");
        // BluetoothSocket.connect blocks, so it runs off the caller's thread; connect returns at
        // once and the outcome arrives later through onConnectionStateChanged.
        new Thread(new ConnectRunnable(mbluetoothDevice)).start();
    }

    private void onConnectionStateChanged(boolean connected) {
        Timber.tag(TAG).d("onConnectionStateChanged: -----" + connected);
        synchronized (mCallbackLock) {
            // status 2 = connected, 0 = disconnected
            onStatusChanged(mHmDevice.getDeviceMAC(), connected ? 2 : 0, DeviceProtocol.PROTOCOL_BLE);
        }
        // On loss the socket is also closed and mConnectedRunnable cleared, so later writes return
        // false until a new connect succeeds.
        if (!connected) {
            disconnect();
        }
    }

    @Override
    public synchronized boolean write(CmdData data) {
        return this.write(data.getData());
    }


    /**
     * The result is the stream write's outcome, and a failed write also reports the link as
     * disconnected.
     */
    public boolean write(byte[] bs) {
        if (mConnectedRunnable != null) {
            return mConnectedRunnable.write(bs);
        } else {
            return false;
        }
    }

    private class ConnectRunnable implements Runnable {
        private BluetoothDevice mDevice;

        public ConnectRunnable(BluetoothDevice mDevice) {
            this.mDevice = mDevice;
        }

        @Override
        public void run() {
            try {
                // A TLINK_SPP_UUID entry in the device's extra info takes precedence; otherwise
                // the OTA service UUID is used while a transfer is in progress, and the regular
                // SPP UUID in all other cases.
                String TLINK_SPP_UUID = (String) mHmDevice.getExtraInfo("TLINK_SPP_UUID");
                if (null != TLINK_SPP_UUID) {
                    uuid = UUID.fromString(TLINK_SPP_UUID);
                } else if (isTransferring()) {
                    uuid = BesSdkConstants.BES_OTA_SERVICE_OTA_UUID;
                } else {
                    uuid = BesSdkConstants.BES_SPP_CONNECT;
                }
                Timber.tag(TAG).d("run: ------" + uuid);
                // The old reader is flagged before its socket is closed, so the IOException its
                // blocked read then gets does not report a disconnect that would tear down the new
                // link.
                ConnectedRunnable old = mConnectedRunnable;
                if (old != null) {
                    old.mReplaced = true;
                }
                // Closes the previous socket and clears mConnectedRunnable, so writes made while
                // connecting return false.
                disconnect();
                mBluetoothSocket = mDevice.createInsecureRfcommSocketToServiceRecord(uuid);
                mBluetoothSocket.connect();
                mConnectedRunnable = new ConnectedRunnable(mBluetoothSocket.getInputStream(), mBluetoothSocket.getOutputStream());
                // Connected is reported before the reader thread starts.
                onConnectionStateChanged(true);
                new Thread(mConnectedRunnable).start();
            } catch (IOException e) {
                // A failure while creating or connecting the socket is reported as disconnected,
                // which also runs disconnect.
                e.printStackTrace();
                onConnectionStateChanged(false);
            }
        }
    }

    @Override
    public void addToSendQueue(CmdData data) {
        sendThread.addCommand(data);
    }

    @Override
    public void notifyCommandDone() {
        Timber.tag(TAG).d("notifyCommandDone");
        sendThread.notifyCommand();
    }

    /**
     * Holds the streams of one socket: run loops on its own thread reading, while write is called
     * on the sender's thread.
     */
    private class ConnectedRunnable implements Runnable {
        private InputStream mRead;
        private OutputStream mWrite;
        /**
         * Volatile because the connect thread sets it while this reader thread reads it.
         */
        private volatile boolean mReplaced;

        public ConnectedRunnable(InputStream read, OutputStream write) {
            this.mRead = read;
            this.mWrite = write;
        }

        @Override
        public void run() {
            try {
                int readCount;
                // Each read hands on only the readCount bytes it got, copied into a new array, so
                // reusing the buffer does not overwrite data already delivered.
                byte[] buffer = new byte[1024 * 1024];
                // The loop ends only through an exception, for example when disconnect closes the
                // socket.
                while (true) {
                    readCount = mRead.read(buffer);
                    byte[] receive = ArrayUtil.extractBytes(buffer, 0, readCount);
                    onReceive(receive);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (!mReplaced) {
                    onConnectionStateChanged(false);
                }
            } finally {
                try {
                    if (mRead != null) {
                        mRead.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public boolean write(byte[] data) {
            try {
                Timber.tag(TAG).d("[" + uuid + "]write     :" + ArrayUtil.toHexAppendToByteStr(data));
                mWrite.write(data);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                onConnectionStateChanged(false);
                return false;
            }
        }
    }

    /**
     * During a transfer the raw bytes skip the parse queue and are delivered at once as a
     * BaseMessage; otherwise they are queued as a non-push, low-priority command.
     */
    private void onReceive(byte[] bs) {
        Timber.tag(TAG).d("[" + uuid + "]onReceive :" + ArrayUtil.toHexAppendToByteStr(bs));
        if (isTransferring()) {
            BaseMessage msg = new BaseMessage();
            msg.setMsgContent(bs);
            onChanged(StatusCode.STATUS_SUCCESS, msg);
            return;
        }
        CmdData cmdData = new CmdData();
        cmdData.setPush(false);
        cmdData.setPriority(EnumPriority.LOW.ordinal());
        cmdData.setData(bs);
        receiveThread.addToParseQueue(cmdData);

    }

    @Override
    public void onChanged(StatusCode code, BaseMessage msg) {
        onRead(code, msg);
        Timber.tag(TAG).d("onChanged notifyCommand");
        // A delivered response frees the send thread to go on with the next queued command.
        sendThread.notifyCommand();
    }

    @Override
    public void onPushChanged(StatusCode code, BaseMessage msg) {
        onRead(code, msg);
        Timber.tag(TAG).d("onPushChanged");
    }

    @Override
    public void disconnect() {
        // Cleared before the socket closes, so from here on write returns false instead of using
        // the closing stream.
        mConnectedRunnable = null;
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean writeWithNoResponse(CmdData cmd) {
        // There is no path that writes without a response, so callers always get false.
        return false;
    }

    @Override
    public int getCurrentMTU() {
        return 512;
    }

    @Override
    public int getCmdMaxPriority() {
        return sendThread.getMaxPriority();
    }

    @Override
    public void sendEqData(HmDevice device, int size, byte[] data) {
        Timber.tag(TAG).d("sendEqData count: " + size);
        for (int i = 0; i < size + 1; i++) {
            CmdData cmdData = new CmdData();
            cmdData.setPriority(i - 100);
            cmdData.setData(data);
            cmdData.setLongCmd(true);
            if (i == size) {
                cmdData.setWait(100);
            }
            this.addToSendQueue(cmdData);
        }
    }

    @Override
    public void notifyOtaParseOtaUpgradeStatus(DevStatus devStatus) {
        synchronized (mListenerLock) {
            return;
        }
    }

}
