/*
 * Builds outgoing device-status frames and decodes status replies into a DevStatus. set and get
 * each build a small payload and pass it to the inherited combine after a two-byte prefix of
 * HEADER_COMMAND and a command id. parseRet reads the status-type code at byte 3 and fills only
 * the DevStatus fields that code carries; for ALL_STATUS it reads fields one after another and
 * stops wherever the array ends. No state is kept between calls apart from the logger tag.
 */
package com.quavorio.commands

import com.quavorio.common.commands.CmdBase
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DevStatus
import com.quavorio.sdk.message.InEarInfo
import com.quavorio.sdk.message.SealingInfo

import timber.log.Timber

class DeviceStatusCmd : CmdBase() {

    companion object {

        private var TAG = "DeviceStatusCmd"

        /**
         * Each code is sent as the single payload byte of get and compared with byte 3 of a reply
         * in parseRet; 0x3B to 0x40 are not listed, so a reply with such a code decodes to a
         * DevStatus holding only its type.
         */
        enum class DeviceStatusType(var statusType: Int) {
            ALL_STATUS(0x30),
            ANC(0x31),
            AA_TT_MODE(0x32),
            AUTO_OFF(0x33),
            EQ_PRESET(0x34),
            MULTI_AI(0x35),
            BT_CONNECTION_STATUS(0x36),
            OTA_UPGRADE_STATUS(0x37),
            AUTO_PLAY_PAUSE_ENABLE_STATUS(0x38),
            TWS_CONNECTION_STATUS(0x39),
            PERSONIFI_TEST_MODE_STATUS(0x3A),
            IN_EAR_STATUS(0x41),
            SEAL_CHECK_STATUS(0x42)
        }

        /**
         * Public, unlike the other two ids; within this class only toTestBytesReceived uses it.
         */
        const val COMMAND_ID_RET = 0x22
        private const val COMMAND_ID_SET = 0x33
        private const val COMMAND_ID_GET = 0x21
    }

    private fun getLogger(): Timber.Tree {
        return Timber.tag(TAG)
    }

