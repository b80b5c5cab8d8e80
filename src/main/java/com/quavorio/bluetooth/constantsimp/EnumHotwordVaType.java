/*
 * Hotword voice-assistant choices, with OFF first and DEFAULT among them.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumHotwordVaType {
    OFF,
    GA,
    ALEX,
    DEFAULT,
    XIAOWEI,
}
