/*
 * Maps each device status type to a fixed integer code.
 */
package com.galrifen.jbl.core.data.repository.connection.model

enum class CustomEnumDeviceStatusType(val code: Int) {
    /**
     * Codes run from 0 to 13 with no gaps, so each code equals its ordinal, and reordering the
     * entries would break that match.
     */
    ALL_STATUS(0),
    ANC(1),
    AMBIENT_AWARE_MODE(2),
    AUTO_OFF(3),
    EQ_PRESET(4),
    MULTI_AI(5),
    BT_CONNECTION_STATUS(6),
    OTA_UPGRADE_STATUS(7),
    AUTO_PLAY_PAUSE_ENABLE_STATUS(8),
    TWS_CONNECTION_STATUS(9),
    ANC_TUNING_STATUS(10),
    IN_EAR_STATUS(11),
    SEAL_CHECK_STATUS(12),
    PERSONIFI_TEST_MODE_STATUS(13),
}
