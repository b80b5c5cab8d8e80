/*
 * Builds and parses frames that begin with HEADER 0xAA and COMMAND 0x51, then a 16-bit
 * little-endian payload length, then a sub-command byte. getFeaturesCommand asks for a list of
 * feature IDs. setFeaturesCommand writes feature values as ID/length/value entries, and parse
 * reads such entries from a received frame into a SafeListeningInfo. setFeaturesCommand sends the
 * string FFFFFFFFFFFF as six 0xFF bytes, and parse turns six 0xFF pin-code bytes back into that
 * string, so the value round-trips. The object holds no mutable state, so calls may come in any
 * order.
 */
package com.quavorio.commands

import android.text.TextUtils
import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.SafeListeningDailyTimeLimitSwitch
import com.quavorio.sdk.message.SafeListeningFeature
import com.quavorio.sdk.message.SafeListeningInfo
import com.quavorio.sdk.message.SafeListeningMaximumVolumeLimit
import com.quavorio.utils.HexHelper
import timber.log.Timber
import java.util.Locale

object SafeListeningCmd : CmdBase() {
    private const val HEADER = 0xAA
    private const val COMMAND = 0x51

    /**
     * Sub-command codes for byte 4. Only COMMAND_SET and COMMAND_GET are written here, and parse
     * does not branch on any of them.
     */
    private const val COMMAND_SET: Int = 0
    private const val COMMAND_GET: Int = 1
    private const val COMMAND_SET_RETURN: Int = 2
    private const val COMMAND_GET_RETURN: Int = 3
    private const val COMMAND_NOTIFY: Int = 4

    private const val TAG = "SafeListeningCmd"

    const val RET_HEADER = "aa51"

    private fun getLogger(): Timber.Tree {
        return Timber.tag(TAG)
    }

    fun getFeaturesCommand(features: List<SafeListeningFeature>): ByteArray {

        // Four prefix and length bytes, the sub-command, then one byte per feature.
        val bytes = ByteArray(5 + features.size)

        bytes[0] = HEADER.toByte()
        bytes[1] = COMMAND.toByte()
        // The length counts the sub-command plus the IDs and is stored low byte first. Infix and
        // and shr bind looser than +, so this is (1 + size) and 0xFF. With three features the
        // frame is AA 51 04 00 01 id id id.
        bytes[2] = (1 + features.size and 0xFF).toByte() //payloadLen
        bytes[3] = (1 + features.size shr 8 and 0xFF).toByte() //payloadLen

        bytes[4] = COMMAND_GET.toByte()

        // SafeListeningFeatureIDs
        features.map { feature -> feature.featureId }.forEachIndexed { index, i ->
            bytes[5 + index] = i.toByte()
        }


        getLogger().d("getFeaturesCommand:  " + HexHelper.toHexString(bytes))

        return bytes
    }

