/*
 * Converts the integer fields of `GestureInfo` into readable names for its two string forms. The
 * first two helpers scan the `Protocol5` enum entries for a matching code or id and format the
 * entry's name and hex value. The other two map the `Legacy` constants to fixed names with a
 * `when` expression, falling back to the decimal number. None of them validate or change the
 * instance; an unknown value only changes the text produced. Adding a constant to `GestureInfo`
 * does not make it appear here unless a branch or entry matches it.
 */
package com.galrifen.jbl.core.data.repository.connection.model

// TODO: 优化成更通用的形式, 就是函数参数可以输入不同的协议版本, 要不就可以继续硬编码.

@OptIn(ExperimentalStdlibApi::class)
internal fun GestureInfo.toGestureIdDescription(): String {
    // Linear scan over every entry, and the first equal code wins. For example, `gestureId` 0x0F0A
    // finds `LeftTapHold`.
    val gesture = GestureInfo.Protocol5.Gesture.entries.firstOrNull { it.code == gestureId }
    // When nothing matches, both safe calls produce null and string templates render it, giving
    // "null(null)". The default `gestureId` of 0 lands here because no `Protocol5` gesture uses 0.
    // A match prints eight lowercase hex digits, such as "LeftTapHold(00000f0a)".
    return "${gesture?.name}(${gesture?.code?.toHexString()})"
}

@OptIn(ExperimentalStdlibApi::class)
internal fun GestureInfo.toActionIdDescription(): String {
    // Same scan as for gestures, against `Action.id`. The default `actionId` 0 matches `Empty`,
    // giving "Empty(00000000)". An id with no entry gives "null(null)".
    val action = GestureInfo.Protocol5.Action.entries.firstOrNull { it.id == actionId }
    return "${action?.name}(${action?.id?.toHexString()})"
}

/**
 * Each branch compares `gestureId` with a distinct constant, so branch order has no effect on the
 * result.
 */
