/*
 * Which earbuds are beeping: none, all, master, slave or unknown.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumEarBudsBeeping {
    NO_BEEPING,
    ALL_BEEPING,
    MASTER_BEEPING,
    SLAVE_BEEPING,
    UNKNOWN,
}
