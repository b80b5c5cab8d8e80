/*
 * Converts between little-endian byte arrays and integers, shorts and floats, as a stateless
 * helper object. get4bytesInt and get2BytesInt mask each byte with 0xff, so no sign extension
 * leaks into the higher bits of the result.
 */
package com.quavorio.common.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HexHelper {
    /**
     * Reads four bytes from position as an unsigned little-endian value; returning Long keeps the
     * top bit positive, e.g. bytes 01 00 00 80 give 2147483649 rather than a negative Int.
     */
    fun get4bytesInt(data: ByteArray, position: Int): Long {
        val h = data[position + 3]
        val hh = h.toInt() and 0xff
        val l = data[position + 2]
        val ll = l.toInt() and 0xff
        val m = data[position + 1]
        val mm = m.toInt() and 0xff
        return (hh.toLong() shl 24) or (ll.toLong() shl 16) or
                (mm.toLong() shl 8) or (data[position].toLong() and 0xff)
    }

    /**
     * Unsigned 16-bit little-endian read: bytes 0x34, 0x12 give 0x1234, which is 4660.
     */
    fun get2BytesInt(bytes: ByteArray, position: Int): Int {
        val l = bytes[position].toInt() and 0xff
        val h = (bytes[position + 1].toInt() and 0xFF)
        return l or (h shl 8)
    }

    // Convert bytes to a int with length of 4, Little-Endian
    fun toInt32(bytes: ByteArray, index: Int): Int {
        require(bytes.size == 4) { "toInt32 error: length must be 4, got: ${bytes.size}" }
        val buffer = ByteBuffer.wrap(bytes, index, 4)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return buffer.int
    }

    /**
     * Low byte first, matching get2BytesInt, so 0x1234 becomes 34 12.
     */
    fun shortToByteArray(a: Short): ByteArray {
        return byteArrayOf((a.toInt() and 0xFF).toByte(), ((a.toInt() shr 8) and 0xFF).toByte())
    }

    /**
     * Decodes the first four bytes as an IEEE 754 float; fewer than four bytes throws
     * BufferUnderflowException.
     */
    fun bytesToFloat(bytes: ByteArray): Float {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).float
    }

    fun float2bytes(f: Float): ByteArray {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array()
    }
}
