/*
 * Decodes gesture replies into GestureInfo lists and detects reset replies. isReset runs parse and
 * scans the resulting ids. parse checks the header, command id, length and sub-command in that
 * order and returns null at the first mismatch, so callers must handle null.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.GestureInfo
import timber.log.Timber

class GestureCmd : CmdBase() {
    companion object {
        private const val TAG = "GestureCmd"
        private const val HEADER = 0xAA
        private const val CMD = 0x77
        private const val SUB_SET_CMD: Byte = 0x00
        private const val SUB_REQ_CMD: Byte = 0x01
        private const val SUB_RET_CMD: Byte = 0x02
    }

    // logger
    private val logger get() = Timber.tag(TAG)

    /**
     * return true if any gesture id in the data is 253, 254 or 255
     */
    fun isReset(receivedData: ByteArray?): Boolean {

        if (receivedData == null) {
            logger.d("isReset false: receiveData is null")
            return false
        }

        // Both a null list (a rejected frame) and an empty list end in false.
        val resultList: List<GestureInfo>? = parse(receivedData)

        resultList?.let {
            for (gestureInfo in it) {
                val id: Int = gestureInfo.gestureId
                // The scan returns at the first id of 253, 254 or 255. Any other id, including
                // 252, does not count.
                if (listOf(253, 254, 255).contains(id)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * layout: head, cmd, length, sub_set_cmd, then (gestureId, gestureAction) pairs
     */
    // parse gesture result
    fun parse(receivedData: ByteArray): List<GestureInfo>? {
        // Each (id, action) pair becomes a GestureInfo whose first argument is always true. The
        // expected sub-command is SUB_SET_CMD (0x00), not SUB_RET_CMD.
        var commonGestureList: MutableList<GestureInfo> = mutableListOf()
        // parse received data
        val head = receivedData[0].toInt() and 0xFF
        if (head != HEADER) {
            logger.d("Error: head($head) != header($HEADER)")
            return null
        }
        val cmdId = receivedData[1].toInt() and 0xFF
        if (cmdId != CMD) {
            logger.d("Error: cmdId($cmdId) != cmd($CMD)")
            return null
        }
        val length = receivedData[2].toInt() and 0xFF
        // Two pairs give size 8 and length 5. Because the length is tied to the size here, the
        // pair loop below cannot read past the end.
        if (length != (receivedData.size - 3)) {
            logger.d("Error: length($length) != receivedData.size(${receivedData.size})")
            return null
        }
        val subCmd = receivedData[3].toInt() and 0xFF
        if (subCmd != SUB_SET_CMD.toInt()) {
            logger.d("Error: subCmd($subCmd) != subSetCmd($SUB_SET_CMD)")
            return null
        }

        // The sub-command byte is left out and the rest is halved, so length 5 gives (5 - 1) / 2 =
        // 2 pairs and an odd extra byte is dropped.
        val count = (length - 1) / 2
        for (x in 0 until count){
            val gestureId = receivedData[4 + 2 * x].toInt() and 0xFF
            val gestureAction = receivedData[4 + 2 * x + 1].toInt() and 0xFF
            val gestureInfo = GestureInfo(true,gestureId,gestureAction)
            commonGestureList.add(gestureInfo)
        }

        return commonGestureList
    }

}
