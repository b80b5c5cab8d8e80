/*
 * Specialises the SPP control for one headset model by choosing which DeviceInfoFeature values
 * each request reads or writes. Getters call getFeatures with the features they need, while
 * setters wrap their arguments in the matching info object and call setFeatures. Equalizer calls
 * convert through the toLegacyCategoryId and toEQSettings2 helpers. Every request goes through the
 * inherited connector, so requests made while no connector exists are dropped.
 */
package com.quavorio.control.imp.bes

import com.quavorio.control.imp.utils.toEQSettings2
import com.quavorio.control.imp.utils.toLegacyCategoryId
import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import timber.log.Timber

internal class Quantum360Control : BesBasicControl() {

    companion object {
        private const val TAG = "Quantum360Control"
    }

    private val logger get() = Timber.tag(TAG)

    /**
     * One getFeatures call batches ten features, and separate requests then query the equalizer
     * and the gesture list; SpatialSound is not in the batch and is read only by
     * getSpatialSoundStatus.
     */
    override fun getAllDashboardCommands() {
        logger.d("getAllDashboardCommands")

        getFeatures(
            DeviceInfoFeature.ProductID,
            DeviceInfoFeature.ColorID,
            DeviceInfoFeature.MACAddress,
            DeviceInfoFeature.FirmwareVersion,
            DeviceInfoFeature.DongleWirelessMicVoiceGain,
            DeviceInfoFeature.VoiceAwareSideTone,
            DeviceInfoFeature.HeadbandBatteryInfo,
            DeviceInfoFeature.GameChatBalance,
            DeviceInfoFeature.AutoOff,
            DeviceInfoFeature.SafeSoundStatus
        )

        getEqualizer()
        getGestureStatus(255)
    }

    /**
     * Battery state comes only from HeadbandBatteryInfo, which the dashboard batch also reads.
     */
    override fun getBatteryInfo() {
        logger.d("getBatteryInfo")

        getFeatures(
            DeviceInfoFeature.HeadbandBatteryInfo
        )
    }

    /**
     * The info object is sent as the SafeSoundStatus value, the same feature that
     * getSafeSoundStatus reads back.
     */
    override fun setSafeSoundStatus(safeSoundFeatureInfo: SafeSoundFeatureInfo) {
        logger.d("setSafeSoundStatus: safeSoundFeatureInfo=%s", safeSoundFeatureInfo)

        setFeatures(
            DeviceInfoFeature.SafeSoundStatus to safeSoundFeatureInfo
        )
    }

    override fun getSafeSoundStatus() {
        logger.d("reqSafeSoundStatus")

        getFeatures(
            DeviceInfoFeature.SafeSoundStatus
        )
    }

    override fun getMicrophoneInfo() {
        logger.d("getMicrophoneInfo")

        getFeatures(
            DeviceInfoFeature.DongleWirelessMicVoiceGain
        )
    }

    /**
     * The category is turned into its legacy numeric id, and the inherited Int overload then
     * builds the command.
     */
    override fun getEqualizer(category: EqualizerCategory) {
        logger.d("getEqualizer: category=%s", category)

        getEqualizer(category.toLegacyCategoryId())
    }

    /**
     * true is passed both to toEQSettings2 and as isQMultiply10, so the converted settings and the
     * command builder use the same setting.
     */
    override fun setEqualizer(equalizer: Equalizer) {
        logger.d("setEqualizer: equalizer=%s", equalizer)

        setEqualizer(
            eqSettings = equalizer.toEQSettings2(true),
            isQMultiply10 = true
        )
    }

    /**
     * status is stored in Spatial3DInfo.isOn exactly as given, with no range check.
     */
    override fun setSpatialSoundStatus(status: Int) {
        logger.d("setSpatialSoundStatus: status=%s", status)

        val info = Spatial3DInfo()
        info.isOn = status

        setFeatures(
            DeviceInfoFeature.SpatialSound to info
        )
    }

    override fun getSpatialSoundStatus() {
        logger.d("getSpatialSoundStatus")

        getFeatures(
            DeviceInfoFeature.SpatialSound
        )
    }

    override fun getGameChatBalance() {
        logger.d("getGameChatBalanceInfo")

        getFeatures(
            DeviceInfoFeature.GameChatBalance
        )
    }

    /**
     * VoiceAwareInfo is sent under the VoiceAwareSideTone feature, which reqVoiceAwareStatus reads
     * back.
     */
    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        logger.d("setVoiceAware: voiceAwareInfo=%s", voiceAwareInfo)

        setFeatures(
            DeviceInfoFeature.VoiceAwareSideTone to voiceAwareInfo
        )
    }

    override fun reqVoiceAwareStatus() {
        logger.d("reqVoiceAwareStatus")

        getFeatures(
            DeviceInfoFeature.VoiceAwareSideTone
        )
    }

    override fun getAutoPowerOffStatus() {
        logger.e("getAutoPowerOffStatus")

        getFeatures(
            DeviceInfoFeature.AutoOff
        )
    }

    /**
     * Any non-zero status enables auto-off, so status 2 with minutes 30 gives isOn true and time
     * 30; status 0 sends isOn false and still passes the minutes.
     */
    override fun setAutoPowerOffStatus(status: Int, minutes: Int) {
        logger.d("setAutoPowerOffStatus: status=%s, minutes=%s", status, minutes)

        val autoOffInfo = AutoOffInfo()
        autoOffInfo.isOn = status != 0
        autoOffInfo.time = minutes

        setFeatures(
            DeviceInfoFeature.AutoOff to autoOffInfo
        )
    }

    override fun getFirmwareVersion() {
        logger.e("getFirmwareVersion")

        getFeatures(
            DeviceInfoFeature.FirmwareVersion
        )
    }
}