@Suppress("DEPRECATION")
internal fun GestureInfo.toLegacyGestureIdDescription(): String {
    // For example, 17 matches `SWIPE_FORWARD_LEFT` and returns "SWIPE_FORWARD_LEFT". The returned
    // text is just the constant's name, so renaming a constant does not change the output unless
    // this string is edited too.
    return when (gestureId) {
        GestureInfo.Legacy.Gesture.SINGLE_TAP_LEFT -> {
            "SINGLE_TAP_LEFT"
        }

        GestureInfo.Legacy.Gesture.SINGLE_TAP_RIGHT -> {
            "SINGLE_TAP_RIGHT"
        }

        GestureInfo.Legacy.Gesture.DOUBLE_TAP_LEFT -> {
            "DOUBLE_TAP_LEFT"
        }

        GestureInfo.Legacy.Gesture.DOUBLE_TAP_RIGHT -> {
            "DOUBLE_TAP_RIGHT"
        }

        GestureInfo.Legacy.Gesture.LONG_PRESS_LEFT -> {
            "LONG_PRESS_LEFT"
        }

        GestureInfo.Legacy.Gesture.LONG_PRESS_RIGHT -> {
            "LONG_PRESS_RIGHT"
        }

        GestureInfo.Legacy.Gesture.TRIPLE_TAP_LEFT -> {
            "TRIPLE_TAP_LEFT"
        }

        GestureInfo.Legacy.Gesture.TRIPLE_TAP_RIGHT -> {
            "TRIPLE_TAP_RIGHT"
        }

        GestureInfo.Legacy.Gesture.SWIPE_FORWARD_LEFT -> {
            "SWIPE_FORWARD_LEFT"
        }

        GestureInfo.Legacy.Gesture.SWIPE_FORWARD_RIGHT -> {
            "SWIPE_FORWARD_RIGHT"
        }

        GestureInfo.Legacy.Gesture.SWIPE_BACKWARD_LEFT -> {
            "SWIPE_BACKWARD_LEFT"
        }

        GestureInfo.Legacy.Gesture.SWIPE_BACKWARD_RIGHT -> {
            "SWIPE_BACKWARD_RIGHT"
        }

        GestureInfo.Legacy.Gesture.SWIPE_UP_LEFT -> {
            "SWIPE_UP_LEFT"
        }

        GestureInfo.Legacy.Gesture.SWIPE_UP_RIGHT -> {
            "SWIPE_UP_RIGHT"
        }

        GestureInfo.Legacy.Gesture.SWIPE_DOWN_LEFT -> {
            "SWIPE_DOWN_LEFT"
        }

        GestureInfo.Legacy.Gesture.SWIPE_DOWN_RIGHT -> {
            "SWIPE_DOWN_RIGHT"
        }

        // The mic button branches sit before the tap-hold ones rather than in numeric order (57
        // and 64 after 24); this has no effect, since the values are distinct.
        GestureInfo.Legacy.Gesture.MIC_BUTTON_SHORT_PRESS -> {
            "MIC_BUTTON_SHORT_PRESS"
        }

        GestureInfo.Legacy.Gesture.MIC_BUTTON_LONG_PRESS -> {
            "MIC_BUTTON_LONG_PRESS"
        }

        GestureInfo.Legacy.Gesture.SINGLE_TAP_HOLD_LEFT -> {
            "SINGLE_TAP_HOLD_LEFT"
        }

        GestureInfo.Legacy.Gesture.SINGLE_TAP_HOLD_RIGHT -> {
            "SINGLE_TAP_HOLD_RIGHT"
        }

        GestureInfo.Legacy.Gesture.DOUBLE_TAP_HOLD_LEFT -> {
            "DOUBLE_TAP_HOLD_LEFT"
        }

        GestureInfo.Legacy.Gesture.DOUBLE_TAP_HOLD_RIGHT -> {
            "DOUBLE_TAP_HOLD_RIGHT"
        }

        GestureInfo.Legacy.Gesture.RELEASE_TAP_HOLD_LEFT -> {
            "RELEASE_TAP_HOLD_LEFT"
        }

        GestureInfo.Legacy.Gesture.RELEASE_TAP_HOLD_RIGHT -> {
            "RELEASE_TAP_HOLD_RIGHT"
        }

        GestureInfo.Legacy.Gesture.GAME_CHAT_BALANCE_DIAL -> {
            "GAME_CHAT_BALANCE_DIAL"
        }

        GestureInfo.Legacy.Gesture.VOLUME_DIAL -> {
            "VOLUME_DIAL"
        }

        // These three are 0xfd, 0xfe and 0xff, that is 253, 254 and 255.
        GestureInfo.Legacy.Gesture.LEFT_ALL -> {
            "LEFT_ALL"
        }

        GestureInfo.Legacy.Gesture.RIGHT_ALL -> {
            "RIGHT_ALL"
        }

        GestureInfo.Legacy.Gesture.ALL -> {
            "ALL"
        }

        else -> {
            // Unnamed gestures fall back to decimal, such as "0" for the default, while
            // `toLegacyString` prints the hex form just before it.
            gestureId.toString()
        }
    }
}

