/*
 * Write outcomes: three distinct failure kinds, or success listed last.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumWriteStatus {
    FAILED,
    FAILED_GATT_IS_NULL,
    FAILED_TRY_RESEND,
    SUCCESS,
}
