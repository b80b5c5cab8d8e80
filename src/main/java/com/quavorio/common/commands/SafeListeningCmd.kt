/*
 * Encodes get and set requests for safe-listening features and decodes the device's replies into a
 * SafeListeningInfo. Every frame is header 0xAA, command 0x51, a two-byte little-endian length,
 * then one byte the length also counts. After that, getCommands lists feature ids, while
 * setCommands and the replies carry type, length, value entries. setCommands and parse share the
 * value encodings, a 16-bit little-endian daily time limit and the pin code bytes, so changing one
 * side means changing the other.
 */
package com.quavorio.common.commands

import com.quavorio.sdk.message.SafeListeningDailyTimeLimitSwitch
import com.quavorio.sdk.message.SafeListeningFeature
import com.quavorio.sdk.message.SafeListeningInfo
import com.quavorio.sdk.message.SafeListeningMaximumVolumeLimit
import timber.log.Timber

object SafeListeningCmd : CmdBase() {
    private val TAG = "SafeListeningCmd"

    private val HEADER = 0xAA
    private val COMMAND = 0x51

    private val COMMAND_NOTIFY = 0x4
    private val COMMAND_GET_RETURN = 0x3
    private val COMMAND_SET_RETURN = 0x2

    const val RET_HEADER = ""

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun getCommands(features: List<SafeListeningFeature>): ByteArray {
        // The size is 5 fixed bytes plus one id per feature, and the length field counts the
        // leading 1 plus the ids. Example: three features give length 4 (bytes 04 00) and an
        // 8-byte array.
        val data = ByteArray(5 + features.size)
        var position = 0
        data[position++] = HEADER.toByte()
        data[position++] = COMMAND.toByte()
        data[position++] = ((features.size + 1) and 0xFF).toByte()
        data[position++] = (((features.size + 1) shr 8) and 0xFF).toByte()
        data[position++] = 1.toByte()
        // Ids are written in list order, each cut to one byte, and an empty list still yields a
        // 5-byte query.
        for (i in features.map { it.featureId }) {
            data[position++] = i.toByte()
        }
        logger.d("getCommands: bytes=%s", data.toHexString())
        return data
    }

    fun setCommands(settings: Map<SafeListeningFeature, Any?>): ByteArray {
        // Each setting becomes a list of byte values keyed by feature id. Values of any other
        // type, null included, are skipped without a trace.
        val info = mutableMapOf<Int, List<Int>>()
        settings.forEach {
            val feature = it.key
            val value = it.value
            if (value is Int) {
                if (feature == SafeListeningFeature.DailyTimeLimit) {
                    // DailyTimeLimit goes out as two bytes, low byte first: 300 becomes 0x2C,
                    // 0x01, which parse reads back as 300.
                    info[feature.featureId] = listOf(value and 0xFF, (value shr 8) and 0xFF)
                } else {
                    info[feature.featureId] = listOf(value)
                }
            } else if (value is SafeListeningMaximumVolumeLimit) {
                info[feature.featureId] = listOf(value.code)
            } else if (value is SafeListeningDailyTimeLimitSwitch) {
                info[feature.featureId] = listOf(value.code)
            } else if (value is String) {
                if (value == "FFFFFFFFFFFF"){
                    // The six-0xFF string is sent as six raw 0xFF bytes instead of its twelve
                    // ASCII characters, and parse maps those bytes back to the same string.
                    info[feature.featureId] = "FFFFFFFFFFFF".hexToByteArray().map { it.toInt() }
                }else {
                    info[feature.featureId] = value.toByteArray(Charsets.US_ASCII).map { it.toInt() }

                }
            }
        }

        // The byte at index 2 is the leading zero that the length will cover; it ends up at index
        // 4 once the length is inserted.
        val data = mutableListOf<Byte>()
        data.add(HEADER.toByte())
        data.add(COMMAND.toByte())
        data.add(0.toByte())

        // Entries follow the settings map's iteration order, since mutableMapOf keeps insertion
        // order.
        info.entries.forEach {
            data.add((it.key and 0xFF).toByte())
            data.add((it.value.size and 0xFF).toByte())
            it.value.forEach { value -> data.add((value and 0xFF).toByte()) }
        }

        // Length bytes are inserted after the command byte
        val length = data.size - 2
        // The length is computed before the insert, so size minus header and command is exactly
        // the zero byte plus all entries, the count parse checks against size - 4.
        data.add(2, (length and 0xFF).toByte())
        data.add(3, ((length shr 8) and 0xFF).toByte())
        val result = data.toByteArray()
        logger.d("setCommands: bytes=%s", result.toHexString())
        return result
    }

