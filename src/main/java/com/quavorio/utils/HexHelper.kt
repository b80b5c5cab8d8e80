/*
 * Converts between raw bytes, hex text and numbers for device data. Floats and integers are read
 * and written little-endian, with the float reader going bytes to hex and back to bytes before
 * decoding. Hex output comes in three forms: bare uppercase, bare lowercase, and bracketed
 * lowercase with commas. The object holds no state beyond a fixed digit table, so calls can be
 * made in any order.
 */
package com.quavorio.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HexHelper {

    private val hexArray = "0123456789ABCDEF".toCharArray()

    /**
     * The hex round trip yields the first four bytes read little-endian; fewer than four bytes
     * throws BufferUnderflowException.
     */
    fun bytesToFloat(bytes: ByteArray): Float = hexStrToFloat(bytesToHex(bytes))

    fun hexStrToFloat(bc: String) =
        ByteBuffer.wrap(hexStr2Bytes(bc)).order(ByteOrder.LITTLE_ENDIAN).float

    fun hexStr2Bytes(s: String): ByteArray {
        val len = s.length

        // should contain [0-9a-fA-F] only
        // and we don't support odd-length Hex string
        require(!(len % 2 != 0)) { "hexBinary needs to be even-length: $s" }
        // Example: "1aF0" gives 1*16+10=26, then 15*16+0=240, stored as byte -16.
        val out = ByteArray(len / 2)

        // two characters form the hex value.
        var i = 0
        while (i < len) {
            val h = hexToBin(s[i])
            val l = hexToBin(s[i + 1])
            // Odd lengths are rejected above, so s[i + 1] is always in range.
            require(!(h == -1 || l == -1)) { "contains illegal character for hexBinary: $s" }
            out[i / 2] = (h * 16 + l).toByte()
            i += 2
        }
        return out
    }

    private fun hexToBin(ch: Char): Int {
        return when (ch) {
            in '0'..'9' -> ch - '0'
            in 'A'..'F' -> ch - 'A' + 10
            in 'a'..'f' -> ch - 'a' + 10
            else -> -1
        }
    }

    fun float2bytes(f: Float): ByteArray {
        val num = f.toBits()
        val bytes = ByteArray(4)
        for (i in 0..3) {
            // Shifts of 24, 16, 8 and 0 lay the bits out big-endian; the swap below reverses them,
            // so 1.0f (0x3F800000) becomes 00 00 80 3F.
            bytes[i] = (num shr 24 - i * 8).toByte()
        }

        // 前后调换位置
        val bytes1 = bytes.copyOf()

        for (i in 0..1) {
            val b = bytes1[i]
            bytes1[i] = bytes1[3 - i]
            bytes1[3 - i] = b
        }
        return bytes1
    }

    fun toHexString(data: ByteArray): String {
        val sb = StringBuilder()
        // One byte gives "[0a]", several give "[01,0a,ff]", and an empty array gives "" because
        // the loop never runs.
        if (data.size == 1) {
            sb.append("[")
            sb.append(String.format("%02x", data[0])).append("]")
        } else {
            for (i in data.indices) {
                if (i == 0) {
                    sb.append("[")
                    sb.append(String.format("%02x", data[i])).append(",")
                } else if (i < data.size - 1) {
                    sb.append(String.format("%02x", data[i])).append(",")
                } else {
                    sb.append(String.format("%02x", data[i])).append("]")
                }
            }
        }
        return sb.toString()
    }

    fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // Masking stops sign extension, so byte -1 becomes 255 and prints "FF" instead of
            // indexing with a negative value.
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    fun get1bytesInt(data: ByteArray, position: Int): Int {
        return data[position].toInt() and 0xff
    }

    /**
     * Infix operators bind left to right, so this is ((hi and 0xff) shl 8) or lo; bytes 34 12 give
     * 0x1234.
     */
    private fun get2bytesInt(data: ByteArray, position: Int): Int {
        // 按照小端组织数据
        return data[position + 1].toInt() and 0xff shl 8 or (data[position].toInt() and 0xff)
    }

    /**
     * A Long result keeps values up to 0xFFFFFFFF positive; the byte at position is least
     * significant.
     */
    fun get4bytesInt(data: ByteArray, position: Int): Long {
        // 按照小端组织数据
        return (((data[position + 3].toLong() and 0xff) shl 24
                or ((data[position + 2].toLong() and 0xff) shl 16) or ((data[position + 1].toLong() and 0xff) shl 8)
                or (data[position].toLong() and 0xff)))
    }

    fun toBytesString(data: ByteArray): String = data.joinToString("") { "%02x".format(it) }

    /**
     * Decodes little-endian, so 01 00 00 00 gives 1.
     */
    fun toInt32(bytes: ByteArray, index: Int): Int {
        require(bytes.size == 4) { "toInt32 error: length must be 4, got: ${bytes.size}" }
        return ByteBuffer.wrap(bytes, index, 4).order(ByteOrder.LITTLE_ENDIAN)
            .int
    }

}
