/*
 * Two-value on/off status, with OFF first at ordinal 0.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumBooleanStatus {
    OFF,
    ON,
}
