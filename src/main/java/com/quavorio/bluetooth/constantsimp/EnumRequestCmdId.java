/*
 * Request command ids; only the custom EQ command is defined.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumRequestCmdId {
    CMD_ID_CUSTOM_EQ,
}
