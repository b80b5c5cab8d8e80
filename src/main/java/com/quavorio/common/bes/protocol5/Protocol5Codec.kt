/*
 * Encodes feature requests into framed commands and rebuilds framed responses into decoded feature
 * values. The three builders flatten features into one payload, then generateCmdList splits it
 * into numbered frames that fit the given mtu. Multi-byte fields are little-endian, low byte
 * first. parse takes one received frame per call and keeps fragments in the shared map until a
 * message is complete, so frames of two messages arriving interleaved would be mixed; clear drops
 * any partial message.
 */
package com.quavorio.common.bes.protocol5

import com.quavorio.common.bes.protocol5.HeaderCommandID.GET_DEVICE_INFO_0001
import com.quavorio.common.bes.protocol5.HeaderCommandID.NOTIFICATION_TO_APP_0003
import com.quavorio.common.bes.protocol5.HeaderCommandID.NOTIFICATION_TO_DEVICE_0004
import com.quavorio.common.bes.protocol5.HeaderCommandID.SET_DEVICE_INFO_0002
import com.quavorio.tea.TeaFeature
import com.galrifen.jbl.protocol5.TeaCodec
import timber.log.Timber

@OptIn(ExperimentalStdlibApi::class)
object Protocol5Codec {
    private val logger: Timber.Tree
        get() = Timber.tag("Protocol5Codec")
    /**
     * Fragment buffer for parse, holding each frame's payload keyed by its packet index.
     */
    private val map = mutableMapOf<Int, ByteArray>()

    fun clear() {
        map.clear()
    }

    /**
     * The GET payload is just the requested ids, two bytes each; ids 0x0102 and 0x0003 give 02 01
     * 03 00.
     */
    fun getBytes(mtu: Int, features: List<Short>, accessoryDevice: Boolean = false): List<ByteArray> {
        var payload = byteArrayOf()
        features.map { it.toByteArray().toList() }.flatten().forEach {
            payload += it
        }

        return generateCmdList(GET_DEVICE_INFO_0001, payload, mtu, accessoryDevice).apply {
            forEach {
                logger.d("get: command=%s", it.toHexString())
            }
        }
    }

    fun setBytes(mtu: Int, features: List<TeaFeature>, accessoryDevice: Boolean): List<ByteArray> {
        var payload = byteArrayOf()
        features.forEach {
            val id = it.id
            val value = it.bytes
            // Each entry is id low byte, id high byte, two-byte value length, then the value; id
            // 0x0102 with value 05 becomes 02 01 01 00 05.
            payload = payload + id.toByte() + (id.toInt() shr 8).toByte() + value.size.toShort().toByteArray() + value
        }
        logger.d("setBytes: payload(size=%s)=%s", payload.size, payload.toHexString())

        return generateCmdList(SET_DEVICE_INFO_0002, payload, mtu, accessoryDevice).apply {
            logger.d("setBytes: commands=%s", this.map { it.toHexString() })
        }
    }

    fun notifyBytes(mtu: Int, features: List<TeaFeature>, accessoryDevice: Boolean): List<ByteArray> {
        var payload = byteArrayOf()
        // Unlike setBytes, the notification payload starts with two zero bytes before the entries.
        payload += 0x00.toShort().toByteArray()
        features.forEach {
            val id = it.id
            val value = it.bytes
            payload = payload + id.toByte() + (id.toInt() shr 8).toByte() + value.size.toShort().toByteArray() + value
        }
        logger.d("notifyBytes: payload(size=%s)=%s", payload.size, payload.toHexString())

        return generateCmdList(NOTIFICATION_TO_DEVICE_0004, payload, mtu, accessoryDevice).apply {
            logger.d("notifyBytes: commands=%s", this.map { it.toHexString() })
        }
    }

