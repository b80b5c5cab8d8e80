/*
 * Holds a snapshot of device status as a mutable, Java-serializable object: sub-objects stay null
 * and Int fields stay at -1 until the code that fills them sets a value.
 */
package com.quavorio.sdk.message

import java.io.Serializable

/**
 * Only type is in the primary constructor, so the generated equals, hashCode, copy and componentN
 * use type alone, and two instances differing only in body fields compare equal.
 */
data class DevStatus(
    var type: Int,
) : Serializable {

    var ancSettings: AncSettings? = null
    var autoOff: AutoOffInfo? = null

    /** -1 when not set */
    var presetIdx: Int = -1

    var multiAi: Int = -1

    var upgradingStatus: Int = -1

    var autoPlayPauseStatus: Int = -1

    var twsStatus: Int = -1
    var inEarInfo: InEarInfo? = null

    var sealingInfo: SealingInfo? = null

    var btConnectionStatus: Int = -1

    var callStatus: Int = -1

    var personFiTestModeStatus: Int = -1

    override fun toString(): String {
        // Builds a margin-marked raw string, strips the bars with trimMargin, then removes the
        // newlines so the result is one line.
        return """DevStatus(
                |type=$type, 
                |ancSettings=$ancSettings, 
                |autoOff=$autoOff, 
                |presetIdx=$presetIdx, 
                |multiAi=$multiAi, 
                |upgradingStatus=$upgradingStatus, 
                |autoPlayPauseStatus=$autoPlayPauseStatus, 
                |twsStatus=$twsStatus, 
                |inEarInfo=$inEarInfo, 
                |sealingInfo=$sealingInfo, 
                |btConnectionStatus=$btConnectionStatus, 
                |callStatus=$callStatus, 
                |personFiTestModeStatus=$personFiTestModeStatus
                |)""".trimMargin().replace("\n", "")
    }

    companion object {
        private const val serialVersionUID = 4729384761827364829L
    }
}
