/*
 * Holds a serializable equalizer preset returned as a Response: channel gains plus a list of IIR
 * bands. Bands order by frequency alone, while equality compares type and the numeric float
 * values.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class EqualizerSettings(
    val name: String,
    val category: Int = 0,
    val calibration: Float = 0f,
    val sampleRate: Int = 0,
    val leftGain: Float = 0f,
    val rightGain: Float = 0f,
    val iirParams: List<EQIDParam> = emptyList()
) : Response {
    @Serializable
    data class EQIDParam(
        val type: Int,
        val gain: Float,
        val frequency: Float,
        val q: Float
    ) : Comparable<EQIDParam> {
        /**
         * Only frequency decides order, so two bands at 1000f with different gains compare as 0.
         */
        override fun compareTo(other: EQIDParam): Int = frequency.compareTo(other.frequency)

        // Float fields are compared by numeric value rather than by Float.compare
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as EQIDParam
            if (type != other.type) return false
            return gain == other.gain && frequency == other.frequency && q == other.q
        }

        /**
         * Adding 0f turns -0f into 0f, so values that equals treats as equal also hash alike.
         */
        override fun hashCode(): Int =
            ((type * 31 + (gain + 0f).hashCode()) * 31 + (frequency + 0f).hashCode()) * 31 + (q + 0f).hashCode()
    }
}
