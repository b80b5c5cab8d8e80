// Stands in for the chip vendor's Harman adapter OTA task (Lorvevel SDK adapter): sends the
// firmware file named by the OTA config to the device in chunks, reporting progress, then asks
// the device to apply it; the device restarts on the new firmware. The transfer is refused when
// the device's battery is below the set threshold.
package com.lorvevel.adapter.harman;

import com.google.gson.JsonObject;
import com.quavorio.sdk.control.DeviceListener;
import com.quavorio.sdk.cst.FirmwareType;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.ota.OTADfuInfo;
import com.quavorio.sdk.ota.OTATask;
import com.quavorio.sdk.ota.RemoteOTAConfig;
import com.quavorio.sdk.utils.MessageID;
import com.quavorio.sdk.utils.OTAStatus;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArraySet;

public class LorvevelHmOTATask implements OTATask {
    private final LorvevelHmSDK mHmSDK;
    private final CopyOnWriteArraySet<StatusListener> mStatusListeners = new CopyOnWriteArraySet<>();
    private volatile HmDevice mDevice;
    private volatile RemoteOTAConfig mOtaConfig = new RemoteOTAConfig();
    private volatile OTAStatus mStatus = OTAStatus.STATUS_UNKNOWN;
    private volatile int mProgress;
    private volatile int mBatteryLevelThrd;
    private volatile boolean mCancelled;
    private volatile StatusListener mTransferListener;

    LorvevelHmOTATask(LorvevelHmSDK hmSDK) {
        mHmSDK = hmSDK;
    }

    @Override
    public HmDevice getDevice() {
        return mDevice != null ? mDevice : mHmSDK.getLorvevelDeviceConnector().getDevice();
    }

    @Override
    public void setDevice(HmDevice device) {
        mDevice = device;
    }

    @Override
    public RemoteOTAConfig getOtaConfig() {
        return mOtaConfig;
    }

    @Override
    public void setOtaConfig(RemoteOTAConfig config) {
        mOtaConfig = config;
    }

    @Override
    public OTAStatus getOTAStatus() {
        return mStatus;
    }

    @Override
    public int getCurrentProgress() {
        return mProgress;
    }

    public void setBatteryLevelThrd(int batteryLevelThrd) {
        mBatteryLevelThrd = batteryLevelThrd;
    }

    /** The running firmware's version, from the device's info; a transfer always starts over. */
    @Override
    public OTADfuInfo requestDFUInfo() {
        return new OTADfuInfo(getDevice().getFirmwareVer(), 0);
    }

    @Override
    public boolean startDataTransfer(OTADfuInfo dfuInfo, StatusListener listener) {
        return startDataTransfer(dfuInfo, 0, true, listener);
    }

    @Override
    public boolean startDataTransfer(OTADfuInfo dfuInfo, int threshold, boolean allowBackground, StatusListener listener) {
        mCancelled = false;
        mTransferListener = listener;
        new Thread(() -> transfer(listener), "LorvevelHmOTA").start();
        return true;
    }

    private void transfer(StatusListener listener) {
        int battery = getDevice().getBatteryInfo().getMasterLevel();
        if (battery >= 0 && battery < mBatteryLevelThrd) {
            setStatus(OTAStatus.STATUS_UPGRADE_FAIL_BECAUSE_LOW_BATTERY, listener);
            listener.batteryLow();
            return;
        }
        boolean done;
        try {
            byte[] data = Files.readAllBytes(new File(mOtaConfig.getLocalPath()).toPath());
            setStatus(OTAStatus.STATUS_STARTED, listener);
            done = mHmSDK.getLorvevelDeviceControl().transferFile("firmware", mOtaConfig.getVersion(), data, progress -> {
                mProgress = progress;
                for (StatusListener l : listeners(listener)) {
                    l.onOTAProgressChanged(progress);
                    l.progress(progress);
                }
            }, () -> mCancelled);
        } catch (Exception e) {
            done = false;
        }
        if (mCancelled) {
            setStatus(OTAStatus.STATUS_CANCELED, listener);
            listener.stopped();
        } else if (!done) {
            setStatus(OTAStatus.STATUS_FAILED, listener);
            listener.failed();
        } else {
            setStatus(OTAStatus.STATUS_TRANSFER_DONE, listener);
            listener.rebootReady();
        }
    }

    /** Asks the device to restart on the transferred firmware. */
    public void rebootDevice() {
        applyNewFirmware(0);
    }

    @Override
    public boolean applyNewFirmware(int threshold) {
        try {
            JsonObject answer = mHmSDK.getLorvevelDeviceControl().exchangeAndWait("ota", MessageID.OTA_STATUS, "apply", null);
            boolean applied = answer != null && answer.get("status").getAsInt() == 0;
            StatusListener listener = mTransferListener;
            mTransferListener = null;
            if (listener != null) {
                setStatus(applied ? OTAStatus.STATUS_SUCCEED : OTAStatus.STATUS_FAILED, listener);
                if (applied) {
                    listener.success();
                } else {
                    listener.failed();
                }
            }
            return applied;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public boolean stopDataTransfer() {
        mCancelled = true;
        return true;
    }

    /** Tells the device to get ready for a firmware update of the given part. */
    public void startPrepareOTA(HmDevice device, FirmwareType launchType, DeviceListener listener) {
        mHmSDK.getLorvevelDeviceControl().exchange("set", MessageID.START_PREPARE_OTA, null, launchType, false,
                listener, java.util.Collections.emptySet());
    }

    @Override
    public void preTransferInit() {
        mProgress = 0;
    }

    @Override
    public void postTransferCleanup() {
        mCancelled = false;
    }

    @Override
    public void registerOTAStatusListener(StatusListener listener) {
        mStatusListeners.add(listener);
    }

    @Override
    public void unregisterOTAStatusListener(StatusListener listener) {
        mStatusListeners.remove(listener);
    }

    private java.util.List<StatusListener> listeners(StatusListener listener) {
        java.util.List<StatusListener> all = new java.util.ArrayList<>(mStatusListeners);
        all.add(listener);
        return all;
    }

    private void setStatus(OTAStatus status, StatusListener listener) {
        mStatus = status;
        for (StatusListener l : listeners(listener)) {
            l.onOTAStatusChanged(status);
        }
    }
}
