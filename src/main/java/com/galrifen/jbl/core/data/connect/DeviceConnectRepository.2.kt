/*
 * Converts app-side connection models into the message objects of the quavorio SDK and maps
 * advertised device names to the SDK control classes that drive them. Each converter reads one app
 * model and builds a new SDK object; none of them keeps state, so they can be called in any order.
 * Booleans become 1 or 0, enum-like fields pass through their code, and optional levels turn into
 * plain ints.
 */
package com.galrifen.jbl.core.data.connect

import com.quavorio.cmdctrl.Control
import com.quavorio.cmdctrl.imp.lorvevel.Quantum910Control
import com.quavorio.cmdctrl.imp.lorvevel.QuantumAirTwsControl
import com.quavorio.cmdctrl.imp.lorvevel.QuantumTwsControl
import com.quavorio.cmdctrl.imp.bes.Quantum360Control
import com.quavorio.sdk.cst.LedGroup
import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.LightFrameInfo
import com.quavorio.sdk.message.LightGroupInfo
import com.quavorio.sdk.message.LightKeyFrameInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.SafeSoundInfo
import com.galrifen.jbl.core.model.data.LightingFrame
import java.util.LinkedList

/**
 * The 360 and stream wireless names are absent from this set, so they are not treated as Lorvevel
 * devices.
 */
internal val lorvevelDeviceNames = setOf(
    "JBLQuantumTWS",
    "JBLQuantumTWSAir",
    "JBLQuantum910",
    "JBLQuantum910P",
    "JBLQuantum910X",
)

/**
 * Keys must match a device name exactly, case included. Every name in lorvevelDeviceNames has an
 * entry here, and several names can share one control class, such as the three 360 variants.
 */
internal val controlMap: Map<String, Class<out Control>> = mapOf(
    "JBLQuantumTWS" to QuantumTwsControl::class.java,
    "JBLQuantumTWSAir" to QuantumAirTwsControl::class.java,
    "QUANTUMSTREAMWIRELESS" to QuantumStreamWirelessControl::class.java,
    "JBLQuantum360X" to Quantum360Control::class.java,
    "JBLQuantum360P" to Quantum360Control::class.java,
    "JBLQuantum360" to Quantum360Control::class.java,
    "JBLQuantum910X" to Quantum910Control::class.java,
    "JBLQuantum910P" to Quantum910Control::class.java,
    "JBLQuantum910" to Quantum910Control::class.java,
)

/**
 * Only the Ble and Usb branches carry pid forward; Lorvevel and Bluetooth keep just address and
 * name.
 */
internal fun ConnectConfig.toCurrentDevice() = when (this) {
    is ConnectConfig.Lorvevel ->
        DeviceConnectRepository.CurrentDevice.Lorvevel(this.address, this.name)

    is ConnectConfig.Bluetooth ->
        DeviceConnectRepository.CurrentDevice.Bluetooth(this.address, this.name)

    is ConnectConfig.Ble ->
        DeviceConnectRepository.CurrentDevice.Ble(this.address, this.name, this.pid)

    is ConnectConfig.Usb ->
        DeviceConnectRepository.CurrentDevice.Usb(this.address, this.name, this.pid)
}

/**
 * Each Level field goes through the private toInt below, so an unsupported level reaches the SDK
 * as -1 rather than being left out.
 */
internal fun AscAdvancedInfo.toAdvanceAncSettings() =
    com.quavorio.sdk.message.AdvanceAncSettings().apply {
        adaptiveAnc = this@toAdvanceAncSettings.adaptiveAnc.code
        adaptiveAncLevel = this@toAdvanceAncSettings.adaptiveAncLevel.toInt()
        manualAdaptiveAncLevel = this@toAdvanceAncSettings.manualAdaptiveAncLevel.toInt()
        ambientAwareLevel = this@toAdvanceAncSettings.ambientAwareLevel.toInt()
        earCanalCompensation = this@toAdvanceAncSettings.earCanalCompensation.code
        leakageCompensation = this@toAdvanceAncSettings.leakageCompensation.code
        autoCompensation = this@toAdvanceAncSettings.autoCompensation.code
    }

