/*
 * Encodes voice-aware set, request and return commands and decodes device replies into
 * VoiceAwareInfo. There are two set forms: one sends the level plus an on/off byte, the other
 * sends the level alone. decode accepts both reply shapes and tells them apart by the length byte
 * at index 2.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.VoiceAwareInfo
import timber.log.Timber

class VoiceAwareCmd : CmdBase() {

    fun toBytesSet(voiceAwareInfo: VoiceAwareInfo): ByteArray {
        var data = byteArrayOf()
        // A null isOn counts as off, because only true maps to 1.
        val value = if (voiceAwareInfo.isOn == true) 1 else 0
        data = combine(data,
            byteArrayOf(SUB_SET_CMD, voiceAwareInfo.level.toByte(), value.toByte()))
        return data
    }


    /**
     * Leaves out the on/off byte, so the payload is only the sub-command and the level.
     */
    fun toBytesSetForOldCmd(voiceAwareInfo: VoiceAwareInfo): ByteArray {
        var data = byteArrayOf()
        data = combine(data,
            byteArrayOf(SUB_SET_CMD, voiceAwareInfo.level.toByte()))
        return data
    }

    fun toBytesReq(): ByteArray {
        var data = byteArrayOf()
        data = combine(data, byteArrayOf(SUB_REQ_CMD))
        return data
    }

    fun toBytesRet(): ByteArray {
        var data = byteArrayOf()
        data = combine(data, byteArrayOf(SUB_RET_CMD))
        return data
    }

    companion object {

        private const val TAG = "VoiceAwareCmd"
        private val LOGGER get() = Timber.tag(TAG)

        private val SUB_SET_CMD = 0x00.toByte()
        private val SUB_REQ_CMD = 0x01.toByte()
        private val SUB_RET_CMD = 0x02.toByte()
        private val HEADER = 0xAA
        private val CMD = 0x98

        @JvmStatic
        fun decode(receivedData: ByteArray): VoiceAwareInfo?{
            if (receivedData.size < 5) {
                LOGGER.d("decode: receivedData is too short")
                return null
            }
            val len: Int =receivedData[2].toUByte().toInt()
            if (len != receivedData.size - 3) {
                LOGGER.d("decode: receivedData has invalid length")
                return null
            }

            val voiceAwareValue: Int = receivedData[4].toUByte().toInt()
            LOGGER.d("decode: length=%s, voiceAwareValue=%s", len, voiceAwareValue)

            val voiceAwareInfo = VoiceAwareInfo()

            // A length of 3 means index 5 holds on/off separately, so [.., 3, .., 4, 0] gives
            // level 4, off. Any other length derives on from a non-zero level, so level 0 means
            // off.
            when (len) {
                3 -> {
                    val onoff:Int = receivedData[5].toUByte().toInt()

                    voiceAwareInfo.isOn = onoff!=0
                    voiceAwareInfo.level = voiceAwareValue
                }
                else -> {
                    // older payload without a separate on/off byte
                    voiceAwareInfo.isOn = voiceAwareValue!=0
                    voiceAwareInfo.level = voiceAwareValue
                }
            }

            LOGGER.d("decode: voiceAwareInfo = %s",voiceAwareInfo)

            return voiceAwareInfo
        }
    }
}
