package com.quavorio.bluetooth.imp.connect

import timber.log.Timber

/**
 * Every frame is little-endian: identifier 0xDD00 goes out as 00 DD, and command 0x0103 as 03 01.
 */
object BleOtaCommandUtil {

    /**
     * Identifier
     */
    private const val IDENTIFIER = 0xDD00

    /**
     * Command ID
     */
    enum class CommandID(val code: Int) {
        START_OTA(0x0101),

        SEND_OTA_DATA(0x0102),

        STOP_OTA(0x0103),

        OTA_NOTIFICATION(0x0104),
    }

    /**
     * Start OTA Command = Send:00 dd 01 01 01 00 00 00 (0x00ddu0101)
     */
    val otaStartCommand: ByteArray = byteArrayOf(
        0x00,
        0xDD.toByte(),
        CommandID.START_OTA.code.toByte(),
        ((CommandID.START_OTA.code shr 8) and 0xff).toByte(),
        0x01,
        0x00,
        0x00,
        0x00,
    )

    /**
     * Stop Dfu Command = Send:00 dd 03 01 01 00 00 00 (0x00ddu0103）
     */
    val otaStopCommand: ByteArray = byteArrayOf(
        0x00,
        0xDD.toByte(),
        CommandID.STOP_OTA.code.toByte(),
        ((CommandID.STOP_OTA.code shr 8) and 0xff).toByte(),
        0x01,
        0x00,
        0x00,
        0x00,
    )

    /**
     * Send real data command
     */
    fun otaDataCommand(otaData: ByteArray, absoluteOffset: Int): ByteArray {
        // Twelve header bytes (identifier, command ID, packet count, packet index, payload length,
        // offset) come before the data. A 100-byte chunk gives a 112-byte frame.
        val command = ByteArray(otaData.size + 12)
        //Identifier, Command ID, packetCount, packetIndex
        command[0] = 0x00
        command[1] = 0xDD.toByte()
        command[2] = CommandID.SEND_OTA_DATA.code.toByte()
        command[3] = ((CommandID.SEND_OTA_DATA.code shr 8) and 0xff).toByte()
        // Packet count 1 and packet index 0 are fixed, so every chunk is sent as a single packet.
        command[4] = 0x01
        command[5] = 0x00;

        //payloadLength = data overall length + 4
        command[6] = (otaData.size + 4).toByte()
        // The payload length counts the 4 offset bytes plus the data: 100 bytes of data gives 104,
        // sent as 68 00. Only the low 16 bits are kept, so lengths above 0xFFFF are truncated.
        command[7] = (((otaData.size + 4) shr 8) and 0xff).toByte()

        //absoluteOffset
        //0x 12 34 56 78 --> command[since 8 ...11] = {78 56 34 12}
        command[8] = (absoluteOffset and 0xff).toByte()
        command[9] = ((absoluteOffset shr 8) and 0xff).toByte()
        command[10] = ((absoluteOffset shr 16) and 0xff).toByte()
        // A negative offset is sent as its two's-complement bytes; nothing here rejects it.
        command[11] = ((absoluteOffset shr 24) and 0xff).toByte()

        //otaData real data
        otaData.copyInto(command, destinationOffset = 12)

        return command
    }

