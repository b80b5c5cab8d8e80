/*
 * Touch panel actions: default, voice assistant, ambient sound, talk-thru.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumTouchPanelType {
    DEFAULT,
    NATIVE_VOICE_ASSISTANT,
    AMBIENT_SOUND,
    TALKTHRU,
}
