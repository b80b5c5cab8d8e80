/*
 * Maps reminder voice operations to single-bit codes, with Invalid as 0.
 */
package com.quavorio.sdk.message

enum class RemindVoiceOperate(val code:Int) {
    Delete(0x8),
    Unselect(0x10),
    Select(0x20),
    StopPlays(0x40),
    StartPlays(0x80),
    Invalid(0x0),
}
