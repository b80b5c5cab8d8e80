/*
 * Constants that the Int extensions use to classify equalizer category codes.
 */
package com.galrifen.jbl.core.model.data

object EqualizerCategory {
    const val CODE_FLAT = 0x00
    /**
     * Exclusive upper bound, so preset codes stop at 149.
     */
    const val MAX_PRESET_EQ_CODE = 150
    const val CODE_CUSTOMIZED = 0xC1
}
