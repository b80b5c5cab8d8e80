/*
 * Serializable record pairing an address, a Part and a version string.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class IgnoredVersion(
    val address: String,
    val part: Part,
    val version: String,
)