    /**
     * Returns decoded features once a message's last frame arrives, an empty map for a set reply,
     * and null both for malformed input and while fragments are missing.
     */
    fun parse(bytes: ByteArray): Map<Short, Any?>? {
        logger.i("parse: bytes=%s", bytes.toHexString())
        var index = 0
        if (bytes.size < 4) {
            logger.e("parse: bytes too short, size=%s", bytes.size)
            return null
        }

        // Header Identifier
        val identifier = bytes.get2bytesInt(index)
        index += 2
        // generateCmdList writes 00 dd or 01 dd, which read back as 0xdd00 or 0xdd01.
        if (identifier != ConstCmd.HEADER_IDENTIFIER && identifier != ConstCmd.HEADER_IDENTIFIER_ACCESSORY) {
            logger.e("parse: header is error")
            return null
        }

        // Header Command ID
        val commandId = bytes.get2bytesInt(index)
        index += 2
        logger.i("parse: command=%s", commandId.toHexString())
        // Set replies carry no feature data and leave the fragment buffer untouched.
        if (commandId == SET_DEVICE_INFO_0002.commandID) {
            logger.i("parse: command is set, ignore")
            return mapOf()
        }

        if (commandId != GET_DEVICE_INFO_0001.commandID && commandId != NOTIFICATION_TO_APP_0003.commandID) {
            logger.e("parse: command(%s) is not get or notification", commandId.toHexString())
            return null
        }

        if (bytes.size < index + 4) {
            logger.e("parse: bytes too short for packet header, size=%s", bytes.size)
            return null
        }

        // Command Count
        val packetCount = bytes[index]
        index += 1
        logger.i("parse: packetCount=%s", packetCount.toInt())

        // Command Index
        val packetIndex = bytes[index]
        index += 1
        logger.i("parse: packetIndex=%s", packetIndex.toInt())

        // Command Payload Length
        val payloadLen = bytes.get2bytesInt(index)
        index += 2
        logger.i("parse: payload length=%s", payloadLen)
        // The length must cover exactly the rest of the frame, and on index 0 it also counts the
        // two status bytes read below.
        if (payloadLen != bytes.size - index) {
            logger.e("parse: error, payloadLength(%s) is not matched (bytes.size(%s) - %s)", payloadLen, bytes.size, index)
            return null
        }

        // A single-frame message discards leftovers of an unfinished earlier one so they are not
        // merged into it.
        if (packetCount == 1.toByte() && map.isNotEmpty()) {
            map.clear()
        }

        // Data State
        if (packetIndex == 0.toByte()) {
            if (bytes.size < index + 2) {
                logger.e("parse: bytes too short for status code, size=%s", bytes.size)
                return null
            }
            val errorCode = bytes.get2bytesInt(index)
            index += 2
            logger.i("parse: statusCode=%s", errorCode)
            if (errorCode != 0) {
                logger.e("parse: error message")
                return null
            }
        }

        val payload = bytes.copyOfRange(index, bytes.size)
        logger.i("parse: payload=%s", payload.toHexString())
        // A repeated index overwrites its earlier fragment without raising the count.
        map[packetIndex.toInt()] = payload

        // Completion counts distinct indices; with packetCount 3 and indices 0 and 2 stored, this
        // returns null until index 1 arrives.
        if (packetCount.toInt() != map.size) {
            logger.w("parse: waiting for complete message, packetCount=%s, current=%s", packetCount.toInt(), map.size)
            return null
        }

        var allPayload = byteArrayOf()
        // Sorting by index restores the sent order whatever the arrival order.
        map.toSortedMap().values.forEach { allPayload += it }
        logger.i("parse: allPayload=%s", allPayload.toHexString())

        // This local map shadows the fragment buffer, which is reached as this.map below.
        val map = mutableMapOf<Short, Any?>()
        var valueIndex = 0
        while (valueIndex < allPayload.size) {
            // Each entry needs a 4-byte id and length header; 02 01 01 00 05 decodes to id 0x0102
            // with value 05.
            if (allPayload.size - valueIndex < 4) {
                logger.e("parse: feature header truncated at %s, size=%s", valueIndex, allPayload.size)
                this.map.clear()
                return null
            }
            val id = allPayload.get2bytesInt(valueIndex).also { valueIndex += 2 }
            val length = allPayload.get2bytesInt(valueIndex).also { valueIndex += 2 }
            if (length > allPayload.size - valueIndex) {
                logger.e("parse: feature length(%s) exceeds remaining(%s)", length, allPayload.size - valueIndex)
                this.map.clear()
                return null
            }
            val value = allPayload.copyOfRange(valueIndex, valueIndex + length).also { valueIndex += length }

            logger.i("parse: featureId=%s", id.toHexString())
            // A repeated id keeps only the last decoded value.
            map[id.toShort()] = TeaCodec.fromBytes(id.toShort(), value)
        }

        this.map.clear()
        return map
    }

