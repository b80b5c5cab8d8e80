/*
 * Builds and parses the byte frames of an update transfer. Every frame built here starts with the
 * 0xAA header byte, the 0xF0 command byte and a two-byte little-endian body size, followed by a
 * body that begins with a sub command. dfuStart, sendDfuData, dfuCancel and dfuApply each assemble
 * a body and pass it to addHeader. For incoming frames, isDfuCommand and the isSubCmd checks
 * screen them, and decodeDfu turns a notify frame into a DfuStatus. The object keeps no state
 * between calls.
 */
package com.quavorio.common.commands

import timber.log.Timber

/**
 * Reads one byte as an unsigned value, so 0xF0 yields 240 instead of -16.
 */
private fun ByteArray.get1ByteInt(position: Int): Int {
    return this[position].toInt() and 0xFF
}


/**
 * Reads two bytes little-endian: bytes 06 00 at position give 6.
 */
private fun ByteArray.get2BytesInt(position: Int): Int {
    val lowerByte = this[position].toInt() and 0xFF
    val higher = (this[position + 1].toInt() and 0xFF) shl 8
    return lowerByte or higher
}

/**
 * Reads four bytes little-endian into a Long, so values above 0x7FFFFFFF stay positive; FF FF FF
 * FF gives 4294967295.
 */
private fun ByteArray.get4BytesInt(position: Int): Long {
    val byte0 = this[position].toLong() and 0xFF
    val byte1 = (this[position + 1].toLong() and 0xFF) shl 8
    val byte2 = (this[position + 2].toLong() and 0xFF) shl 16
    val byte3 = (this[position + 3].toLong() and 0xFF) shl 24
    return byte0 or byte1 or byte2 or byte3
}

object DfuCmd {
    const val RET_HEAD = ""
    private const val TAG = ""
    /**
     * A getter rather than a stored value, so the tag is applied again each time a log call goes
     * through logger.
     */
    private val logger: Timber.Tree get() = Timber.tag(TAG)

    /**
     * status is the byte after the sub command; breakPointOrError is the following four-byte
     * value, or 0 when the frame does not carry it.
     */
    data class DfuStatus(val status: Int, val breakPointOrError: Long)

    private const val HEADER = 0xAA
    private const val COMMAND_ID = 0xF0
    /**
     * Index of the sub command byte, right after the header, command and two size bytes.
     */
    private const val SUB_COMMAND_INDEX = 0x04

    private const val SUB_COMMAND_DFU_START = 0x00.toByte()
    private const val SUB_COMMAND_DFU_NOTIFY = 0x01.toByte()
    private const val SUB_COMMAND_DFU_SEND = 0x02.toByte()
    private const val SUB_COMMAND_DFU_CANCEL = 0x03.toByte()
    private const val SUB_COMMAND_DFU_APPLY = 0x04.toByte()

    // OTA upgrade type
    private const val KEY_OTA_TYPE: Byte = 0x01
    private const val KEY_VOICE_LANGUAGE_TYPE: Byte = 0x02
    private const val KEY_DFU_OTA_FILE_CRC32: Byte = 0x03
    private const val KEY_DFU_OTA_FILE_SIZE: Byte = 0x04
    private const val KEY_DFU_OTA_FIRMWARE_VERSION: Byte = 0x05
    private const val KEY_BREAK_POINT_TYPE: Byte = 0x06
    private const val KEY_SCREEN_SAVER_FILE_SIZE: Byte = 0x07
    private const val KEY_THUMBNAIL_FILE_SIZE: Byte = 0x08

    const val STATUS_INIT = 0
    const val STATUS_READY = 1
    const val STATUS_TRANSFERRING = 2
    const val STATUS_TRANSFERRED = 3
    const val STATUS_CANCELLED = 4
    const val STATUS_DONE = 5
    const val STATUS_ERROR = 0xFF

    const val ERROR_TWS_DEVICE_IN_MONO_MODE = 0xCE
    const val ERROR_ABOUT_CRC_OF_BYTES = 0xD0
    const val ERROR_GA_IS_UPGRADING = 0xD1
    const val ERROR_AMAZON_IS_UPGRADING = 0xD2
    const val ERROR_XIAOWEI_IS_UPGRADING = 0xD3
    const val ERROR_UNKNOWN_AI_IS_UPGRADING = 0xD4
    const val ERROR_DFU_SIZE_INVALID = 0xD5

