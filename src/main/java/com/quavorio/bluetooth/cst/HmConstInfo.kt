/*
 * Holds the numeric keys and values for device settings as compile-time constants, some typed Byte
 * and some Int. Values repeat across groups, so a number on its own does not identify a setting:
 * 0x02, for example, is KEY_HEARING_TEST_MODE_STATUS, KEY_EQUALIZER and KEY_MESSAGE_NOTIFICATION.
 */
package com.quavorio.bluetooth.cst

object HmConstInfo {
    const val KEY_PERSONIFI_MODE_STATUS: Byte = 0x01
    const val KEY_HEARING_TEST_MODE_STATUS: Byte = 0x02
    const val KEY_PERSONIFI_SET_UP_FLOW: Byte = 0x03
    const val KEY_PERSONIFI_TEST_FILE: Byte = 0x04
    const val KEY_PERSONIFI_TEST_FILE_SIDE: Byte = 0x05
    const val KEY_PERSONIFI_TEST_FILE_FREQUENCY: Byte = 0x06
    const val KEY_AMBIENT_SOUND_CONTROL = 1
    const val KEY_EQUALIZER = 2
    const val KEY_SPEAK_TO_CHAT = 3
    const val KEY_3D_SPATIAL = 4
    const val KEY_LOW_EQ_COMPENSATION = 5
    const val KEY_VOICE_AWARE = 6
    const val KEY_AUTO_PLAY_PAUSE = 7
    const val KEY_SILENT_NOW = 8
    const val KEY_CASE_IN_EAR_BUDS = 0x09
    const val KEY_CASE_LANGUAGE: Byte = 0x08
    const val KEY_MESSAGE_NOTIFICATION: Byte = 0x02
    const val KEY_MESSAGE_PREVIEW: Byte = 0x05
    const val KEY_CUSTOMIZE_SCREEN_SAVER_STATUS: Byte = 0x06
    const val KEY_CUSTOM_SCREEN_CRC32: Byte = 0x07
    const val KEY_SCREEN_SAVER_INDEX: Byte = 0x03
    const val KEY_SCREEN_SAVER_TIME: Byte = 0x04

    //Findmy
    const val KEY_FIND_MY_BUDS = 0x0D
    /**
     * Same number 0x0D as KEY_FIND_MY_BUDS, but typed Byte instead of Int, so only this one fits
     * where a Byte is expected without conversion.
     */
    const val KEY_FIND_MY_CASE: Byte = 0x0D
    const val KEY_NOTIFICATION = 0x0C
    const val KEY_TIMER = 0x0A
    const val KEY_FLASHLIGHT = 0x0E
    const val KEY_MUSIC_PLAYBACK = 0x0F
    const val KEY_VOLUME_CONTROL = 0x10
    const val KEY_SCREEN_BRIGHTNESS = 0x11
    const val KEY_BRIGHTNESS_LEVEL: Byte = 0x01
    const val KEY_UNLOCK_INDICATOR: Byte = 0x09
    const val KEY_TAP_TO_WAKE: Byte = 0x0A
    const val KEY_CASE_LATEST_VERSION: Byte = 0x0C
    const val KEY_EARBUDS_LATEST_VERSION: Byte = 0x0B
    const val KEY_LOCK_SCREEN_WALLPAPER = 0x0B
    /**
     * 0xC2 is 194, above the Byte maximum of 127, so this constant stays an Int and needs toByte()
     * before it can go into a ByteArray. KEY_CASE_VERSION and KEY_CASE_BLE_MAC are the same case.
     */
    const val KEY_CASE_LANGUAGE_SCREEN = 0xC2
    /**
     * On is encoded as zero and off as one.
     */
    const val VALUE_ON: Byte = 0x00
    const val VALUE_OFF: Byte = 0x01
    const val VALUE_0x4: Byte = 0x04
    const val VALUE_0x3: Byte = 0x03
    const val VALUE_0x2: Byte = 0x02
    const val VALUE_0x1: Byte = 0x01
    const val VALUE_0x0: Byte = 0x00
    const val KEY_CASE_VERSION = 0xC0
    const val KEY_CASE_BLE_MAC = 0xC1
}
