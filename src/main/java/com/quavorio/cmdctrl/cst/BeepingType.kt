/*
 * Six beep modes, for both sides or one side, each with an integer code from 0 to 5.
 */
package com.quavorio.cmdctrl.cst

enum class BeepingType(val code: Int) {
    SILENT_ALL(0),
    BEEPING_ALL(1),
    RIGHT_BEEPING(2),
    LEFT_BEEPING(3),
    RIGHT_SILENT(4),
    LEFT_SILENT(5)
}
