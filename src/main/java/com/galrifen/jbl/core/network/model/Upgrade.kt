/*
 * Serializable upgrade text record: a title and a language plus its content lines.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Upgrade(
    val content: List<String>,
    val language: String,
    val title: String
)
