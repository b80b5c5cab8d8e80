// Stands in for the chip vendor's notification module ids (Lorvevel SDK): the first byte of a
// device notification names what changed; the value is that byte.
package com.lorvevel.sdk.api.utils;

public enum LorvevelNotifyModuleId {
    NOTIFY_AUTO_PLAY_PAUSE(0x01),
    NOTIFY_VOICE_AWARE_LEVEL(0x02),
    NOTIFY_VOICE_AWARE_STATUS(0x03),
    NOTIFY_SIDE_TONE_LEVEL(0x04),
    NOTIFY_ANC_STATUS(0x05),
    NOTIFY_AGENT_BATTERY(0x06),
    NOTIFY_PARTNER_BATTERY(0x07),
    NOTIFY_BOX_BATTERY(0x08),
    NOTIFY_AWS_STATE(0x09),
    NOTIFY_TOUCH_STATE(0x0A),
    NOTIFY_FIND_ME_STOP(0x0B),
    NOTIFY_VA_TYPE(0x0C),
    NOTIFY_PERSONIFI_HEARING_TEST_STATUS(0x0D),
    NOTIFY_PERSONIFI_SETUP_FLOW(0x0E),
    NOTIFY_AUDIO_SOURCE_STATUS(0x0F),
    NOTIFY_IN_EAR_STATUS(0x10),
    NOTIFY_SILENCE_NOW_STATUS(0x11),
    NOTIFY_SPATIAL_SOUND_STATUS(0x12),
    NOTIFY_CHARGING_CASE_DISPLAY_INFO(0x13),
    NOTIFY_CHARGING_CASE_FEATURE_INFO(0x14),
    NOTIFY_AUTO_COMPENSATION_STATUS(0x15),
    NOTIFY_CASE_VERSION(0x16),
    NOTIFY_CASE_FOTA_STATUS(0x17),
    NOTIFY_PSAP_STATUS(0x18),
    NOTIFY_CASE_FINDME_STATUS(0x19),
    NOTIFY_HM_CMD(0x1A),
    NOTIFY_SMART_TALK_STATUS(0x1B),
    NOTIFY_DEVICE_INFO(0x1C);

    private final int mValue;

    LorvevelNotifyModuleId(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
