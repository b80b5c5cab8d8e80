/*
 * Serializable pair of pinPoint key and value strings for analytics.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsConfig(
    val pinPointKey: String,
    val pinPointValue: String
)
