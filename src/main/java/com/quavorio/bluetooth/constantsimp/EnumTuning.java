/*
 * Tuning targets: unknown, ANC, AA and TT, with UNKNOWN first.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumTuning {
    UNKNOWN,
    ANC,
    AA,
    TT,
}
