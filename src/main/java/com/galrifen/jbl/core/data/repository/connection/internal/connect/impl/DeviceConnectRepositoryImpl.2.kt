package com.galrifen.jbl.core.data.repository.connection.internal.connect.impl

import android.content.Context
import android.icu.util.Calendar
import android.provider.Settings
import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.control.Control
import com.quavorio.control.imp.lorvevel.QuantumAirTwsControl
import com.quavorio.control.imp.lorvevel.Quantum910Control
import com.quavorio.control.imp.lorvevel.QuantumTwsControl
import com.quavorio.control.imp.bes.Quantum360Control
import com.quavorio.control.imp.bes5.Quantum520Control
import com.quavorio.control.imp.bes5.Quantum650Control
import com.quavorio.control.imp.bes5.Quantum950Control
import com.quavorio.control.imp.bes5.TourOneM3Control
import com.quavorio.control.imp.hid.QuantumStreamWirelessControl
import com.quavorio.control.message.Equalizer
import com.quavorio.control.message.SyncTime
import com.quavorio.control.message.TimeDisplayFormat
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.LightKeyFrameInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import com.galrifen.jbl.core.model.data.LightingFrame

/**
 * Holds the same names as the keys of lorvevelControls. Matching is exact and case-sensitive.
 */
internal val lorvevelDeviceNames = setOf(
    "JBL Quantum TWS",
    "JBL Quantum TWS Air",
    "JBL Quantum910",
    "JBL Quantum910P",
    "JBL Quantum910X",
)


/**
 * Variants of one model share a single control class. Each factory needs the AhManager instance.
 */
internal val lorvevelControls: Map<String, (AhManager) -> Control> = mapOf(
    "JBL Quantum TWS" to ::QuantumTwsControl,
    "JBL Quantum TWS Air" to ::QuantumAirTwsControl,
    "JBL Quantum910" to ::Quantum910Control,
    "JBL Quantum910P" to ::Quantum910Control,
    "JBL Quantum910X" to ::Quantum910Control,
)

/**
 * These factories take no AhManager, unlike lorvevelControls.
 */
internal val besControls: Map<String, () -> Control> = mapOf(
    "QUANTUM STREAM WIRELESS" to ::QuantumStreamWirelessControl,
    "JBL Quantum360" to ::Quantum360Control,
    "JBL Quantum360P" to ::Quantum360Control,
    "JBL Quantum360X" to ::Quantum360Control,
    "JBL Tour One M3" to ::TourOneM3Control,
    "JBL Quantum650" to ::Quantum650Control,
    "JBL Quantum650X" to ::Quantum650Control,
    "JBL Quantum520" to ::Quantum520Control,
    "JBL Quantum950" to ::Quantum950Control,
    "JBL Quantum950X" to ::Quantum950Control,
)


internal fun AscAdvancedInfo.toAdvanceAncSettings(): AdvanceAncSettings = AdvanceAncSettings().also {
    it.adaptiveAnc = adaptiveAnc.code
    it.adaptiveAncLevel = adaptiveAncLevel.toInt()
    it.manualAdaptiveAncLevel = manualAdaptiveAncLevel.toInt()
    it.ambientAwareLevel = ambientAwareLevel.toInt()
    it.earCanalCompensation = earCanalCompensation.code
    it.leakageCompensation = leakageCompensation.code
    it.autoCompensation = autoCompensation.code
}


private fun Level.toInt(): Int = when (this) {
    is Level.Data -> level
    // An unsupported level is sent as -1.
    Level.NotSupported -> -1
}

internal fun EqualizerSettings.toEqualizer() = Equalizer(
    name, category, calibration, sampleRate, leftGain, rightGain,
    iirParams.map { Equalizer.Band(it.type, it.gain, it.frequency, it.q) }
)




