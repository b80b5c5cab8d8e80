/*
 * Rating settings decoded from remote configuration, with a default for every field.
 */
package com.galrifen.jbl.core.data.repository.rating.internal.model

import kotlinx.serialization.Serializable

/**
 * Absent keys take these defaults, so an empty object decodes with enable set to false.
 */
@Serializable
data class RatingRemoteConfig(
    val enable: Boolean = false,
    val minInterval: Int = 0,
    val threshold: Int = 3,
    val googleStoreName: List<String> = listOf("com.google.market", "com.android.vending"),
    val blackList: RatingBlackList = RatingBlackList()
)
