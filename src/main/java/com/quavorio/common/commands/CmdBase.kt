/*
 * Builds outgoing command frames as byte arrays. Each one has the header copied to the front, then
 * length bytes, then the payload. Each combine variant fixes where the payload starts (index 3 or
 * 4) and how the length is written: a single byte, a byte plus a unit count, or a 16-bit
 * little-endian value. Because those offsets are fixed, the bytes only line up when the header is
 * two bytes long. The companion holds shared byte tables and constants, including the 0xAA head
 * value that CommonParse checks for.
 */
package com.quavorio.common.commands

open class CmdBase {
    /**
     * Frame layout: header, low byte of payload.size, unit count, then the payload at index 4. The
     * unit count is the ceiling of payload.size / unitDataLength. For example, 10 bytes with unit
     * 4 gives 10 % 4 = 2, so the count is 10 / 4 + 1 = 3. A zero unitDataLength throws
     * ArithmeticException, and values above 255 keep only their low 8 bits.
     */
    @Synchronized
    fun combine(header: ByteArray, payload: ByteArray, unitDataLength: Int): ByteArray {
        val cmdBytes = ByteArray(payload.size + 4)
        System.arraycopy(header, 0, cmdBytes, 0, header.size)
        cmdBytes[header.size] = payload.size.toByte()
        val size: Int = if (payload.size % unitDataLength != 0) payload.size / unitDataLength + 1 else payload.size / unitDataLength
        cmdBytes[header.size + 1] = size.toByte()
        // Offset 4 is fixed, so the payload sits right after the two length bytes only when the
        // header is two bytes long.
        System.arraycopy(payload, 0, cmdBytes, 4, payload.size)
        return cmdBytes
    }

    /**
     * Single-byte length variant. payload.size is truncated to a byte and written after the
     * header, and the payload starts at fixed index 3. With a two-byte header this gives header,
     * length, payload.
     */
    @Synchronized
    fun combine(header: ByteArray, payload: ByteArray): ByteArray {
        val cmdBytes = ByteArray(payload.size + 3)
        System.arraycopy(header, 0, cmdBytes, 0, header.size)
        cmdBytes[header.size] = payload.size.toByte()
        System.arraycopy(payload, 0, cmdBytes, 3, payload.size)
        return cmdBytes
    }

    /**
     * Writes payload.size as a 16-bit little-endian value, low byte first. A 300-byte payload
     * gives 0x2C then 0x01. Sizes above 65535 lose their upper bits. The payload starts at index
     * 4.
     */
    @Synchronized
    fun combineLen2(header: ByteArray, payload: ByteArray): ByteArray {
        val cmdBytes = ByteArray(payload.size + 4)
        System.arraycopy(header, 0, cmdBytes, 0, header.size)
        cmdBytes[header.size] = (payload.size and 0xFF).toByte()
        cmdBytes[header.size + 1] = (payload.size shr 8 and 0xFF).toByte()
        System.arraycopy(payload, 0, cmdBytes, 4, payload.size)
        return cmdBytes
    }

    /**
     * Empty-payload frame of three bytes: the header, then a zero length byte. A header longer
     * than two bytes pushes the length write past the end of the array and throws.
     */
    fun combine(header: ByteArray): ByteArray {
        val cmdBytes = ByteArray(3)
        System.arraycopy(header, 0, cmdBytes, 0, header.size)
        cmdBytes[header.size] = 0x00.toByte()
        return cmdBytes
    }

    /**
     * Four-byte frame: the header followed by 0x01 and 0x00. These sit in the same two slots that
     * combineLen2 uses for its little-endian length.
     */
    fun combineSub(header: ByteArray): ByteArray {
        val cmdBytes = ByteArray(4)
        System.arraycopy(header, 0, cmdBytes, 0, header.size)
        cmdBytes[header.size] = 0x01.toByte()
        cmdBytes[header.size + 1] = 0x00.toByte()
        return cmdBytes
    }

    companion object {
        @JvmField
        var values = byteArrayOf(
            0x00.toByte(),
            0x01.toByte(),
            0x02.toByte(),
            0x03.toByte(),
            0x04.toByte(),
            0x05.toByte(),
            0x06.toByte(),
            0x07.toByte(),
            0x08.toByte(),
            0x09.toByte(),
            0x0A.toByte(),
            0x0B.toByte(),
            0x0C.toByte(),
            0x0D.toByte(),
            0x0E.toByte(),
            0x0F.toByte(),
            0xFD.toByte(),
            0xFE.toByte(),
            0xFF.toByte(),
            0x10.toByte(),
            0x11.toByte(),
            0x12.toByte(),
            0x13.toByte()
        )
        var values_Action = byteArrayOf(
            0x00.toByte(),
            0x01.toByte(),
            0x02.toByte(),
            0x03.toByte(),
            0x04.toByte(),
            0x05.toByte(),
            0x06.toByte(),
            0x07.toByte(),
            0x08.toByte(),
            0x09.toByte(),
            0x0A.toByte(),
            0x0B.toByte(),
            0x0C.toByte(),
            0x0D.toByte(),
            0xA0.toByte(),
            0xA1.toByte(),
            0xA2.toByte(),
            0xA3.toByte(),
            0xA4.toByte(),
            0xA5.toByte(),
            0xA6.toByte(),
            0xA7.toByte(),
            0xA8.toByte(),
            0xA9.toByte(),
            0xAA.toByte(),
            0xAB.toByte(),
            0xAC.toByte()
        )
        var values_ear_beeping = byteArrayOf(
            0x00.toByte(),
            0x01.toByte(),
            0x10.toByte(),
            0x11.toByte()
        )
        var values_multi_ai = byteArrayOf(
            0x00.toByte(),
            0x01.toByte(),
            0x02.toByte(),
            0x03.toByte(),
            0x04.toByte(),
            0xDF.toByte()
        )
        var DEV_STATUSl_STATUS_TYPE = byteArrayOf(
            0x30.toByte(),
            0x31.toByte(),
            0x32.toByte(),
            0x33.toByte(),
            0x34.toByte(),
            0x35.toByte(),
            0x36.toByte(),
            0x37.toByte(),
            0x38.toByte(),
            0x39.toByte(),
            0x3A.toByte()
        )
        var requestCmdId = byteArrayOf(
            0x43.toByte()
        )


        //Constants
        const val SUB_SET_COMMAND = 0x00

        //Constants
        const val SUB_GET_COMMAND = 0x01

        //Constants
        const val SUB_RET_COMMAND = 0x02
        /**
         * Same value as the head byte that CommonParse requires at index 0 of every incoming
         * frame.
         */
        const val HEADER_COMMAND = 0xAA

        //Constants
        const val PAYLOAD_LENGTH_INDEX = 2

        //Constants
        const val LENGTH_TO_SUB_COMMAND = 3

        //Constants
        const val LENGTH_TO_SUB_COMMAND_1 = 4
        const val FEATURE_ID_1 = 0x01

        //Constants
        const val FEATURE_ID_2 = 0x02

        //Constants
        const val FEATURE_ID_3 = 0x03

        //Constants
        const val FEATURE_ID_4 = 0x04

        //Constants
        const val FEATURE_ID_5 = 0x05
        const val DEV_STATUS_TYPE_IN_EAR_TEST = 0x41

        //Constants
        const val DEV_STATUS_TYPE_SEALING_TEST = 0x42
        private const val TAG = "CmdBase"
    }
}
