package com.quavorio.common.bes.protocol5

/**
 * Written low byte first, so 0xdd00 goes on the wire as 00 dd; parse accepts either value.
 */
object ConstCmd {
    // Header identifiers, chosen by whether the target is an accessory device
    const val HEADER_IDENTIFIER = 0xdd00
    const val HEADER_IDENTIFIER_ACCESSORY = 0xdd01
}
