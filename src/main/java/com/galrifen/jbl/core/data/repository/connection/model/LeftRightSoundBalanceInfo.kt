/*
 * Serializable Response holding the balance state; missing fields decode as disabled at level 100.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class LeftRightSoundBalanceInfo(
    val enable: Boolean = false,
    val level: Int = 100,
) : Response
