/*
 * Serializable response holding a game/chat balance enable flag and a float percent.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

/**
 * When a field is absent from the decoded input, its default applies: disabled, percent 0.5.
 */
@Serializable
data class GameChatBalanceInfo(
    val enable: Boolean = false,
    val percent: Float = 0.5f
) : Response
