/*
 * Serializable model pairing a title with a list of content strings.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OtaDescription(
    val title: String,
    val content: List<String>,
)
