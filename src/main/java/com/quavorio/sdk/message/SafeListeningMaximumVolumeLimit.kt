/*
 * Lists the volume-limit settings; each Customize code is its Automatic code with 0x80 added.
 */
package com.quavorio.sdk.message

enum class SafeListeningMaximumVolumeLimit(val code: Int) {
    AutomaticLow(0x01),
    AutomaticMid(0x02),
    AutomaticHigh(0x03),
    AutomaticMax(0x04),
    CustomizeLow(0x81),
    CustomizeMid(0x82),
    CustomizeHigh(0x83),
    CustomizeMax(0x84),
    Invalid(0xFF)
}
