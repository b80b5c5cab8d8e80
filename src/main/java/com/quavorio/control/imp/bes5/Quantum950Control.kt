/*
 * Maps the app's headset control calls onto protocol 5 feature reads and writes for one device
 * model. Each method first calls checkStatus and, if that fails, logs and returns without sending
 * anything. Otherwise it builds feature objects, converts them with toTeaFeature, and passes them
 * to setFeatures for writes, to getFeatures with numeric feature ids for reads, or to
 * notifyFeatures for the heartbeat. No method waits for or reads a reply, so results reach the app
 * through whatever handles incoming features.
 */
package com.quavorio.control.imp.bes5

import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.control.message.SyncTime
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.galrifen.jbl.protocol5.TeaCodec.toTeaFeature
import com.galrifen.jbl.protocol5.bitdata.Bit16_15_140_Value
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.features.eq.EqInfoQuery
import com.galrifen.jbl.protocol5.features.mic.MicMute
import com.galrifen.jbl.protocol5.features.mic.MicVolume
import com.galrifen.jbl.protocol5.features.misc.AppAliveHeartbeatRequestFromDevice
import com.galrifen.jbl.protocol5.features.misc.AutoPowerOff
import com.galrifen.jbl.protocol5.features.misc.FactoryReset
import com.galrifen.jbl.protocol5.features.misc.GameChatBalance
import com.galrifen.jbl.protocol5.features.misc.HostNameCRC16
import com.galrifen.jbl.protocol5.features.misc.HostType
import com.galrifen.jbl.protocol5.features.misc.asc.Aa
import com.galrifen.jbl.protocol5.features.misc.asc.Anc
import com.galrifen.jbl.protocol5.features.misc.asc.Tt

import kotlin.math.roundToInt

import timber.log.Timber

class Quantum950Control : HarmanProtocol5BaseControl(){
    /**
     * A getter rather than a stored value, so Timber.tag runs on every use; Timber applies a tag
     * only to the next log call on the same thread.
     */
    private val logger get() = Timber.tag("Quantum950Control")

    override fun getAllDashboardCommands() {
        if (!checkStatus()) {
            logger.e("getAllDashboardCommands: disconnected")
            return
        }

        logger.d("getAllDashboardCommands")

        run {
            // The host type write is queued before any of the queries in this method.
            val feature = HostType(1).toTeaFeature()
            setFeatures(feature)
        }

        // Ids here are decimal: 13, 12, 35, 20 and 53 equal 0x000D, 0x000C, 0x0023, 0x0014 and
        // 0x0035, the ids that getBatteryInfo, getFirmwareVersion, reqVoiceAwareStatus,
        // getGameChatBalance and getDongleStatus request.
        getFeatures(1)
        getFeatures(4)
        getFeatures(5)
        getFeatures(10)
        getFeatures(13) // battery info
        getFeatures(12) // firmware version
        getFeatures(35)
        getFeatures(20)
        getFeatures(33)
        getFeatures(53)
        getFeatures(60)
        getFeatures(0x200A)
        getFeatures(0x100B)
        getFeatures(0x0BA1)
        // Each helper below repeats the checkStatus guard and sends its own ids, so one refresh
        // also reads auto power off, ANC, microphone, every gesture id, the equalizer, spatial
        // sound and both time totals.
        getAutoPowerOffStatus()
        getAncSetting()
        getMicrophoneInfo()

        getGestureStatus(0xFF)
        getEqualizer()
        getSpatialSoundStatus()
        getTotalPlaybackTime()
        getTotalPowerOnTime()
    }

    override fun reportSyncAppStatus(crc: Short) {
        if (!checkStatus()) {
            logger.d("reportSyncAppStatus: disconnected")
            return
        }
        logger.d("reportSyncAppStatus: crc=%s", crc)

        // The crc is wrapped as the host name feature and written; nothing here computes it.
        val feature = HostNameCRC16(crc).toTeaFeature()
        setFeatures(feature)
    }