    /**
     * Converts each value to a list of ints keyed by feature ID, then writes them as TLV entries.
     * A value that is not an Int, one of the two enum types or a String is dropped without a log.
     */
    fun setFeaturesCommand(settings: Map<SafeListeningFeature, Any>): ByteArray {
        // The map keeps insertion order, so entries go out in the order settings iterates. A later
        // feature with the same ID replaces the earlier one.
        val settingMap: MutableMap<Int, List<Int>> = mutableMapOf()
        settings.forEach { (feature, value) ->
            when (value) {
                is Int -> {
                    if(feature == SafeListeningFeature.DailyTimeLimit){
                        // DailyTimeLimit goes out as two bytes, low byte first: 300 becomes 0x2C,
                        // 0x01. Every other Int sends one byte.
                        settingMap[feature.featureId] = listOf(value and 0xFF, value shr 8 and 0xFF)
                    }else{
                        settingMap[feature.featureId] = listOf(value)
                    }

                }

                is SafeListeningMaximumVolumeLimit -> {
                    settingMap[feature.featureId] = listOf(value.code)
                }

                is SafeListeningDailyTimeLimitSwitch -> {
                    settingMap[feature.featureId] = listOf(value.code)
                }

                is String -> {
                    // This exact string is sent as six 0xFF bytes. Any other string is sent as its
                    // ASCII bytes.
                    if(value == "FFFFFFFFFFFF"){
                        settingMap[feature.featureId] = HexHelper.hexStr2Bytes("FFFFFFFFFFFF").toList().map { it.toInt() }
                    }else{
                        settingMap[feature.featureId] = value.toByteArray(Charsets.US_ASCII).toList().map { it.toInt() }
                    }

                }
            }

        }


        val bytesList = mutableListOf<Byte>()

        bytesList.add(HEADER.toByte())
        bytesList.add(COMMAND.toByte())
        // COMMAND_SET is added at index 2, before the length exists. The two inserts below push it
        // to index 4.
        bytesList.add(COMMAND_SET.toByte())

        settingMap.forEach { (featureID, values) ->
            //TLV
            bytesList.add(featureID.toByte())
            // The length field is one byte and holds values.size modulo 256.
            bytesList.add(values.size.toByte())
            values.forEach {
                // Only the low 8 bits of each int are written.
                bytesList.add((it and 0xFF).toByte())
            }
        }

        // Counted before the two length bytes are inserted, so it covers everything after the
        // first two bytes: the sub-command and all TLVs. Example: one one-byte setting gives AA 51
        // 00 id 01 v, so size is 4 and the final frame is AA 51 04 00 00 id 01 v.
        val size = bytesList.size - 2
        bytesList.add(2, (size and 0xFF).toByte()) //payloadLen
        bytesList.add(3, (size shr 8 and 0xFF).toByte()) //payloadLen


        getLogger().d("setFeaturesCommand:  " + HexHelper.toHexString(bytesList.toByteArray()))


        return bytesList.toByteArray()
    }

