/*
 * Builds and decodes the 0xAA/0xA4 charging-case feature frames. toBytesSet, toBytesGet and
 * launchChargingCaseOTA each assemble a sub-command payload and pass it to combine from CmdBase
 * behind the header and command bytes. parseInfo takes a response with sub-command 0x02 and reads
 * its tag-value bytes into a map keyed by tag, and toSmartCaseFeatureCmd then copies that map into
 * a ChargingCaseFeatureInfo. parsePrePare reads the one-byte reply to a launch request. All parse
 * logging goes through print, so that unitDebug can switch the output from Timber to stdout.
 */
package com.quavorio.bluetooth.imp.cmd

import com.quavorio.bluetooth.utilsimp.ArrayUtil
import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.ChargingCaseFeatureInfo
import com.quavorio.utils.HexHelper
import timber.log.Timber

class ChargingCaseFeatureCmd : CmdBase() {
    companion object {
        /**
         * When true, print writes to stdout with println instead of to the Timber debug log under
         * TAG.
         */
        var unitDebug = false
        /**
         * Spells the header 0xAA followed by the command 0xA4 as lowercase hex.
         */
        const val RET_HEADER = "aaa4"
        private const val TAG = "ChargingCaseFeatureCmd"
    }

   private fun getLogger() :Timber.Tree{
       return Timber.tag(TAG)
   }
    /**
     * Sub-command bytes: set 0x00, get 0x01, get response 0x02, launch 0x03 and launch response
     * 0x05. Each is the first byte of the payload handed to combine, or the byte at index 3 of a
     * received frame.
     */
    val subCommandSet = 0x00.toByte()
    val header = 0xAA
    val commandId = 0xA4
    val subCommandGet = 0x01.toByte()
    val subCommandRet = 0x02.toByte()
    val subCommandLaunch =
        0x03.toByte()
    val subCommandRetLaunch = 0x05.toByte()


    /**
     * Checks only byte 0 against 0xAA and byte 1 against 0xA4. The length and sub-command are not
     * examined here.
     */
    fun isChargingCaseFeature(data: ByteArray): Boolean {
        return HexHelper.get1bytesInt(data, 0) == header && HexHelper.get1bytesInt(
            data,
            1
        ) == commandId
    }

    /**
     * The payload is the launch sub-command followed by launchType cut to its low byte by toByte,
     * so 0x103 is sent as 0x03. The reply is decoded by parsePrePare.
     */
    fun launchChargingCaseOTA(launchType: Int): ByteArray {
        return combine(
            byteArrayOf(header.toByte(), commandId.toByte()), byteArrayOf(subCommandLaunch, launchType.toByte())
        )
    }


    /**
     * The payload is the get sub-command alone. The device's answer is decoded by parseInfo.
     */
    fun toBytesGet(): ByteArray {
        return combine(
            byteArrayOf(header.toByte(), commandId.toByte()), byteArrayOf(
                subCommandGet
            )
        )
    }

    /**
     * Writes the set sub-command and then one tag/value byte pair for each field that is zero or
     * more. A negative field is treated as unset and left out. For example, if only equalizer is
     * 2, the payload is 00 02 02. Values are cut to their low byte, so 300 is sent as 44.
     */
    fun toBytesSet(featureInfo: ChargingCaseFeatureInfo): ByteArray {
        val info = mutableListOf<Byte>()
        info.add(subCommandSet)
        if (featureInfo.ambientSoundControl >=0) {
            info.add(0x01.toByte())
            info.add(featureInfo.ambientSoundControl.toByte())
        }

        if (featureInfo.equalizer >=0) {
            info.add(0x02.toByte())
            info.add(featureInfo.equalizer.toByte())
        }

        if (featureInfo.speakToChat>=0) {
            info.add(0x03.toByte())
            info.add(featureInfo.speakToChat.toByte())
        }
        if (featureInfo.spatial3D>=0) {
            info.add(0x04.toByte())
            info.add(featureInfo.spatial3D.toByte())
        }
        if (featureInfo.lowEQCompensation>=0) {
            info.add(0x05.toByte())
            info.add(featureInfo.lowEQCompensation.toByte())
        }
        if (featureInfo.voiceAware>=0) {
            info.add(0x06.toByte())
            info.add(featureInfo.voiceAware.toByte())
        }
        if (featureInfo.autoPlayPause>=0) {
            info.add(0x07.toByte())
            info.add(featureInfo.autoPlayPause.toByte())
        }
        if (featureInfo.silentNow>=0) {
            info.add(0x08.toByte())
            info.add(featureInfo.silentNow.toByte())
        }
        if (featureInfo.earbudsInCase>=0) {
            info.add(0x09.toByte())
            info.add(featureInfo.earbudsInCase.toByte())
        }
        if (featureInfo.timer>=0) {
            info.add(0x0A.toByte())
            info.add(featureInfo.timer.toByte())
        }

        if (featureInfo.lockScreenWallpaper>=0) {
            info.add(0x0B.toByte())
            info.add(featureInfo.lockScreenWallpaper.toByte())
        }
        if (featureInfo.notification>=0) {
            info.add(0x0C.toByte())
            info.add(featureInfo.notification.toByte())
        }
        if (featureInfo.findMyBuds>=0) {
            info.add(0x0D.toByte())
            info.add(featureInfo.findMyBuds.toByte())
        }
        if (featureInfo.flashLight>=0) {
            info.add(0x0E.toByte())
            info.add(featureInfo.flashLight.toByte())
        }
        if (featureInfo.musicPlayback>=0) {
            info.add(0x0F.toByte())
            info.add(featureInfo.musicPlayback.toByte())
        }
        if (featureInfo.volumeControl>=0) {
            info.add(0x10.toByte())
            info.add(featureInfo.volumeControl.toByte())
        }
        if (featureInfo.screenBrightness>=0) {
            info.add(0x11.toByte())
            info.add(featureInfo.screenBrightness.toByte())
        }
        // Language uses tag 0xC2 rather than 0x12. This is the same tag that toSmartCaseFeatureCmd
        // maps back to language.
        if (featureInfo.language>=0) {
            info.add(0xC2.toByte())
            info.add(featureInfo.language.toByte())
        }

        return combine(
            byteArrayOf(header.toByte(), commandId.toByte()), info.toByteArray()
        )
    }

