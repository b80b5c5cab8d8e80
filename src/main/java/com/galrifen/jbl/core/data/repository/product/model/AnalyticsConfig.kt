/*
 * Serializable pair of pin point key and value strings for analytics.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsConfig(
    val pinPointKey: String,
    val pinPointValue: String,
)
