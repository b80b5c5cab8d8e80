/*
 * Multi-assistant states, with OFF first and DEFAULT last.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumMultiAIStatus {
    OFF,
    GA,
    ALEX,
    XIAOWEI,
    LORVEVEL_XIAOWEI,
    DEFAULT,
}
