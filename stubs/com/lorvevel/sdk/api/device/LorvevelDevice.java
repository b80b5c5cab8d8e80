// Stands in for the chip vendor's device (Lorvevel SDK): the address it is reached at, how, and
// what the device reported about itself.
package com.lorvevel.sdk.api.device;

import com.lorvevel.sdk.api.utils.AudioChannel;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceRole;

public class LorvevelDevice {
    private String mTargetAddr;
    private ConnectionProtocol mPreferredProtocol = ConnectionProtocol.PROTOCOL_SPP;
    private String mDeviceMAC;
    private String mDeviceName;
    private String mDeviceVid;
    private String mDevicePid;
    private String mDeviceMid;
    private String mFirmwareVer = "";
    private DeviceRole mRole = DeviceRole.MASTER;
    private boolean mConnectable;
    private int mBatteryInfo = -1;
    private AudioChannel mChannel;

    public String getTargetAddr() {
        return mTargetAddr;
    }

    public void setTargetAddr(String targetAddr) {
        mTargetAddr = targetAddr;
    }

    public ConnectionProtocol getPreferredProtocol() {
        return mPreferredProtocol;
    }

    public void setPreferredProtocol(ConnectionProtocol preferredProtocol) {
        mPreferredProtocol = preferredProtocol;
    }

    public String getDeviceMAC() {
        return mDeviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        mDeviceMAC = deviceMAC;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getDeviceVid() {
        return mDeviceVid;
    }

    public void setDeviceVid(String deviceVid) {
        mDeviceVid = deviceVid;
    }

    public String getDevicePid() {
        return mDevicePid;
    }

    public void setDevicePid(String devicePid) {
        mDevicePid = devicePid;
    }

    public String getDeviceMid() {
        return mDeviceMid;
    }

    public void setDeviceMid(String deviceMid) {
        mDeviceMid = deviceMid;
    }

    public String getFirmwareVer() {
        return mFirmwareVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        mFirmwareVer = firmwareVer;
    }

    public DeviceRole getRole() {
        return mRole;
    }

    public void setRole(DeviceRole role) {
        mRole = role;
    }

    public boolean isConnectable() {
        return mConnectable;
    }

    public void setConnectable(boolean connectable) {
        mConnectable = connectable;
    }

    public int getBatteryInfo() {
        return mBatteryInfo;
    }

    public void setBatteryInfo(int batteryInfo) {
        mBatteryInfo = batteryInfo;
    }

    public AudioChannel getChannel() {
        return mChannel;
    }

    public void setChannel(AudioChannel channel) {
        mChannel = channel;
    }

    @Override
    public String toString() {
        return "LorvevelDevice{" + mTargetAddr + ", name=" + mDeviceName + ", pid=" + mDevicePid
                + ", fw=" + mFirmwareVer + ", role=" + mRole + ", battery=" + mBatteryInfo + "}";
    }
}
