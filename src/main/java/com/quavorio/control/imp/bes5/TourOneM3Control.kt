/*
 * Turns the app's headphone-control requests into protocol-5 feature reads and writes. Reads go to
 * getFeatures as lists of numeric feature ids; writes build typed feature objects, encode them
 * with toTeaFeature and pass them to setFeatures. Every method except setAutoPlayPauseStatus and
 * getDeviceStatus first calls checkStatus, and returns after logging if it fails.
 * getAllDashboardCommands sets the host type, sends one batched id query, then calls the other
 * getters.
 */
package com.quavorio.control.imp.bes5

import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.galrifen.jbl.protocol5.TeaCodec.toTeaFeature
import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.features.eq.EqInfoQuery
import com.galrifen.jbl.protocol5.features.mic.MicMute
import com.galrifen.jbl.protocol5.features.mic.MicVolume
import com.galrifen.jbl.protocol5.features.misc.AutoPlayPauseEnable
import com.galrifen.jbl.protocol5.features.misc.AutoPowerOff
import com.galrifen.jbl.protocol5.features.misc.FactoryReset
import com.galrifen.jbl.protocol5.features.misc.HostNameCRC16
import com.galrifen.jbl.protocol5.features.misc.HostType
import com.galrifen.jbl.protocol5.features.misc.asc.Aa
import com.galrifen.jbl.protocol5.features.misc.asc.Anc
import com.galrifen.jbl.protocol5.features.misc.asc.Tt

import timber.log.Timber

class TourOneM3Control : HarmanProtocol5BaseControl() {
    /**
     * A getter rather than a stored value, because Timber.tag applies to the next log call only,
     * so the tag must be set again before each call.
     */
    private val logger get() = Timber.tag("TourOneM3Control")
    override fun getAllDashboardCommands() {
        if (!checkStatus()) {
            logger.e("getAllCommands : disconnected")
            return
        }
        logger.d("getAllCommands")
        // Set host type
        setFeatures(HostType(1).toTeaFeature())
        // query the initial dashboard features
        getFeatures(4, 5, 10, 13, 12, 42, 35, 4107, 33)
        // Each of these helpers repeats checkStatus and sends its own request, so the dashboard
        // load goes out as several separate requests after the batched query.
        getAutoPowerOffStatus()
        getAncSetting()
        // 255 asks for both gesture groups in one request; see getGestureStatus.
        getGestureStatus(255)
        // The design EQ is queried first, then the no-argument overload runs as a second, separate
        // query.
        getEqualizer(EqualizerCategory.DESIGN_EQ)
        getEqualizer()
    }

    override fun reportSyncAppStatus(crc: Short) {
        if(!checkStatus()){
            logger.d("reportSyncAppStatus: disconnected")
            return
        }
        logger.d("reportSyncAppStatus: crc=%s", crc)
        setFeatures(HostNameCRC16(crc).toTeaFeature())
    }

    override fun getAncSetting() {
        if (!checkStatus()) {
            logger.e("getAncSetting : disconnected")
            return
        }
        logger.d("getAncSetting")
        getFeatures(24, 25, 26)
    }

