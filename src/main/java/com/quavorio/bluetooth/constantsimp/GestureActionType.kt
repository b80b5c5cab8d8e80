/*
 * Lists the actions a gesture can trigger, from playback and volume to noise-control modes, voice
 * assistants and LED control.
 */
package com.quavorio.bluetooth.constantsimp

/**
 * With no explicit codes, each constant's ordinal follows declaration order, so inserting one
 * shifts all later ordinals.
 */
enum class GestureActionType {
    DEFAULT,
    VOLUME_UP,
    VOLUME_DOWN,
    AMBIENT_AWARE,
    TALK_THRU,
    NEXT_TRACK,
    PREVIOUS_TRACK,
    ANC,
    PLAY_PAUSE,
    ANC_AMBIENT_AWARE,
    PLAY_PAUSE_DISMISS_VA,
    ANC_AMBIENT,
    ANC_OFF,
    AMBIENT_AWARE_OFF,
    CANCEL_DEFAULT_ASSISTANT,
    TALK_TO_DEFAULT_ASSISTANT,
    CANCEL_GOOGLE_ASSISTANT,
    GOOGLE_ASSISTANT_NOTIFICATION_CALL_OUT,
    TALK_TO_GOOGLE_ASSISTANT,
    CANCEL_AMAZON_ALEXA,
    TALK_TO_AMAZON_ALEXA,
    CANCEL_TENCENT_XIAOWEI,
    TALK_TO_TENCENT_XIAOWEI,
    GAME_CHAT_BALANCE_CONTROL,
    VOLUME_CONTROL,
    MIC_MUTE_CONTROL,
    LED_STATUS_CONTROL,
}
