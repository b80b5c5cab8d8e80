/*
 * Serializable debug settings, each defaulting to off or null, so decoding input that lacks a key
 * falls back to that default.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class DebugConfig (
    val localOtaBinFilePath: String? = null,
    val otaRepeatableUpgrade: Boolean = false,
    val localOtaCycles: Boolean = false,
    val otaIgnoreDongleStatus: Boolean = false,
    val showAnalyticDialog: Boolean = false,
    val countryType: Boolean? = null,
    val showDeviceInfo: Boolean = false,
    val alwaysShowAccountEntry: Boolean = false
)