    /**
     * Parse a response received from the device
     */
    fun parse(bytes: ByteArray): ResponseInfo? {
        logger.d("parse: bytes=${bytes.toHexString()}")

        //identifier matches or not
        val identifier = get2BytesInt(bytes, 0)
        // There is no size check before the status code. A reply needs at least 10 bytes, or an
        // ArrayIndexOutOfBoundsException is thrown.
        if (identifier != IDENTIFIER) {
            logger.w("parse: identifier is not 0xDD00")
            return null
        }

        //commandID matches or not
        val commandCode = get2BytesInt(bytes, 2)
        // An unknown command code gives null, not an exception.
        val commandID = CommandID.entries.find { it.code == commandCode }
        if (commandID == null) {
            logger.w("parse: enumCommandID is null")
            return null
        }

        //packetCount and packetIndex is not parsed
        val packetCount = bytes[4]
        val packetIndex = bytes[5]
        logger.w("parse: packetCount=${packetCount}")
        logger.w("parse: packetIndex=${packetIndex}")

        //payloadLength has a min value 2 at lease
        val payloadLength = get2BytesInt(bytes, 6)
        // Two bytes is the minimum length, because the status code is always present.
        if (payloadLength < 2) {
            logger.w("parse: payloadLength < 2")
            return null
        }

        //statusCode
        val statusCode = get2BytesInt(bytes, 8)

        //"percentage" & "absoluteOffset" & "lengthToRead" is not mandate field
        val isMsgOK = (1 and (statusCode shr 15)) == 0
        // An error reply carries only the status code, so percentage, offset and length are set to
        // zero.
        if (!isMsgOK) {
            //error information begin on byte 8
            val responseInfo = ResponseInfo(statusCode, 0F, 0, 0)
            logger.w("parse: statusCode=%s, isSuccess=%s, errorCategory=%s, errorCode=%s",
                responseInfo.statusCode,
                responseInfo.isSuccess,
                responseInfo.errorCategory,
                responseInfo.errorCode,
            )
            return responseInfo
        }

        // A success reply may carry only the status code; the optional fields then default to zero.
        if (payloadLength < 12 || bytes.size < 20) {
            return ResponseInfo(statusCode, 0F, 0, 0)
        }

        //"percentage" must in [0.0 - 100.0]
        val percentage = get2BytesInt(bytes, 10) / 100F
        // The raw value is an unsigned 16-bit number in hundredths: 5000 gives 50.0. Raw values
        // above 10000 are rejected.
        if (percentage > 100 || percentage < 0) {
            logger.e("parse: percentage is not in [0-100]")
            return null
        }

        //"absoluteOffset" cannot < 0
        val offsetToRead = get4BytesLong(bytes, 12)
        if (offsetToRead < 0) {
            logger.w("parse: absoluteOffset < 0")
            return null
        }

        //"lengthToRead" must >= 0
        val lengthToRead = get4BytesLong(bytes, 16)
        if (lengthToRead < 0) {
            logger.w("parse: lengthToRead < 0")
            return null
        }

        // Both values were read as unsigned 32-bit, so anything at or above 2^31 becomes negative
        // after toInt().
        return ResponseInfo(statusCode, percentage, offsetToRead.toInt(), lengthToRead.toInt())
    }

    private fun get2BytesInt(data: ByteArray, position: Int): Int {
        // Infix and, or and shl share one precedence level and apply left to right. Each byte is
        // therefore masked to 0..255 before it is shifted or combined, which cancels the sign
        // extension from toInt().
        return data[position].toInt() and 0xFF or ((data[position + 1].toInt() and 0xFF) shl 8)
    }

    private fun get4BytesLong(data: ByteArray, position: Int): Long {
        // Each byte is masked before the shift (left-to-right infix), so the result is an unsigned
        // 32-bit value in a Long.
        return 0x00000000000000FFL and data[position].toLong() or
                (0x00000000000000FFL and data[position + 1].toLong() shl 8) or
                (0x00000000000000FFL and data[position + 2].toLong() shl 16) or
                (0x00000000000000FFL and data[position + 3].toLong() shl 24)
    }


    /**
     * Parsed response data class
     */
    data class ResponseInfo(
        /** Bit 0～3: Error code
         Bit 8～14: Error category.
         Bit 15: Error or not. 0: There is no error. 1: There is an error.
         */
        val statusCode: Int,

        /**
         * OTA completion percentage (integer) / 100.
         */
        val percentage: Float,

        /**
         * The offset address of the data to read.
         */
        val absoluteOffset: Int,

        /**
         * length to read.
         */
        val lengthToRead: Int,
    ) {

        val isSuccess: Boolean
            get() {
                return (1 and (statusCode shr 15)) == 0
            }

        /**
         *  0x0: None error
         *  0x1: Protocol error.
         *  0x2: Business error.
         *  0xFF: Others
         */
        val errorCategory: ErrorCategory
            get() {
                // Only 7 bits are read, so the result is at most 0x7F. OTHER (0xFF) is never
                // matched directly; every unlisted value falls back to it. For example, 0x8102
                // gives category 0x01.
                val errorCategoryInt = 0x7F and (statusCode shr 8)
                return ErrorCategory.entries.find { it.code == errorCategoryInt } ?: ErrorCategory.OTHER
            }

        val errorCode: ErrorCode
            get() {
                // Only 4 bits are read (0..15), so GENERAL_ERROR (0xFF) is reached only as the
                // fallback. For example, 0x8102 gives code 2, SECOND_TIME.
                val errorCodeInt = 0x0F and statusCode
                return when (errorCategory) {
                    ErrorCategory.NONE -> ErrorCode.OtherCategory(errorCodeInt)
                    ErrorCategory.PROTOCOL_ERROR -> ErrorCode.ProtocolCategory.entries.find {
                        it.code == errorCodeInt
                    } ?: ErrorCode.ProtocolCategory.GENERAL_ERROR

                    ErrorCategory.BUSINESS_ERROR -> ErrorCode.BusinessCategory.entries.find {
                        it.code == errorCodeInt
                    } ?: ErrorCode.BusinessCategory.GENERAL_ERROR

                    ErrorCategory.OTHER -> ErrorCode.OtherCategory(errorCodeInt)
                }
            }

        override fun toString(): String {
            // trimMargin removes the indentation and the replace joins the lines, so the whole
            // object logs on one line.
            return """ResponseInfo(
                |statusCode=$statusCode, 
                |percentage=$percentage, 
                |absoluteOffset=$absoluteOffset, 
                |lengthToRead=$lengthToRead, 
                |isSuccess=$isSuccess, 
                |errorCategory=$errorCategory, 
                |errorCode=$errorCode)
            """.trimMargin().replace("\n", "")
        }
    }

