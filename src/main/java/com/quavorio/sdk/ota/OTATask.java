package com.quavorio.sdk.ota;

import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.utils.OTAStatus;

/**
 * Moves a firmware file to a headset: asks for its DFU info, transfers the data, then applies the
 * new firmware. Progress and states go to a StatusListener.
 */
public interface OTATask {

    HmDevice getDevice();

    void setDevice(HmDevice device);

    RemoteOTAConfig getOtaConfig();

    void setOtaConfig(RemoteOTAConfig config);

    OTAStatus getOTAStatus();

    int getCurrentProgress();

    OTADfuInfo requestDFUInfo();

    boolean startDataTransfer(OTADfuInfo dfuInfo, int threshold, boolean allowBackground, StatusListener listener);

    boolean startDataTransfer(OTADfuInfo dfuInfo, StatusListener listener);

    boolean stopDataTransfer();

    boolean applyNewFirmware(int threshold);

    void preTransferInit();

    void postTransferCleanup();

    void registerOTAStatusListener(StatusListener listener);

    void unregisterOTAStatusListener(StatusListener listener);

    /**
     * Each callback does nothing unless overridden, so a listener takes only the ones it needs.
     */
    interface StatusListener {
        default void onOTAStatusChanged(OTAStatus otaStatus) {
        }

        default void onOTAProgressChanged(int progress) {
        }

        default void success() {
        }

        default void progress(int progress) {
        }

        default void failed() {
        }

        default void batteryLow() {
        }

        default void rebootReady() {
        }

        default void syncing() {
        }

        default void stopped() {
        }
    }
}
