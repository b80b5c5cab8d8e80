/*
 * Three function types: voice assistant, ambient sound, active mode.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumFunctionType {
    VOICE_ASSISTANT,
    AMBIENT_SOUND,
    ACTIVE_MODE,
}