    /**
     * Checks only the first two bytes, so the array needs at least two elements.
     */
    fun isDfuCommand(data: ByteArray): Boolean {
        return data.get1ByteInt(0) == HEADER &&
                data.get1ByteInt(1) == COMMAND_ID
    }

    /**
     * Each isSubCmd check reads index 4, so the array needs at least five bytes; none of them
     * looks at the header bytes.
     */
    fun isSubCmdNotifyChange(data: ByteArray): Boolean {
        return data[SUB_COMMAND_INDEX] == SUB_COMMAND_DFU_NOTIFY
    }

    fun iSubCmdSendData(data: ByteArray): Boolean {
        return data[SUB_COMMAND_INDEX] == SUB_COMMAND_DFU_SEND
    }

    fun isSubCmdCancelDfu(data: ByteArray): Boolean {
        return data[SUB_COMMAND_INDEX] == SUB_COMMAND_DFU_CANCEL
    }

    fun isSubCmdApplyDfu(data: ByteArray): Boolean {
        return data[SUB_COMMAND_INDEX] == SUB_COMMAND_DFU_APPLY
    }

    fun decodeDfu(bytes: ByteArray): DfuStatus? {
        logger.d("decodeDfu: bytes=%s", bytes.toHexString())

        if (bytes.get1ByteInt(0) != HEADER) {
            return null
        }

        if (bytes.get1ByteInt(1) != COMMAND_ID) {
            return null
        }

        // The size counts body bytes from the sub command on; 6 means sub command, status and a
        // four-byte value.
        val payloadSize = bytes.get2BytesInt(2)
        if (!isSubCmdNotifyChange(bytes)) {
            return null
        }
        val status = bytes.get1ByteInt(5)
        // Example: AA F0 06 00 01 03 10 00 00 00 gives payloadSize 6, status 3 and value 16; any
        // other size leaves the value at 0.
        val breakPointOrErrorCode =
            if (payloadSize == 6) bytes.get4BytesInt(6) else 0L

        logger.d(
            "decodeDfu: status=%s, breakPointOrErrorCode=%s",
            status,
            breakPointOrErrorCode
        )

        return DfuStatus(status, breakPointOrErrorCode)
    }

