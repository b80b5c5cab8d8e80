/*
 * Kinds of device status that can be queried, from ALL_STATUS through ANC, auto-off, EQ,
 * connection, OTA, in-ear and seal-check.
 */
package com.quavorio.bluetooth.constantsimp;

public enum EnumDeviceStatusType {
    ALL_STATUS,
    ANC,
    AMBIENT_AWARE_MODE,
    AUTO_OFF,
    EQ_PRESET,
    MULTI_AI,
    BT_CONNECTION_STATUS,
    OTA_UPGRADE_STATUS,
    AUTO_PLAY_PAUSE_ENABLE_STATUS,
    TWS_CONNECTION_STATUS,
    ANC_TUNING_STATUS,
    IN_EAR_STATUS,
    SEAL_CHECK_STATUS,
    PERSONIFI_TEST_MODE_STATUS,
}
