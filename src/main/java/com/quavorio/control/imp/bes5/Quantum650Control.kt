/*
 * Turns high-level headset requests into protocol-5 feature traffic, sent through the base class's
 * getFeatures, setFeatures and notifyFeatures. Reads pass numeric feature IDs, while writes build
 * feature objects and encode each with toTeaFeature before sending. Every override first calls
 * checkStatus and, when it is false, logs and returns without sending anything.
 * getAllDashboardCommands sends the host type, then requests a batch of IDs, then delegates to
 * several single-purpose getters.
 */
package com.quavorio.control.imp.bes5

import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.galrifen.jbl.protocol5.TeaCodec.toTeaFeature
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

/**
 * control for Quantum650
 * Protocol: P5
 */
class Quantum650Control : HarmanProtocol5BaseControl() {

    /**
     * A tagged Timber logger is built on each call, so every message from this class carries the
     * same tag for both debug and error output.
     */
    private fun getLogger() = Timber.tag("Quantum650Control")

    override fun getAllDashboardCommands() {
        if (checkStatus().not()) {
            getLogger().e("getAllCommands: disconnected")
            return
        }
        getLogger().d("getAllCommands")
        // The host type write is issued before any read in this method, so it goes out ahead of
        // the whole batch in call order.
        setFeatures(HostType(1).toTeaFeature())
        // Feature 1 is requested on its own before the list, in its own getFeatures call.
        getFeatures(1)
        // each feature is requested separately
        listOf<Short>(
            4,
            5,
            10,
            13,
            12,
            35,
            20,
            33,
            53,
            60,
            8202,
            4107
        ).forEach { getFeatures(it) }
        // These getters each run checkStatus again and add their own IDs: 18, the three microphone
        // IDs, 3968 and 3969, 4104 and 4105, plus whatever getEqualizer() sends.
        getAutoPowerOffStatus()
        getMicrophoneInfo()
        // 255 is the gesture type that reads both gesture features at once, as getGestureStatus
        // shows.
        getGestureStatus(255)
        getEqualizer()
        getTotalPlaybackTime()
        getTotalPowerOnTime()
    }

    override fun reportSyncAppStatus(crc: Short) {
        if (checkStatus().not()) {
            getLogger().d("reportSyncAppStatus: disconnected")
            return
        }
        getLogger().d("reportSyncAppStatus: crc=%s", crc)
        // The crc is passed through unchanged inside HostNameCRC16; it is not computed or checked
        // here.
        setFeatures(HostNameCRC16(crc).toTeaFeature())
    }

    override fun getBatteryInfo() {
        if (checkStatus().not()) {
            getLogger().d("getBatteryInfo: disconnected")
            return
        }
        getLogger().d("getBatteryInfo")
        getFeatures(13)
    }

    override fun getEqualizer(category: EqualizerCategory) {
        if (checkStatus().not()) {
            getLogger().d("getEqualizer: disconnected")
            return
        }
        getLogger().d("getEqualizer: category=%s", category)
        // category.code is narrowed with toByte, so values above 127 wrap, for example 200 is sent
        // as -56.
        setFeatures(EqInfoQuery(category.code.toByte()).toTeaFeature())
    }

    override fun setEqualizer(equalizer: Equalizer) {
        if (checkStatus().not()) {
            getLogger().d("setEqualizer: disconnected")
            return
        }
        getLogger().d("setEqualizer: equalizer=%s", equalizer)
        // The copy forces sampleRate to 48000 whatever the caller passed, and the caller's
        // equalizer object is left as it was.
        equalizer.copy(
            sampleRate = 48000
        ).run {
            // Both the info and the curve come from the same copy and go in one setFeatures call,
            // with the info first.
            setFeatures(
                toEqInfo().toTeaFeature(),
                toEqCurve().toTeaFeature()
            )
        }
    }

