package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

/**
 * One banner of the marketing banner API; data holds its image and target.
 */
@Serializable
data class Banner(
    val id: String,
    val data: Data,
)
