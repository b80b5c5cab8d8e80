/*
 * Builds the get and set payloads for the advanced ANC settings and turns replies into an
 * AdvanceAncSettings. Each setting travels as an item-id byte followed by a value byte. toBytesSet
 * writes a pair only for fields that are not -1, and parse reads the pairs back into the matching
 * fields. Fields a reply does not carry keep whatever a new AdvanceAncSettings starts with. Both
 * builders hand combine an empty header array and a payload that starts with the sub-command.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.AdvanceAncSettings
import timber.log.Timber

class AdvancedAncCmd : CmdBase() {
    companion object {
        private const val HEADER = 0xAA
        private const val CMD = 0x91
        private const val SUB_SET_CMD: Byte = 0x20
        const val SUB_RET_CMD: Byte = 0x22
        private const val SUB_GET_CMD: Byte = 0x21

        /**
         * These item ids are the same values parse matches as literals, so changing one here means
         * changing its branch in parse too.
         */
        const val ADAPTIVE_ANC_STATE: Byte = 0x01
        const val MANUAL_ADAPTIVE_ANC_LEVEL: Byte = 0x04
        const val LEAKAGE_COMPENSATION: Byte = 0x05
        const val EAR_CANAL_COMPENSATION: Byte = 0x06
        const val AMBIENT_AWARE_LEVEL: Byte = 0xA1.toByte()
        const val AUTO_COMPENSATION_ON: Byte = 0x08

        const val RET_HEADER = ""
    }

    private val logger
        get() = Timber.tag("AdvancedAncCmd")


    fun toBytesGet(): ByteArray {
        val payloadData = mutableListOf<Byte>()
        payloadData.add(SUB_GET_CMD)
        val payloadInfo = ByteArray(0)
        return combine(payloadInfo, payloadData.toByteArray())
    }

    /**
     * A field of -1 means "leave unchanged", and its pair is left out. Pairs go out in a fixed
     * order, with ambient aware last. For example, adaptiveAnc = 1 with every other field -1 gives
     * the payload 0x20, 0x01, 0x01. toByte keeps only the low byte, so 300 is sent as 44.
     */
    fun toBytesSet(advanceAncSettings: AdvanceAncSettings): ByteArray {
        val payloadData = mutableListOf<Byte>()
        payloadData.add(SUB_SET_CMD)

        if (advanceAncSettings.adaptiveAnc != -1) {
            payloadData.add(ADAPTIVE_ANC_STATE)
            payloadData.add(advanceAncSettings.adaptiveAnc.toByte())
        }
        if (advanceAncSettings.manualAdaptiveAncLevel != -1) {
            payloadData.add(MANUAL_ADAPTIVE_ANC_LEVEL)
            payloadData.add(advanceAncSettings.manualAdaptiveAncLevel.toByte())
        }
        if (advanceAncSettings.leakageCompensation != -1) {
            payloadData.add(LEAKAGE_COMPENSATION)
            payloadData.add(advanceAncSettings.leakageCompensation.toByte())
        }
        if (advanceAncSettings.earCanalCompensation != -1) {
            payloadData.add(EAR_CANAL_COMPENSATION)
            payloadData.add(advanceAncSettings.earCanalCompensation.toByte())
        }
        if (advanceAncSettings.autoCompensation != -1) {
            payloadData.add(AUTO_COMPENSATION_ON)
            payloadData.add(advanceAncSettings.autoCompensation.toByte())
        }
        if (advanceAncSettings.ambientAwareLevel != -1) {
            payloadData.add(AMBIENT_AWARE_LEVEL)
            payloadData.add(advanceAncSettings.ambientAwareLevel.toByte())
        }

        val payloadInfo = ByteArray(0)
        return combine(payloadInfo, payloadData.toByteArray())
    }

    /**
     * Expects the announced length at index 2, the sub-command at index 3 and the pairs from index
     * 4. A reply shorter than three bytes returns a fresh AdvanceAncSettings untouched.
     */
    fun parse(receivedData: ByteArray): AdvanceAncSettings {
        val advanceAncSettings = AdvanceAncSettings()
        if (receivedData.size < 3) {
            logger.d("parse: receivedData is too short")
            return advanceAncSettings
        }
        val length = receivedData[2].toInt() and 0xFF

        // payload after the sub command is a list of (item, value) pairs
        val count = minOf((length - 1) / 2, (receivedData.size - 4) / 2)
        // The count is the smaller of the pairs the length byte announces (less the sub-command
        // byte) and the pairs the array holds from index 4. A length byte larger than the data
        // therefore cannot push reads past the end. For example, length 5 with size 8 gives min(2,
        // 2) = 2 pairs, and an odd trailing byte is ignored.
        for (i in 0 until count) {
            val item = receivedData[4 + 2 * i].toInt() and 0xFF
            val value = receivedData[4 + 2 * i + 1].toInt() and 0xFF
            // Unknown item ids are skipped without a log line, and a repeated id keeps its last
            // value.
            when (item) {
                0xA1 -> advanceAncSettings.ambientAwareLevel = value
                0x01 -> advanceAncSettings.adaptiveAnc = value
                0x08 -> advanceAncSettings.autoCompensation = value
                0x04 -> advanceAncSettings.manualAdaptiveAncLevel = value
                0x05 -> advanceAncSettings.leakageCompensation = value
                0x06 -> advanceAncSettings.earCanalCompensation = value
            }
        }
        logger.d("parse: advanceAncSettings = $advanceAncSettings")
        return advanceAncSettings
    }

}
