/*
 * Maps a daily time limit switch to 0 or 1, with 0xFF for Invalid.
 */
package com.quavorio.sdk.message

enum class SafeListeningDailyTimeLimitSwitch(val code: Int){
    Off(0),
    On(1),
    Invalid(0xFF);
}
