/*
 * Runs one BLE GATT link for an HmDevice. It connects, discovers the data service and negotiates
 * the MTU. It then enables notifications and carries commands and responses through its own send
 * and receive threads. Setup is a chain of callbacks: onConnectionStateChange starts discovery,
 * onServicesDiscovered waits one second and asks for a 512-byte MTU, and onMtuChanged posts to
 * LeHandler on the main looper, which enables notifications and then reports the connected state.
 * Each write records its command in mData so the next notification can be paired with it, and a
 * finished write normally lets the send thread go to its next command. While transferring is set,
 * the same steps target the OTA characteristic, and received bytes skip the parse queue.
 */
package com.quavorio.bluetooth.imp.mgr;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.quavorio.bluetooth.constantsimp.Constants;
import com.quavorio.bluetooth.constantsimp.EnumPriority;
import com.quavorio.bluetooth.constantsimp.EnumWriteStatus;
import com.quavorio.bluetooth.imp.data.CmdData;
import com.quavorio.bluetooth.listenerimp.BleListener;
import com.quavorio.bluetooth.utilsimp.ArrayUtil;
import com.quavorio.commands.LogCmdParse;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.message.DevStatus;
import com.quavorio.sdk.utils.DeviceProtocol;
import com.quavorio.sdk.utils.StatusCode;

import java.util.UUID;

import timber.log.Timber;

public class BleDevice extends BaseDevice {
    private static final int MSG_ON_MTU_CHANGED = 0;
    private static final int MSG_ON_CHAR_CHANGE = 2;
    private static final int MSG_NOTIFY_CONNECTED = 4;
    private static final int MSG_GATT_CLOSE = 5;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    /**
     * This is the MTU asked for in requestMtu. The size actually granted arrives in onMtuChanged
     * and is stored in currentMTU, so code that sizes packets should read getCurrentMTU, not this
     * constant.
     */
    private static final int DEFAULT_MTU = 512;
    private static final int LE_SUCCESS = BluetoothGatt.GATT_SUCCESS;
    private static final int LE_ERROR = 1;
    /**
     * These statuses make onConnectionStateChange close the GATT even when newState is not
     * STATE_DISCONNECTED.
     */
    private static final int GATT_CONN_FAIL = 257;
    private static final int GATT_CONN_TERMINATE_PEER_USER = 19;

    public static final int STATE_DISCONNECTED = 0;
    /**
     * Guards the check-and-set of mConnectState in connectGatt and the update in
     * notifyConnectionStateChanged. Because of it, two connect calls cannot both move the state
     * from STATE_DISCONNECTED to STATE_CONNECTING.
     */
    private final Object mStateLock = new Object();
    /**
     * Held around bleListener calls and the services-discovered status check, so listener calls
     * arriving from GATT callback threads and from the main looper run one at a time.
     */
    private final Object mListenerLock = new Object();

    private final String TAG = "BleDevice";

    private final HandleReceive receiveThread = new HandleReceive();
    private final HandleSend sendThread = new HandleSend();

    private BleListener bleListener;
    private BluetoothGatt mBluetoothGatt;
    /**
     * True only between requestMtu and the first successful onMtuChanged. An MTU change nobody
     * asked for updates currentMTU but does not restart notification setup.
     */
    private boolean isMtuRequest = false;
    // last written command, attached to the next response so it can be parsed against it
    private byte[] mData = null;
    /**
     * Set by write and writeWithNoResponse, and cleared by the first notification after the write.
     * That notification is marked as a response to mData, and any later ones before the next write
     * are marked as pushes.
     */
    private boolean isWritten = false;
    /**
     * Bound to the main looper, so notification setup after MTU negotiation and the connected
     * report run on the main thread in the order they were posted.
     */
    private LeHandler leHandler = new LeHandler(Looper.getMainLooper());

    /**
     * Used until a successful onMtuChanged replaces it. Disconnect does not reset it, so after a
     * reconnect it keeps the last negotiated value until the new negotiation finishes.
     */
    private int currentMTU = 80;

    /**
     * Goes from STATE_DISCONNECTED to STATE_CONNECTING in connectGatt, and reaches STATE_CONNECTED
     * only through MSG_NOTIFY_CONNECTED. It returns to STATE_DISCONNECTED on disconnect, closeGatt
     * or a failed connect.
     */
    private int mConnectState = STATE_DISCONNECTED;

