/*
 * Builds device command byte arrays by joining a CommandHeader prefix with an optional payload
 * through the inherited combine. Enum ordinals and raw indexes are turned into bytes by looking
 * them up in the inherited values and values_Action tables. The object keeps no state apart from
 * its logger.
 */
package com.quavorio.bluetooth.reqimp

import com.quavorio.bluetooth.constantsimp.GestureActionType
import com.quavorio.bluetooth.constantsimp.GestureType
import com.quavorio.common.commands.CmdBase

import timber.log.Timber

object CmdGen : CmdBase() {
    private const val TAG="CmdGen"

    private val logger get() = Timber.tag(TAG)

    /**
     * The payload is the single byte values[1].
     */
    fun generateGetSeriesNumberCmd() =
        combine(CommandHeader.SERIES_NUMBER, byteArrayOf(values[1]))

    fun generateSetFactoryReset() =
        combine(CommandHeader.FACTORY_RESET)

    fun generateSetGestureInBach77(gestures: List<Pair<GestureType, GestureActionType>>): ByteArray {
        // Payload layout: byte 0 is 0, then one gesture byte and one action byte per pair; for two
        // pairs the array is 5 bytes, with the pairs at indexes 1–2 and 3–4.
        val cmdValue = ByteArray(gestures.size * 2 + 1) // 1: enum for Series77 gesture
        cmdValue[0] = 0.toByte()

        for ((index, value) in gestures.withIndex()) {
            cmdValue[index * 2 + 1] = values[value.first.ordinal]
            cmdValue[index * 2 + 2] = values_Action[value.second.ordinal]
        }
        return combine(CommandHeader.HEADER_FOR_NEW_GESTURE_CONTROL_IN_BACH, cmdValue)
    }

    fun generateGetGestureInBach77(enumTouchType: Int): ByteArray {
        logger.d("generateGetGestureInBach77: enumTouchType=%s", enumTouchType)
        // Above 16 the payload is 1 followed by values[enumTouchType]; at 16 or below only the
        // bare header is sent.
        return if (enumTouchType > 16) //magic number
            combine(
                CommandHeader.HEADER_FOR_NEW_GESTURE_CONTROL_IN_BACH,
                byteArrayOf(
                    1,
                    values[enumTouchType]
                )
            )

        else
            combine(CommandHeader.HEADER_FOR_NEW_GESTURE_CONTROL_IN_BACH)
    }

    fun generateSyncAppStatusCmd(crc: String): ByteArray {
        // The hex string must decode to at least two bytes, otherwise indexing throws; the first
        // two bytes are sent swapped, so "1234" becomes 0x34, 0x12.
        val crcData = crc.hexToByteArray()
        return combine(CommandHeader.REQ_SYNC_APP_STATUS, byteArrayOf(crcData[1], crcData[0]))
    }

    fun generateSetShutDownCmd() = combine(CommandHeader.HEADER_FOR_SET_SHUT_DOWN)


}
