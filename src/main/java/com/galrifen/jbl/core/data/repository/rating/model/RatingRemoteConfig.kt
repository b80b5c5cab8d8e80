/*
 * Every field has a default, so kotlinx.serialization fills any key missing from the input with
 * it.
 */
package com.galrifen.jbl.core.data.repository.rating.model

import kotlinx.serialization.Serializable

/**
 * An empty object therefore decodes with enable false, minInterval 0 and threshold 3.
 */
@Serializable
data class RatingRemoteConfig(
    val enable: Boolean = false,
    val minInterval: Int = 0,
    val threshold: Int = 3,
    val googleStoreName: List<String> = listOf("com.google.market", "com.android.vending"),
    val blackList: RatingBlackList = RatingBlackList(),
)
