/*
 * Declares equalizer requests made against one HmDevice. Every method returns void, so a result
 * reaches the caller only through a DeviceListener. Two forms sit side by side: setEQSetting takes
 * a category id with an EQPayload, while getEQSettings2 and setEQSettings2 carry one flat
 * EQSettings2.
 */
package com.quavorio.sdk.control;

import com.quavorio.sdk.device.HmDevice;
import com.quavorio.sdk.message.BaseMessage;
import com.quavorio.sdk.message.EQPayload;
import com.quavorio.sdk.message.EQSettings2;
import com.quavorio.sdk.message.PersoniFi2Info;

/**
 * Reads and sets a headset's equalizer. Answers come back as BaseMessages through the given
 * listener or the global listeners.
 */
public interface EQControl {

    /**
     * Takes a message the caller has already built, instead of building one from typed arguments.
     */
    void send(HmDevice device, BaseMessage message, DeviceListener listener);

    void getAllEQSettings(HmDevice device, DeviceListener listener);

    void getRunningEQSetting(HmDevice device, DeviceListener listener);

    void setEQSetting(HmDevice device, int categoryId, EQPayload payload, boolean saveOrNot, DeviceListener listener);

    void getLowEQCompensationStatus(HmDevice device, DeviceListener listener);

    void setLowEQCompensationStatus(HmDevice device, int status, DeviceListener listener);

    void setCombinedEQ(HmDevice device, int[] indexArray, DeviceListener listener);

    void getCombinedEQIndex(HmDevice device, DeviceListener listener);

    void getPersoniFiStatus(HmDevice device, DeviceListener listener);

    void setPersoniFiStatus(HmDevice device, PersoniFi2Info personiFi2Info, DeviceListener listener);

    void getEQSettings2(HmDevice device, int categoryId, DeviceListener listener);

    void setEQSettings2(HmDevice device, EQSettings2 eqSettings, DeviceListener listener);

    /**
     * Global listeners are registered apart from any single request; unregisterGlobalListener is
     * the matching call that stops delivery to one.
     */
    void registerGlobalListener(DeviceListener listener);

    void unregisterGlobalListener(DeviceListener listener);
}
