/*
 * Serializable data holding lists of OS versions, app versions and model names.
 */
package com.galrifen.jbl.core.data.repository.rating.internal.model

import kotlinx.serialization.Serializable

/**
 * Every list defaults to empty, so a key missing from the input decodes as an empty list.
 */
@Serializable
data class RatingBlackList(
    val osVersion: List<Int> = emptyList(),
    val appVersion: List<String> = emptyList(),
    val mobileModel: List<String> = emptyList(),
    val deviceModel: List<String> = emptyList()
)
