/*
 * Implements the device status control interface for a HID-connected device by encoding a few
 * requests into command bytes and writing them to the HID device that HidDeviceMgr holds under the
 * fixed key "HID_DEVICE_INDEX". Factory reset, device info get and set, shutdown, mic notification
 * requests and serial number reads each build bytes from a command class and pass them to
 * hidWrite. A device info frame larger than GenGroupCmd.packageSize is split into chunks, which
 * are written one after another. Global listeners are attached to each device that HidDeviceMgr
 * returns at the moment of the call. When no device is registered under the key, the safe call
 * skips the write.
 */
package com.quavorio.hid.control

import com.quavorio.commands.FactoryResetCmd
import com.quavorio.commands.GenDeviceInfoCmd
import com.quavorio.commands.GenGroupCmd
import com.quavorio.commands.GetSerialNumberCmd
import com.quavorio.commands.MicNotificationCmd
import com.quavorio.commands.ShutdownCmd
import com.quavorio.hid.mgr.HidDeviceMgr
import com.quavorio.sdk.control.DeviceListener
import com.quavorio.sdk.control.DeviceStatusControl
import com.quavorio.sdk.cst.FirmwareType
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.HotWord
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo

import timber.log.Timber

/**
 * The target of every write is found under the fixed key, not through the HmDevice argument, and
 * no method in this class calls the listener it is given.
 */
class HidDeviceStatusControl : DeviceStatusControl {

    /**
     * Computed on each access, so each log call made through it carries the class tag.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("HidDeviceStatusControl")

    /**
     * Adds the listener to each device in the map HidDeviceMgr returns right now; this method
     * attaches nothing to devices registered after the call.
     */
    override fun registerGlobalListener(listener: DeviceListener) {
        HidDeviceMgr.getAllHidDevices().forEach {
            it.value.registerDeviceListener(listener)
        }
    }

    override fun unregisterGlobalListener(listener: DeviceListener) {
        logger.d("unregisterGlobalListener $listener")
        // Removes the listener from each device registered now. A device that never had the
        // listener still receives the call, and its unregisterDeviceListener decides the outcome.
        HidDeviceMgr.getAllHidDevices().forEach {
            it.value.unregisterDeviceListener(listener)
        }
    }

    override fun send(device: HmDevice, message: BaseMessage, listener: DeviceListener?) {
    }

    override fun setFactoryReset(device: HmDevice, listener: DeviceListener?) {
        // A new FactoryResetCmd is built on each call, and its set() bytes go out in a single
        // hidWrite without chunking.
        HidDeviceMgr.getHidDevice("HID_DEVICE_INDEX")?.hidWrite(FactoryResetCmd().set())
    }

    override fun getDeviceInfo(
        device: HmDevice,
        list: List<DeviceInfoFeature>,
        listener: DeviceListener?
    ) {
        // The device is looked up once, so the single write or all the chunks go to the same
        // object. If the lookup returns null, each write below is skipped, but the bytes are still
        // built and logged.
        val hidDevice = HidDeviceMgr.getHidDevice("HID_DEVICE_INDEX")

        // Encodes the requested features into one request frame; the size of that frame decides
        // between a single write and chunked sending.
        val bytes = GenDeviceInfoCmd().toBytesReq(list)

        // Interpolating a ByteArray prints its type and identity hash, not its contents.
        logger.d("getDeviceInfo $bytes")
        // The limit is inclusive: a frame exactly packageSize bytes long goes out in one write,
        // and one more byte switches to chunking.
        if (bytes.size <= GenGroupCmd.packageSize) {
            hidDevice?.hidWrite(bytes)
        } else {
            //分包发送
            val list = GenGroupCmd().get(bytes)
            // In this branch, list names the chunks from GenGroupCmd and shadows the feature-list
            // parameter. Chunks are written in order with a 10 ms sleep after each one, so 4
            // chunks hold the calling thread for at least 40 ms.
            list.forEach {
                hidDevice?.hidWrite(it)
                Thread.sleep(10)
            }
        }
    }

    override fun setDeviceInfo(
        device: HmDevice,
        map: Map<DeviceInfoFeature, Any>,
        listener: DeviceListener?
    ) {
        // Uses the same lookup and split logic as getDeviceInfo, but the frame comes from
        // toBytesSet with the feature-to-value map, and these bytes are not logged.
        val hidDevice = HidDeviceMgr.getHidDevice("HID_DEVICE_INDEX")

        val bytes = GenDeviceInfoCmd().toBytesSet(map)
        // The same inclusive packageSize limit picks one write or chunked writes.
        if (bytes.size <= GenGroupCmd.packageSize) {
            hidDevice?.hidWrite(bytes)
        } else {
            //分包发送
            val list = GenGroupCmd().get(bytes)
            // Chunks go out in order, with a 10 ms sleep after every chunk including the last.
            list.forEach {
                hidDevice?.hidWrite(it)
                Thread.sleep(10)
            }
        }
    }

    override fun setANCSubMode(device: HmDevice, ancSubModes: Int, saveOrNot: Boolean, listener: DeviceListener?) {
    }

