/*
 * Beeping modes with numeric codes 0 to 5, for both, right or left side.
 */
package com.quavorio.control.cst

enum class BeepingType(val code: Int) {
    SILENT_ALL(0x00),
    BEEPING_ALL(0x01),
    RIGHT_BEEPING(0x02),
    LEFT_BEEPING(0x03),
    RIGHT_SILENT(0x04),
    LEFT_SILENT(0x05);
}
