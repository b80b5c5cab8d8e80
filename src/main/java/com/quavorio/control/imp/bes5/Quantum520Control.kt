/*
 * Sends commands to one headset model over a protocol that identifies features by numeric code.
 * Every override first calls checkStatus, logs and returns at once if it is false. Otherwise it
 * does one of three things: it asks for features by code through getFeatures, it encodes feature
 * objects with TeaCodec.cast and passes them to setFeatures, or, for the heartbeat, it passes one
 * to notifyFeatures. None of these methods returns or waits for a reply. getAllDashboardCommands
 * builds one large batch, partly by calling the class's own getters, and each of those getters
 * repeats the connection check.
 */
package com.quavorio.control.imp.bes5

import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.galrifen.jbl.protocol5.TeaCodec
import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.features.eq.EqInfoQuery
import com.galrifen.jbl.protocol5.features.mic.MicMute
import com.galrifen.jbl.protocol5.features.misc.AppAliveHeartbeatRequestFromDevice
import com.galrifen.jbl.protocol5.features.misc.AutoPowerOff
import com.galrifen.jbl.protocol5.features.misc.FactoryReset
import com.galrifen.jbl.protocol5.features.misc.HostNameCRC16
import com.galrifen.jbl.protocol5.features.misc.HostType
import timber.log.Timber

class Quantum520Control : HarmanProtocol5BaseControl() {

    /**
     * This is a getter, so Timber.tag runs before every log call. Timber applies a tag only to the
     * next log call, so storing the result once would lose the tag after the first message.
     */
    private val logger get() = Timber.tag("Quantum520Control")

    /**
     * Requests go out in this order: the host type, code 0x0001, the listed codes, then auto power
     * off, microphone, both gestures, equalizer, playback time and power-on time.
     */
    override fun getAllDashboardCommands() {
        if (!checkStatus()) {
            logger.e("getAllCommands: disconnected")
            return
        }
        logger.d("getAllCommands")
        // Sent before every query in the batch, so HostType(1) reaches setFeatures ahead of them.
        setFeatures(TeaCodec.cast(HostType(1)))
        getFeatures(0x0001)
        // Each feature is queried with its own request
        listOf<Short>(
            0x0004,
            0x0005,
            0x000a,
            0x000d,//BatteryInfo
            0x000c,//FirmwareVersion
            0x0023,//VoiceAware
            0x0014,//GameChat
            0x0021,//SpatialSound
            0x0035,//DongleStatus
            0x003c,
            0x200a,
            0x100b,
        ).forEach { getFeatures(it) }
        // Code 0x0012 is not in the list above, so auto power off is requested only through this
        // getter.
        getAutoPowerOffStatus()//0x0012 - AutoPowerOff
        getMicrophoneInfo()
        // 0xff selects both gesture codes, 0x0f80 and 0x0f81, in one request.
        getGestureStatus(0xff)
        getEqualizer()
        getTotalPlaybackTime()
        getTotalPowerOnTime()
    }

    override fun reportSyncAppStatus(crc: Short) {
        if (!checkStatus()) {
            logger.d("reportSyncAppStatus: disconnected")
            return
        }
        logger.d("reportSyncAppStatus: crc=%s", crc)
        // The crc is passed unchanged into HostNameCRC16.
        setFeatures(TeaCodec.cast(HostNameCRC16(crc)))
    }

    override fun getBatteryInfo() {
        if (!checkStatus()) {
            logger.d("getBatteryInfo: disconnected")
            return
        }
        logger.d("getBatteryInfo")
        getFeatures(0x000d)
    }

    override fun getEqualizer(category: EqualizerCategory) {
        if (!checkStatus()) {
            logger.d("getEqualizer: disconnected")
            return
        }
        logger.d("getEqualizer: category=%s", category)
        // This is a query, yet it goes through setFeatures as an encoded EqInfoQuery rather than
        // through getFeatures. toByte keeps only the low 8 bits, so a code of 200 is sent as -56.
        setFeatures(TeaCodec.cast(EqInfoQuery(category.code.toByte())))
    }

    override fun setEqualizer(equalizer: Equalizer) {
        if (!checkStatus()) {
            logger.d("setEqualizer: disconnected")
            return
        }
        logger.d("setEqualizer: equalizer=%s", equalizer)
        // copy() gives a new Equalizer, so the caller's object keeps its own sample rate while the
        // info and curve sent, both built from it, always carry 48000.
        val newEqualizer = equalizer.copy(sampleRate = 48000) //统一先用48000
        // Info and curve go in a single setFeatures call, info first.
        setFeatures(TeaCodec.cast(newEqualizer.toEqInfo()), TeaCodec.cast(newEqualizer.toEqCurve()))
    }