    /**
     * Always returns a SafeListeningInfo. If the size, header, command or length checks fail, it
     * holds only its constructed defaults.
     */
    fun parse(receivedData: ByteArray): SafeListeningInfo {
        val data = HexHelper.bytesToHex(receivedData).uppercase(Locale.ROOT)

        getLogger().d("parse: " + LogCmdParse.getString(receivedData))


        val info = SafeListeningInfo();

        if (receivedData.size >= 4) {
            if ((receivedData[0].toInt() and 0xFF) == HEADER) {
                if ((receivedData[1].toInt() and 0xFF) == COMMAND) {
                    // The payload length is little-endian and excludes the four prefix bytes. The
                    // frame must match it exactly and hold at least byte 4. Example: AA 51 04 00
                    // st id 01 v has 8 bytes and length 4.
                    val payLoadSize = (receivedData[2].toInt() and 0xFF) + (receivedData[3].toInt() shl 8)
                    if (receivedData.size == payLoadSize + 4 && receivedData.size > 4) {

                        val status = receivedData[4]

                        // TLV entries start after byte 4, at index 5.
                        var i = 5
                        while (i < receivedData.size) {
                            // Both checks stop at the first entry that runs past the end. Fields
                            // set by earlier entries stay set.
                            if (i + 2 > receivedData.size) {
                                getLogger().w("parse: truncated TLV header at $i")
                                break
                            }
                            val featureID = receivedData[i].toInt() and 0xFF
                            val length = receivedData[i + 1].toInt() and 0xFF
                            if (i + 2 + length > receivedData.size) {
                                getLogger().w("parse: TLV length $length exceeds data at $i")
                                break
                            }


                            // Fixed-size features are decoded only when their length matches: 1
                            // byte, or 2 for the time values. IDs that are mismatched or unknown
                            // fall through to the step at the end of the loop.
                            if (featureID == SafeListeningFeature.MaximumVolumeLimit.featureId) {
                                if (length == 1) {
                                    // The code is read unsigned. A code with no matching enum
                                    // entry becomes Invalid.
                                    val code = receivedData[i + 2].toInt() and 0xFF
                                    val maximumVolumeLimit =
                                        SafeListeningMaximumVolumeLimit.values().find { it.code == code }

                                    info.maximumVolumeLimit = maximumVolumeLimit
                                        ?: SafeListeningMaximumVolumeLimit.Invalid

                                    getLogger().d("parse MaximumVolumeLimit:  " + code + " " + info.maximumVolumeLimit)
                                }

                            } else if (featureID == SafeListeningFeature.DailyTimeLimitSwitch.featureId) {
                                if (length == 1) {
                                    val code = receivedData[i + 2].toInt()
                                    val dailyTimeLimitSwitch =
                                        SafeListeningDailyTimeLimitSwitch.values().find { it.code == code }
                                    info.dailyTimeLimitSwitch = dailyTimeLimitSwitch
                                        ?: SafeListeningDailyTimeLimitSwitch.Invalid

                                    getLogger().d("parse DailyTimeLimitSwitch:  " + code + " " + info.dailyTimeLimitSwitch)
                                }
                            } else if (featureID == SafeListeningFeature.CurrentVolume.featureId) {
                                if (length == 1) {
                                    // Stored as the signed byte value.
                                    info.currentVolume = receivedData[i + 2].toInt()

                                    getLogger().d("parse CurrentVolume:  " + info.currentVolume + " " + info.currentVolume)
                                }

                            }else if (featureID == SafeListeningFeature.DailyTimeLimit.featureId) {
                                if (length == 2) {
                                    val low = receivedData[i + 2].toInt() and 0xFF
                                    val high = receivedData[i + 3].toInt() and 0xFF
                                    // Little-endian: low 0x2C and high 0x01 give 300.
                                    info.dailyTimeLimit = (high shl 8) or low

                                    getLogger().d("parse DailyTimeLimit:  " +  ((high shl 8) or low) + " " + info.dailyTimeLimit)
                                }
                            }
                            else if (featureID == SafeListeningFeature.TodayListenedTime.featureId) {
                                if (length == 2) {
                                    val low = receivedData[i + 2].toInt() and 0xFF
                                    val high = receivedData[i + 3].toInt() and 0xFF
                                    info.todayListenedTime = (high shl 8) or low

                                    getLogger().d("parse TodayListenedTime:  " +  ((high shl 8) or low) + " " + info.todayListenedTime)
                                }

                            }else if (featureID == SafeListeningFeature.PinCode.featureId) {
                                // Any length is accepted. Six 0xFF bytes map to the string
                                // FFFFFFFFFFFF, matching what setFeaturesCommand sends. Other
                                // bytes are decoded as UTF-8 by String(ByteArray).
                                val pinCode = ByteArray(length)
                                System.arraycopy(receivedData, i + 2, pinCode, 0, length)

                                if(length == 6 && HexHelper.bytesToHex(pinCode).uppercase(
                                        Locale.ROOT
                                    ) == "FFFFFFFFFFFF"){
                                    info.pinCode = "FFFFFFFFFFFF"
                                }else{
                                    info.pinCode = String(pinCode)
                                }


                                getLogger().d("parse TodayListenedTime: " + HexHelper.toHexString(pinCode) + " " + info.pinCode)
                            }else if (featureID == SafeListeningFeature.AverageVolumeHistory.featureId) {
                                val averageVolumeHistory = IntArray(length)
                                for (x in 0 until length) {
                                    // One unsigned byte per history entry, so each value lies in 0
                                    // to 255.
                                    averageVolumeHistory[x] = receivedData[i + 2 + x].toInt() and 0xFF
                                }
                                info.averageVolumeHistory = averageVolumeHistory

                                getLogger().d("parse AverageVolumeHistory: " + averageVolumeHistory + " " + info.averageVolumeHistory)
                            }else if (featureID == SafeListeningFeature.DailyListenedTimeHistory.featureId) {
                                // Two bytes per entry, low byte first, and an odd trailing byte is
                                // ignored. Example: 10 00 20 01 gives [16, 288].
                                val DailyListenedTimeHistory = IntArray((length / 2))
                                var date = 0
                                for (x in 0 until length - 1 step 2) {
                                    val lByte = receivedData[i + 2 + x].toInt() and 0xFF
                                    val hByte = receivedData[i + 2 + x +1].toInt() and 0xFF

                                    DailyListenedTimeHistory[date] = (hByte shl 8) or lByte
                                    date++
                                }
                                info.dailyListenedTimeHistory = DailyListenedTimeHistory

                                getLogger().d("parse DailyListenedTimeHistory: " + DailyListenedTimeHistory + " " + info.dailyListenedTimeHistory)
                            }

                            // Steps over ID, length and value. This is also how unknown IDs are
                            // skipped.
                            i += 2 + length
                        }

                        getLogger().d("parse:  " + info)

                    } else {
                        getLogger().e("parse: size error ")
                    }
                }
            }


        }

        return info
    }
}
