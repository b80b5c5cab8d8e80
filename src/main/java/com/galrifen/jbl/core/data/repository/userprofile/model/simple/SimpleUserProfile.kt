/*
 * Holds a user's selected profile item alongside recent and full item lists, serializable with
 * kotlinx.serialization.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.simple

import kotlinx.serialization.Serializable

/**
 * Only selectedProfileItem lacks a default, so decoding needs only that key; absent others take
 * their defaults.
 */
@Serializable
data class SimpleUserProfile(
    val selectedProfileItem: SimpleProfileItem,
    val isSame: Boolean = false,
    val recentlyProfileItems: List<SimpleProfileItem> = emptyList(),
    val profileItems: List<SimpleProfileItem> = arrayListOf()
)
