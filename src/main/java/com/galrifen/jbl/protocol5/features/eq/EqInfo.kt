/*
 * Holds a decoded info response: three header bytes, a calibration float, a sample rate, left and
 * right total gains, the band list and a name. Equality, hashing and text are written by hand
 * because bandInfos is an array, which the generated members would treat by reference.
 */
package com.galrifen.jbl.protocol5.features.eq

import kotlin.text.replace
import kotlin.text.trimIndent

/**
 * GetEqInfoRsp
 */
data class EqInfo(
    val categoryId: Byte,
    val categoryState: Byte,
    val bandCount: Byte,
    val calibration: Float,
    val sampleRate: Int,
    val leftTotalGain: Float,
    val rightTotalGain: Float,
    val bandInfos: Array<BandInfo>,
    val name: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EqInfo) return false

        if (categoryId != other.categoryId) return false
        if (categoryState != other.categoryState) return false
        if (bandCount != other.bandCount) return false
        if (calibration != other.calibration) return false
        if (sampleRate != other.sampleRate) return false
        if (leftTotalGain != other.leftTotalGain) return false
        if (rightTotalGain != other.rightTotalGain) return false
        // Compares the bands element by element using BandInfo's data class equality.
        if (!bandInfos.contentEquals(other.bandInfos)) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = categoryId.toInt()
        result = 31 * result + categoryState
        result = 31 * result + bandCount
        // Adding 0f turns -0f into +0f, so values that != treats as equal also hash equally.
        result = 31 * result + (calibration + 0f).hashCode()
        result = 31 * result + sampleRate
        result = 31 * result + (leftTotalGain + 0f).hashCode()
        result = 31 * result + (rightTotalGain + 0f).hashCode()
        result = 31 * result + bandInfos.contentHashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        // Bytes print unsigned, so a categoryId of -1 shows as 255; joining the lines gives one
        // line such as EqInfo(categoryId=1, categoryState=0, ...).
        return """
            EqInfo(
            categoryId=${categoryId.toInt() and 0xFF}, 
            categoryState=${categoryState.toInt() and 0xFF}, 
            bandCount=${bandCount.toInt() and 0xFF}, 
            calibration=$calibration, 
            sampleRate=$sampleRate, 
            leftTotalGain=$leftTotalGain, 
            rightTotalGain=$rightTotalGain, 
            bandInfos=${bandInfos.contentToString()}, 
            name=$name
            )
        """.trimIndent().replace("\n", "")
    }
}
