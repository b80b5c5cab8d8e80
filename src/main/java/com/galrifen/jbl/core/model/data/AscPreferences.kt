/*
 * Serializable holder of two compensation flags, both off unless the decoded data sets them.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class AscPreferences(
    val leakageCompensation: Boolean = false,
    val earCanalCompensation: Boolean = false
)