    override fun getANCSubMode(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getAncSetting(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setAncSetting(
        device: HmDevice,
        anc: AncSettings,
        saveOrNot: Boolean,
        listener: DeviceListener?
    ) {
    }

    override fun getAdvanceAnc(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setAdvanceAnc(
        device: HmDevice,
        advanceAncSettings: AdvanceAncSettings?,
        listener: DeviceListener?
    ) {
    }

    override fun getA2DPConnectionStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getAudioChannel(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getAutoPlayPauseStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setAutoPlayPauseStatus(device: HmDevice, enableOrNot: Boolean, listener: DeviceListener?) {
    }

    override fun getMultiAIStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setMultiAIStatus(device: HmDevice, ai: Int, listener: DeviceListener?) {
    }

    override fun getAutoStandbyMode(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setAutoStandbyMode(device: HmDevice, autoStandby: Int, listener: DeviceListener?) {
    }

    override fun getBatteryInfo(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getCaseVersion(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getFirmwareVer(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getFirmwareVer(
        device: HmDevice,
        firmwareTypes: List<FirmwareType>,
        listener: DeviceListener?
    ) {
    }

    override fun getGestureStatus(device: HmDevice, gestureId: Int, listener: DeviceListener?) {
    }

    override fun setGestureStatus(
        device: HmDevice,
        gestureInfoList: List<GestureInfo>?,
        listener: DeviceListener?
    ) {
    }

    override fun getInEarStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getSealingStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getSmartSwitchStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setSmartSwitchStatus(
        device: HmDevice,
        info: SmartSwitchInfo?,
        listener: DeviceListener?
    ) {
    }

    override fun getFindMyBuds(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setFindMyBuds(
        device: HmDevice,
        myBudsInfo: MyBudsInfo?,
        listener: DeviceListener?
    ) {
    }

    override fun getTwsConnectStatus(device: HmDevice, listener: DeviceListener?) {
    }
    override fun getCallStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setDeviceName(device: HmDevice, deviceName: String?, listener: DeviceListener?) {
    }

    override fun getRunningOTAInfo(device: HmDevice, listener: DeviceListener?) {
    }

    override fun shutDownDevice(device: HmDevice, listener: DeviceListener?) {
        // ShutdownCmd is referenced directly rather than constructed, and its set() bytes go out
        // in one write.
        HidDeviceMgr.getHidDevice("HID_DEVICE_INDEX")?.hidWrite(ShutdownCmd.set())
    }

    override fun getStandAloneMicStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun reqPusMicNotificationInfoStatus(
        device: HmDevice,
        status: Int,
        listener: DeviceListener?
    ) {
        logger.d("reqPusMicNotificationInfoStatus, status: $status")
        // Only status 3 produces a write. Any other value, for example 1, is logged above and
        // sends nothing.
        if (status == 3) {
            logger.d("reqPusMicNotificationInfoStatus GET.")
            HidDeviceMgr.getHidDevice("HID_DEVICE_INDEX")?.hidWrite(MicNotificationCmd.setReq())
        }
    }

    override fun getVoiceAwareStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setVoiceAwareStatus(
        device: HmDevice,
        voiceAwareInfo: VoiceAwareInfo,
        listener: DeviceListener?
    ) {
    }

    override fun getVoicePromptsStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setVoicePromptsStatus(
        device: HmDevice,
        multiLangVoicePrompt: MultiLangVoicePrompt,
        listener: DeviceListener?
    ) {
    }

    override fun getAutoStandbyModeList(
        device: HmDevice,
        listener: DeviceListener?
    ) {
    }

    override fun setAutoStandbyModeList(
        device: HmDevice,
        standbyModeList: List<StandbyMode>,
        listener: DeviceListener?
    ) {
    }

    override fun getAutoPowerOffStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getHotWordStatus(device: HmDevice, listener: DeviceListener?) {
    }

    override fun setHotWordStatus(
        device: HmDevice,
        hotWordList: List<HotWord>,
        listener: DeviceListener?
    ) {
    }

    override fun pairDongle(device: HmDevice, listener: DeviceListener?) {
    }

    override fun switchDongleSource(device: HmDevice, listener: DeviceListener?) {
    }

    override fun syncCrcWithDevice(
        device: HmDevice,
        crc: String?,
        listener: DeviceListener?
    ) {
    }

    override fun requestDeviceAnalyticsInfo(device: HmDevice, listener: DeviceListener?) {
    }

    override fun getDeviceInfo(listener: DeviceListener?) {
    }

    override fun getSeriesNumber(device: HmDevice, listener: DeviceListener?) {
        // Returns right after the single write without waiting for any reply.
        HidDeviceMgr.getHidDevice("HID_DEVICE_INDEX")?.hidWrite(GetSerialNumberCmd.set())
    }

    override fun cleanDeviceAnalyticsInfo(device: HmDevice, listener: DeviceListener?) {
    }

    override fun earCanalTesting(device: HmDevice, listener: DeviceListener?) {
    }

    override fun environmentNoiseChecking(device: HmDevice, listener: DeviceListener?) {
    }

    override fun resetGestureStatus(
        device: HmDevice,
        gesture: Int,
        listener: DeviceListener?
    ) {
    }

    companion object {
        private const val TAG = "HidDeviceStatusControl"
    }

}