    fun dfuStart(
        dfuVersion: String,
        dfuFileSize: Long,
        dfuCrc32: Long,
        otaType: Int = 1,
        breakPointType: Int = 1,
        voicePromptType: Int? = null,
        screenImageSize: Long? = null,
        screenThumbnailImageSize: Long? = null
    ): ByteArray {
        logger.d(
            "dfuStart: dfuVersion=%s, " + "dfuFileSize=%s, dfuCrc32=%s, otaType=%s, breakPointType=%s, " +
                    "voicePromptType=%s, screenImageSize=%s, screenThumbnailImageSize=%s",
            dfuVersion, dfuFileSize, dfuCrc32, otaType, breakPointType, voicePromptType,
            screenImageSize, screenThumbnailImageSize
        )
        // The body is a run of keyed fields. Each key byte is followed by a value of fixed length
        // for that key, with no per-field length byte. Optional fields are appended only when
        // their argument is non-null.
        val body = mutableListOf<Byte>()
        body.add(SUB_COMMAND_DFU_START)
        /* type starts*/
        body.add(KEY_OTA_TYPE)
        body.add(otaType.and(0xFF).toByte())
        /* type END*/
        /* CRC32 starts*/
        body.add(KEY_DFU_OTA_FILE_CRC32)
        // CRC32 and size are sent as four little-endian bytes; only the low 32 bits of the Long
        // are sent.
        body.add(dfuCrc32.and(0xFF).toByte())
        body.add(dfuCrc32.shr(8).and(0xFF).toByte())
        body.add(dfuCrc32.shr(16).and(0xFF).toByte())
        body.add(dfuCrc32.shr(24).and(0xFF).toByte())
        /* CRC32 END */
        /* size starts*/
        body.add(KEY_DFU_OTA_FILE_SIZE)
        body.add(dfuFileSize.and(0xFF).toByte())
        body.add(dfuFileSize.shr(8).and(0xFF).toByte())
        body.add(dfuFileSize.shr(16).and(0xFF).toByte())
        body.add(dfuFileSize.shr(24).and(0xFF).toByte())
        /* size END */
        if (dfuVersion.contains(".")) {
            // A version such as "1.2.3" becomes key 0x05 followed by 01 02 03. Each part keeps
            // only its low eight bits, so 300 is sent as 44. Without a dot the version field is
            // left out.
            val versions = dfuVersion.split(".")
            body.add(KEY_DFU_OTA_FIRMWARE_VERSION)
            body.add(versions[0].toInt().and(0xFF).toByte())
            body.add(versions[1].toInt().and(0xFF).toByte())
            body.add(versions[2].toInt().and(0xFF).toByte())
        }
        /* break point type starts*/
        body.add(KEY_BREAK_POINT_TYPE)
        body.add(breakPointType.and(0xFF).toByte())
        /* break point type END */
        voicePromptType?.run {
            /* the language type START */
            body.add(KEY_VOICE_LANGUAGE_TYPE)
            // Sent as one byte; toByte keeps only the low eight bits.
            body.add(voicePromptType.toByte())
            /* the language type END */
        }
        screenImageSize?.run {
            /* the screen saver file size START */
            body.add(KEY_SCREEN_SAVER_FILE_SIZE)
            body.add(screenImageSize.and(0xFF).toByte())
            body.add(screenImageSize.shr(8).and(0xFF).toByte())
            body.add(screenImageSize.shr(16).and(0xFF).toByte())
            body.add(screenImageSize.shr(24).and(0xFF).toByte())

            /* the screen saver file size END */
        }

        screenThumbnailImageSize?.run {
            /* the thumbnail file size START */
            body.add(KEY_THUMBNAIL_FILE_SIZE)
            body.add(screenThumbnailImageSize.and(0xFF).toByte())
            body.add(screenThumbnailImageSize.shr(8).and(0xFF).toByte())
            body.add(screenThumbnailImageSize.shr(16).and(0xFF).toByte())
            body.add(screenThumbnailImageSize.shr(24).and(0xFF).toByte())
            /* the thumbnail file size END */
        }

        // With default arguments, a version without a dot and no optional sizes, the body holds 15
        // bytes, so the size bytes read 0F 00.
        return addHeader(body)
    }

    /**
     * The body is the sub command, then the chunk's offset in the file as four little-endian
     * bytes, then the chunk itself. The chunk plus these five bytes must fit in the two-byte size
     * field.
     */
    fun sendDfuData(dataOffset: Int, fileData: ByteArray): ByteArray {
        val body = mutableListOf<Byte>()
        body.add(SUB_COMMAND_DFU_SEND)
        /* offset starts */
        body.add(dataOffset.and(0xFF).toByte())
        body.add(dataOffset.shr(8).and(0xFF).toByte())
        body.add(dataOffset.shr(16).and(0xFF).toByte())
        body.add(dataOffset.shr(24).and(0xFF).toByte())
        /* offset END */
        body.addAll(fileData.toList())
        return addHeader(body)
    }

    /**
     * Cancel and apply frames carry only their sub command, so both are five bytes long with size
     * bytes 01 00.
     */
    fun dfuCancel(): ByteArray {
        return addHeader(listOf(SUB_COMMAND_DFU_CANCEL))
    }

    fun dfuApply(): ByteArray {
        return addHeader(listOf(SUB_COMMAND_DFU_APPLY))
    }

    /**
     * Prepends the header, the command and the body size in little-endian order. Only the low 16
     * bits of the size are kept, so a 65536-byte body would be announced as 0.
     */
    private fun addHeader(body: List<Byte>): ByteArray {
        val data = ArrayList<Byte>(body.size + 4)
        data.add(HEADER.toByte())
        data.add(COMMAND_ID.toByte())
        data.add(body.size.and(0XFF).toByte())
        data.add(body.size.shr(8).and(0xFF).toByte())
        data.addAll(body)
        return data.toByteArray()
    }
}
