/*
 * Holds the two-byte command prefixes, each starting with 0xAA, that CmdGen passes to combine.
 */
package com.quavorio.bluetooth.reqimp

/**
 * Bytes of 0x80 and above need toByte() because Kotlin's Byte is signed, and these arrays are
 * mutable and shared, so writing into one changes it for every later use.
 */
object CommandHeader {

    /**
     * AA 61
     */
    val REQ_SYNC_APP_STATUS: ByteArray = byteArrayOf(0xAA.toByte(), 0x61)

    /**
     * AA 77
     */
    val HEADER_FOR_NEW_GESTURE_CONTROL_IN_BACH:ByteArray = byteArrayOf(0xAA.toByte(), 0x77)

    /**
     * AA 94
     */
    val SERIES_NUMBER:ByteArray = byteArrayOf(0xAA.toByte(), 0x94.toByte())

    /**
     * AA 95
     */
    val FACTORY_RESET: ByteArray = byteArrayOf(0xAA.toByte(), 0x95.toByte())

    /**
     * AA 97
     */
    val HEADER_FOR_SET_SHUT_DOWN: ByteArray = byteArrayOf(0xAA.toByte(), 0x97.toByte())

    /**
     * AA 05, the app's final acknowledgement (the device's is 04).
     */
    @JvmField
    val SET_APP_FIN_ACK: ByteArray = byteArrayOf(0xAA.toByte(), 0x05)
}