    override fun getGestureStatus(type: Int) {
        if (!checkStatus()) {
            logger.e("getGestureStatus: disconnected")
            return
        }
        logger.d("getGestureStatus: type=%s", type)
        // 0x37 asks only for 0x0f80 and 0x38 only for 0x0f81. Any other type is logged and sends
        // nothing.
        when (type) {
            0xff -> getFeatures(0x0f80, 0x0f81)
            0x37 -> getFeatures(0x0f80)
            0x38 -> getFeatures(0x0f81)
            else -> logger.d("getGestureStatus: type(%s) is not supported", type)
        }
    }

    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        if (!checkStatus()) {
            logger.e("setGestureStatus: disconnected")
            return
        }
        logger.d("setGestureStatus: gestures=%s", list)
        // Each GestureInfo becomes one feature, in list order, and all of them are spread into one
        // vararg call. An empty list produces a call with no features.
        setFeatures(*list.map {
            it.toTeaFeature()
        }.toTypedArray())
    }

    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        if (!checkStatus()) {
            logger.e("setVoiceAware: disconnected")
            return
        }
        logger.d("setVoiceAware: voiceAwareInfo=%s", voiceAwareInfo)
        setFeatures(TeaCodec.cast(voiceAwareInfo.toSideTone()))
    }

    override fun reqVoiceAwareStatus() {
        if (!checkStatus()) {
            logger.e("reqVoiceAwareStatus: disconnected")
            return
        }
        logger.d("reqVoiceAwareStatus")
        getFeatures(0x0023)
    }

    override fun getGameChatBalance() {
        if (!checkStatus()) {
            logger.e("getGameChatBalanceInfo: disconnected")
            return
        }
        getFeatures(0x0014)
    }

    override fun setAutoPowerOffStatus(status: Int, minutes: Int) {
        if (!checkStatus()) {
            logger.e("setAutoPowerOffStatus: disconnected")
            return
        }
        // Minutes are converted to seconds before encoding, so 30 minutes is sent as 1800.
        setFeatures(TeaCodec.cast(AutoPowerOff(Bit16_15_140_Value(status, minutes * 60))))
    }

    override fun getAutoPowerOffStatus() {
        if (!checkStatus()) {
            logger.e("getAutoPowerOffStatus: disconnected")
            return
        }
        logger.d("getAutoPowerOffStatus")
        getFeatures(0x0012)
    }

    override fun getSpatialSoundStatus() {
        if (!checkStatus()) {
            logger.e("getSpatialSoundStatus: disconnected")
            return
        }
        getFeatures(0x0021)
    }

    override fun setSpatialSoundStatus(status: Int) {
        if (!checkStatus()) {
            logger.e("setSpatialSoundStatus: disconnected")
            return
        }
        setFeatures(TeaCodec.cast(status.toSpatialSoundP4()))
    }

    override fun getMicrophoneInfo() {
        if (!checkStatus()) {
            logger.e("getMicrophoneInfo: disconnected")
            return
        }
        logger.d("getMicrophoneInfo")
        // The three microphone codes are requested together in one call.
        getFeatures(0x0c00, 0x0c03, 0x0c04)
    }

    // The device takes a mute flag, so the enable state is inverted
    override fun setMicrophoneInfo(enable: Boolean, level: Int) {
        if (!checkStatus()) {
            logger.e("setMicrophoneInfo: disconnected")
            return
        }
        logger.d("setMicrophoneInfo: enable=%s, level=%s", enable, level)
        setFeatures(TeaCodec.cast(MicMute(Bit8_7_60_Value(!enable))))
    }

    override fun setFactoryReset() {
        if (!checkStatus()) {
            logger.e("setFactoryReset: disconnected")
            return
        }
        logger.d("setFactoryReset")
        // FactoryReset takes no arguments, so nothing from the caller shapes this command.
        setFeatures(TeaCodec.cast(FactoryReset()))
    }

    override fun getFirmwareVersion() {
        if (!checkStatus()) {
            logger.e("getFirmwareVersion: disconnected")
            return
        }
        logger.d("getFirmwareVersion")
        getFeatures(0x000c)
    }

    override fun getDongleStatus() {
        if (!checkStatus()) {
            logger.e("getDongleStatus: disconnected")
            return
        }
        logger.d("getDongleStatus")
        getFeatures(0x0035)
    }

    override fun getTotalPlaybackTime() {
        if (!checkStatus()) {
            logger.e("getTotalPlaybackTime: disconnected")
            return
        }
        logger.d("getTotalPlaybackTime")
        // Code 0x1008 is also requested by the dashboard batch through this method.
        getFeatures(0x1008)
    }

    override fun getTotalPowerOnTime() {
        if (!checkStatus()) {
            logger.e("getTotalPowerOnTime: disconnected")
            return
        }
        logger.d("getTotalPowerOnTime")
        // Code 0x1009 is also requested by the dashboard batch through this method.
        getFeatures(0x1009)
    }

    override fun sendHeartbeat() {
        if (!checkStatus()) {
            logger.e("sendHeartbeat: disconnected")
            return
        }
        logger.d("sendHeartbeat")
        // This is the only method here that uses notifyFeatures; every other write goes through
        // setFeatures.
        notifyFeatures(TeaCodec.cast(AppAliveHeartbeatRequestFromDevice()))
    }
}
