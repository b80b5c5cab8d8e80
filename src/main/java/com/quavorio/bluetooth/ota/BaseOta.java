/*
 * Base for BLE OTA upgrades, acting as the BleListener of a BleDevice that DevMgr finds by the
 * current device's BLE address. setLeDevice must run first. startBleOtaUpgrading then registers
 * this object with the device, and requestUpgradeStatus sends a status query whose reply reaches
 * parseUpgradeStatus. Status and progress go to the single OTATask.StatusListener under mOtaLock.
 * Most listener callbacks do nothing here, and StoreListener keeps values through SPHelper in
 * DevMgr's context.
 */
package com.quavorio.bluetooth.ota;

import android.bluetooth.BluetoothDevice;

import com.quavorio.bluetooth.constantsimp.EnumOtaState;
import com.quavorio.bluetooth.imp.data.CmdData;
import com.quavorio.bluetooth.imp.mgr.BleDevice;
import com.quavorio.bluetooth.imp.mgr.DevMgr;
import com.quavorio.bluetooth.listenerimp.BleListener;
import com.quavorio.bluetooth.reqimp.CmdGen;
import com.quavorio.bluetooth.utilsimp.SPHelper;
import com.quavorio.sdk.message.DevStatus;
import com.quavorio.sdk.message.EnumDeviceStatusType;
import com.quavorio.sdk.ota.OTADfuInfo;
import com.quavorio.sdk.ota.OTATask;
import com.quavorio.sdk.ota.RemoteOTAConfig;
import com.quavorio.sdk.utils.OTAStatus;

import timber.log.Timber;

public class BaseOta implements BleListener {
    private static final String TAG = BaseOta.class.getSimpleName();
    /**
     * Serializes status and progress callbacks to the listener.
     */
    public final Object mOtaLock = new Object();
    public int status = EnumOtaState.Unknown.ordinal();
    /**
     * Only one listener is kept, and addListener replaces it; the notify methods need it set
     * first.
     */
    public OTATask.StatusListener mListeners;
    public String mFile;
    public int mMtu;
    public BleDevice mLeDevice;
    public StoreListener mStoreListener = new StoreListener() {
        @Override
        public void putPreference(String key, Object value) {
            SPHelper.putPreference(DevMgr.getInstance().getContext(), key, value);
        }

        @Override
        public Object getPreference(String key, Object defaultValue) {
            return SPHelper.getPreference(DevMgr.getInstance().getContext(), key, defaultValue);
        }
    };
    /**
     * Set when the device answers that an upgrade is available, status 0.
     */
    public boolean isBegin = false;

    enum UpgradingStatus {
        START,
        TRANSFER,
        TRANSFER_DONE,
        REBOOT,
        SUCCESS,
        FAILED
    }


    public void addListener(OTATask.StatusListener listener) {
        this.mListeners = listener;
    }

    public void setLeDevice() {
        // Looks up the device registered under the BLE address and casts it to BleDevice, so the
        // upgrade runs over the BLE link.
        String bleAddress = DevMgr.getInstance().getHmDevice().getBleAddress();
        mLeDevice = (BleDevice) DevMgr.getInstance().getDevice(bleAddress);
    }

    public void startBleOtaUpgrading(RemoteOTAConfig config, OTADfuInfo data) {
        // An exception here, such as a null mLeDevice when setLeDevice was not called, is caught
        // and logged instead of reaching the caller.
        try {
            mLeDevice.setBesListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeConnectStatus(BluetoothDevice device, boolean connect) {

    }

    @Override
    public boolean onReceived(byte[] data) {
        // Received data is always reported as handled.
        return true;
    }

    @Override
    public void onWritten(int status) {

    }

    public int sendData(byte[] data) {
        // Passes through the result of the device's OTA write unchanged.
        return mLeDevice.writeOTA(data);
    }

    @Override
    public void onOTAReady() {

    }


    public int getMtu() {
        return mMtu;
    }

    public void requestUpgradeStatus() {
        // The device's OTA request flag is set before the query goes out, and onOtaFailed clears
        // it.
        mLeDevice.setOTARequestAIStatus(true);
        CmdData cmdData = new CmdData();
        byte[] cmd = new CmdGen().generateGetStatusCmd(EnumDeviceStatusType.OTA_UPGRADE_STATUS);
        cmdData.setData(cmd);
        mLeDevice.write(cmdData);
    }

    @Override
    public void parseUpgradeStatus(DevStatus devStatus) {
        if (devStatus.getType() == EnumDeviceStatusType.OTA_UPGRADE_STATUS.ordinal()) {
            // 0 means an upgrade can begin, so the OTA write characteristic is fetched; 1 and 2
            // report that another upgrade is already running; any other value is ignored.
            switch (devStatus.getUpgradingStatus()) {
                case 0:
                    isBegin = true;
                    Timber.tag(TAG).d("parseUpgradeStatus UPGRADE_AVAILABLE getOtaWriteCharacter");
                    mLeDevice.getOtaWriteCharacter();
                    break;
                case 1:
                    Timber.tag(TAG).e("parseUpgradeStatus JBL_IS_UPGRADING: " + OTACode.JBL_IS_TAKING_UPGRADE);
                    notifyOTAStatus(OTAStatus.ERR_JBL_IS_TAKING_UPGRADING);
                    break;
                case 2:
                    Timber.tag(TAG).e("parseUpgradeStatus GA_IS_UPGRADING: " + OTACode.GA_IS_TAKING_UPGRADE);
                    notifyOTAStatus(OTAStatus.ERR_GA_IS_TAKING_UPGRADING);
                    break;
            }
        }
    }

    public void notifyOTAStatus(OTAStatus status) {
        synchronized (mOtaLock) {
            mListeners.onOTAStatusChanged(status);
        }
    }

    public void notifyOTAProgress(int progress) {
        synchronized (mOtaLock) {
            mListeners.onOTAProgressChanged(progress);
        }
    }

    public void notifyOtaConnection(android.bluetooth.BluetoothDevice device, boolean status) {
        synchronized (mOtaLock) {

        }
    }

    public boolean isBle() {
        // Always true, which marks this class as running over BLE.
        return true;
    }

    @Override
    public void onMtuChanged(int mtu) {

    }

    public void onOtaFailed() {
        // Clears both device flags set during an upgrade; with no device it does nothing.
        if (null != mLeDevice) {
            mLeDevice.setOTARequestAIStatus(false);
            mLeDevice.setTransferring(false);
        }
    }

    public void stopOTA() {

    }
}
