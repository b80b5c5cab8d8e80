/*
 * Sends headset setting reads and writes to the inherited hidDeviceStatusControl. Every read
 * becomes a getDeviceListInfo call with a one-element feature list, so reads share that method's
 * logging. The typed setters call hidDeviceStatusControl.setDeviceInfo directly with a
 * single-entry map keyed by the matching DeviceInfoFeature, so they do not go through
 * setDeviceListInfo. Factory reset, serial number, shutdown and the mic push notification request
 * go straight to hidDeviceStatusControl. Every method returns Unit, and no response is handled
 * here.
 */
package com.quavorio.control.imp.hid

import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SoundEffectInfo
import timber.log.Timber

internal class QuantumStreamWirelessControl : HidSdkControl() {

    companion object {
        private const val TAG = "QuantumStreamWirelessControl"
    }

    /**
     * This is a getter rather than a stored value, so Timber.tag runs on each access. Timber
     * applies a tag only to the next log call, so this gives every logger.d call TAG.
     */
    private val logger
        get() = Timber.tag(TAG)

    override fun getAllDashboardCommands() {
        logger.d("getAllDashboardCommands")
        // Each feature is requested in its own call with a one-element list rather than one
        // combined list, so ten separate reads go out in this order.
        getDeviceListInfo(listOf(DeviceInfoFeature.DongleWirelessMicVoiceGain))
        getDeviceListInfo(listOf(DeviceInfoFeature.FirmwareVersion))
        getDeviceListInfo(listOf(DeviceInfoFeature.ChargingCaseVer))
        getDeviceListInfo(listOf(DeviceInfoFeature.DongleMicLEDBrightness))
        getDeviceListInfo(listOf(DeviceInfoFeature.ProductID))
        getDeviceListInfo(listOf(DeviceInfoFeature.NoiseSuppressionStatus))
        getDeviceListInfo(listOf(DeviceInfoFeature.SoundEffect))
        getDeviceListInfo(listOf(DeviceInfoFeature.AutoOff))
        getDeviceListInfo(listOf(DeviceInfoFeature.CaseBatteryInfo))
        getDeviceListInfo(listOf(DeviceInfoFeature.MicBatteryLevel))
        // After the ten reads, this requests mic push notifications with status 3 through the same
        // path a direct caller uses.
        reqPusMicNotificationInfoStatus(3)
    }

    override fun getFirmwareVersion() {
        getDeviceListInfo(listOf(DeviceInfoFeature.FirmwareVersion))
    }

    override fun getCaseVersion() {
        getDeviceListInfo(listOf(DeviceInfoFeature.ChargingCaseVer))
    }

    override fun getMicrophoneInfo() {
        logger.d("getMicrophoneInfo")
        getDeviceListInfo(listOf(DeviceInfoFeature.DongleWirelessMicVoiceGain))
    }

    override fun setMicrophoneInfo(enable: Boolean, level: Int) {
        logger.d("setMicrophoneInfo: enable=%s, level=%s", enable, level)
        // enable becomes 1 or 0, and level passes through unchecked. For example, enable=true and
        // level=5 give MicSettingsInfo(1, 5, null).
        val info = MicSettingsInfo(if (enable) 1 else 0, level, null)
        hidDeviceStatusControl.setDeviceInfo(mapOf(DeviceInfoFeature.DongleWirelessMicVoiceGain to info))
    }

    override fun shutdown() {
        logger.d("shutDown")
        hidDeviceStatusControl.shutdown()
    }

    override fun getNoiseSuppression() {
        logger.d("getNoiseSuppression")
        getDeviceListInfo(listOf(DeviceInfoFeature.NoiseSuppressionStatus))
    }

    override fun setNoiseSuppression(noiseSuppressionInfo: NoiseSuppressionInfo) {
        logger.d("setNoiseSuppression $noiseSuppressionInfo")
        hidDeviceStatusControl.setDeviceInfo(mapOf(DeviceInfoFeature.NoiseSuppressionStatus to noiseSuppressionInfo))
    }

    /**
     * Every feature read in this class ends up here, and the whole list is forwarded in one call.
     */
    override fun getDeviceListInfo(list: List<DeviceInfoFeature>) {
        logger.d("getDeviceInfo $list")
        hidDeviceStatusControl.getDeviceInfo(list)
    }

    /**
     * Forwards any map as given; none of the typed setters in this class pass through here.
     */
    override fun setDeviceListInfo(map: Map<DeviceInfoFeature, Any>) {
        logger.d("setDeviceInfo $map")
        hidDeviceStatusControl.setDeviceInfo(map)
    }

    override fun getSoundEffectStatus() {
        logger.d("getSoundEffectStatus")
        getDeviceListInfo(listOf(DeviceInfoFeature.SoundEffect))
    }

    override fun setSoundEffectStatus(soundEffectInfo: SoundEffectInfo) {
        logger.d("setSoundEffectStatus $soundEffectInfo")
        hidDeviceStatusControl.setDeviceInfo(mapOf(DeviceInfoFeature.SoundEffect to soundEffectInfo))
    }

    override fun getLedBrightness() {
        logger.d("getLedBrightness")
        getDeviceListInfo(listOf(DeviceInfoFeature.DongleMicLEDBrightness))
    }

    override fun setLedBrightness(ledBrightnessInfo: LedBrightnessInfo) {
        logger.d("setLedBrightness $ledBrightnessInfo")
        hidDeviceStatusControl.setDeviceInfo(mapOf(DeviceInfoFeature.DongleMicLEDBrightness to ledBrightnessInfo))

    }

    /**
     * status is only logged, and the call always reads the AutoOff feature.
     */
    override fun getDeviceStatus(status: Int) {
        logger.d("getDeviceStatus $status")
        getAutoPowerOffStatus()
    }

    override fun setAutoPowerOffStatus(status: Int, minutes: Int) {
        logger.d("setAutoPowerOffStatus $status $minutes")
        // Any nonzero status turns auto-off on. status=2 and minutes=30 give isOn=true and
        // time=30, while status=0 gives isOn=false with the minutes still stored.
        // setAutoPlayPauseStatus then writes the result under DeviceInfoFeature.AutoOff.
        val info = AutoOffInfo()
        info.isOn = status != 0
        info.time = minutes
        setAutoPlayPauseStatus(info)
    }

    override fun getAutoPowerOffStatus() {
        logger.d("getAutoPowerOffStatus")
        getDeviceListInfo(listOf(DeviceInfoFeature.AutoOff))
    }

    override fun setAutoPlayPauseStatus(autoOffInfo: AutoOffInfo) {
        logger.d("setAutoPlayPauseStatus $autoOffInfo")
        hidDeviceStatusControl.setDeviceInfo(mapOf(DeviceInfoFeature.AutoOff to autoOffInfo))
    }

    override fun setFactoryReset() {
        logger.d("setFactoryReset")
        hidDeviceStatusControl.setFactoryReset()
    }

    override fun getSeriesNumber() {
        logger.d("getSeriesNumber")
        hidDeviceStatusControl.getSeriesNumber()
    }

    override fun reqPusMicNotificationInfoStatus(status: Int) {
        logger.d("reqPusMicNotificationInfoStatus")
        hidDeviceStatusControl.requestPushMicNotificationInfoStatus(status)
    }
}