@Suppress("DEPRECATION")
internal fun GestureInfo.toLegacyActionIdDescription(): String {
    // Matches `actionId` against `Legacy.Action`. Gesture constants with the same number are never
    // consulted here.
    return when (actionId) {
        GestureInfo.Legacy.Action.ACTION_NONE -> {
            "ACTION_NONE"
        }

        GestureInfo.Legacy.Action.VOLUME_UP -> {
            "VOLUME_UP"
        }

        GestureInfo.Legacy.Action.VOLUME_DOWN -> {
            "VOLUME_DOWN"
        }

        GestureInfo.Legacy.Action.AMBIENT_AWARE -> {
            "AMBIENT_AWARE"
        }

        GestureInfo.Legacy.Action.TALK_THROUGH -> {
            "TALK_THROUGH"
        }

        GestureInfo.Legacy.Action.NEXT_TRACK -> {
            "NEXT_TRACK"
        }

        GestureInfo.Legacy.Action.PREVIOUS_TRACK -> {
            "PREVIOUS_TRACK"
        }

        GestureInfo.Legacy.Action.ANC -> {
            "ANC"
        }

        GestureInfo.Legacy.Action.PLAY_PAUSE -> {
            "PLAY_PAUSE"
        }

        GestureInfo.Legacy.Action.ANC_AMBIENT_AWARE_OFF -> {
            "ANC_AMBIENT_AWARE_OFF"
        }

        GestureInfo.Legacy.Action.PLAY_PAUSE_DISMISS_VA -> {
            "PLAY_PAUSE_DISMISS_VA"
        }

        GestureInfo.Legacy.Action.ANC_AMBIENT -> {
            "ANC_AMBIENT"
        }

        GestureInfo.Legacy.Action.ANC_OFF -> {
            "ANC_OFF"
        }

        GestureInfo.Legacy.Action.AMBIENT_AWARE_OFF -> {
            "AMBIENT_AWARE_OFF"
        }

        // No branch follows for `SPORTS_MODE_ON_OFF` (15), so that value reaches the `else`
        // fallback.
        GestureInfo.Legacy.Action.BT_DONGLE -> {
            "BT_DONGLE"
        }

        GestureInfo.Legacy.Action.CANCEL_DEFAULT_ASSISTANT -> {
            "CANCEL_DEFAULT_ASSISTANT"
        }

        GestureInfo.Legacy.Action.TALK_TO_DEFAULT_ASSISTANT -> {
            "TALK_TO_DEFAULT_ASSISTANT"
        }

        GestureInfo.Legacy.Action.CANCEL_GOOGLE_ASSISTANT -> {
            "CANCEL_GOOGLE_ASSISTANT"
        }

        GestureInfo.Legacy.Action.GOOGLE_ASSISTANT_NOTIFICATION_CALL_OUT -> {
            "GOOGLE_ASSISTANT_NOTIFICATION_CALL_OUT"
        }

        GestureInfo.Legacy.Action.TALK_TO_GOOGLE_ASSISTANT -> {
            "TALK_TO_GOOGLE_ASSISTANT"
        }

        GestureInfo.Legacy.Action.CANCEL_AMAZON_ALEXA -> {
            "CANCEL_AMAZON_ALEXA"
        }

        GestureInfo.Legacy.Action.TALK_TO_AMAZON_ALEXA -> {
            "TALK_TO_AMAZON_ALEXA"
        }

        GestureInfo.Legacy.Action.CANCEL_TENCENT_XIAOWEI -> {
            "CANCEL_TENCENT_XIAOWEI"
        }

        GestureInfo.Legacy.Action.TALK_TO_TENCENT_XIAOWEI -> {
            "TALK_TO_TENCENT_XIAOWEI"
        }

        // The control actions use 169–172, so Protocol5-style ids such as 0xb0 (176) are not named
        // here.
        GestureInfo.Legacy.Action.GAME_CHAT_BALANCE_CONTROL -> {
            "GAME_CHAT_BALANCE_CONTROL"
        }

        GestureInfo.Legacy.Action.VOLUME_CONTROL -> {
            "VOLUME_CONTROL"
        }

        GestureInfo.Legacy.Action.MIC_MUTE_CONTROL -> {
            "MIC_MUTE_CONTROL"
        }

        GestureInfo.Legacy.Action.LED_STATUS_CONTROL -> {
            "LED_STATUS_CONTROL"
        }

        else -> {
            // Any id without a branch is returned in decimal, for example 15 becomes "15" and 200
            // becomes "200".
            actionId.toString()
        }
    }
}