    override fun getBatteryInfo() {
        if (!checkStatus()) {
            logger.d("getBatteryInfo: disconnected")
            return
        }
        logger.d("getBatteryInfo")
        getFeatures(0x000D)
    }


    override fun getEqualizer(category: EqualizerCategory) {
        if (!checkStatus()) {
            logger.d("getEqualizer: disconnected")
            return
        }

        logger.d("getEqualizer: category=%s", category)
        // toByte keeps only the low 8 bits of the category code, so a code of 258 would go out as
        // 2.
        setFeatures(EqInfoQuery(category.code.toByte()).toTeaFeature())
    }

    override fun setEqualizer(equalizer: Equalizer) {
        if (!checkStatus()) {
            logger.d("setEqualizer: disconnected")
            return
        }
        logger.d("setEqualizer: equalizer=%s", equalizer)
        // The copy forces the sample rate to 48000 whatever the caller set; info and curve then go
        // out in one call, info first.
        val equalizer = equalizer.copy(sampleRate = 48000)
        val equalizerInfo = equalizer.toEqInfo().toTeaFeature()
        val equalizerCurve = equalizer.toEqCurve().toTeaFeature()
        setFeatures(
            equalizerInfo,
            equalizerCurve
        )
    }
    
    override fun getGestureStatus(type: Int) {
        if (!checkStatus()) {
            logger.e("getGestureStatus: disconnected")
            return
        }
        logger.d("getGestureStatus type: " + type)
        // Only 0xFF, meaning all gestures, is handled; any other type is logged and nothing is
        // sent.
        when (type) {
            0xFF -> {
                // Six gesture ids are read in one call; 0x0F84 is not among them.
                getFeatures(
                    0x0F80,
                    0x0F81,
                    0x0F82,
                    0x0F83,
                    0x0F85,
                    0x0F86,
                )
                return
            }
            else -> logger.e("not support type:$type")
        }
    }


