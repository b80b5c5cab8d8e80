/*
 * Serializable headphone firmware version plus its list of upgrade entries.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class JBLHeadphones(
    val firmwareVersion: String,
    val upgrade: List<Upgrade>,
)
