/*
 * Three priority levels, ordered from LOW to HIGH by ordinal.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumPriority {
    LOW,
    MIDDLE,
    HIGH,
}