    /**
     * The payload is three bytes: the on flag (1 or 0), then time as a 16-bit little-endian value,
     * so isOn true with time 300 (0x012C) gives 01 2C 01. toShort keeps only the low 16 bits of
     * time, so values above 65535 wrap.
     */
    fun set(autoOffInfo: AutoOffInfo): ByteArray {
        val ret = ByteArray(3)
        ret[0] = if (autoOffInfo.isOn) 1 else 0
        val byteArr = autoOffInfo.time.toShort().toByteArray()
        System.arraycopy(byteArr, 0, ret, 1, 2)
        return combine(byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID_SET.toByte()), ret)
    }

    /**
     * The payload is the one status-type code byte, so get(ANC) sends 0x31.
     */
    fun get(deviceStatusType: DeviceStatusType): ByteArray {
        val ret = ByteArray(1)
        ret[0] = deviceStatusType.statusType.toByte()
        return combine(byteArrayOf(HEADER_COMMAND.toByte(), COMMAND_ID_GET.toByte()), ret)
    }


    /**
     * Returns null only when the length check fails; any other reply, including one with an
     * unlisted status type, yields a DevStatus. Byte 2 is the payload length, byte 3 the status
     * type, and values start at byte 4.
     */
    fun parseRet(receivedData: ByteArray): DevStatus? {
        // The declared length at byte 2 must not exceed the number of bytes after the three-byte
        // prefix.
        if (receivedData[2] > (receivedData.size - 3)) {
            getLogger().e("parseRet received invalid length")

        } else {
            // and(0xFF) turns the signed byte into 0..255, so codes such as 0x41 compare equal to
            // the enum values.
            val statusType = receivedData[3].toInt().and(0xFF)
            val devStatus = DevStatus(statusType)

            if (statusType == DeviceStatusType.ALL_STATUS.statusType) {
                if (receivedData.size >= 6) {
                    // ALL_STATUS packs both modes: a nonzero byte 4 gives filter 1; byte 4 equal
                    // to 0 with byte 5 equal to 1 gives 2, and with byte 5 equal to 2 gives 3; any
                    // other byte 5 leaves filter at the AncSettings default.
                    val ancSettings = AncSettings().apply {
                        val ancType: Int = receivedData[4].toInt().and(0xFF)
                        val ttMode: Int = receivedData[5].toInt().and(0xFF)
                        if (ancType == 0) {
                            when (ttMode) {
                                1 -> filter = 2
                                2 -> filter = 3
                            }
                        } else {
                            filter = 1
                        }
                    }
                    devStatus.ancSettings = ancSettings
                }

                if (receivedData.size >= 7) {
                    if (receivedData[6].toInt().and(0xFF) != 0xFF) {// 0xFF means no auto-off status
                        val autoOffInfo = AutoOffInfo()
                        // Packed form: bit 7 is the on flag and bits 0-6 are the time, so 0x8A
                        // gives on with time 10 and 0x0A gives off with time 10.
                        val highestBitByte =
                            receivedData[6].toInt().and(0x80).shr(7)
                        val value = receivedData[6].toInt().and(0x7F)
                        autoOffInfo.isOn = highestBitByte != 0
                        autoOffInfo.time = value
                        devStatus.autoOff = autoOffInfo
                    }
                }

                // Each later field is one byte and is read only if the array reaches it, so a
                // short ALL_STATUS reply leaves the rest unset instead of failing; each summed
                // size is the field's index plus one.
                if (receivedData.size >= 7 + 1) {
                    devStatus.presetIdx = receivedData[7].toInt().and(0xFF)
                }

                if (receivedData.size >= 7 + 1 + 1) {
                    devStatus.multiAi = receivedData[8].toInt().and(0xFF)
                }
                if (receivedData.size >= 7 + 1 + 1 + 1) {
                    devStatus.btConnectionStatus = receivedData[9].toInt().and(0xFF)
                }
                if (receivedData.size >= 7 + 1 + 1 + 1 + 1) {
                    devStatus.upgradingStatus = receivedData[10].toInt().and(0xFF)
                }
                if (receivedData.size >= 7 + 1 + 1 + 1 + 1 + 1) {
                    devStatus.autoPlayPauseStatus = receivedData[11].toInt().and(0xFF)
                }
                if (receivedData.size >= 7 + 1 + 1 + 1 + 1 + 1 + 1) {
                    devStatus.twsStatus = receivedData[12].toInt().and(0xFF)
                }
                // Bytes 13-15 hold a wider auto-off record (flag, then time low byte and high
                // byte) that replaces the packed one from byte 6 when present; 0x2C at 14 and 0x01
                // at 15 give time 300.
                if (receivedData.size >= 7 + 1 + 1 + 1 + 1 + 1 + 1 + 3) {
                    val autoOffInfo = AutoOffInfo()
                    autoOffInfo.isOn = (receivedData[13].toInt().and(0xFF) != 0)
                    autoOffInfo.time = (receivedData[15].toInt().and(0xFF) shl 8) or
                            receivedData[14].toInt().and(0xFF)
                    devStatus.autoOff = autoOffInfo
                }
                if (receivedData.size >= 7 + 1 + 1 + 1 + 1 + 1 + 1 + 3 + 1) {
                    devStatus.personFiTestModeStatus = receivedData[16].toInt().and(0xFF)
                }


            } else if (statusType == DeviceStatusType.ANC.statusType) {
                // Unlike ALL_STATUS, a lone ANC reply maps byte 4 equal to 0 to filter 0 instead
                // of leaving the default.
                val ancSettings = AncSettings().apply {
                    val ancType: Int = receivedData[4].toInt().and(0xFF)
                    filter = if (ancType == 0) 0 else 1
                }
                devStatus.ancSettings = ancSettings

            } else if (statusType == DeviceStatusType.AA_TT_MODE.statusType) {
                // Same mapping of 1 to 2 and 2 to 3 as ALL_STATUS, but any other value sets filter
                // 0.
                val ancSettings = AncSettings().apply {
                    val ttMode: Int = receivedData[4].toInt().and(0xFF)
                    filter = when (ttMode) {
                        1 -> 2
                        2 -> 3
                        else -> 0
                    }

                }
                devStatus.ancSettings = ancSettings

            } else if (statusType == DeviceStatusType.AUTO_OFF.statusType) {
                val autoOffInfo = AutoOffInfo()
                // A reply of at most five bytes carries the packed single-byte form; a longer one
                // carries the flag at byte 4 and the time little-endian in bytes 5 and 6, like
                // bytes 13-15 of ALL_STATUS.
                if (receivedData.size <= 5) {
                    val highestBitByte =
                        receivedData[4].toInt().and(0x80).shr(7)
                    val value = receivedData[4].toInt().and(0x7F)
                    autoOffInfo.isOn = highestBitByte != 0
                    autoOffInfo.time = value
                } else {
                    autoOffInfo.isOn = (receivedData[4].toInt().and(0xFF) != 0)
                    autoOffInfo.time = (receivedData[6].toInt().and(0xFF) shl 8) or
                            receivedData[5].toInt().and(0xFF) // todo: Confirm the index of bytes
                }
                devStatus.autoOff = autoOffInfo

            } else if (statusType == DeviceStatusType.EQ_PRESET.statusType) {
                // This branch and the other single-field branches read only byte 4 and expect it
                // to be present.
                devStatus.presetIdx = receivedData[4].toInt().and(0xFF)

            } else if (statusType == DeviceStatusType.MULTI_AI.statusType) {
                devStatus.multiAi = receivedData[4].toInt().and(0xFF)

            } else if (statusType == DeviceStatusType.BT_CONNECTION_STATUS.statusType) {
                devStatus.btConnectionStatus = receivedData[4].toInt().and(0xFF)

            } else if (statusType == DeviceStatusType.OTA_UPGRADE_STATUS.statusType) {
                devStatus.upgradingStatus = receivedData[4].toInt().and(0xFF)

            } else if (statusType == DeviceStatusType.AUTO_PLAY_PAUSE_ENABLE_STATUS.statusType) {
                devStatus.autoPlayPauseStatus = receivedData[4].toInt().and(0xFF)

            } else if (statusType == DeviceStatusType.TWS_CONNECTION_STATUS.statusType) {
                devStatus.twsStatus = receivedData[4].toInt().and(0xFF)

            } else if (statusType == DeviceStatusType.PERSONIFI_TEST_MODE_STATUS.statusType) {
                devStatus.personFiTestModeStatus = receivedData[4].toInt().and(0xFF)

            } else if (statusType == DeviceStatusType.IN_EAR_STATUS.statusType) {
                // Byte 4 holds the left value and byte 5 the right, here and in the seal-check
                // branch.
                val inEarInfo = InEarInfo()
                inEarInfo.leftInEar = receivedData[4].toInt().and(0xFF)
                inEarInfo.rightInEar = receivedData[5].toInt().and(0xFF)
                devStatus.inEarInfo = inEarInfo

            } else if (statusType == DeviceStatusType.SEAL_CHECK_STATUS.statusType) {
                val sealingInfo = SealingInfo()
                sealingInfo.leftSealing = receivedData[4].toInt().and(0xFF)
                sealingInfo.rightSealing = receivedData[5].toInt().and(0xFF)
                devStatus.sealingInfo = sealingInfo
            }
            getLogger().d("parseRet $devStatus")
            return devStatus
        }
        return null
    }

    /**
     * Low byte first, matching the little-endian time that parseRet reads back; 300 gives 2C 01.
     */
    private fun Short.toByteArray(): ByteArray {
        return byteArrayOf(
            (toInt().and(0xff)).toByte(),
            (toInt().shr(8).and(0xff)).toByte()
        )
    }

    // for test
    fun toTestBytesReceived(): ByteArray {
        // Builds a COMMAND_ID_RET prefix with an empty payload.
        return combine(byteArrayOf(
            HEADER_COMMAND.toByte(),
            COMMAND_ID_RET.toByte()
        ), byteArrayOf())
    }
}
