/*
 * Serializable firmware record holding a version, a lower version bound, the bin string with its
 * sha256 text, and notes keyed by string from "whats_new".
 */
package com.galrifen.jbl.core.network.internal.model

import androidx.annotation.Keep
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.OtaDescription
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only only_support_greater_than may be missing from the input, and then Version.EMPTY fills it;
 * every other field is required.
 */
@Keep
@Serializable
internal data class FirmwareConfig(
    val version: Version,
    @SerialName("only_support_greater_than") val onlySupportGreaterThan: Version = Version.EMPTY,
    val bin: String,
    val sha256: String,
    @SerialName("whats_new") val otaDescriptions: Map<String, OtaDescription>
)
