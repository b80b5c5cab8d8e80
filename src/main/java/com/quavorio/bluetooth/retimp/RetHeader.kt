/*
 * Holds one-byte command identifiers, grouped as audio profile, device info and gesture control,
 * as named constants for other code.
 */
package com.quavorio.bluetooth.retimp

object RetHeader {
    // audio profile
    const val CMD_ID_EQ: Byte = 0xA2.toByte()
    const val CMD_ID_VOICE_AWARE_MODE: Byte = 0x98.toByte()

    // device info
    const val CMD_ID_SERIAL_NUMBER: Byte = 0x94.toByte()
    const val CMD_ID_DEVICE_INFO: Byte = 0x06.toByte()

    const val CMD_ID_GESTURE_CONTROL: Byte = 0x73.toByte()
    const val CMD_ID_GESTURE_CONTROL_IN_BATCH : Byte = 0x77.toByte()
}
