/*
 * Holds the identity and state of one headset as plain mutable fields with getters and setters,
 * plus a string-keyed map for values the fixed fields lack. Most text fields start as empty
 * strings, but deviceMAC, crc and devStatus start null, so callers must check those before use.
 * The class does not override equals or hashCode. Two instances that describe the same headset are
 * therefore unequal unless they are the same object.
 */
package com.quavorio.sdk.device;

import com.quavorio.sdk.message.BatteryInfo;
import com.quavorio.sdk.message.DevStatus;
import com.quavorio.sdk.utils.AudioChannel;
import com.quavorio.sdk.utils.DeviceProtocol;
import com.quavorio.sdk.utils.DeviceRole;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A headset as the SDK knows it: its addresses, name, ids, firmware, role and channel, and extra
 * values keyed by name that a connector or control reads back.
 */
public class HmDevice implements Serializable {

    /**
     * Pinned so that the serialized version id does not shift when the class is recompiled; the
     * field layout itself still decides whether saved objects can be read back.
     */
    private static final long serialVersionUID = 1L;

    private String deviceMAC;
    private String bleAddress = "";
    private String deviceName = "";
    private String devicePid = "";
    private String deviceVid = "";
    private String deviceMid = "";
    private String deviceUid = "";
    private String firmwareVer = "";
    private String crc;
    private DeviceProtocol preferredProtocol = DeviceProtocol.PROTOCOL_UNKNOWN;
    private DeviceRole role = DeviceRole.UNKNOWN;
    private AudioChannel channel = AudioChannel.NONE_CHANNEL;
    /**
     * Starts as an empty BatteryInfo whose levels read -1, so getBatteryInfo returns non-null
     * until someone calls setBatteryInfo(null).
     */
    private BatteryInfo batteryInfo = new BatteryInfo();
    private DevStatus devStatus;
    /**
     * Zero until a caller sets it; nothing in this class fills it.
     */
    private long scannedTimestamp;
    /**
     * The reference is final, so the map is never replaced and changes only through setExtraInfo.
     * Because it is part of the Serializable state, every stored value must itself be
     * serializable, or writing the device throws NotSerializableException.
     */
    private final HashMap<String, Object> extraInfo = new HashMap<>();

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePid() {
        return devicePid;
    }

    public void setDevicePid(String devicePid) {
        this.devicePid = devicePid;
    }

    public String getDeviceVid() {
        return deviceVid;
    }

    public void setDeviceVid(String deviceVid) {
        this.deviceVid = deviceVid;
    }

    public String getDeviceMid() {
        return deviceMid;
    }

    public void setDeviceMid(String deviceMid) {
        this.deviceMid = deviceMid;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public DeviceProtocol getPreferredProtocol() {
        return preferredProtocol;
    }

    public void setPreferredProtocol(DeviceProtocol preferredProtocol) {
        this.preferredProtocol = preferredProtocol;
    }

    public DeviceRole getRole() {
        return role;
    }

    public void setRole(DeviceRole role) {
        this.role = role;
    }

    public AudioChannel getChannel() {
        return channel;
    }

    public void setChannel(AudioChannel channel) {
        this.channel = channel;
    }

    /**
     * Returns the live object, so changes made through it alter this device's battery state
     * directly.
     */
    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public DevStatus getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(DevStatus devStatus) {
        this.devStatus = devStatus;
    }

    public long getScannedTimestamp() {
        return scannedTimestamp;
    }

    public void setScannedTimestamp(long scannedTimestamp) {
        this.scannedTimestamp = scannedTimestamp;
    }

    /**
     * A null value removes the key.
     */
    public void setExtraInfo(String key, Object value) {
        if (value != null) {
            extraInfo.put(key, value);
        } else {
            extraInfo.remove(key);
        }
    }

    /**
     * setExtraInfo never stores a null value, so a null result here always means the key is
     * absent.
     */
    public Object getExtraInfo(String key) {
        return extraInfo.get(key);
    }

    @Override
    public String toString() {
        // Leaves out devStatus and scannedTimestamp, so logs built from this string do not show
        // them. It calls toString on batteryInfo and on every extraInfo value.
        return "HmDevice(deviceMAC=" + deviceMAC + ", bleAddress=" + bleAddress + ", deviceName=" + deviceName
                + ", devicePid=" + devicePid + ", deviceVid=" + deviceVid + ", deviceMid=" + deviceMid
                + ", deviceUid=" + deviceUid + ", firmwareVer=" + firmwareVer + ", crc=" + crc
                + ", preferredProtocol=" + preferredProtocol + ", role=" + role + ", channel=" + channel
                + ", batteryInfo=" + batteryInfo + ", extraInfo=" + extraInfo + ")";
    }
}
