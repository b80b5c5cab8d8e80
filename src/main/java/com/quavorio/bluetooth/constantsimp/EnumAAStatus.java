/*
 * Three states: off, talk-thru or ambient aware.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumAAStatus {
    OFF,
    TALK_THRU,
    AMBIENT_AWARE,
}
