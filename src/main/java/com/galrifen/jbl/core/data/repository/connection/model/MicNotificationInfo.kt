/*
 * Groups four microphone and dongle-case status levels plus a microphone availability feature into
 * one Response, each defaulting to NotSupported.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, fields missing from decoded input take these NotSupported defaults.
 */
@Serializable
data class MicNotificationInfo(
    val micSignalStrength: Level = Level.NotSupported,
    val realTimeMicVolume: Level = Level.NotSupported,
    val micBatteryLevel: Level = Level.NotSupported,
    val dongleCaseBatteryLevel: Level = Level.NotSupported,
    val micAvailability: Feature = Feature.NotSupported
) : Response
