/*
 * Builds and parses frames laid out as identifier 0xAA, command id, two-byte little-endian length,
 * payload type, then key-based entries. get and set append bytes in order and insert the length
 * afterwards, because it counts only the type byte and payload. parse turns a received frame into
 * a map from 16-bit key to value bytes.
 */
package com.quavorio.commands

import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.utils.HexHelper
import timber.log.Timber

class Command3 {

    private val identifier = 0xAA

    private val payloadTypeGet = 0x01
    private var payloadTypeSet = 0x00
    private val payloadTypeRet = 0x02

    /**
     * Keys go out big-endian, two bytes each. len is the size minus identifier and command id,
     * inserted low byte at index 2, then high byte at 3. Example: keyList [0x0102] gives AA cmd 01
     * 01 02, len 3, so the frame is AA cmd 03 00 01 01 02.
     */
    fun get(commandId: Int, keyList: List<Int>): ByteArray {
        var list = mutableListOf<Byte>()
        list.add(identifier.toByte())
        list.add(commandId.toByte())
        list.add(payloadTypeGet.toByte())

        for (key in keyList) {
            val key1 = key shr 8 and 0xFF
            val key2 = key and 0xFF
            list.add(key1.toByte())
            list.add(key2.toByte())
        }

        val len = list.size - 2
        list.add(2, (len and 0xFF).toByte())
        list.add(3, (len shr 8 and 0xFF).toByte())
        return list.toByteArray()
    }

    /**
     * Each entry is a big-endian key, one count byte, then the low 8 bits of each value. More than
     * 255 values wraps the count. The length is inserted as in get.
     */
    fun set(commandId: Int, map: Map<Int, List<Int>>): ByteArray {
        var list = mutableListOf<Byte>()
        list.add(identifier.toByte())
        list.add(commandId.toByte())
        list.add(payloadTypeSet.toByte())

        for (pair in map.entries) {
            val key1 = pair.key shr 8 and 0xFF
            val key2 = pair.key and 0xFF
            list.add(key1.toByte())
            list.add(key2.toByte())
            list.add(pair.value.size.toByte())

            for (value in pair.value) {
                list.add((value and 0xFF).toByte())
            }
        }

        val len = list.size - 2
        logger.d("set len: $len")
        list.add(2, (len and 0xFF).toByte())
        list.add(3, (len shr 8 and 0xFF).toByte())
        logger.d("set command:  ${HexHelper.toHexString(list.toByteArray())}")
        return list.toByteArray()
    }

    fun parse(byteArray: ByteArray, isCheckSize: Boolean): Map<Int, List<Byte>> {
        var map = mutableMapOf<Int, List<Byte>>()

        // 第 0 位是 Identifier
        val identifier = byteArray[0]
        logger.d("identifier: ${identifier.toInt().toHexString(HexFormat.UpperCase)}")

        // 第 1 位是 Command ID
        val commandId = byteArray[1]
        logger.d("commandId: ${commandId.toInt().toHexString(HexFormat.UpperCase)}")

        // 第 2 - 3 位是 Payload Length
        val size = byteArray[3].toInt().shl(8).or(byteArray[2].toInt() and 0xff)
        logger.d("size: ${byteArray.size}")
        logger.d("payloadLen: ${size.toHexString(HexFormat.UpperCase)}")

        // Needs at least five bytes or indexing throws. A mismatch only returns an empty map when
        // isCheckSize is true.
        if (size != byteArray.size - 4 && isCheckSize) {
            logger.e("parse error: payloadLen != byteArray.size - 4")
            return map
        }

        // 第 4 位是 Payload Type
        val payloadType = byteArray[4]
        logger.d("payloadType: ${payloadType.toInt().toHexString(HexFormat.UpperCase)}")

        logger.d("parse byteArraySize: ${byteArray.size}")

        var position = 5 // 跳过 Identifier, Command ID, Payload Length, Payload Type
        // Example: AA 06 05 00 01 00 10 01 7F has length 5, so position runs from 5 to 9 and
        // yields key 0x0010 with value [7F]. A duplicate key keeps its last value.
        while (position < size + 4) {
            // 每读一次 value 之前，需要判断位置是否超出 ByteArray 的长度
            logger.d("parse position: ${(position + 2)} >= ${byteArray.size}")
            // position+2 must be a valid index so the two key bytes and the length byte can be
            // read.
            if (position + 2 >= byteArray.size) {
                logger.d("parse end: ${(position + 2)} >= ${byteArray.size}")
                break
            }

            // 取字节 Key
            val key = byteArray[position].toInt().shl(8).or(byteArray[position + 1].toInt().and(0xff))
            position += 2
            val deviceInfo = DeviceInfoFeature.getDeviceInfoFeature(key)
            logger.d("parse key [$deviceInfo(${key.toHexString(HexFormat.UpperCase)} $key)]")

            // 取字节 Value Length
            val length = byteArray[position].toInt() and 0xff
            position += 1
            logger.d("parse value len: ${length.toHexString(HexFormat.UpperCase)}")

            var list = mutableListOf<Byte>()
            for (i in 0 until length) {
                // Bytes past the array end are skipped while position still advances, so a
                // truncated value gives a shorter list.
                if (position < byteArray.size) {
                    list.add(byteArray[position])
                }
                position += 1
            }
            logger.d("list $list")
            map[key] = list
            logger.d("map $map")
        }
        logger.d("map $map")
        return map
    }

    /**
     * Timber.tag applies only to the next log call, so the getter re-tags on every access.
     */
    private val logger
        get() = Timber.tag(TAG)

    companion object {
        const val TAG = "Command3"
    }
}
