package com.quavorio.control.message

/**
 * Represents an equalizer which can be applied to audio signal processing.
 *
 * @property name Title of the equalizer.
 * @property category Category id of current equalizer.
 * @property calibration Calibration value.
 * @property sampleRate Current sample rate, default 0.
 * @property leftGain Gain of left channel, default 0.
 * @property rightGain Gain of right channel, default 0.
 * @property bands Frequency bands, default [emptyList].
 */
data class Equalizer(
    val name: String,
    val category: Int = EqualizerCategory.OFF.code,
    val calibration: Float = 0f,
    val sampleRate: Int = 0,
    val leftGain: Float = 0f,
    val rightGain: Float = 0f,
    val bands: List<Band> = emptyList()
) {

    /**
     * Represents a frequency band of an equalizer.
     *
     * @property type Band Type.
     * @property gain Gain for current frequency band.
     * @property frequency Frequency of current band.
     * @property q Q value for current band.
     */
    data class Band(val type: Int, val gain: Float, val frequency: Float, val q: Float) : Comparable<Band> {

        /**
         * Ordering uses frequency alone, so two bands at the same frequency compare as 0 even when
         * equals is false. Sorting puts bands from low to high frequency.
         */
        override fun compareTo(other: Band): Int = frequency.compareTo(other.frequency)

        /**
         * Equal only when type, gain, frequency and q all match. name-like identity is not
         * involved, and the class must match exactly.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Band
            if (type != other.type) return false
            return gain == other.gain && frequency == other.frequency && q == other.q
        }

        /**
         * Hashes the same four fields equals compares, using a 31 multiplier.
         */
        override fun hashCode(): Int {
            var result = type
            result = 31 * result + (gain + 0f).hashCode()
            result = 31 * result + (frequency + 0f).hashCode()
            result = 31 * result + (q + 0f).hashCode()
            return result
        }
    }
}