    fun parse(receivedData: ByteArray): SafeListeningInfo {
        logger.d("parse: " + receivedData.toHexString())
        val info = SafeListeningInfo()
        // A too-short frame, or a wrong header or command, gives back an empty SafeListeningInfo
        // instead of null.
        if (receivedData.size < 4 || receivedData[0].toInt() and 0xFF != HEADER || receivedData[1].toInt() and 0xFF != COMMAND) {
            return info
        }

        // The length is little-endian, and the whole frame must be exactly four bytes longer,
        // since the length covers the byte at index 4 and all entries.
        val length = (receivedData[2].toInt() and 0xFF) + (receivedData[3].toInt() shl 8)
        if (receivedData.size != length + 4) {
            logger.e("parse: size error ")
            return info
        }

        if (receivedData.size < 5) {
            logger.e("parse: size error ")
            return info
        }

        val meta = receivedData[4]
        var position = 5
        // Each entry is type, length, then that many bytes; a cut-off header or body stops the
        // loop, keeping the fields already parsed.
        while (position < receivedData.size) {
            if (position + 2 > receivedData.size) {
                logger.e("parse: incomplete payload header at %s, size=%s", position, receivedData.size)
                break
            }
            val payloadType = receivedData[position].toInt() and 0xFF
            val payloadLength = receivedData[position + 1].toInt() and 0xFF
            position += 2
            if (position + payloadLength > receivedData.size) {
                logger.e(
                    "parse: payload length %s at %s exceeds size %s",
                    payloadLength,
                    position,
                    receivedData.size
                )
                break
            }
            if (payloadType == SafeListeningFeature.MaximumVolumeLimit.featureId) {
                // Fixed-size fields are only taken when the length matches; otherwise the entry is
                // skipped by the position step at the end.
                if (payloadLength == 1) {
                    val code = receivedData[position].toInt() and 0xFF
                    // Codes with no matching entry map to Invalid rather than failing.
                    info.maximumVolumeLimit =
                        SafeListeningMaximumVolumeLimit.entries.firstOrNull { it.code == code }
                            ?: SafeListeningMaximumVolumeLimit.Invalid
                    logger.d("parse MaximumVolumeLimit:  ${code} ${info.maximumVolumeLimit}")
                }

            } else if (payloadType == SafeListeningFeature.DailyTimeLimitSwitch.featureId) {
                if (payloadLength == 1) {
                    val onOff = receivedData[position]
                    info.dailyTimeLimitSwitch =
                        SafeListeningDailyTimeLimitSwitch.entries.firstOrNull { it.code == onOff.toInt() }
                            ?: SafeListeningDailyTimeLimitSwitch.Invalid
                    logger.d("parse DailyTimeLimitSwitch:  ${onOff} ${info.dailyTimeLimitSwitch}")
                }

            } else if (payloadType == SafeListeningFeature.CurrentVolume.featureId) {
                if (payloadLength == 1) {
                    val currentVol = receivedData[position]
                    // Byte.toInt keeps the sign, so raw values from 0x80 up give negative volumes.
                    info.currentVolume = currentVol.toInt()
                    logger.d("parse CurrentVolume:  ${currentVol} ${info.currentVolume}")
                }

            } else if (payloadType == SafeListeningFeature.DailyTimeLimit.featureId) {
                if (payloadLength == 2) {
                    val dailyTimeLimit =
                        (receivedData[position].toInt() and 0xff) or ((receivedData[position + 1].toInt() and 0xff) shl 8)
                    info.dailyTimeLimit = dailyTimeLimit
                    logger.d("parse DailyTimeLimit:  ${dailyTimeLimit} ${info.dailyTimeLimit}")
                }

            } else if (payloadType == SafeListeningFeature.TodayListenedTime.featureId) {
                if (payloadLength == 2) {
                    val todayListenedTime =
                        (receivedData[position].toInt() and 0xff) or ((receivedData[position + 1].toInt() and 0xff) shl 8)
                    info.todayListenedTime = todayListenedTime
                    logger.d("parse TodayListenedTime:  ${todayListenedTime} ${info.todayListenedTime}")
                }

            } else if (payloadType == SafeListeningFeature.PinCode.featureId) {
                // The pin code takes any length. Six 0xFF bytes become the same string that
                // setCommands treats specially, and anything else is decoded as UTF-8.
                val pinCode = ByteArray(payloadLength)
                receivedData.copyInto(pinCode, 0, position, position + payloadLength)
                if (payloadLength == 6 && pinCode.toHexString()
                        .equals("FFFFFFFFFFFF", true)
                ) {
                    info.pinCode = "FFFFFFFFFFFF"
                } else {
                    info.pinCode = String(pinCode, Charsets.UTF_8)
                }
                logger.d("parse PinCode: ${pinCode.toHexString()} ${info.pinCode}")

            } else if (payloadType == SafeListeningFeature.AverageVolumeHistory.featureId) {
                // One unsigned byte per history slot, with as many slots as the entry length.
                val volumes = IntArray(payloadLength)
                for (i in 0 until payloadLength) {
                    volumes[i] = (receivedData[position + i].toInt() and 0xFF)
                }
                info.averageVolumeHistory = volumes
                logger.d("parse AverageVolumeHistory: ${volumes} ${info.averageVolumeHistory}")
            } else if (payloadType == SafeListeningFeature.DailyListenedTimeHistory.featureId) {
                // Two bytes per value, low byte first, and an odd last byte is left out. Example:
                // 10 00 2C 01 gives [16, 300].
                val values = IntArray(payloadLength / 2)
                for (i in values.indices) {
                    val value =
                        (receivedData[position + 2 * i].toInt() and 0xFF) or ((receivedData[position + 2 * i + 1].toInt() and 0xFF) shl 8)
                    values[i] = value
                }
                info.dailyListenedTimeHistory = values
                logger.d("parse DailyListenedTimeHistory: dailyListenedTimeHistory=%s" ,values)
            }
            // Advancing by the declared length also steps over entries with an unknown type or an
            // unexpected length.
            position += payloadLength
        }

        logger.d("parse:  $info")
        return info
    }
}
