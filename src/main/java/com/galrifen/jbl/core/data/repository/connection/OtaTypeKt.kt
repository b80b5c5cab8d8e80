/*
 * Maps each OtaType to its maximum reboot wait and its battery threshold. Both use when blocks
 * with no else branch, so a new type must be given both values.
 */
package com.galrifen.jbl.core.data.repository.connection

import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.rebootWaitingDuration
import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.rebootWaitingDurationSmartSwitch
import com.galrifen.jbl.core.data.repository.connection.internal.ota.constant.rebootWaitingDurationVoicePrompt
import kotlin.time.Duration

val OtaType.maxRebootWaitingDuration: Duration
    get() = when (this) {
        OtaType.Normal -> rebootWaitingDuration
        OtaType.VoicePrompt -> rebootWaitingDurationVoicePrompt
        OtaType.SmartSwitch -> rebootWaitingDurationSmartSwitch
    }

/**
 * Normal has the highest value at 50, then VoicePrompt at 20 and SmartSwitch at 0.
 */
val OtaType.batteryThresholdValue: Int
    get() = when (this) {
        OtaType.Normal -> 50
        OtaType.VoicePrompt -> 20
        OtaType.SmartSwitch -> 0
    }
