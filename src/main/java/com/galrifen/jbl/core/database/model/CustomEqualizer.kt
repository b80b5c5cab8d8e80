/*
 * Serializable model of a custom equalizer preset, holding left and right gains, a band list and
 * creation and update timestamps.
 */
package com.galrifen.jbl.core.database.model

import com.galrifen.jbl.core.model.data.EqualizerCategory
import java.util.UUID
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Defaults give each preset a fresh random UUID and the current time; initBands is the passed
 * bands list unless set, and Instant fields need a contextual serializer registered.
 */
@Serializable
data class CustomEqualizer(
    val id: String = UUID.randomUUID().toString(),
    val pid: String,
    val name: String,
    val leftGain: Float,
    val rightGain: Float,
    val bands: List<Band>,
    val range: Int,
    val sourceCategory: Int = EqualizerCategory.CODE_CUSTOMIZED,
    val initBands: List<Band> = bands,
    @Contextual val createdAt: Instant = Clock.System.now(),
    @Contextual val updatedAt: Instant = Clock.System.now(),
) {
    @Serializable
    data class Band(
        val frequency: Float,
        val gain: Float,
        val type: Int,
        val q: Float,
    )
}