    override fun setGestureStatus(
        isOn: Int,
        list: List<GestureInfo>
    ) {
        if (!checkStatus()) {
            logger.e("setGestureStatus: disconnected")
            return
        }

        logger.d("setGestureStatus " + list)
        val features = list.map { 
            it.toTeaFeature()
        }
        // An empty list calls setFeatures with no features.
        setFeatures(*features.toTypedArray())
    }


    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        if (!checkStatus()) {
            logger.e("setVoiceAware: disconnected")
            return
        }
        logger.d("setVoiceAware: " + voiceAwareInfo)
        // The voice aware settings are written as the side tone feature.
        setFeatures(voiceAwareInfo.toSideTone().toTeaFeature())
    }

    override fun reqVoiceAwareStatus() {
        if (!checkStatus()) {
            logger.e("reqVoiceAwareStatus: disconnected")
            return
        }
        logger.d("reqVoiceAwareStatus.")
        getFeatures(0x0023)
    }

    override fun getGameChatBalance() {
        if (!checkStatus()) {
            logger.e("getGameChatBalanceInfo: disconnected")
            return
        }
        getFeatures(0x0014)
    }
    /**
     * @param percent from 0.0f to 1.0f, range is [0.0f, 1.0f]
     */
    override fun setGameChatBalance(percent: Float) {
        if (!checkStatus()) {
            logger.e("setGameChatBalance: disconnected")
            return
        }

        // require throws IllegalArgumentException for values outside 0..1, NaN included, but only
        // once checkStatus has passed.
        require(percent in 0.0f..1.0f) { logger.e("setGameChatBalance: unexpected percent=%s", percent) }
        // The fraction becomes a whole percent: 0.5 gives 50 and 0.333 gives 33.
        val p = (percent * 100).roundToInt()

        val feature = GameChatBalance(Bit8_7_60_Value(true, p)).toTeaFeature()
        setFeatures(feature)
    }

    override fun getAutoPowerOffStatus() {
        if(!checkStatus()){
            logger.e("getAutoPowerOffStatus: disconnected")
            return
        }
        getFeatures(0x0012)
    }
    override fun setAutoPowerOffStatus(status: Int, minutes: Int) {
        if(!checkStatus()){
            logger.e("setAutoPowerOffStatus: disconnected")
            return
        }
        // Minutes are sent as seconds: 30 minutes becomes 1800.
        val feature = AutoPowerOff(Bit16_15_140_Value(status, minutes*60)).toTeaFeature()
        setFeatures(feature)
    }
    override fun getSpatialSoundStatus() {
        if(!checkStatus()){
            logger.e("getSpatialSoundStatus: disconnected")
            return
        }
        // Spatial sound is read from two ids; 0x0021 is the same id as the decimal 33 that
        // getAllDashboardCommands requests.
        getFeatures(0x0021,0x0040)
    }
    override fun setSpatialSoundStatus(status: Int) {
        if(!checkStatus()){
            logger.e("setSpatialSoundStatus: disconnected")
            return
        }
        val feature = status.toSpatialSoundP4().toTeaFeature()
        setFeatures(feature)
    }

    override fun getLightFrameInfo() {
        if(!checkStatus()){
            logger.e("getLightFrameInfo: disconnected")
            return
        }
        getFeatures(0x0D00,0x0D01,0x0D02)
    }

    override fun setLightFrameInfo(lightFrameInfo: LightFrameInfo) {
        if(!checkStatus()){
            logger.e("setLightFrameInfo: disconnected")
            return
        }
        // Only an isOn of exactly 1 takes this branch; every other value sends just the lighting
        // state.
        if(lightFrameInfo.isOn == 1){
            // All four features are built before anything is sent, so if any group yields null,
            // the !! throws NullPointerException and nothing goes out.
            val lightingState = lightFrameInfo.toLightingState().toTeaFeature()
            val lightingInfoLogo = lightFrameInfo.toLightingInfoP4(LedGroup.Logo)!!.toTeaFeature()
            val lightingInfoRing = lightFrameInfo.toLightingInfoP4(LedGroup.Ring)!!.toTeaFeature()
            val lightingInfoNotch = lightFrameInfo.toLightingInfoP4(LedGroup.Notch)!!.toTeaFeature()
            setFeatures(
                lightingState,
                lightingInfoLogo,
                lightingInfoRing,
                lightingInfoNotch
            )
        }
        else{
            val lightingState = lightFrameInfo.toLightingState().toTeaFeature()
            setFeatures(lightingState)
        }
        // Runs after either branch, so the logo, ring and notch info are always sent after the
        // lighting state, whatever isOn holds.
        // With the lighting off (isOn 0) there is no group info, and only what exists is sent.
        val lightingInfoLogo = lightFrameInfo.toLightingInfoP4(LedGroup.Logo)?.toTeaFeature()
        // Unlike the branch above, a null group here is skipped instead of throwing.
        val lightingInfoRing = lightFrameInfo.toLightingInfoP4(LedGroup.Ring)?.toTeaFeature()
        val lightingInfoNotch = lightFrameInfo.toLightingInfoP4(LedGroup.Notch)?.toTeaFeature()
        // If all three groups are null, setFeatures is called with no features.
        setFeatures(
            *listOfNotNull(lightingInfoLogo,
            lightingInfoRing,
            lightingInfoNotch).toTypedArray()
        )
    }

    override fun getAncSetting() {
        if (!checkStatus()) {
            logger.e("getAncSetting: disconnected")
            return
        }
        logger.d("getAncSetting")
        // Decimal 24 and 25 are 0x0018 and 0x0019.
        getFeatures(24,25)
    }

    override fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int){
        if (!checkStatus()) {
            logger.e("setANCMode: disconnected")
            return
        }
        logger.d("setAncSetting status: $ancSettings,saveOrNot: $saveOrNot")
        // Filter 0 turns ANC off and 1 turns it on, while 2 and 3 switch on the Tt and Aa features
        // instead; any other value sends nothing.
        when (ancSettings.filter) {
            0 -> {
                val ancFeature = Anc(Bit8_7_60_Value(false)).toTeaFeature()
                setFeatures(ancFeature)
            }
            1 -> {
                val ancFeature = Anc(Bit8_7_60_Value(true)).toTeaFeature()
                setFeatures(ancFeature)
            }
            2 -> {
                val ancFeature = Tt(Bit8_7_60_Value(true)).toTeaFeature()
                setFeatures(ancFeature)
            }
            3 -> {
                val ancFeature = Aa(Bit8_7_60_Value(true)).toTeaFeature()
                setFeatures(ancFeature)
            }
            else -> {
            }
        }
    }

    override fun getMicrophoneInfo() {
        if (!checkStatus()) {
            logger.e("getMicrophoneInfo error, disconnected")
            return
        }
        logger.d("getMicrophoneInfo")
        getFeatures(0x0C00,0x0C03,0x0C04)
    }

    override fun setMicrophoneInfo(enable: Boolean, level: Int) {
        if (!checkStatus()) {
            logger.e("setMicrophoneInfo error, disconnected")
            return
        }
        logger.d("setMicrophoneInfo: enable=%s, level=%s", enable, level)

        // enable is inverted into the mute flag, so enabling the mic sends mute false; toByte
        // keeps the low 8 bits of level, so 300 goes out as 44.
        setFeatures(
            MicMute(
                Bit8_7_60_Value(!enable)
            ).toTeaFeature(),
            MicVolume(level.toByte()).toTeaFeature()
        )
    }

    override fun setFactoryReset() {
        if (!checkStatus()) {
            logger.e("setFactoryReset: disconnected")
            return
        }
        logger.d("setFactoryReset")
        // The reset is sent as soon as the device is connected; any confirmation has to happen
        // before this call.
        setFeatures(FactoryReset().toTeaFeature())
    }

    override fun getFirmwareVersion() {
        if (!checkStatus()) {
            logger.e("getFirmwareVersion: disconnected")
            return
        }
        logger.d("getFirmwareVersion")
        // The same id that getAllDashboardCommands requests as decimal 12.
        getFeatures(0x000C)
    }

    override fun getDongleStatus() {
        if (!checkStatus()) {
            logger.e("getDongleStatus: disconnected")
            return
        }
        logger.d("getDongleStatus")
        // The same id as the decimal 53 in getAllDashboardCommands.
        getFeatures(0x0035)
    }

    override fun syncTime(syncTime: SyncTime) {
        if (!checkStatus()) {
            logger.e("syncTime: disconnected")
            return
        }
        logger.d("syncTime")
        // The app's time value is converted with toSyncTimeP5 and written as one feature.
        setFeatures(syncTime.toSyncTimeP5().toTeaFeature())
    }

    override fun getTotalPlaybackTime() {
        if (!checkStatus()) {
            logger.e("getTotalPlaybackTime: disconnected")
            return
        }
        logger.d("getTotalPlaybackTime")
        // Playback time and power-on time are read from neighbouring ids 0x1008 and 0x1009.
        getFeatures(0x1008)
    }

    override fun getTotalPowerOnTime() {
        if (!checkStatus()) {
            logger.e("getTotalPowerOnTime: disconnected")
            return
        }
        logger.d("getTotalPowerOnTime")
        getFeatures(0x1009)
    }

    override fun sendHeartbeat() {
        if (!checkStatus()) {
            logger.e("sendHeartbeat: disconnected")
            return
        }
        logger.d("sendHeartbeat")
        // The heartbeat is the one feature this class sends through notifyFeatures instead of
        // setFeatures.
        notifyFeatures(AppAliveHeartbeatRequestFromDevice().toTeaFeature())
    }


}