    override fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int) {
        if (!checkStatus()) {
            logger.e("setANCMode : disconnected")
            return
        }
        logger.d("setAncSetting status: $ancSettings,saveOrNot: $saveOrNot")
        // Filter 0 sends Anc false and 1 sends Anc true. Filter 2 sends Tt true and 3 sends Aa
        // true. Any other value sends nothing. saveOrNot is only logged.
        when (ancSettings.filter) {
            0 -> setFeatures(Anc(Bit8_7_60_Value(false)).toTeaFeature())
            1 -> setFeatures(Anc(Bit8_7_60_Value(true)).toTeaFeature())
            2 -> setFeatures(Tt(Bit8_7_60_Value(true)).toTeaFeature())
            3 -> setFeatures(Aa(Bit8_7_60_Value(true)).toTeaFeature())
            else -> return
        }
    }

    override fun setAutoPlayPauseStatus(status: Int) {
        logger.d("setAutoPlayPauseStatus: $status")
        // Only status 1 enables; 0, 2 or -1 all send false. No connection check runs before the
        // write.
        setFeatures(AutoPlayPauseEnable(Bit8_7_60_Value(status == 1)).toTeaFeature())
    }

    override fun getBatteryInfo() {
        if (!checkStatus()) {
            logger.d("getBatteryInfo device is not connected")
            return
        }
        logger.d("getBatteryInfo")
        getFeatures(13)
    }

    override fun getEqualizer(category: EqualizerCategory) {
        if(!checkStatus()){
            logger.d("getEqualizer: disconnected")
            return
        }
        logger.d("getEqualizer: category=%s", category)
        // The category code is narrowed to a byte and sent as an EqInfoQuery write through
        // setFeatures, not as a getFeatures id read.
        setFeatures(EqInfoQuery(category.code.toByte()).toTeaFeature())
    }

    override fun setEqualizer(equalizer: Equalizer) {
        if(!checkStatus()){
            logger.d("setEqualizer: disconnected")
            return
        }
        logger.d("setEqualizer: equalizer=%s", equalizer)
        // The sample rate is forced to 48000 whatever the caller passed. The info and curve
        // features derived from it are sent together in one setFeatures call.
        val newEqualizer = equalizer.copy(sampleRate = 48000)
        setFeatures(newEqualizer.toEqInfo().toTeaFeature(), newEqualizer.toEqCurve().toTeaFeature())
    }

    override fun getGestureStatus(type: Int) {
        if (!checkStatus()) {
            logger.e("getGestureStatus : disconnected")
            return
        }
        logger.d("getGestureStatus actionType: $type")
        // 253 and 254 each query one group of gesture features, 255 queries both groups
        when (type) {
            253 -> {
                getFeatures(3844, 3850, 3845, 3846)
            }

            254 -> {
                getFeatures(3847, 3852, 3848, 3849)
            }

            255 -> {
                getFeatures(3844, 3850, 3845, 3846, 3847, 3852, 3848, 3849)
            }
        }
    }

    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        if (!checkStatus()) {
            logger.e("setGestureStatus : disconnected")
            return
        }
        logger.d("setGestureStatus $list")
        // Each GestureInfo becomes one feature, spread as varargs into a single call; an empty
        // list calls setFeatures with no features.
        setFeatures(*list.map { it.toTeaFeature() }.toTypedArray())
    }

    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        if (!checkStatus()) {
            logger.e("setVoiceAware : disconnected")
            return
        }
        logger.d("setVoiceAware: $voiceAwareInfo")
        setFeatures(voiceAwareInfo.toSideTone().toTeaFeature())
    }

    override fun reqVoiceAwareStatus() {
        if (!checkStatus()) {
            logger.e("reqVoiceAwareStatus : disconnected")
            return
        }
        logger.d("reqVoiceAwareStatus.")
        getFeatures(35)
    }

    override fun setAutoPowerOffStatus(status: Int, minutes: Int) {
        if (!checkStatus()) {
            logger.e("setAutoPowerOffStatus : disconnected")
            return
        }
        // Minutes are sent as seconds, so 30 becomes 1800. No debug log is written on this path.
        setFeatures(AutoPowerOff(Bit16_15_140_Value(status, minutes * 60)).toTeaFeature())
    }

    override fun getAutoPowerOffStatus() {
        if (!checkStatus()) {
            logger.e("getAutoPowerOffStatus : disconnected")
            return
        }
        logger.d("getAutoPowerOffStatus")
        getFeatures(18)
    }

    override fun setFactoryReset() {
        if (!checkStatus()) {
            logger.e("setFactoryReset : disconnected")
            return
        }
        logger.d("setFactoryReset")
        setFeatures(FactoryReset().toTeaFeature())
    }

    override fun setSpatialSoundStatus(status: Int) {
        if(!checkStatus()){
            logger.e("setSpatialSoundStatus : disconnected")
            return
        }
        // The int status is converted by toSpatialSoundP4 before encoding; nothing is logged.
        setFeatures(status.toSpatialSoundP4().toTeaFeature())
    }

    override fun getMicrophoneInfo() {
        if(!checkStatus()){
            logger.e("getMicrophoneInfo : disconnected")
            return
        }
        logger.d("getMicrophoneInfo")
        getFeatures(3072, 3075, 3076, 3077)
    }

    override fun setMicrophoneInfo(enable: Boolean, level: Int) {
        if (!checkStatus()) {
            logger.e("setMicrophoneInfo error, disconnected")
            return
        }
        logger.d("setMicrophoneInfo: enable=%s, level=%s", enable, level)
        // The flag is inverted for the mute feature: enable=true sends MicMute(false). toByte
        // keeps the low 8 bits, so level 300 is sent as 44.
        setFeatures(MicMute(Bit8_7_60_Value(!enable)).toTeaFeature(), MicVolume(level.toByte()).toTeaFeature())
    }

    /**
     * status is only logged. No connection check runs here; getAutoPowerOffStatus still runs its
     * own check.
     */
    override fun getDeviceStatus(status: Int) {
        logger.d("getDeviceStatus: status=%s", status)
        getAutoStandbyModeList()
        getAutoPowerOffStatus()
    }

    override fun getFirmwareVersion() {
        if (!checkStatus()) {
            logger.e("getFirmwareVersion : disconnected")
            return
        }
        logger.d("getFirmwareVersion")
        getFeatures(12)
    }
}
