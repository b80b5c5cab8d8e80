/*
 * Splits a large byte array into numbered packets and joins incoming numbered packets back into
 * one array. get and getbySize cut the input into chunks, and each chunk gets a header of 0xAA,
 * 0xEF, a length, the packet count, the packet index and a CRC16 of the whole input. parse keeps
 * partial groups in map, keyed by bytes 6-7, until every packet of a group has arrived. clear
 * drops those groups, and checkTimeout clears them when two of its calls are a second or more
 * apart.
 */
package com.quavorio.commands

import com.galrifen.jbl.core.api.crc.CRC16

import timber.log.Timber

class GenGroupCmd {


    private var time = 0L

    private val identifier = 0xAA
    private val commandId = 0xEF
    companion object {
        private var TAG = "javaClass"
        /**
         * Chunk size used by get; it lives in the companion, so every instance shares it and a
         * change affects all of them.
         */
        var packageSize = 504

    }

    private fun getLogger(): Timber.Tree {
        return Timber.tag(TAG)
    }


    /**
     * Packet layout is AA EF lenLo lenHi count index crcLo crcHi data, where len counts the bytes
     * after lenHi. For 1000 bytes and size 504 the count is 2: packet 0 carries 504 bytes (len
     * 508, FC 01) and packet 1 carries 496 (len 500). Empty input gives no packets, and count and
     * index keep only their low 8 bits.
     */
    fun get(bArray: ByteArray): List<ByteArray> {
        Timber.tag(TAG).d("commandSize ${bArray.size}");
        val additionalPack = if (bArray.size % packageSize != 0) 1 else 0
        val packageCount = bArray.size / packageSize + additionalPack
        Timber.tag(TAG).d("packageCount $packageCount");
        val arrayOfPack = arrayListOf<ByteArray>()
        var crc = CRC16.getCRC(bArray)
        for (i in 0 until packageCount) {
            val arr = arrayListOf<Byte>(
                identifier.toByte(),
                commandId.toByte(),
                packageCount.toByte(),
                i.toByte(), (crc and 0xFF).toByte(), ((crc shr 8) and 0xFF).toByte()
            )

            var last = packageSize * (i + 1)

            if (last > bArray.size) {
                last = packageSize * i + bArray.size % packageSize
            }
            arr.addAll(bArray.slice(packageSize * i until last))
            // The length is inserted after the data, so it covers the count, the index, the two
            // CRC bytes and the data, but not the two leading bytes.
            var length = arr.size - 2
            arr.add(2, (length and 0x00FF).toByte())
            arr.add(3, (length shr 8).toByte())
            arrayOfPack.add(arr.toByteArray())
        }
        return arrayOfPack
    }

    /**
     * Same packing as get, but the chunk size is passed in instead of read from packageSize.
     */
    fun getbySize(bArray: ByteArray, pkgSize: Int): List<ByteArray> {
        Timber.tag(TAG).d("commandSize ${bArray.size}");
        val additionalPack = if (bArray.size % pkgSize != 0) 1 else 0
        val packageCount = bArray.size / pkgSize + additionalPack
        Timber.tag(TAG).d("packageCount $packageCount");
        val arrayOfPack = arrayListOf<ByteArray>()
        var crc = CRC16.getCRC(bArray)
        for (i in 0 until packageCount) {
            val arr = arrayListOf<Byte>(
                identifier.toByte(),
                commandId.toByte(),
                packageCount.toByte(),
                i.toByte(), (crc and 0xFF).toByte(), ((crc shr 8) and 0xFF).toByte()
            )

            var last = pkgSize * (i + 1)

            if (last > bArray.size) {
                last = pkgSize * i + bArray.size % pkgSize
            }
            arr.addAll(bArray.slice(pkgSize * i until last))
            var length = arr.size - 2
            arr.add(2, (length and 0x00FF).toByte())
            arr.add(3, (length shr 8).toByte())
            arrayOfPack.add(arr.toByteArray())
        }
        return arrayOfPack
    }

    /**
     * Partial groups, mapping a group id to a map from packet index to packet data.
     */
    val map: MutableMap<Int, MutableMap<Int, ByteArray>> = mutableMapOf()

    /**
     * Expects the layout get produces: byte 4 is the packet count, byte 5 the index, bytes 6-7
     * (the CRC field in get's output) the group id, and data starts at byte 8. Returns the joined
     * data once a group is complete, the data itself for a one-packet group, 0x01 after the first
     * packet of a new group, and the index byte after each later incomplete packet.
     */
    fun parse(byteArray: ByteArray): ByteArray {
        val identifier = byteArray[0]
        val cmdId = byteArray[1]
        val length = byteArray[3]
        val payload = byteArray[2].toInt()
        val dataSize = byteArray[4]
        val index = byteArray[5]
        val id = byteArray[7].toInt().shl(8) or (0x00FF and byteArray[6].toInt())
        val data = byteArray.slice(8 until byteArray.size)
        Timber.tag(TAG).d("parse ${map.size}")
        if (map[id].isNullOrEmpty()) {
            if (dataSize.toInt() == 1) return data.toByteArray()
            val packets = mutableMapOf<Int, ByteArray>()
            packets[index.toInt()] = data.toByteArray()
            map[id] = packets
        } else {
            map[id]?.let {
                // A repeated index overwrites its earlier data without growing the group.
                if (it.size <= dataSize) {
                    it[index.toInt()] = data.toByteArray()
                }
                if (it.size == dataSize.toInt()) {
                    // mutableMapOf keeps insertion order, so packets are joined in the order their
                    // indexes were first stored, not sorted by index.
                    val bytes: ArrayList<Byte> = arrayListOf()
                    it.forEach { entry ->
                        bytes.addAll(entry.value.toList())
                    }
                    map.remove(id)
                    return bytes.toByteArray()
                }
            }
            return byteArrayOf(index)
        }
        return byteArrayOf(0x01)

    }

    fun clear() {
        map.clear()
    }


    /**
     * The first call stamps the time. A call under 1000 ms after the last stamp moves the stamp
     * forward. A call 1000 ms or more after it clears all partial groups and resets the stamp, so
     * the next call stamps afresh.
     */
    fun checkTimeout() {
        val now = System.currentTimeMillis()
        if (time > 0L && now - time >= 1000) {
            time = 0L
            clear()
        } else {
            time = now
        }
    }
}
