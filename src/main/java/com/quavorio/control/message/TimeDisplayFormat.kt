/*
 * Pairs the 12-hour and 24-hour display formats with their one-byte codes.
 */
package com.quavorio.control.message

enum class TimeDisplayFormat(val code: Byte) {
    Hour12(0x01),
    Hour24(0x02),
}
