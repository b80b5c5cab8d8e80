/*
 * Holds advanced ANC settings as mutable integers. Each one defaults to -1, which the companion
 * names INVALID_VALUE, and toString prints every field on a single line.
 */
package com.quavorio.sdk.message

/**
 * 高级降噪配置
 */
data class AdvanceAncSettings(
    var adaptiveAnc: Int = -1, //adaptive anc 开关
    @Deprecated("Added ancLevel in ANCSettings")
    var adaptiveAncLevel: Int = -1, //adaptive anc level
    @Deprecated("Added ancLevel in ANCSettings")
    var manualAdaptiveAncLevel: Int = -1, //manual adaptive anc level
    var leakageCompensation: Int = -1, //leakage compensation
    var earCanalCompensation: Int = -1, //ear canal compensation开关
    @Deprecated("Added aaLevel in ANCSettings")
    var ambientAwareLevel: Int = -1, //环境音比例
) {
    /**
     * Declared in the body, so equals, hashCode, copy and componentN ignore it, though toString
     * below still prints it.
     */
    var autoCompensation: Int = -1 //auto leak compensation开关

    override fun toString(): String {
        // trimMargin cuts each line up to its pipe, and removing the newlines then joins the
        // fields into one line.
        return """AdvanceAncSettings(
            |adaptiveAnc=$adaptiveAnc, 
            |adaptiveAncLevel=$adaptiveAncLevel, 
            |manualAdaptiveAncLevel=$manualAdaptiveAncLevel, 
            |leakageCompensation=$leakageCompensation, 
            |earCanalCompensation=$earCanalCompensation, 
            |ambientAwareLevel=$ambientAwareLevel, 
            |autoCompensation=$autoCompensation
            |)""".trimMargin().replace("\n", "")
    }

    companion object {
        const val MANUAL_ADAPTIVE_ANC = 0
        const val TRUE_ADAPTIVE_ANC = 1
        const val INVALID_VALUE = -1
    }
}
