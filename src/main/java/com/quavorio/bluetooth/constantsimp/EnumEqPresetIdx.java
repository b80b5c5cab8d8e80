/*
 * Preset slots from OFF through STUDIO, with USER at ordinal 4.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumEqPresetIdx {
    OFF,
    JAZZ,
    VOCAL,
    BASS,
    USER,
    ROCK,
    PIANO,
    CLUB,
    STUDIO,
}