    /**
     * Byte 0 is not checked. Byte 1 must be 0xA4, and byte 2 must equal the number of bytes that
     * follow it. If the length does not match, an empty info is returned. If the command or
     * sub-command does not match, the map stays empty and a default info comes back.
     */
    fun parseInfo(receivedData: ByteArray): ChargingCaseFeatureInfo {
        print("parse receivedData: ${ArrayUtil.toHexString(receivedData)}")
        val map = mutableMapOf<Int, Any>()
        val payloadBegin: Int = 4
        val commandIDIdx =  1
        val commandID = receivedData[commandIDIdx].toInt() and 0xff
        print(
            "parse commandId: ${String.format("%02x,%d", commandID, commandID)}",
        )
        if (commandID == commandId) {
            // For example, AA A4 03 02 01 05 has size 6 and length 3, which equals 6 - (1 + 2), so
            // it passes.
            val length = receivedData[commandIDIdx + 1].toInt() and 0xff
            print(
                "parse length: ${String.format("%02x,%d", length, length)}"
            )
            //check if the lengths match
            if(length != receivedData.size-(commandIDIdx+2)){
                getLogger().e("parseInfo error: length != receivedData.size-4")
                return ChargingCaseFeatureInfo()
            }
            val subCmdID =  receivedData[commandIDIdx + 2].toInt() and 0xff
            print(
                "parse subCmdID: ${String.format("%02x,%d", subCmdID, subCmdID)}",
            )
            if (subCmdID == subCommandRet.toInt()) {
               // i is the offset into the tag-value area, which starts at index 4. Because length
               // includes the sub-command byte, length - 1 payload bytes are walked. Tracing AA A4
               // 03 02 01 05: the tag at index 4 is 0x01, the value at index 5 is 5, i ends at 2
               // and the loop stops with map[1] = 5.
               var i = 0
                // length also counts the sub command byte
                while (i < length - 1) {
                    val type = receivedData[payloadBegin + i].toInt() and 0xff
                    val context = when (type) {
                       // Tag 0xC0 carries three value bytes that are formatted as
                       // major.minor.revision, so 01 02 0A becomes "1.2.10".
                       0xC0 -> {
                            i += 1
                            //swVersion
                            val major = receivedData[payloadBegin + i].toInt() and 0xff
                            i += 1
                            val minor = receivedData[payloadBegin + i].toInt() and 0xff
                            i += 1
                            val revision = receivedData[payloadBegin + i].toInt() and 0xff
                            "${major}.${minor}.${revision}"
                        }
                        // Tag 0xC1 carries six value bytes, each masked to 0..255 and formatted as
                        // two uppercase hex digits joined by colons.
                        0xC1 ->{
                            i += 1
                            val macAddress0 = receivedData[payloadBegin + i].toInt() and 0xff
                            i += 1
                            val macAddress1 = receivedData[payloadBegin + i].toInt() and 0xff
                            i += 1
                            val macAddress2 = receivedData[payloadBegin + i].toInt() and 0xff
                            i += 1
                            val macAddress3 = receivedData[payloadBegin + i].toInt() and 0xff
                            i += 1
                            val macAddress4 = receivedData[payloadBegin + i].toInt() and 0xff
                            i += 1
                            val macAddress5 = receivedData[payloadBegin + i].toInt() and 0xff
                            "${"%02X".format(macAddress0)}:${"%02X".format(macAddress1)}:${"%02X".format(
                                macAddress2
                            )}:${"%02X".format(macAddress3)}:${"%02X".format(macAddress4)}:${"%02X".format(macAddress5)}"
                        }
                        else ->{
                            // Every other tag takes exactly one value byte. That byte is converted
                            // with toInt and no 0xff mask, so a value byte of 0xFF is stored as
                            // -1.
                            i += 1
                            receivedData[payloadBegin + i].toInt()
                        }
                   }
                    // Moves past the last value byte onto the next tag. A tag that appears twice
                    // overwrites its earlier map entry.
                    i += 1
                    map[type] = context
                    print("parse[${payloadBegin + i}]: $type, $context")
                 }
            }
        }
        return toSmartCaseFeatureCmd(map)
    }

    /**
     * Returns the byte at index 4, masked to 0..255, when byte 1 is 0xA4 and byte 3 is the
     * launch-response sub-command 0x05. Otherwise it returns -1. The length byte is only logged,
     * not compared.
     */
    fun parsePrePare(receivedData: ByteArray): Int {
        print("parse receivedData: ${ArrayUtil.toHexString(receivedData)}")
        var value = -1
        val commandIDIdx = 1
        val commandID = receivedData[commandIDIdx].toInt() and 0xff
        print(
            "parse cmdID: ${String.format("%02x,%d", commandID, commandID)}",
        )
        if (commandID == commandId) {
            val length = receivedData[commandIDIdx + 1].toInt() and 0xff
            print(
                "parse length: ${String.format("%02x,%d", length, length)}"
            )
            val subCmdID =  receivedData[commandIDIdx + 2].toInt() and 0xff
            print(
                "parse subCmdID: ${String.format("%02x,%d", subCmdID, subCmdID)}",
            )
            if (subCmdID == subCommandRetLaunch.toInt()) {
                value = receivedData[commandIDIdx+3].toInt() and 0xff
            }
        }
        print(
            "parse value: ${String.format("%02x,%d", value, value)}",
        )
        return value
    }

    /**
     * Copies each known tag into a fresh info. A tag that is missing leaves its field at the
     * default of ChargingCaseFeatureInfo, and tags with no mapping are ignored. The Int casts
     * match the else branch in parseInfo, which stores an Int. Tags 0xC0 and 0xC1 hold the Strings
     * built there.
     */
    private fun toSmartCaseFeatureCmd(map: MutableMap<Int, Any>): ChargingCaseFeatureInfo {
        val chargingCaseFeatureInfo = ChargingCaseFeatureInfo()
        if (map.containsKey(0x01)) {
            chargingCaseFeatureInfo.ambientSoundControl = map[0x01] as Int
        }
        if (map.containsKey(0x02)) {
            chargingCaseFeatureInfo.equalizer = map[0x02] as Int
        }
        if (map.containsKey(0x03)) {
            chargingCaseFeatureInfo.speakToChat = map[0x03] as Int
        }
        if (map.containsKey(0x04)) {
            chargingCaseFeatureInfo.spatial3D = map[0x04] as Int
        }
        if (map.containsKey(0x05)) {
            chargingCaseFeatureInfo.lowEQCompensation = map[0x05] as Int
        }
        if (map.containsKey(0x06)) {
            chargingCaseFeatureInfo.voiceAware = map[0x06] as Int
        }
        if (map.containsKey(0x07)) {
            chargingCaseFeatureInfo.autoPlayPause = map[0x07] as Int
        }
        if (map.containsKey(0x08)) {
            chargingCaseFeatureInfo.silentNow = map[0x08] as Int
        }
        if (map.containsKey(0x09)) {
            chargingCaseFeatureInfo.earbudsInCase = map[0x09] as Int
        }
        if (map.containsKey(0x0A)) {
            chargingCaseFeatureInfo.timer = map[0x0A] as Int
        }
        if (map.containsKey(0x0B)) {
            chargingCaseFeatureInfo.lockScreenWallpaper = map[0x0B] as Int
        }
        if (map.containsKey(0xC)) {
            chargingCaseFeatureInfo.notification = map[0x0C] as Int
        }
        if (map.containsKey(0xD)) {
            chargingCaseFeatureInfo.findMyBuds = map[0x0D] as Int
        }
        if (map.containsKey(0xE)) {
            chargingCaseFeatureInfo.flashLight = map[0xE] as Int
        }
        if (map.containsKey(0xF)) {
            chargingCaseFeatureInfo.musicPlayback = map[0x0F] as Int
        }
        if (map.containsKey(0x10)) {
            chargingCaseFeatureInfo.volumeControl = map[0x10] as Int
        }
        if (map.containsKey(0x11)) {
            chargingCaseFeatureInfo.screenBrightness = map[0x11] as Int
        }
        if (map.containsKey(0xC0)) {
            chargingCaseFeatureInfo.caseSoftwareVersion = map[0xC0] as String?
        }
        if (map.containsKey(0xC1)) {
            chargingCaseFeatureInfo.caseBleAddress = map[0xC1] as String?
        }
        if (map.containsKey(0xC2)) {
            chargingCaseFeatureInfo.language = map[0xC2] as Int
        }

        return chargingCaseFeatureInfo
    }

    /**
     * Every parse log line goes through here, so one switch on unitDebug covers all of them.
     */
    private fun print(msg: String) {
        if (unitDebug) {
            println(msg)
        } else {
            getLogger().d(msg)
        }
    }
}