    /**
     * ErrorCategory enum class
     */
    enum class ErrorCategory(val code: Int) {
        /**
         *  0x0: None error
         */
        NONE(0x0),

        /**
         *  0x1: Protocol error.
         */
        PROTOCOL_ERROR(0x1),

        /**
         *  0x2: Business error.
         */
        BUSINESS_ERROR(0x2),

        /**
         *  0xFF: Others
         */
        OTHER(0xFF);
    }

    /**
     * Error code sealed interface
     */
    sealed interface ErrorCode {

        val code: Int

        /**
         * ProtocolCategory enum class, for errorCategory == errorCategory.PROTOCOL_ERROR
         */
        enum class ProtocolCategory(override val code: Int) : ErrorCode {
            /**
             * 0x0
             */
            NONE(0x0),

            /**
             * 0x1
             */
            FIRST_TIME(0x1),

            /**
             * 0x2
             */
            SECOND_TIME(0x2),

            /**
             * 0x3
             */
            PACKET_MISSING(0x3),

            /**
             * 0x4
             */
            UNKNOWN_IDENTIFIER(0x4),

            /**
             * 0x5
             */
            UNSUPPORTED_VERSION(0x5),

            /**
             * 0x6
             */
            UNSUPPORTED_COMMAND_ID(0x6),

            /**
             * 0x7
             */
            WRONG_PACKET_COUNT(0x7),

            /**
             * 0x8
             */
            WRONG_PACKET_INDEX(0x8),

            /**
             * 0xFF
             */
            GENERAL_ERROR(0xFF),
        }

        /**
         * BusinessCategory enum class, for errorCategory == errorCategory.BUSINESS_ERROR
         */
        enum class BusinessCategory(override val code: Int) : ErrorCode {
            /**
             * 0x0
             */
            NONE(0x0),

            /**
             * 0x1
             */
            ALREADY_IN_OTA(0x1),

            /**
             * 0x2
             */
            BATTERY_LOW(0x2),

            /**
             * 0x3
             */
            BUSY_IN_CALL(0x3),

            /**
             * 0x4
             */
            BUSY_IN_AUDIO_STREAMING(0x4),

            /**
             * 0x5
             */
            BUSY_IN_AI(0x5),

            /**
             * 0x6
             */
            SIGNATURE_VERIFICATION_FAILED(0x6),

            /**
             * 0x7
             */
            WRONG_PASSWORD(0x7),

            /**
             * 0x8
             */
            UNSUPPORTED_OTA_PACKAGE_VERSION(0x8),

            /**
             * 0x9
             */
            TWS_IN_MONO_MODE(0x9),

            /**
             * 10
             */
            GA_IS_UPGRADING(0xA),

            /**
             * 11
             */
            AMAZON_IS_UPGRADING(0xB),

            /**
             * 12
             */
            XIAOWEI_IS_UPGRADING(0xC),

            /**
             * 13
             */
            UNKNOWN_AI_IS_UPGRADING(0xD),

            /**
             * 14
             */
            BUSY_IN_ERASING(0xE),

            /**
             * 0xFF
             */
            GENERAL_ERROR(0xFF)
        }


        /**
         * OtherCategory data class, for errorCategory == errorCategory.Other
         */
        data class OtherCategory(override val code: Int) : ErrorCode

    }

    /**
     * logger
     */
    private val logger: Timber.Tree
        get() = Timber.tag("BleOtaCommandUtil")
}
