// Stands in for the chip vendor's Harman adapter EQ control (Lorvevel SDK adapter): the app
// maker's equalizer requests, read and written as adapter messages through the device control;
// answers reach this control's own global listeners. EQ settings are kept per category.
package com.lorvevel.adapter.harman;

import com.quavorio.sdk.control.DeviceListener;
import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.EQPayload;
import com.quavorio.sdk.message.EQSettings;
import com.quavorio.sdk.message.EQSettings2;
import com.quavorio.sdk.message.PersoniFi2Info;
import com.quavorio.sdk.utils.MessageID;

import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

public class LorvevelHmEQControl {
    private final LorvevelHmDeviceControl mDeviceControl;
    private final CopyOnWriteArraySet<DeviceListener> mGlobalListeners = new CopyOnWriteArraySet<>();

    LorvevelHmEQControl(LorvevelHmDeviceControl deviceControl) {
        mDeviceControl = deviceControl;
    }

    public void registerGlobalListener(DeviceListener listener) {
        mGlobalListeners.add(listener);
    }

    public void unregisterGlobalListener(DeviceListener listener) {
        mGlobalListeners.remove(listener);
    }

    public void getEQSettings2(HmDevice device, int categoryId, DeviceListener listener) {
        read(MessageID.EQ_SETTINGS2, categoryId, listener);
    }

    public void setEQSettings2(HmDevice device, EQSettings2 eqSettings, DeviceListener listener) {
        write(MessageID.EQ_SETTINGS2, eqSettings.getCategory(), eqSettings, listener);
    }

    /** The settings last written, of whichever category. */
    public void getAllEQSettings2(HmDevice device, DeviceListener listener) {
        read(MessageID.EQ_SETTINGS2, null, listener);
    }

    public void getRunningEQSetting(HmDevice device, DeviceListener listener) {
        read(MessageID.RUNNING_EQ_STATUS, null, listener);
    }

    public void getAllEQSettings(HmDevice device, DeviceListener listener) {
        read(MessageID.RUNNING_EQ_STATUS, null, listener);
    }

    public void setEQSetting(HmDevice device, int categoryId, EQPayload payload, boolean saveOrNot, DeviceListener listener) {
        EQSettings settings = new EQSettings();
        settings.setCategoryId(categoryId);
        settings.setEqPayload(payload);
        write(MessageID.RUNNING_EQ_STATUS, categoryId, new LinkedList<>(Collections.singletonList(settings)), listener);
    }

    public void getCombinedEQIndex(HmDevice device, DeviceListener listener) {
        read(MessageID.COMBINED_EQ_STATUS, null, listener);
    }

    public void getLowEQCompensationStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.LOW_EQ_COMPENSATION_STATUS, null, listener);
    }

    public void setLowEQCompensationStatus(HmDevice device, int status, DeviceListener listener) {
        write(MessageID.LOW_EQ_COMPENSATION_STATUS, null, status, listener);
    }

    public void getPersoniFiStatus(HmDevice device, DeviceListener listener) {
        read(MessageID.PERSONIFI2_STATUS, null, listener);
    }

    public void setPersoniFiStatus(HmDevice device, PersoniFi2Info info, DeviceListener listener) {
        write(MessageID.PERSONIFI2_STATUS, null, info, listener);
    }

    private void read(MessageID id, Object key, DeviceListener listener) {
        mDeviceControl.exchange("get", id, key, null, true, listener, mGlobalListeners);
    }

    private void write(MessageID id, Object key, Object value, DeviceListener listener) {
        mDeviceControl.exchange("set", id, key, value, false, listener, mGlobalListeners);
    }
}
