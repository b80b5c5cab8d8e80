/*
 * Message codes: an unknown code and device power-off only.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumMsgCode {
    UNKNOWN,
    DEVICE_POWER_OFF,
}
