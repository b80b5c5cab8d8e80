/*
 * Names the input gestures by side, tap count and hold, plus whole-touch and swipe gestures,
 * grouped entries, dials and mic-button presses.
 */
package com.quavorio.bluetooth.constantsimp

enum class GestureType {
    LEFT_WHOLE_TOUCH,
    RIGHT_WHOLE_TOUCH,
    LEFT_SWIPE_FORWARD,
    LEFT_SWIPE_BACKWARD,
    RIGHT_SWIPE_FORWARD,
    RIGHT_SWIPE_BACKWARD,
    LEFT_TAP,
    LEFT_DOUBLE_TAP,
    LEFT_TRIPLE_TAP,
    RIGHT_TAP,
    RIGHT_DOUBLE_TAP,
    RIGHT_TRIPLE_TAP,
    LEFT_TAP_AND_HOLD,
    LEFT_DOUBLE_TAP_AND_HOLD,
    RIGHT_TAP_AND_HOLD,
    RIGHT_DOUBLE_TAP_AND_HOLD,
    LEFT_ALL,
    RIGHT_ALL,
    ALL,
    GAME_CHAT_BALANCE_DIAL,
    VOLUME_DIAL,
    MIC_BUTTON_SHORT_PRESS,
    MIC_BUTTON_LONG_PRESS
}