/**
 * Data(5) gives 5 and NotSupported gives -1, so -1 is the only sign a receiver sees that a level
 * is missing.
 */
private fun Level.toInt() = when (this) {
    is Level.Data -> level
    Level.NotSupported -> -1
}

internal fun EqualizerSettings.toEQSettings2() =
    com.quavorio.sdk.message.EQSettings2().apply {
        leftGain = this@toEQSettings2.leftGain
        rightGain = this@toEQSettings2.rightGain
        // This value is fixed here and does not come from the input settings.
        sampleRate = 48
        category = this@toEQSettings2.category.code
        calibration = this@toEQSettings2.calibration
        val list = this@toEQSettings2.iirParams.map { it.toEQIDParam() }
        // bandCount is taken from the converted list, so it always equals the number of entries
        // placed in iirParams.
        bandCount = list.size
        iirParams = LinkedList<EQIDParam>().apply {
            addAll(list)
        }
    }

private fun EqualizerSettings.EQIDParam.toEQIDParam() =
    com.quavorio.sdk.message.EQIDParam().apply {
        bandType = this@toEQIDParam.type
        gainValue = this@toEQIDParam.gain
        frequency = this@toEQIDParam.frequency
        qValue = this@toEQIDParam.q
    }

/**
 * A null logo, ring or notch group leaves no key for it in the map, so the result holds only the
 * groups that were set.
 */
internal fun com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo.toLightFrameInfo() =
    LightFrameInfo(
        enable = if (enable) 1 else 0,
        lightGroup = buildMap {
            // Key frames are indexed by list position from 0, so three frames become keys 0, 1 and
            // 2 in their original order.
            logo?.let {
                this[LedGroup.Logo] = LightGroupInfo(
                    time = it.totalTime,
                    keyFrames = it.keyFrames
                        .map { frame -> frame.toLightKeyFrameInfo() }
                        .withIndex()
                        .associate { (index, frame) -> index to frame }
                )
            }

            ring?.let {
                this[LedGroup.Ring] = LightGroupInfo(
                    time = it.totalTime,
                    keyFrames = it.keyFrames
                        .map { frame -> frame.toLightKeyFrameInfo() }
                        .withIndex()
                        .associate { (index, frame) -> index to frame }
                )
            }

            notch?.let {
                this[LedGroup.Notch] = LightGroupInfo(
                    time = it.totalTime,
                    keyFrames = it.keyFrames
                        .map { frame -> frame.toLightKeyFrameInfo() }
                        .withIndex()
                        .associate { (index, frame) -> index to frame }
                )
            }
        }
    )

/**
 * color is read as a packed 0xRRGGBB int, and bits above the low 24 are dropped. For example,
 * 0xFF8040 gives r=255, g=128, b=64.
 */
private fun LightingFrame.toLightKeyFrameInfo() = LightKeyFrameInfo(
    r = color.shr(16).and(0xff),
    g = color.shr(8).and(0xff),
    b = color.and(0xff),
    mode = effect.code,
    time = startSegment
)

internal fun AscInfo.toAncSettings() =
    com.quavorio.sdk.message.AncSettings().apply {
        filter = state.code
    }

/**
 * The values are passed by position, so the order aac, sbc, latency, latency2 must match the SDK
 * constructor.
 */
internal fun com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo.toSmartSwitchInfo() =
    SmartSwitchInfo(aac, sbc, latency, latency2)

/**
 * The switch reaches the SDK as 1 when on is true and 0 when it is false.
 */
fun SafeSoundInfo.toSafeSoundFeatureInfo() =
    SafeSoundFeatureInfo(if (on) 1 else 0)
