package com.galrifen.jbl.core.model.data

import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Trigger record kept for a given [pid].
 *
 * @property pid Identifier this record belongs to.
 * @property lastTime Timestamp of the last trigger, defaults to now.
 * @property count Number of times triggered, defaults to 1.
 * @property showed Whether it has been shown, defaults to false.
 */
@Serializable
data class TriggerInfo(
    val pid: String,
    @Contextual
    val lastTime: Instant = Clock.System.now(),
    val count: Int = 1,
    val showed: Boolean = false,
)
