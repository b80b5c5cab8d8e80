/*
 * Extension functions turn app-level equalizer, voice-aware, spatial-sound, lighting and clock
 * settings into protocol5 feature objects. They keep no state of their own. Several of them pack
 * an on/off flag and a level into a Bit8_7_60_Value. Int fields are narrowed with toByte, so
 * values wider than a byte keep only their low 8 bits.
 */
package com.quavorio.control.imp.bes5

import com.lorvevel.eqserialize.LorvevelEQSerialize
import com.quavorio.control.imp.utils.toEQSettings2
import com.quavorio.control.message.Equalizer
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.VoiceAwareInfo
import com.galrifen.jbl.protocol5.bitdata.Bit8_7_60_Value
import com.galrifen.jbl.protocol5.features.eq.BandInfo
import com.galrifen.jbl.protocol5.features.eq.EqCurve
import com.galrifen.jbl.protocol5.features.eq.EqInfo
import com.galrifen.jbl.protocol5.features.lighting.LightKeyFrame
import com.galrifen.jbl.protocol5.features.lighting.LightingInfo
import com.galrifen.jbl.protocol5.features.lighting.LightingState
import com.galrifen.jbl.protocol5.features.misc.SideTone
import com.galrifen.jbl.protocol5.features.misc.SpatialSoundMode
import com.galrifen.jbl.protocol5.features.misc.SyncTime

/**
 * The band count is masked to one byte for the group field. Each band's type keeps only its low 8
 * bits, while frequency, gain and q pass through unchanged. categoryState defaults to 1 unless the
 * caller gives another value.
 */
fun Equalizer.toEqInfo(categoryState: Byte = 1): EqInfo {
    val category = category.toByte()
    val group = (bands.size and 0xFF).toByte()
    val band = Array(bands.size) { index ->
        val band = bands[index]
        BandInfo((band.type and 0xFF).toByte(), band.frequency, band.gain, band.q)
    }
    return EqInfo(category, categoryState, group, calibration, sampleRate,
        leftGain, rightGain, band, name)
}

fun Equalizer.toEqCurve(): EqCurve {
    val eqIndex = this.toEQSettings2()
    // Every IIR parameter's bandType is set to 2 before serialization, whatever the band types
    // were in the Equalizer.
    eqIndex.iirParams.forEach{
        it.bandType = 2
    }
    // The curve is serialized for the four listed sample rates. A null result becomes an empty
    // EqCurve rather than an error.
    val bytes = LorvevelEQSerialize.serializePEQ(eqIndex, null, 0, listOf(44100, 48000,88200,96000))
    return EqCurve(bytes ?: ByteArray(0))
}

fun VoiceAwareInfo.toSideTone(): SideTone {
    // A null isOn counts as off. When off, the level sent is 127 instead of the stored level.
    val isOn = isOn == true
    val level = if (isOn) level else 127
    return SideTone(Bit8_7_60_Value(isOn, level))
}

fun Int.toSpatialSoundP4(): SpatialSoundMode {
    // For example, 1 maps to (on, 1), 0 maps to (off, 0x7F), and 3 maps to (on, 0x7F).
    val level = when(this){
        1 ->  1
        2 ->  2
        else -> 0x7F
    }
    return SpatialSoundMode(Bit8_7_60_Value(this != 0, level))
}

fun LightFrameInfo.toLightingState(): LightingState {
    val isOn = this.isOn == 1
    return LightingState(Bit8_7_60_Value(isOn))
}

fun LightFrameInfo.toLightingInfoP4(ledGroup: LedGroup): LightingInfo? {
    // A group that is switched off produces no LightingInfo at all. The caller gets null.
    if(this.isOn == 0) return null
    val group = when(ledGroup){
        LedGroup.Logo -> 0
        LedGroup.Ring -> 1
        LedGroup.Notch -> 2
    }
    val state = this.isOn.toByte()
    val groupInfo = mapRgb[ledGroup]
    // A group missing from mapRgb gives zero frames, and the round time then defaults to 100.
    val frameNum: Byte = groupInfo?.mapRgb?.size?.toByte()?:0
    val frames = mutableListOf<LightKeyFrame>()
    for (i in 0 until frameNum){
        // The first key-frame field is always 0. Missing colour, effect or segment values become
        // 0.
        frames.add(LightKeyFrame(0,
            groupInfo?.mapRgb?.get(i)?.rValue?.toByte()?:0,
            groupInfo?.mapRgb?.get(i)?.gValue?.toByte()?:0,
            groupInfo?.mapRgb?.get(i)?.bValue?.toByte()?:0,
            groupInfo?.mapRgb?.get(i)?.lightEffect?.toByte()?:0,
            groupInfo?.mapRgb?.get(i)?.startSegment?.toByte()?:0
        ))
    }
    // The group's round time travels as its animation speed, so the lighting reads back as set.
    return LightingInfo(group.toByte(), state, frames.size.toByte(), (groupInfo?.ledTotalRoundTime ?: 100).toShort(), frames.toTypedArray())
}

/**
 * The fields are copied one to one, and the display format is sent as its code.
 */
fun com.quavorio.control.message.SyncTime.toSyncTimeP5(): SyncTime = SyncTime(second, minute
    , hour, dayOfWeek, day, month, year, timeDisplayFormat.code)
