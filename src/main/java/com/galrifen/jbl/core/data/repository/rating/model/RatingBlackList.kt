/*
 * Holds four serializable lists of OS versions, app versions and models as one value.
 */
package com.galrifen.jbl.core.data.repository.rating.model

import kotlinx.serialization.Serializable

/**
 * Each list defaults to empty, so fields missing from decoded input become empty lists instead of
 * failing.
 */
@Serializable
data class RatingBlackList(
    val osVersion: List<Int> = emptyList(),
    val appVersion: List<String> = emptyList(),
    val mobileModel: List<String> = emptyList(),
    val deviceModel: List<String> = emptyList()
)