    override fun getGestureStatus(type: Int) {
        if (checkStatus().not()) {
            getLogger().e("getGestureStatus: disconnected")
            return
        }
        getLogger().d("getGestureStatus: type=%s", type)
        // Only 255, 55 and 56 send anything. 255 reads 3968 and 3969 together, 55 reads 3968 and
        // 56 reads 3969, and any other type is only logged.
        when (type) {
            255 -> {
                getFeatures(3968, 3969)
            }
            55 -> {
                getFeatures(3968)
            }
            56 -> {
                getFeatures(3969)
            }
            else -> {
                getLogger().d("getGestureStatus: type(%s) is not supported", type)
            }
        }
    }

    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        if (checkStatus().not()) {
            getLogger().e("setGestureStatus: disconnected")
            return
        }
        getLogger().d("setGestureStatus: gestures=%s", list)
        // Each GestureInfo is encoded and sent in list order in a single call. An empty list
        // results in setFeatures being called with no features.
        setFeatures(*list.map { it.toTeaFeature() }.toTypedArray())
    }

    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        if (checkStatus().not()) {
            getLogger().e("setVoiceAware: disconnected")
            return
        }
        getLogger().d("setVoiceAware: voiceAwareInfo=%s", voiceAwareInfo)
        // The VoiceAwareInfo is converted with toSideTone before encoding, so the write goes out
        // as that converted feature.
        setFeatures(voiceAwareInfo.toSideTone().toTeaFeature())
    }

    override fun reqVoiceAwareStatus() {
        if (checkStatus().not()) {
            getLogger().e("reqVoiceAwareStatus: disconnected")
            return
        }
        getLogger().d("reqVoiceAwareStatus")
        getFeatures(35)
    }

    override fun getGameChatBalance() {
        if (checkStatus().not()) {
            getLogger().e("getGameChatBalanceInfo: disconnected")
            return
        }
        getFeatures(20)
    }

    override fun setAutoPowerOffStatus(status: Int, minutes: Int) {
        if (checkStatus().not()) {
            getLogger().e("setAutoPowerOffStatus: disconnected")
            return
        }
        // For example, status 1 with 15 minutes sends 900 seconds, with status passed through
        // unchanged.
        setFeatures(AutoPowerOff(Bit16_15_140_Value(status, minutes * 60)).toTeaFeature()) // minutes -> seconds
    }

    override fun getAutoPowerOffStatus() {
        if (checkStatus().not()) {
            getLogger().e("getAutoPowerOffStatus: disconnected")
            return
        }
        getLogger().d("getAutoPowerOffStatus")
        getFeatures(18)
    }

    override fun getSpatialSoundStatus() {
        if (checkStatus().not()) {
            getLogger().e("getSpatialSoundStatus: disconnected")
            return
        }
        getFeatures(33)
    }

    override fun setSpatialSoundStatus(status: Int) {
        if (checkStatus().not()) {
            getLogger().e("setSpatialSoundStatus: disconnected")
            return
        }
        // The status value is converted with toSpatialSoundP4 before encoding.
        setFeatures(status.toSpatialSoundP4().toTeaFeature())
    }

    override fun getMicrophoneInfo() {
        if (checkStatus().not()) {
            getLogger().e("getMicrophoneInfo: disconnected")
            return
        }
        getLogger().d("getMicrophoneInfo")
        // All three microphone IDs go in one request instead of separate calls.
        getFeatures(3072, 3075, 3076)
    }

    override fun setMicrophoneInfo(enable: Boolean, level: Int) {
        if (checkStatus().not()) {
            getLogger().e("setMicrophoneInfo: disconnected")
            return
        }
        getLogger().d("setMicrophoneInfo: enable=%s, level=%s", enable, level)
        // The feature carries a mute flag, so enable is inverted: enable true sends false.
        setFeatures(MicMute(Bit8_7_60_Value(enable.not())).toTeaFeature())
    }

    override fun setFactoryReset() {
        if (checkStatus().not()) {
            getLogger().e("setFactoryReset: disconnected")
            return
        }
        getLogger().d("setFactoryReset")
        // FactoryReset takes no arguments here, so the write carries only the feature itself.
        setFeatures(FactoryReset().toTeaFeature())
    }

    override fun getFirmwareVersion() {
        if (checkStatus().not()) {
            getLogger().e("getFirmwareVersion: disconnected")
            return
        }
        getLogger().d("getFirmwareVersion")
        getFeatures(12)
    }

    override fun getDongleStatus() {
        if (checkStatus().not()) {
            getLogger().e("getDongleStatus: disconnected")
            return
        }
        getLogger().d("getDongleStatus")
        getFeatures(53)
    }

    override fun getTotalPlaybackTime() {
        if (checkStatus().not()) {
            getLogger().e("getTotalPlaybackTime: disconnected")
            return
        }
        getLogger().d("getTotalPlaybackTime")
        getFeatures(4104)
    }

    override fun getTotalPowerOnTime() {
        if (checkStatus().not()) {
            getLogger().e("getTotalPowerOnTime: disconnected")
            return
        }
        getLogger().d("getTotalPowerOnTime")
        getFeatures(4105)
    }

    override fun sendHeartbeat() {
        if (checkStatus().not()) {
            getLogger().e("sendHeartbeat: disconnected")
            return
        }
        getLogger().d("sendHeartbeat")
        // The heartbeat is sent with notifyFeatures rather than setFeatures or getFeatures, unlike
        // every other command in this class.
        notifyFeatures(AppAliveHeartbeatRequestFromDevice().toTeaFeature())
    }
}
