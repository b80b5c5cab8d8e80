/*
 * Builds set and request payloads for the safe sound status and decodes its reply. The builders
 * pass combine an empty header array. decode returns null instead of a default object when the
 * length does not match.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import timber.log.Timber

class SafeSoundCmd : CmdBase() {
    companion object {
        private const val TAG = "SafeSoundCmd"
        private const val HEADER = 0xAA
        private const val CMD = 0xA5
        private const val SUB_SET_CMD: Byte = 0x00
        private const val SUB_REQ_CMD: Byte = 0x01
        private const val SUB_RET_CMD: Byte = 0x02

        private const val SAFE_SOUND_FEATURE_ID: Byte = 0x01

        const val RET_HEADER = ""
    }

    // logger
    private val logger get() = Timber.tag(TAG)

    /**
     * payload: sub set cmd, safe sound feature id, status
     */
    fun toBytesSet(safeSoundFeatureInfo: SafeSoundFeatureInfo): ByteArray {
        // The status keeps only its low byte, so the device receives a value in 0..255.
        val payloadData = mutableListOf<Byte>()
        payloadData.add(SUB_SET_CMD)
        payloadData.add(SAFE_SOUND_FEATURE_ID)
        payloadData.add(safeSoundFeatureInfo.status.toByte())

        val payloadInfo = ByteArray(0)
        return combine(payloadInfo, payloadData.toByteArray())
    }

    fun toBytesReq(): ByteArray {
        val payloadData = mutableListOf<Byte>()
        payloadData.add(SUB_REQ_CMD)
        val payloadInfo = ByteArray(0)
        return combine(payloadInfo, payloadData.toByteArray())
    }

    /**
     * The unsigned length at index 2 must equal size minus 3. The status is read unsigned from
     * index 5, the byte after the feature id at index 4, and that id is not checked.
     */
    fun decode(receivedData: ByteArray): SafeSoundFeatureInfo? {

        val length = receivedData[2].toInt() and 0xFF
        // only operate on receivedData whose payload length matches its size
        if (length != receivedData.size - 3) {

            logger.d("decode: SAFE_SOUND_STATUS received invalid length")

            return null
        }

        return SafeSoundFeatureInfo().apply {
            status = receivedData[5].toInt() and 0xFF
        }

    }
}
