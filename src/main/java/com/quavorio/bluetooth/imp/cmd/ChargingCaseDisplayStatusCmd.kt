/*
 * Builds and reads the command frames that get, set and delete a charging case's display settings.
 * Outgoing frames are produced by passing the header byte, command id byte and a payload to
 * `combine`. The set, test-reply and parse paths share one numbering of setting keys, so a key
 * such as 4 or 8 must be encoded the same way in all of them. `parse` first collects key/value
 * pairs into a map, then `toChargingCaseDisplayInfo` copies that map onto a fresh
 * `ChargingCaseDisplayInfo`. Diagnostics go through `print`, which writes to stdout instead of
 * Timber when `unitDebug` is set.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.bluetooth.utilsimp.ArrayUtil
import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.cst.CaseLangType
import com.quavorio.sdk.message.ChargingCaseDisplayInfo
import timber.log.Timber

open class ChargingCaseDisplayStatusCmd : CmdBase() {
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Written as the first payload byte of every set frame; only this class can assign it.
     */
    var subCommandSet: Byte = 0
        private set
    val header: Int = 0xAA
    val commandId: Int = 0xA3
    val subCommandGet: Byte = 0x01
    val subCommandRet: Byte = 0x02
    val subCommandDel: Byte = 0x03

    companion object {
        /**
         * Hex text of the same two bytes as `header` and `commandId`.
         */
        const val RET_HEADER = "aaa3"
        private const val TAG = "ChargingCaseDisplayStatusCmd"

        // When set, messages go to stdout instead of Timber
        var unitDebug: Boolean = false
    }

    open fun toBytesGet():ByteArray{
        return combine(byteArrayOf(header.toByte(), commandId.toByte()), byteArrayOf(subCommandGet))
    }

    /**
     * Only fields that are non-negative, non-null or not `CaseLangType.NONE` are encoded, so a
     * negative value leaves that setting out of the frame.
     */
    open fun toBytesSet(displayInfo: ChargingCaseDisplayInfo): ByteArray {
        print("toBytesSet displayInfo: $displayInfo")
        val retData: MutableList<Byte> = ArrayList()
        retData.add(subCommandSet)

        // Insertion order is kept, so pairs go out as keys 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13
        // in turn; storing key 1 again keeps its first position.
        val map: LinkedHashMap<Int, Any> = LinkedHashMap()

        if (displayInfo.brightnessLevel >= 0) {
            map[1] = displayInfo.brightnessLevel
        }
        if (displayInfo.messageNotification >= 0) {
            map[2] = displayInfo.messageNotification
        }
        if (displayInfo.brightnessLevel >= 0) {
            map[1] = displayInfo.brightnessLevel
        }
        if (displayInfo.screenSaverIndex >= 0) {
            map[3] = displayInfo.screenSaverIndex
        }
        if (displayInfo.screenSaverTime >= 0) {
            map[4] = displayInfo.screenSaverTime
        }

        if (displayInfo.messagePreview >= 0) {
            map[5] = displayInfo.messagePreview
        }
        if (displayInfo.customizeScreenSaverStatus >= 0) {
            map[6] = displayInfo.customizeScreenSaverStatus
        }

        if (displayInfo.caseLanguageType !== CaseLangType.NONE) {
            // The language is sent as its enum ordinal, and `toChargingCaseDisplayInfo` turns it
            // back with `values()`, so reordering `CaseLangType` changes what both sides mean.
            map[8] = displayInfo.caseLanguageType.ordinal
        }

        if (displayInfo.unlockIndicator >= 0) {
            map[9] = displayInfo.unlockIndicator
        }
        if (displayInfo.tapToWake >= 0) {
            map[10] = displayInfo.tapToWake
        }
        displayInfo.earbudsLatestVersion?.let {
            map[11] = it
        }
        displayInfo.caseLatestVersion?.let {
            map[12] = it
        }

        // For an Int, `> -1` selects the same values as `>= 0`.
        if (displayInfo.findMyCaseStatus > -1) {
            map[13] = displayInfo.findMyCaseStatus
        }

        for ((key, value) in map) {
            retData.add(key.toByte())
            if (key == 4) {
                // screen saver time is sent as two bytes, low byte first
                retData.add((value as Int).toByte())
                // For example, 300 (0x012C) is written as 0x2C and then 0x01.
                retData.add((value shr 8).toByte())
            } else if (key == 11 || key == 12) {
                logger.d("toBytesSet hexStringToByte: $value ")
                // When `versionToBytes` returns null, only the key byte is appended for this
                // entry.
                val bytes = ArrayUtil.versionToBytes(value as String)
                bytes?.let {
                    for (byte in it) {
                        retData.add(byte)
                    }
                }
            } else
                retData.add((value as Int).toByte())
        }
        val cmd = combine(
            byteArrayOf(header.toByte(), commandId.toByte()),
            retData.toByteArray()
        )
        print("toBytesSet cmd: ${ArrayUtil.toHexString(cmd)}")
        return cmd
    }

    /**
     * Builds a reply-style frame from a key/value map, using `subCommandRet` instead of the set
     * sub-command. Key 4 is written as two bytes and key 7 as four, low byte first; every other
     * key takes one byte.
     */
    open fun toTestBytesReceived(map: Map<Int, Int>): ByteArray {
        val retData: MutableList<Byte> = ArrayList()
        retData.add(subCommandRet)
        for ((key, value) in map) {
            retData.add(key.toByte())
            if (key == 4) {
                retData.add(value.toByte())
                retData.add((value shr 8).toByte())
            } else if (key == 7) {
                retData.add(value.toByte())
                retData.add((value shr 8).toByte())
                retData.add((value shr 16).toByte())
                retData.add((value shr 24).toByte())
            } else
                retData.add(value.toByte())
        }
        return combine(
            byteArrayOf(header.toByte(), commandId.toByte()), retData.toByteArray()
        )
    }


    open fun parse(
        receivedData: ByteArray
    ): ChargingCaseDisplayInfo? {
        val hMap: MutableMap<Int, Any> = LinkedHashMap()
        var value: Int
        var type: Int

        // Frames shorter than three bytes give null; every longer frame yields a non-null result,
        // even if no pairs are read.
        if (receivedData.size < 3) return null
        val commandId = receivedData[1].toInt() and 0xff
        // Byte 2 is read as a length. Pairs are read from index 4, so byte 3 is skipped.
        val length = receivedData[2].toInt() and 0xff
        var pairNums = length
        val isOdd = length % 2
        // For an odd length 7, pairNums becomes 5 and the loop allows 5 / 2 = 2 entries; an even
        // length 6 also gives 5 and 2 entries.
        if (isOdd == 0) pairNums -= 1 else pairNums -= 2
        print("parse receivedData: " + ArrayUtil.toHexString(receivedData) + ", commandId: " + commandId + ", length: " + length + ", isOdd: " + isOdd + ", pairNums: " + pairNums)
        var index = 4
        var i = 0
        // The loop counts entries rather than bytes, so multi-byte values do not shorten the entry
        // limit; the index check stops it early when the data runs out.
        while (i < pairNums / 2 && index < receivedData.size) {
            // The type byte is read signed, so bytes 0x80 and above become negative and are
            // decoded as one-byte values.
            type = receivedData[index].toInt()
            print("parse type: $type")
            if (type == 0x7) {
                //   CRC32
                if (receivedData.size > index + 4) {
                    value = 0
                    // Masking after the Long shift keeps sign bits out of the result. For example,
                    // bytes 78 56 34 12 give 0x12345678.
                    value =
                        value or (receivedData[index + 4].toLong() shl 24 and 0xff000000L).toInt()
                    value =
                        value or (receivedData[index + 3].toLong() shl 16 and 0xff0000L).toInt()
                    value =
                        value or (receivedData[index + 2].toLong() shl 8 and 0xff00L).toInt()
                    value =
                        value or (receivedData[index + 1].toLong() and 0xffL).toInt()
                    hMap[type] = value
                    index += 5
                }
            } else if (type == 0x0b || type == 0x0c) {
                // firmware version as major.minor.build
                if (receivedData.size > index + 3) {
                    // For example, bytes 01 02 0A produce "1.2.10".
                    val version =
                        (receivedData[index + 1].toInt() and 0xff).toString() + "." + (receivedData[index + 2].toInt() and 0xff).toString() + "." + (receivedData[index + 3].toInt() and 0xff).toString()
                    hMap[type] = version
                    index += 4
                }
            } else {
                if (type == 0x4) {
                    // 0x04	KEY_SCREEN_SAVER_TIME
                    if (receivedData.size <= index + 2) break
                    value =
                        (receivedData[index + 2].toInt() shl 8 and 0xff00) or (receivedData[index + 1].toInt() and 0xff)
                    index += 3
                    print("parse value: $value")
                } else {
                    if (receivedData.size <= index + 1) break
                    value = receivedData[index + 1].toInt() and 0xff
                    print("parse --value: $value")
                    index += 2
                }
                hMap[type] = value
            }
            i++
        }

        for ((key, value1) in hMap) {
            print("parse: $key, $value1")
        }

        return toChargingCaseDisplayInfo(hMap)
    }

    /**
     * Keys absent from the map leave the defaults of a new `ChargingCaseDisplayInfo`. Key 7 is
     * only ever filled in by parsing.
     */
    private fun toChargingCaseDisplayInfo(hMap: Map<Int, Any>): ChargingCaseDisplayInfo? {
        val displayInfo = ChargingCaseDisplayInfo()
        var v: Any?
        if ((hMap[1].also { v = it }) != null) displayInfo.brightnessLevel = (v as Int?)!!
        if ((hMap[2].also { v = it }) != null) displayInfo.messageNotification = (v as Int?)!!
        if ((hMap[3].also { v = it }) != null) displayInfo.screenSaverIndex = (v as Int?)!!
        if ((hMap[4].also { v = it }) != null) displayInfo.screenSaverTime = (v as Int?)!!
        if ((hMap[5].also { v = it }) != null) displayInfo.messagePreview = (v as Int?)!!
        if ((hMap[6].also { v = it }) != null) displayInfo.customizeScreenSaverStatus = (v as Int?)!!
        if ((hMap[7].also { v = it }) != null) displayInfo.dfuCRC32 = (v as Int?)!!

        // An ordinal outside the range of `CaseLangType` leaves the language at NONE.
        displayInfo.caseLanguageType = CaseLangType.NONE

        if ((hMap[8].also { v = it }) != null) {
            val langType = CaseLangType.values().getOrNull((v as Int?)!!)
            if (langType != null) {
                print("parse KEY_CASE_LANGUAGE: $langType")
                displayInfo.caseLanguageType = langType
            }
        }

        if ((hMap[9].also { v = it }) != null) displayInfo.unlockIndicator = (v as Int?)!!
        if ((hMap[10].also { v = it }) != null) displayInfo.tapToWake = (v as Int?)!!


        if ((hMap[11].also { v = it }) != null) displayInfo.earbudsLatestVersion = v as String?
        if ((hMap[12].also { v = it }) != null) displayInfo.caseLatestVersion = v as String?


        if ((hMap[13].also { v = it }) != null) displayInfo.findMyCaseStatus = (v as Int?)!!

        print("parse: $displayInfo")


        return displayInfo
    }

    /**
     * Builds a delete frame: `subCommandDel`, then key 6 (the customize screen saver key), then
     * the byte 0xC1.
     */
    fun delCustomizeScreenSaver(): ByteArray {
        val retData: MutableList<Byte> = ArrayList()
        retData.add(subCommandDel)
        retData.add(6.toByte())
        retData.add(0xc1.toByte())
        return combine(
            byteArrayOf(header.toByte(), commandId.toByte()),
            retData.toByteArray()
        )
    }

    fun print(msg: String) {
        if (unitDebug) println(msg) else logger.d(msg)
    }


}