    /**
     * The normal command characteristic and the OTA characteristic, both filled by
     * getWriteCharacteristic. Every write path also checks mBluetoothGatt, so after closeGatt
     * nulls the GATT these are not written to.
     */
    private BluetoothGattCharacteristic mCharacteristicTx = null, mCharacteristicTxOta = null;
    private final BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            try {
                Timber.tag(TAG).d("onConnectionStateChange status: " + status + " newState: " + newState + " deviceName: " + gatt.getDevice().getName() + " mac: " + gatt.getDevice().getAddress());
                // The callback comes from an earlier connectGatt whose GATT has since been
                // replaced. Closing it releases that client, and returning keeps it from changing
                // the current link's state.
                if (gatt != mBluetoothGatt) {
                    Timber.tag(TAG).e("onConnectionStateChange: stale gatt, close it");
                    gatt.close();
                    return;
                }
                // getService finds nothing until discovery finishes, and its result comes in
                // onServicesDiscovered.
                if (status == LE_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    Timber.tag(TAG).d("onConnectionStateChange discoverServices");
                    boolean discoverServices = mBluetoothGatt.discoverServices();
                    // When the device comes back after a reboot, clearing the flag lets later
                    // closeGatt calls report disconnects again.
                    if (isRebooting()) {
                        setRebooting(false);
                    }
                    // A discovery that cannot even start would leave the link open with no setup,
                    // so the link is dropped instead.
                    if (!discoverServices) {
                        Timber.tag(TAG).e("onConnectionStateChange error: can't discoverServices then closeGatt");
                        closeGatt();
                    }
                } else if (status == GATT_CONN_FAIL
                        || status == GATT_CONN_TERMINATE_PEER_USER
                        || newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Status 257, status 19 or any disconnect ends here. A connected state that
                    // comes with some other failure status matches neither branch and is only
                    // logged.
                    Timber.tag(TAG).e("onConnectionStateChange error: status: " + status + " then closeGatt");
                    closeGatt();
                }
            } catch (Exception e) {
                Timber.tag(TAG).e("onConnectionStateChange error: Exception appear - " + e.getLocalizedMessage());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Timber.tag(TAG).d("onServicesDiscovered status: " + status);
            synchronized (mListenerLock) {
                if (status != LE_SUCCESS) {
                    Timber.tag(TAG).e("onServicesDiscovered error: status != GATT_SUCCESS then closeGatt");
                    closeGatt();
                    return;
                }
                // The characteristic lookup and the MTU request run one second later on the main
                // thread, not inside this GATT callback. Only the status check is done under
                // mListenerLock.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void run() {
                        // Without the TX characteristic no command can be written, so the link is
                        // closed rather than reported as connected.
                        if (!getWriteCharacteristic(false, Constants.BLE_RX_TX_SERVICE_UUID, Constants.TX_CHAR_UUID)) {
                            Timber.tag(TAG).e("onServicesDiscovered error: getWriteCharacteristic failed, then closeGatt");
                            closeGatt();
                            return;
                        }
                        // Setup continues in onMtuChanged, and from there in LeHandler.
                        requestMtu();
                    }
                }, 1000);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A written value longer than 2 bytes that starts with 0xAA 0x42 does not release the
            // send thread from this callback. Every other finished write does, whatever its
            // status, and so does any write that arrives while mBluetoothGatt is null.
            boolean allowNextEq = false;
            if (mBluetoothGatt != null) {
                byte[] data = characteristic.getValue();
                Timber.tag(TAG).d("onCharacteristicWrite[" + mBluetoothGatt.getDevice().getAddress() + "] status: " + status + " " + LogCmdParse.INSTANCE.getString(data)
                        + ",name: " + mBluetoothGatt.getDevice().getName() + ",uuid: " + characteristic.getUuid());
                synchronized (mListenerLock) {
                    if (bleListener != null) {
                        bleListener.onWritten(status);
                    }
                }
                if (data.length > 2) {
                    int command = data[0] & 0xFF;
                    int command2 = data[1] & 0xFF;
                    if (command == 0xAA && command2 == 0x42) {
                        allowNextEq = true;
                    }
                }
            }
            if (!allowNextEq) {
                sendThread.notifyCommand();
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Timber.tag(TAG).d("onCharacteristicRead status: " + status + ", bytes: " + LogCmdParse.INSTANCE.getString(characteristic.getValue()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (characteristic == null) {
                Timber.tag(TAG).e("onCharacteristicChanged error: characteristic is null");
                return;
            }
            if (mBluetoothGatt == null) {
                Timber.tag(TAG).e("onCharacteristicChanged error: mBluetoothGatt is null");
                return;
            }
            @SuppressLint("MissingPermission")
            byte[] bytes = characteristic.getValue();
            @SuppressLint("MissingPermission")
            String response = mBluetoothGatt.getDevice().getAddress();
            Timber.tag(TAG).d("onCharacteristicChanged[" + response + "]: " + LogCmdParse.INSTANCE.getString(bytes));
            // During OTA the raw bytes go straight to the listener through notifyReceive and are
            // not paired with mData.
            if (isTransferring()) {
                byte[] otaData = characteristic.getValue();
                Timber.tag(TAG).d("onCharacteristicChanged ------>NOW IS DOING OTA");
                notifyReceive(otaData);
            } else {
                // Example: after write sends command A, isWritten is true, so the first
                // notification is queued with sendData A and push false. A second notification
                // before the next write gets push true but still carries A as its sendData.
                CmdData cmdData = new CmdData();
                cmdData.setSendData(mData);
                cmdData.setPush(!isWritten);
                isWritten = false;
                cmdData.setPriority(EnumPriority.LOW.ordinal());
                cmdData.setData(bytes);
                receiveThread.addToParseQueue(cmdData);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Timber.tag(TAG).d("onDescriptorWrite status: " + status + " isTransferring: " + isTransferring());
            // Only OTA mode reacts to descriptor writes. Success means OTA notifications are on
            // and the listener may start sending, and failure is reported as a lost connection.
            // The result for the normal RX descriptor is only logged, because that path reports
            // connected without waiting for it.
            if (status == LE_SUCCESS) {
                if (isTransferring()) {
                    synchronized (mListenerLock) {
                        if (mBluetoothGatt != null) {
                            Timber.tag(TAG).d("onDescriptorWrite onOTAReady");
                            bleListener.onOTAReady();
                        }
                    }
                }
            } else {
                if (isTransferring()) {
                    synchronized (mListenerLock) {
                        if (mBluetoothGatt != null) {
                            Timber.tag(TAG).d("onDescriptorWrite onLeConnectStatus");
                            bleListener.onLeConnectStatus(mBluetoothGatt.getDevice(), false);
                        }
                    }

                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Timber.tag(TAG).d("onMtuChanged mtu: " + mtu + ",status: " + status + ", isMtuRequest: " + isMtuRequest);
            // A successful change is stored even when it was not requested.
            if (status == LE_SUCCESS) {
                setCurrentMTU(mtu);
                if (isMtuRequest) {
                    isMtuRequest = false;
                    notifyMtuChanged(LE_SUCCESS, mtu);
                    Timber.tag(TAG).d("onMtuChanged requestMTU SUCCESS");
                    // Removing first keeps at most one MSG_ON_MTU_CHANGED pending, so
                    // notifications are enabled once per request.
                    leHandler.removeMessages(MSG_ON_MTU_CHANGED);
                    leHandler.sendEmptyMessage(MSG_ON_MTU_CHANGED);
                }
            } else {
                // Any failed MTU exchange ends the connection, including one requested for OTA.
                notifyMtuChanged(LE_ERROR, mtu);
                Timber.tag(TAG).e("onMtuChanged error: status != GATT_SUCCESS then closeGatt");
                closeGatt();
            }
        }
    };

    /**
     * Each instance starts its own send and receive threads here, before any connection exists.
     */
    public BleDevice() {
        super();
        receiveThread.start();
        sendThread.start();
    }

    /**
     * Queues numberOfTimes + 1 long commands carrying the same data. Example: numberOfTimes 2
     * gives three commands with priorities -100, -99 and -98, and only the last has a wait of 100.
     * The priorities stay below zero while numberOfTimes is under 100, and a negative count queues
     * nothing.
     */
    @Override
    public void sendEqData(HmDevice hmDevice, int numberOfTimes, byte[] data) {
        Timber.tag(TAG).d("sendEqData count: " + numberOfTimes + " hmDevice: " + hmDevice);
        for (int i = 0; i < numberOfTimes + 1; i++) {
            CmdData cmdData = new CmdData();
            cmdData.setPriority(i - 100);
            cmdData.setData(data);
            cmdData.setLongCmd(true);
            if (i == numberOfTimes) {
                cmdData.setWait(100);
            }
            addToSendQueue(cmdData);
        }
    }

    public void clearCommands() {
        sendThread.clearCommand();
    }

    @Override
    public void onChanged(StatusCode statusCode, BaseMessage baseMessage) {
        Timber.tag(TAG).d("onChanged statusCode: " + statusCode + " baseMessage: " + baseMessage);
        onRead(statusCode, baseMessage);
    }

    @Override
    public void onPushChanged(StatusCode statusCode, BaseMessage baseMessage) {
        Timber.tag(TAG).d("onPushChanged statusCode: " + statusCode + " baseMessage: " + baseMessage);
        onRead(statusCode, baseMessage);
    }

    public void setBesListener(BleListener bleListener) {
        this.bleListener = bleListener;
    }

    /**
     * The HmDevice goes to the send thread before the link exists. If the address cannot be
     * resolved or connectGatt returns null, listeners get STATE_DISCONNECTED at once. Otherwise
     * the result comes later through the callback chain.
     */
    @Override
    public void connect(Context context, HmDevice hmDevice) {
        super.connect(context, hmDevice);
        Timber.tag(TAG).d("connect HmDevice: " + hmDevice);
        sendThread.setCurrentHmDevice(hmDevice);
        if (!connect(context, hmDevice.getBleAddress())) {
            notifyConnectionStateChanged(hmDevice.getBleAddress(), STATE_DISCONNECTED);
        }
    }

    /**
     * getRemoteDevice throws for a malformed address, and getDefaultAdapter returns null on
     * hardware without Bluetooth. Both cases end in the catch, which returns false.
     */
    private boolean connect(Context context, String macAddress) {
        try {
            Timber.tag(TAG).d("connect address: " + macAddress);
            BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
            return connectGatt(context, bluetoothDevice);
        } catch (Exception e) {
            Timber.tag(TAG).e("connect error: exception - " + e.getLocalizedMessage());
        }
        return false;
    }

    private boolean connectGatt(Context context, BluetoothDevice bluetoothDevice) {
        Timber.tag(TAG).d("connectGatt " + bluetoothDevice.getAddress() + ", connect state: " + mConnectState);
        synchronized (mStateLock) {
            // A connect call while already connecting or connected returns true, so the caller
            // reports no disconnect and no second GATT is opened.
            if (mConnectState != STATE_DISCONNECTED || isConnected()) {
                Timber.tag(TAG).e("connectGatt error: mConnectState != STATE_DISCONNECTED or isConnected");
                return true;
            }
            mConnectState = STATE_CONNECTING;
        }
        // autoConnect false makes a direct attempt over LE transport. The same callback object
        // serves every GATT this instance opens, which is why onConnectionStateChange checks for
        // stale ones.
        mBluetoothGatt = bluetoothDevice.connectGatt(context, false, mBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
        if (mBluetoothGatt == null) {
            Timber.tag(TAG).e("connectGatt error: mBluetoothGatt is null ");
            mConnectState = STATE_DISCONNECTED;
            return false;
        } else {
            // The result of the priority request is ignored, so a refusal does not stop the
            // connection.
            Timber.tag(TAG).d("connectGatt requestConnectionPriority");
            //noinspection ResultOfMethodCallIgnored
            mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            return true;
        }
    }

    /**
     * Used for both normal and OTA setup, and its outcome is handled in onMtuChanged.
     */
    @SuppressLint("MissingPermission")
    private void requestMtu() {

        if (mBluetoothGatt == null) {
            Timber.tag(TAG).e("requestMtu error: mBluetoothGatt is null");
            closeGatt();
            return;
        }

        Timber.tag(TAG).d("requestMtu DEFAULT_MTU: " + DEFAULT_MTU);

        isMtuRequest = true;
        mBluetoothGatt.requestMtu(DEFAULT_MTU);
    }

    /**
     * Asks the stack to disconnect and marks the state at once. The GATT is closed later, when
     * onConnectionStateChange reports the disconnect and calls closeGatt. Ending OTA here puts the
     * next connection on the normal setup path.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void disconnect() {
        Timber.tag(TAG).d("disconnect");
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
            }
        } catch (Exception e) {
            Timber.tag(TAG).d(e.toString());
        }
        mConnectState = STATE_DISCONNECTED;
        setTransferring(false);
    }

    /**
     * May run more than once. After the first call mBluetoothGatt is null, so later calls only
     * reset the state and report nothing, because no address is known.
     */
    @SuppressLint("MissingPermission")
    private void closeGatt() {
        mConnectState = STATE_DISCONNECTED;
        String bleMac = null;
        if (mBluetoothGatt != null) {
            Timber.tag(TAG).d("closeGatt");
            BluetoothDevice bluetoothDevice = mBluetoothGatt.getDevice();
            if (bluetoothDevice != null) {
                bleMac = bluetoothDevice.getAddress();
            }
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // While the device is rebooting, the disconnect is kept from listeners.
        // onConnectionStateChange clears the flag when the device comes back.
        if (!isRebooting()) {
            Timber.tag(TAG).d("closeGatt notifyConnectionStateChanged STATE_DISCONNECTED bleMac: " + bleMac);
            if (bleMac != null && bleMac.length() > 0)
                notifyConnectionStateChanged(bleMac, STATE_DISCONNECTED);
        }
    }

    public boolean isConnected() {
        return mConnectState == STATE_CONNECTED;
    }

    public int getConnectState() {
        return mConnectState;
    }

    /**
     * isOta picks which field stores the characteristic that is found. Each write method sets its
     * own write type again before writing.
     */
    @SuppressLint("MissingPermission")
    private boolean getWriteCharacteristic(boolean isOta, UUID serviceUUID, UUID characteristicUUID) {
        if (mBluetoothGatt == null) {
            Timber.tag(TAG).e("getWriteCharacteristic error: getService is null");
            return false;
        }
        BluetoothGattService mBluetoothGattService = mBluetoothGatt.getService(serviceUUID);

        if (mBluetoothGattService == null) {
            Timber.tag(TAG).e("getWriteCharacteristic error: getService is null");
            return false;
        }

        BluetoothGattCharacteristic charTx = mBluetoothGattService.getCharacteristic(characteristicUUID);

        if (charTx == null) {
            Timber.tag(TAG).e("getWriteCharacteristic error: getCharacteristic is null");
            return false;
        }

        if (isOta) {
            mCharacteristicTxOta = charTx;
        } else {
            mCharacteristicTx = charTx;
        }
        charTx.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        Timber.tag(TAG).d("getWriteCharacteristic SUCCESS - isDoingOta: " + isOta);
        return true;
    }

    /**
     * Enables notifications in two steps: locally with setCharacteristicNotification, then on the
     * device by writing ENABLE_NOTIFICATION_VALUE to the given descriptor. True only means the
     * descriptor write was started, and its result arrives in onDescriptorWrite.
     */
    @SuppressLint("MissingPermission")
    private synchronized boolean getReadCharacteristic(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID) {
        try {
            if (mBluetoothGatt == null) {
                Timber.tag(TAG).e("getReadCharacteristic error: mBluetoothGatt is null");
                return false;
            }

            BluetoothGattService mBluetoothGattService = mBluetoothGatt.getService(serviceUUID);

            if (mBluetoothGattService == null) {
                Timber.tag(TAG).e("getReadCharacteristic error: getService is null");
                return false;
            }

            BluetoothGattCharacteristic charTx = mBluetoothGattService.getCharacteristic(characteristicUUID);

            if (charTx == null) {
                Timber.tag(TAG).e("getReadCharacteristic error: getCharacteristic is null");
                return false;
            }

            if (!mBluetoothGatt.setCharacteristicNotification(charTx, true)) {
                Timber.tag(TAG).e("getReadCharacteristic error: setCharacteristicNotification failed");
                return false;
            }

            BluetoothGattDescriptor descriptor = charTx.getDescriptor(descriptorUUID);
            if (descriptor == null) {
                Timber.tag(TAG).e("getReadCharacteristic error: getDescriptor failed");
                return false;
            }

            if (!descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                Timber.tag(TAG).e("getReadCharacteristic error: setValue failed");
                return false;
            }

            if (!mBluetoothGatt.writeDescriptor(descriptor)) {
                Timber.tag(TAG).e("getReadCharacteristic error: writeDescriptor failed");
                return false;
            }
            Timber.tag(TAG).d("getReadCharacteristic SUCCESS - characteristicUUID: " + characteristicUUID);
            return true;
        } catch (Exception e) {
            Timber.tag(TAG).e("getReadCharacteristic error: Exception - " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public int getCmdMaxPriority() {
        return sendThread.getMaxPriority();
    }

    @Override
    public void addToSendQueue(CmdData cmdData) {
        Timber.tag(TAG).d("addToSendQueue CmdData: " + cmdData);
        sendThread.addCommand(cmdData);
    }

    /**
     * Writes raw bytes without setting mData or isWritten. A notification that follows is
     * therefore paired with the previous command's data, and its push flag depends on earlier
     * writes.
     */
    @SuppressLint("MissingPermission")
    public synchronized boolean writeByte(byte[] cmdData) {
        try {
            if (cmdData == null || cmdData.length <= 0) {
                Timber.tag(TAG).e("writeByte error: data is null or length is 0");
                return false;
            }
            if (mBluetoothGatt == null || mCharacteristicTx == null || mCharacteristicTx.getService() == null) {
                Timber.tag(TAG).e("writeByte error: mBluetoothGatt is null or mCharacteristicTx is null or mCharacteristicTx.getService is null");
                return false;
            }
            Timber.tag(TAG).d("writeByte cmdData: " + ArrayUtil.toHexAppendToByteLen30(cmdData));
            if (mCharacteristicTx.setValue(cmdData)) {
                mCharacteristicTx.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                //noinspection ResultOfMethodCallIgnored
                mBluetoothGatt.setCharacteristicNotification(mCharacteristicTx, true);
                boolean isWriteSuccess = mBluetoothGatt.writeCharacteristic(mCharacteristicTx);
                Timber.tag(TAG).d("writeByte cmdData isWriteSuccess: " + isWriteSuccess);
                return isWriteSuccess;
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("writeByte error: exception - " + e.getLocalizedMessage());
        }
        Timber.tag(TAG).e("writeByte error: setValue failed");
        return false;
    }

    /**
     * Returns an EnumWriteStatus ordinal. FAILED_GATT_IS_NULL means the link or the OTA
     * characteristic is missing, and SUCCESS means the stack accepted the write. FAILED_TRY_RESEND
     * covers empty data, a refused write and an exception.
     */
    @SuppressLint("MissingPermission")
    public synchronized int writeOTA(byte[] data) {
        try {
            if (mBluetoothGatt == null || mCharacteristicTxOta == null || mCharacteristicTxOta.getService() == null) {
                Timber.tag(TAG).e("writeOTA error: mBluetoothGatt is null or mCharacteristicTx is null or mCharacteristicTx.getService is null");
                return EnumWriteStatus.FAILED_GATT_IS_NULL.ordinal();
            }

            if (data == null || data.length <= 0) {
                Timber.tag(TAG).e("writeOTA error: data is null or length is 0");
                return EnumWriteStatus.FAILED_TRY_RESEND.ordinal();
            }

            if (mCharacteristicTxOta.setValue(data)) {
                mCharacteristicTxOta.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                mBluetoothGatt.setCharacteristicNotification(mCharacteristicTxOta, true);
                boolean isSuccess = mBluetoothGatt.writeCharacteristic(mCharacteristicTxOta);
                Timber.tag(TAG).d("writeOTA: " + ArrayUtil.toHexAppendToByteStr(data) + "， isSuccess: " + isSuccess);
                if (isSuccess) return EnumWriteStatus.SUCCESS.ordinal();
                return EnumWriteStatus.FAILED_TRY_RESEND.ordinal();
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("writeOTA error: exception - " + e.getLocalizedMessage());
        }
        Timber.tag(TAG).e("writeOTA error: setValue failed");
        return EnumWriteStatus.FAILED_TRY_RESEND.ordinal();

    }

    /**
     * mData and isWritten are set before writeCharacteristic so that a notification arriving right
     * after the write is already paired with this command. A CmdData with null data throws inside
     * the try and returns false.
     */
    @SuppressLint("MissingPermission")
    @Override
    public synchronized boolean write(CmdData cmdData) {
        try {
            if (cmdData == null || cmdData.getData().length <= 0) {
                Timber.tag(TAG).e("write error: data is null or length is 0");
                return false;
            }
            if (mBluetoothGatt == null || mCharacteristicTx == null || mCharacteristicTx.getService() == null) {
                Timber.tag(TAG).e("write error: mBluetoothGatt is null or mCharacteristicTx is null or mCharacteristicTx.getService is null");
                return false;
            }
            if (mCharacteristicTx.setValue(cmdData.getData())) {
                mCharacteristicTx.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                mBluetoothGatt.setCharacteristicNotification(mCharacteristicTx, true);
                mData = cmdData.getData();
                isWritten = true;
                Timber.tag(TAG).d("write writeCharacteristic[" + cmdData.getData().length + "-" + cmdData.getPriority() + "]" + ":" + ArrayUtil.toHexAppendToByteLen30(cmdData.getData()));
                boolean isWriteSuccess = mBluetoothGatt.writeCharacteristic(mCharacteristicTx);
                Timber.tag(TAG).d("write writeCharacteristic isWriteSuccess: " + isWriteSuccess);
                return isWriteSuccess;
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("write error: exception - " + e.getLocalizedMessage());
        }
        Timber.tag(TAG).e("write error: setValue failed");
        return false;
    }

    /**
     * Works like write but puts WRITE_TYPE_NO_RESPONSE on the shared TX characteristic. The next
     * write or writeByte sets it back to WRITE_TYPE_DEFAULT.
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean writeWithNoResponse(CmdData cmdData) {
        try {
            if (cmdData == null || cmdData.getData().length <= 0) {
                Timber.tag(TAG).e("writeWithNoResponse error: data is null or length is 0");
                return false;
            }
            if (mBluetoothGatt == null || mCharacteristicTx == null || mCharacteristicTx.getService() == null) {
                Timber.tag(TAG).e("writeWithNoResponse error: mBluetoothGatt is null or mCharacteristicTx is null or mCharacteristicTx.getService is null");
                return false;
            }
            if (mCharacteristicTx.setValue(cmdData.getData())) {
                mCharacteristicTx.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                mBluetoothGatt.setCharacteristicNotification(mCharacteristicTx, true);
                mData = cmdData.getData();
                isWritten = true;
                Timber.tag(TAG).d("writeWithNoResponse writeCharacteristic[" + cmdData.getData().length + "-" + cmdData.getPriority() + "]" + ":" + ArrayUtil.toHexAppendToByteLen30(cmdData.getData()));
                boolean isWriteSuccess = mBluetoothGatt.writeCharacteristic(mCharacteristicTx);
                Timber.tag(TAG).d("writeWithNoResponse writeCharacteristic isWriteSuccess: " + isWriteSuccess);
                return isWriteSuccess;
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("writeWithNoResponse error: exception - " + e.getLocalizedMessage());
        }
        Timber.tag(TAG).e("writeWithNoResponse error: setValue failed");
        return false;
    }


    /**
     * This is the only place the state can become STATE_CONNECTED, and onStatusChanged runs while
     * mStateLock is held.
     */
    private void notifyConnectionStateChanged(String bleMac, int status) {
        synchronized (mStateLock) {
            Timber.tag(TAG).d("notifyConnectionStateChanged bleMac:" + bleMac + " status : " + status + " mConnectState: " + mConnectState);
            mConnectState = status;
            onStatusChanged(bleMac, status, DeviceProtocol.PROTOCOL_BLE);
        }
    }

    /**
     * Listeners hear about the MTU only while a GATT is open and a listener is set.
     */
    private void notifyMtuChanged(int state, int mtuSize) {
        synchronized (mListenerLock) {
            if (mBluetoothGatt != null && bleListener != null) {
                bleListener.onMtuChanged(mtuSize);
            }
        }
    }

    /**
     * Drops the data without notice when the GATT is closed or no listener is set.
     */
    public void notifyReceive(byte[] data) {
        synchronized (mListenerLock) {
            if (mBluetoothGatt != null && bleListener != null) {
                bleListener.onReceived(data);
            }
        }
    }

    @Override
    public void notifyOtaParseOtaUpgradeStatus(DevStatus devStatus) {
        synchronized (mListenerLock) {
            if (mBluetoothGatt != null && bleListener != null) {
                bleListener.parseUpgradeStatus(devStatus);
            }
        }
    }

    @Override
    public int getCurrentMTU() {
        return currentMTU;
    }

    private void setCurrentMTU(int currentMTU) {
        this.currentMTU = currentMTU;
    }

    /**
     * Starts the OTA chain: store the OTA characteristic, set transferring, then negotiate the MTU
     * again. onMtuChanged and LeHandler then enable OTA notifications, and onDescriptorWrite calls
     * onOTAReady. If the OTA characteristic is missing, nothing changes and the link stays open.
     */
    public void getOtaWriteCharacter() {
        if (!getWriteCharacteristic(true, Constants.OTA_SERVICE_OTA_UUID, Constants.OTA_CHARACTERISTIC_OTA_UUID)) {
            Timber.tag(TAG).e("getOtaWriteCharacter error: failed then closeGatt");
            return;
        }
        Timber.tag(TAG).d("getOtaWriteCharacter success isTransferring: " + isTransferring());
        setTransferring(true);
        requestMtu();
    }

    /**
     * A failure here closes the link, which reports STATE_DISCONNECTED unless the device is
     * rebooting.
     */
    private void getOtaReadCharacter() {
        if (!getReadCharacteristic(Constants.OTA_SERVICE_OTA_UUID, Constants.OTA_CHARACTERISTIC_OTA_UUID, Constants.OTA_DESCRIPTOR_OTA_UUID)) {
            Timber.tag(TAG).e("getOtaReadCharacter error: failed then closeGatt");
            closeGatt();
            return;
        }
        Timber.tag(TAG).d("getOtaReadCharacter success");
    }

    @Override
    public void notifyCommandDone() {
    }

    @SuppressLint("HandlerLeak")
    private class LeHandler extends Handler {
        LeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ON_MTU_CHANGED:
                    // The branch is chosen by isTransferring when the message runs, not when the
                    // MTU changed.
                    if (isTransferring()) {
                        Timber.tag(TAG).d("handleMessage MSG_ON_MTU_CHANGED getOtaReadCharacter");
                        getOtaReadCharacter();
                    } else {
                        Timber.tag(TAG).d("handleMessage MSG_ON_MTU_CHANGED getReadCharacteristic");
                        // Normal setup: once notifications on the RX characteristic are requested,
                        // MSG_NOTIFY_CONNECTED is posted without waiting for onDescriptorWrite.
                        if (!getReadCharacteristic(Constants.BLE_RX_TX_SERVICE_UUID, Constants.RX_CHAR_UUID, Constants.BES_DESCRIPTOR_UUID)) {
                            Timber.tag(TAG).e("handleMessage MSG_ON_MTU_CHANGED error: getReadCharacteristic failed, then closeGatt");
                            // If the GATT is already closed there is nothing left to close, so the
                            // handler returns without a second disconnect report.
                            if (mBluetoothGatt == null || mBluetoothGatt.getDevice() == null) return;
                            closeGatt();
                            Timber.tag(TAG).e("handleMessage MSG_ON_MTU_CHANGED error: closeGatt");
                            return;
                        }
                        leHandler.removeMessages(MSG_NOTIFY_CONNECTED);
                        leHandler.sendEmptyMessage(MSG_NOTIFY_CONNECTED);
                    }
                    Timber.tag(TAG).d("handleMessage MSG_ON_MTU_CHANGED get all characters, done success");
                    break;

                // Hands a CmdData carried in msg.obj to the receive thread's parse queue.
                case MSG_ON_CHAR_CHANGE:
                    CmdData cmdData = (CmdData) msg.obj;
                    receiveThread.addToParseQueue(cmdData);
                    break;

                case MSG_NOTIFY_CONNECTED:
                    Timber.tag(TAG).d("handleMessage mBluetoothGatt = " + mBluetoothGatt + ", mConnectState = " + mConnectState);
                    // Reports connected only if the attempt started by connectGatt is still in
                    // progress. A disconnect or closeGatt in between has set STATE_DISCONNECTED,
                    // and this branch then closes whatever GATT is left.
                    if (mBluetoothGatt != null && mBluetoothGatt.getDevice() != null && mConnectState == STATE_CONNECTING) {
                        Timber.tag(TAG).d("handleMessage STATE_CONNECTING CONNECTED notifyConnectionStateChanged ===================");
                        // BluetoothProfile.STATE_CONNECTED is 2, the same as STATE_CONNECTED, so
                        // isConnected becomes true here.
                        notifyConnectionStateChanged(mBluetoothGatt.getDevice().getAddress(), BluetoothProfile.STATE_CONNECTED);
                    } else {
                        Timber.tag(TAG).e("handleMessage MSG_NOTIFY_CONNECTED error: mBluetoothGatt is null or mConnectState != STATE_CONNECTING, then closeGatt");
                        closeGatt();
                    }
                    break;
            }
        }
    }
}
