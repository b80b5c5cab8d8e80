/*
 * Two-value outcome: SUCCESS at ordinal 0, FAILED at 1.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumStatusCode {
    SUCCESS,
    FAILED,
}
