/*
 * Splits a large command into numbered packages and joins received packages back into one payload.
 * The companion's get writes every package with the same layout that parse reads back: header
 * bytes at 0-1, a little-endian length at 2-3, package count at 4, index at 5, a CRC16 of the
 * whole input at 6-7, and content from 8. Incoming fragments wait in segmentedPackageMap, keyed by
 * that CRC, until every index has arrived. One instance must therefore see all fragments of a
 * group, and clear discards groups that are still incomplete.
 */
package com.quavorio.common.commands

import com.galrifen.jbl.core.api.crc.CRC16
import timber.log.Timber

class GenGroupCmd {


    companion object {
        private const val TAG = "GenGroupCmd"

        private const val IDENTIFIER: Int = 0xaa
        private const val COMMAND_ID: Int = 0xef

        /**
         * The maximum number of payload bytes carried by a single package.
         */
        const val PACKAGE_SIZE: Int = 504

        private fun getLogger() = Timber.tag(TAG)


        /**
         * The package count rounds up. For 1100 bytes, 1100 / 504 = 2 with remainder 92, which
         * gives 3 packages. Empty input gives a count of 0 and an empty list. The count and each
         * index are written as single bytes.
         */
        fun get(bytes: ByteArray): List<ByteArray> {
            getLogger().d("get: commandSize=%s", bytes.size)
            val remainderSize = bytes.size % PACKAGE_SIZE
            val divide = bytes.size / PACKAGE_SIZE
            val packageCount = divide + if (remainderSize != 0) 1 else 0
            getLogger().d("get: packageCount=%s", packageCount)

            val packageList = mutableListOf<ByteArray>()
            // generate crc16
            val crc16 = CRC16.getCRC(bytes)
            for (i in 0 until packageCount) {

                val commands = mutableListOf<Byte>()
                // identifier
                commands.add(IDENTIFIER.toByte())

                commands.add(COMMAND_ID.toByte())

                // package count and current package index
                commands.add(packageCount.toByte())
                commands.add(i.toByte())

                // crc16
                commands.add((crc16 and 0xFF).toByte())
                commands.add((crc16 shr 8 and 0xFF).toByte())

                val packageStartPoint = i * PACKAGE_SIZE
                var packageEndPoint = packageStartPoint + PACKAGE_SIZE
                if (packageEndPoint > bytes.size) {
                    // This is reached only for a final partial package. For 1100 bytes the third
                    // package starts at 1008, and 1008 + 504 would overrun, so it ends at 1008 +
                    // 92 = 1100.
                    packageEndPoint = packageStartPoint + bytes.size % PACKAGE_SIZE
                }
                // package contents
                commands.addAll(bytes.slice(packageStartPoint until packageEndPoint))
                // The length leaves out the two header bytes, so it counts the count, the index,
                // the two CRC bytes and the content. A full package gives 504 + 4 = 508. Inserting
                // the low byte and then the high byte at 2 and 3 moves the count to 4, the index
                // to 5 and the CRC to 6-7.
                val payloadSize = commands.size - 2
                commands.add(2, (payloadSize and 0xFF).toByte())
                commands.add(3, (payloadSize shr 8 and 0xFF).toByte())
                packageList.add(commands.toByteArray())
            }
            return packageList
        }
    }


    /**
     * Maps each group's CRC to its received payloads, keyed by package index.
     */
    private val segmentedPackageMap = mutableMapOf<Int, MutableMap<Int, ByteArray>>()

    fun parse(byteArray: ByteArray): ByteArray {
        if (byteArray.size < 8) {
            getLogger().e("parse: received invalid length=%s", byteArray.size)
            return byteArrayOf()
        }
        // Total and index are masked to 0..255. A total of 0, or an index at or beyond the total,
        // is rejected with an empty array.
        val total = byteArray[4].toInt().and(0xFF)
        val current = byteArray[5].toInt().and(0xFF)
        if (total == 0 || current >= total) {
            getLogger().e("parse: invalid package index=%s, total=%s", current, total)
            return byteArrayOf()
        }
        val crc16 = byteArray[6].toInt().and(0xFF) + (byteArray[7].toInt().and(0xFF) shl 8)
        val payload = byteArray.slice(8 until byteArray.size)
        getLogger().d("parse: segmentedPackageMap.size=%s", segmentedPackageMap.size)
        val packageDataMap = segmentedPackageMap[crc16]
        // A single-package group returns its payload at once without being stored. The first
        // fragment of a larger group opens a new entry and returns 0x01, whatever its index is.
        if (packageDataMap.isNullOrEmpty()) {
            if (total == 1) return payload.toByteArray()
            segmentedPackageMap[crc16] = mutableMapOf(current to payload.toByteArray())
            return byteArrayOf(0x01)
        } else {
            // A repeated index overwrites its earlier payload without growing the map. The group
            // therefore completes only when every index from 0 to total - 1 is present.
            if (packageDataMap.size <= total) {
                // store or replace the package data
                packageDataMap[current] = payload.toByteArray()
            }

            // check if it has received all packages
            if (packageDataMap.size == total) {
                // Fragments may arrive in any order, and sorting by index restores the sequence.
                // Removing the entry afterwards frees the CRC key for a later group.
                val result = mutableListOf<Byte>()
                packageDataMap.entries.sortedBy { it.key }.map { it.value }.forEach { packagePayload ->
                    result.addAll(packagePayload.toList())
                }
                segmentedPackageMap.remove(crc16)
                return result.toByteArray()
            } else {
                // While the group is incomplete this returns the index just stored. For example,
                // fragment 2 of 3 arriving second gives [0x02].
                return byteArrayOf(current.toByte())
            }
        }

    }

    /**
     * Drops all partly assembled groups, so any fragments held for them are lost.
     */
    fun clear() {
        segmentedPackageMap.clear()
    }


}