    /**
     * Each frame is 8 header bytes (identifier, command id, frame count, frame index, chunk
     * length) followed by at most mtu - 10 payload bytes.
     */
    private fun generateCmdList(
        headerCommand: HeaderCommandID,
        payload: ByteArray,
        mtu: Int = ConfigCmd.MTU,
        accessoryDevice: Boolean
    ): List<ByteArray> {
        logger.d("generateCmdList: mtu=%s, command=%s, payload(size=%s)=%s", mtu, headerCommand.commandID, payload.size, payload.toHexString())

        val commandList = mutableListOf<ByteArray>()
        // payload room left after reserving 10 bytes of the mtu
        val payloadMaxSize = mtu - 10
        if (payloadMaxSize < 0) {
            logger.e("generateCmdList: mtu is too small")
            return emptyList()
        }

        // Ceiling division; with mtu 500 the limit is 490, so a 1000-byte payload gives frames of
        // 490, 490 and 20 bytes, and an empty payload gives no frames.
        val commandCount = if (payload.size % payloadMaxSize != 0) {
            payload.size / payloadMaxSize + 1
        } else {
            payload.size / payloadMaxSize
        }
        logger.i("generateCmdList: payload.maxSize=%s, commands.count=%s", payloadMaxSize, commandCount)

        // Count and index are single bytes, so only their low 8 bits are sent.
        for (index in 0 until commandCount) {
            // Header Identifier
            val headerCmd = byteArrayOf()
                .let {
                    if (accessoryDevice) {
                        it + 0x01.toByte() + 0xdd.toByte()
                    } else {
                        it + 0x00.toByte() + 0xdd.toByte()
                    }
                }
                // Header Command ID
                .plus(headerCommand.commandID.let { command -> byteArrayOf(command.toByte(), (command shr 8).toByte()) })
                // Command Count
                .plus(commandCount.toByte())
                // Command Index
                .plus(index.toByte())
                // Command Payload Length
                .plus(
                    (
                        if (index + 1 >= commandCount && payload.size % payloadMaxSize != 0) {
                            // Only the last frame holds the shorter remainder; an evenly divisible
                            // payload fills every frame.
                            payload.size % payloadMaxSize
                        } else {
                            payloadMaxSize
                        }
                        ).let { size ->
                        byteArrayOf(size.toByte(), (size shr 8).toByte())
                    }
                ).plus(payload.copyOfRange(index * payloadMaxSize, index * payloadMaxSize + if (index + 1 >= commandCount && payload.size % payloadMaxSize != 0) payload.size % payloadMaxSize else payloadMaxSize))

            commandList.add(headerCmd)
        }

        logger.i("generateCmdList: result=%s", commandList.map { it.toHexString() })
        return commandList
    }

    /**
     * Reads two bytes as an unsigned little-endian value from 0 to 65535; 01 dd gives 0xdd01.
     */
    private fun ByteArray.get2bytesInt(position: Int): Int {
        return (get(position).toInt() and 0xff) or ((get(position + 1).toInt() and 0xff) shl 8)
    }

    /**
     * Low byte first, matching get2bytesInt.
     */
    private fun Short.toByteArray(): ByteArray {
        return byteArrayOf(toByte(), (toInt() shr 8).toByte())
    }
}
