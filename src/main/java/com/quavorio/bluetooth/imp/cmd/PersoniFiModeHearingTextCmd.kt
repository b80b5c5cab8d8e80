/*
 * Builds and decodes the byte frames for command 0xA1 with header 0xAA. Each outgoing frame passes
 * the header and command bytes to combine from CmdBase, together with a payload that starts with a
 * subcommand byte (get, set or return). Incoming frames are decoded from index 4 onward. parse
 * reads them as fixed two-byte ID/value pairs. parse2 takes each value's width from parseMap,
 * where feature 0x6 is four bytes and 0x1 to 0x5 are one byte.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.common.commands.CmdBase

import java.math.BigInteger

class PersoniFiModeHearingTextCmd : CmdBase() {

    val header = 0xAA
    val commandId = 0xA1

    val subCommandSet: Byte = 0x0
        get() {
            return field
        }
    val subCommandGet: Byte = 0x1
        get() {
            return field
        }
    val subCommandRet: Byte = 0x2
        get() {
            return field
        }
    // feature ID to length of its value in bytes
    private val parseMap: Map<Int, Int> = mapOf(
        0x1 to 1,
        0x2 to 1,
        0x3 to 1,
        0x4 to 1,
        0x5 to 1,
        0x6 to 4,
    )

    fun toBytesGet(): ByteArray {
        return combine(byteArrayOf(header.toByte(), commandId.toByte()), byteArrayOf(subCommandGet))
    }

    /**
     * The payload is the set subcommand, then each feature ID byte and its value, in the map's
     * iteration order. IDs and one-byte values keep only their low eight bits, so 300 is sent as
     * 44.
     */
    fun toBytesSet(map: Map<Int, Int>): ByteArray {
        val byteArray: MutableList<Byte> = arrayListOf()
        byteArray.add(subCommandSet)
        val keys = map.keys
        for (key in keys) {
            byteArray.add(key.toByte()) // feature ID
            // Feature 0x6 is written as four bytes, low byte first, to match the width parse2
            // expects: 0x01020304 becomes 04 03 02 01.
            if(key == 0x6) {
                val value = map[key]!!
                byteArray.add((value and 0xFF).toByte())
                byteArray.add(((value shr 8) and 0xFF).toByte())
                byteArray.add(((value shr 16) and 0xFF).toByte())
                byteArray.add(((value shr 24) and 0xFF).toByte())
            } else
                byteArray.add(map[key]!!.toByte()) // feature Value
        }
        return combine(byteArrayOf(header.toByte(), commandId.toByte()), byteArray.toByteArray())
    }

    fun toTestBytesReceived(map: Map<Int, Int>): ByteArray {
        val byteArray: MutableList<Byte> = arrayListOf()
        byteArray.add(subCommandRet)
        val keys = map.keys
        for (key in keys) {
            byteArray.add(key.toByte()) // feature ID
            byteArray.add(map[key]!!.toByte()) // feature Value
        }
        return combine(byteArrayOf(header.toByte(), commandId.toByte()), byteArray.toByteArray())
    }

    fun parse(receivedData: ByteArray): Map<Int, Int> {
        val result: MutableMap<Int, Int> = mutableMapOf()
        println("parse commandId: ${receivedData[1].toUByte()}")
        println("parse length: ${receivedData[2].toUByte()}")
        // The length byte, read unsigned, counts the subcommand plus the pairs. A length of 5
        // gives (5 - 1) / 2 = 2 pairs, and a length of 0 gives 0.
        val pairNums: Int = ((receivedData[2].toInt() and 0xff) - 1) / 2 // -1 for subcommand
        println("parse pairNums: ${pairNums}")
        // Pairs start at index 4, after header, command, length and subcommand. copyOfRange throws
        // if the array holds fewer than 4 + 2 * pairNums bytes, and a repeated key keeps its last
        // value.
        val subData = receivedData.copyOfRange(3 + 1, 3 + 1 + (pairNums * 2))
        for (index in 0 until pairNums) {
            val key = subData[index * 2].toInt() and 0xff
            val value = subData[(index * 2) + 1].toInt() and 0xff
            println("parse: $key, $value ,  ${3 + 1 + (index + 1) * 2}")
            result[key] = value
        }
        for (obj in result) {
            val key = obj.key
            val value = obj.value
            println("parse: $key, $value")
        }
        return result
    }

    fun getParseMap(): Map<Int, Int> {
        return parseMap
    }

    /**
     * Walks from index 4 to the array's end whatever the length byte says, reading a feature ID
     * and then the number of value bytes parseMap gives for it.
     */
    fun parse2(receivedData: ByteArray): Map<Int, Int> {
        val result: MutableMap<Int, Int> = mutableMapOf()
        println("parse2 commandId: ${receivedData[1].toUByte()}")
        println("parse2 length: ${receivedData[2].toUByte()}")

        // If a value runs past the array's end, arraycopy throws; the catch returns whatever was
        // decoded before that.
        try {
            var offsetIndex = 3+1
            while(offsetIndex < receivedData.size) {
                val key = receivedData[offsetIndex]
                val featureLength = parseMap[key.toInt()]
                // An ID missing from parseMap has no known width, so the walk stops and returns
                // the pairs read so far.
                if(featureLength == null) {
                    println("parse2 error not set key feartureId ${key} ${parseMap}")
                    return result
                }
                val value: ByteArray = ByteArray(featureLength)
                System.arraycopy(receivedData, offsetIndex + 1, value, 0, featureLength)
                var valueInt = 0
                // Four-byte values are reversed and read as an unsigned big-endian number, so
                // bytes 04 03 02 01 yield 0x01020304.
                when(featureLength) {
                    1 -> valueInt = value[0].toInt() and 0xff
                    // little-endian value
                    4 -> valueInt = BigInteger(1, value.reversedArray()).toInt()
                    else -> {
                        println("parse2 error  featureLength not define")
                        return result
                    }
                }

                result[key.toInt()] = valueInt

                offsetIndex += 1 + featureLength
            }

            for (obj in result) {
                val key = obj.key
                val value = obj.value
                println("parse2: $key, $value")
            }
        } catch (e: Exception) {
            println("parse2 error exception ${e.message}")
        }

        return result
    }

    companion object {
        const val RET_HEADER = "aaa1"
    }
}
