/*
 * Wraps the inherited baseDeviceControl so that each getter asks the connected device mHmDevice
 * for one or more DeviceInfoFeature values and each setter sends a feature-to-value map. Every
 * call passes a null callback, so no result comes back through these methods; replies must arrive
 * through the parent class's receive path. The per-feature getters all funnel into
 * getDeviceListInfo, while the setters call baseDeviceControl.setDeviceInfo directly.
 * getAllDashboardCommands sends the whole batch of reads, then a notification request, then pushes
 * a product-ID message built locally from devicePid.
 */
package com.galrifen.jbl.core.data.connect

import com.quavorio.cmdctrl.imp.hid.HidSdkControl
import com.quavorio.sdk.connect.DeviceConnector
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.LedBrightnessInfo
import com.quavorio.sdk.message.MicSettingsInfo
import com.quavorio.sdk.message.NoiseSuppressionInfo
import com.quavorio.sdk.message.SoundEffectInfo
import com.quavorio.sdk.utils.MessageID

import timber.log.Timber

open class QuantumStreamWirelessControl: HidSdkControl(), DeviceConnector.ConnectionListener {
    /**
     * Computed on each access, so Timber.tag runs before every log call; Timber applies an
     * explicit tag only to the next log statement.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Each feature goes in its own getDeviceListInfo call, so ten separate requests are sent in
     * this order, followed by the notification request and the locally built product-ID message.
     */
    override fun getAllDashboardCommands() {
        logger.d("getAllDashboardCommands")
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.DongleWirelessMicVoiceGain))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.FirmwareVersion))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.ChargingCaseVer))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.DongleMicLEDBrightness))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.ProductID))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.NoiseSuppressionStatus))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.SoundEffect))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.AutoOff))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.CaseBatteryInfo))
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.MicBatteryLevel))
        reqPusMicNotificationInfoStatus(3)
        notifyProductId()
    }

    override fun getFirmwareVersion() {
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.FirmwareVersion))
    }

    override fun getCaseVersion() {
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.ChargingCaseVer))
    }

    override fun getMicSettingsInfo() {
        logger.d("getMicSettingsInfo")
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.DongleWirelessMicVoiceGain))
    }

    override fun setMicSettingsInfo(micSettingsInfo: MicSettingsInfo) {
        logger.d("setMicSettingsInfo $micSettingsInfo")
        // The map holds one entry, so only the voice-gain feature is written; with a null
        // callback, nothing here observes whether the write succeeded.
        baseDeviceControl.setDeviceInfo(mHmDevice, mapOf(DeviceInfoFeature.DongleWirelessMicVoiceGain to micSettingsInfo), null)
    }

    override fun shutDown() {
        logger.d("shutDown")
        baseDeviceControl.shutDownDevice(mHmDevice,null)
    }

    override fun getNoiseSuppression() {
        logger.d("getNoiseSuppression")
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.NoiseSuppressionStatus))
    }

    override fun setNoiseSuppression(noiseSuppressionInfo: NoiseSuppressionInfo) {
        logger.d("setNoiseSuppression $noiseSuppressionInfo")
        baseDeviceControl.setDeviceInfo(mHmDevice, mapOf(DeviceInfoFeature.NoiseSuppressionStatus to noiseSuppressionInfo), null)
    }

    /**
     * This is the single read path for every getter here; the whole list goes out in one request,
     * so passing several features batches them.
     */
    override fun getDeviceListInfo(list: MutableList<DeviceInfoFeature>) {
        logger.d("getDeviceInfo $list baseCOntrol=${baseDeviceControl}")
        baseDeviceControl.getDeviceInfo(mHmDevice, list, null)
    }

    override fun setDeviceListInfo(map: Map<DeviceInfoFeature, Any>) {
        logger.d("setDeviceInfo $map")
        baseDeviceControl.setDeviceInfo(mHmDevice, map, null)
    }

    override fun getSoundEffectStatus() {
        logger.d("getSoundEffectStatus")
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.SoundEffect))
    }

    override fun setSoundEffectStatus(soundEffectInfo: SoundEffectInfo) {
        logger.d("setSoundEffectStatus $soundEffectInfo")
        baseDeviceControl.setDeviceInfo(mHmDevice, mapOf(DeviceInfoFeature.SoundEffect to soundEffectInfo), null)
    }

    override fun getLedBrightness() {
        logger.d("getLedBrightness")
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.DongleMicLEDBrightness))
    }

    override fun setLedBrightness(ledBrightnessInfo: LedBrightnessInfo) {
        logger.d("setLedBrightness $ledBrightnessInfo")
        baseDeviceControl.setDeviceInfo(mHmDevice, mapOf(DeviceInfoFeature.DongleMicLEDBrightness to ledBrightnessInfo), null)
    }

    /**
     * The status argument is only logged; every call reads the AutoOff feature whatever its value.
     */
    override fun getDeviceStatus(status: Int) {
        logger.d("getDeviceStatus $status")
        getAutoPowerOffStatus()
    }

    /**
     * Converts the pair into an AutoOffInfo: any nonzero status turns it on, so status 2 gives
     * isOn true, and toInt truncates toward zero, so 29.9 becomes 29. The write goes through
     * setAutoPlayPauseStatus, which targets the AutoOff feature.
     */
    override fun setAutoPowerOffStatus(status: Int, time: Float) {
        logger.d("setAutoPowerOffStatus $status $time")
        val info = AutoOffInfo()
        info.isOn = status != 0
        info.time = time.toInt()
        setAutoPlayPauseStatus(info)
    }

    override fun getAutoPowerOffStatus() {
        logger.d("getAutoPowerOffStatus")
        getDeviceListInfo(mutableListOf(DeviceInfoFeature.AutoOff))
    }

    override fun setAutoPlayPauseStatus(autoOffInfo: AutoOffInfo) {
        logger.d("setAutoPlayPauseStatus $autoOffInfo")
        baseDeviceControl.setDeviceInfo(mHmDevice, mapOf(DeviceInfoFeature.AutoOff to autoOffInfo), null)
    }

    override fun setFactoryReset() {
        logger.d("setFactoryReset")
        baseDeviceControl.setFactoryReset(mHmDevice, null)
    }

    override fun getSeriesNumber() {
        logger.d("getSeriesNumber")
        baseDeviceControl.getSeriesNumber(mHmDevice, null)
    }

    override fun reqPusMicNotificationInfoStatus(status: Int) {
        logger.d("reqPusMicNotificationInfoStatus")
        baseDeviceControl.reqPusMicNotificationInfoStatus(mHmDevice, status, null)
    }

    /**
     * Builds a DEVICE_LIST_INFO message that carries only ProductID mapped to mHmDevice.devicePid
     * and passes it to notifyOnReceived as though the device had replied. The map's value type is
     * nullable, so a null PID is stored as is. The message is attributed to a newly created
     * HmDevice rather than to mHmDevice.
     */
    private fun notifyProductId() {
        val baseMessage = BaseMessage()
        baseMessage.messageId = MessageID.DEVICE_LIST_INFO
        val content: MutableMap<DeviceInfoFeature, Any?> = LinkedHashMap()
        content[DeviceInfoFeature.ProductID] = mHmDevice.devicePid
        baseMessage.msgContent = content

        notifyOnReceived(HmDevice(), baseMessage)
        logger.d("notifyProductId: ${mHmDevice.devicePid}")
    }

    companion object {
        private const val TAG = "QuantumStreamWirelessControl"
    }
}