internal fun com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo.toLightFrameInfo(): com.quavorio.sdk.message.LightFrameInfo {
    val groupInfo: MutableMap<LedGroup, com.quavorio.sdk.message.LightGroupInfo> = mutableMapOf()


    // Only groups that are non-null get an entry, so an absent group has no key in the map.
    logo?.let { qLightGroupInfgo ->
        val keyFrames = qLightGroupInfgo.keyFrames.map { toLightKeyFrameInfo(it) }
            .asSequence()
            .withIndex()
            .map { it.index to it.value }
            .toMap()
        groupInfo[LedGroup.Logo] =
            com.quavorio.sdk.message.LightGroupInfo(qLightGroupInfgo.totalTime, keyFrames)
    }
    ring?.let { qLightGroupInfgo ->
        val keyFrames = qLightGroupInfgo.keyFrames.map { toLightKeyFrameInfo(it) }
            .asSequence()
            .withIndex()
            .map { it.index to it.value }
            .toMap()
        groupInfo[LedGroup.Ring] =
            com.quavorio.sdk.message.LightGroupInfo(qLightGroupInfgo.totalTime, keyFrames)
    }
    notch?.let { qLightGroupInfgo ->
        val keyFrames = qLightGroupInfgo.keyFrames.map { toLightKeyFrameInfo(it) }
            .asSequence()
            .withIndex()
            .map { it.index to it.value }
            .toMap()
        groupInfo[LedGroup.Notch] =
            com.quavorio.sdk.message.LightGroupInfo(qLightGroupInfgo.totalTime, keyFrames)
    }

    return com.quavorio.sdk.message.LightFrameInfo(if(enable) 1 else 0, groupInfo)
}


private fun toLightKeyFrameInfo(light: LightingFrame): LightKeyFrameInfo {
    return LightKeyFrameInfo(
        (light.color shr 16) and 0xff,
        (light.color shr 8) and 0xff,
        light.color and 0xff,
        light.effect.code,
        light.startSegment
    )
}


internal fun AscInfo.toAncSettings(): AncSettings = AncSettings().also { it.filter = state.code }

internal fun com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo.toSmartSwitchInfo(): SmartSwitchInfo =  com.quavorio.sdk.message.SmartSwitchInfo(aac, sbc, latency, latency2)

fun SafeSoundInfo.toSafeSoundFeatureInfo(): SafeSoundFeatureInfo = SafeSoundFeatureInfo(if(on) 1 else 0)


internal fun Context.createSyncTime(): SyncTime {
    val cld = Calendar.getInstance()
    // Month, day and time fields fit in a byte. Only the year needs a short.
    val year = cld.get(Calendar.YEAR).toShort()
    // Calendar.MONTH is zero-based, so January (0) is sent as 1.
    val month = (cld[Calendar.MONTH] + 1).toByte()
    val date = cld[Calendar.DAY_OF_MONTH].toByte()
    val timeDisplayFormat = getDisplayTimeFormat()
    val hour = when (timeDisplayFormat) {
        // Calendar.HOUR runs 0 to 11, so both noon and midnight are sent as 0.
        TimeDisplayFormat.Hour12 -> cld[Calendar.HOUR]
        TimeDisplayFormat.Hour24 -> cld[Calendar.HOUR_OF_DAY]
    }.toByte()
    val minute = cld[Calendar.MINUTE].toByte()
    val second = cld[Calendar.SECOND].toByte()
    // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). This table remaps it to Monday = 1
    // through Sunday = 7, so Sunday (1) reads index 0 and becomes 7, and Monday (2) becomes 1.
    val dayOfWeekMapping = listOf<Byte>(7, 1, 2, 3, 4, 5, 6)
    val dayOfWeek = dayOfWeekMapping[cld[Calendar.DAY_OF_WEEK] - 1]

    return SyncTime(
        second,
        minute,
        hour,
        dayOfWeek,
        date,
        month,
        year,
        timeDisplayFormat
    )

}

private fun Context.getDisplayTimeFormat(): TimeDisplayFormat {
    val is24Hour = Settings.System.getString(
        this.applicationContext.contentResolver,
        Settings.System.TIME_12_24
    )
    // Any value other than "12", including null when the setting is unset, selects the 24-hour
    // format.
    return if (is24Hour == "12") TimeDisplayFormat.Hour12 else TimeDisplayFormat.Hour24
}
