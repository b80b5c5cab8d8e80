/*
 * Holds identifier values as Short constants on one object so other code can refer to them by
 * name; as const val, each is inlined wherever it is used. No two identifiers here share a value,
 * and all are below 0x7FFF, so none is negative as a Short. Related names tend to share a high
 * byte: 0x0C for MIC and PSAP entries, 0x0D for lighting, 0x0E for EQ, 0x0F for tap, dial, button
 * and base-station names, and 0x2D for audio and media. The lines are not in numeric order.
 */
package com.galrifen.jbl.protocol5

object FeatureIds {
    const val UNSUPPORTED_FEATURE_ID_LIST: Short = 0x0000
    const val MTU: Short = 0x0001
    const val APP_ALIVE_HEARTBEAT_REQUEST_FROM_DEVICE: Short = 0x0002

    /**
     * Every value from 0x0000 to 0x0010 has a name except 0x0003 and 0x000B.
     */
    const val PRODUCT_ID: Short = 0x0004
    const val COLOR_ID: Short = 0x0005
    const val DEVICE_NAME: Short = 0x0006
    const val HOST_NAME_CRC16: Short = 0x0007
    const val LEFT_DEVICE_SERIAL_NUMBER: Short = 0x0008
    const val RIGHT_DEVICE_SERIAL_NUMBER: Short = 0x0009
    const val MAC_ADDRESS: Short = 0x000A
    const val FIRMWARE_VERSION: Short = 0x000C
    const val LEFT_DEVICE_BATTERY_STATUS: Short = 0x000D
    const val RIGHT_DEVICE_BATTERY_STATUS: Short = 0x000E
    const val FACTORY_RESET: Short = 0x000F
    const val HEADPHONE_AND_MOBILE_APP_CONNECTION_STATUS: Short = 0x0010
    /**
     * From here on, entries jump between high bytes 0x0C, 0x0D, 0x0E, 0x0F, 0x10 and 0x2D. Before
     * adding a value, search the whole object for it rather than only the neighbouring lines.
     */
    const val AUDIO_OPERATION: Short = 0x2D40
    const val LIGHTING_STATE: Short = 0x0D00
    const val AUDIO_MUTE_STATUS: Short = 0x2D41
    const val PSAP_STATUS: Short = 0x0C80
    const val EQ_CURVE: Short = 0x0E7F
    const val LIGHTING_INFO_QUERY: Short = 0x0D01
    const val LIGHTING_INFO: Short = 0x0D02
    const val MIC_AVAILABILITY: Short = 0x0C00
    const val EQ_INFO_QUERY: Short = 0x0E01
    const val PSAP_BALANCE: Short = 0x0C81
    const val MIC_MUTE: Short = 0x0C03
    const val EQ_INFO: Short = 0x0E02
    const val MIC_SIGNAL_STRENGTH: Short = 0x0C01
    const val PSAP_TOTAL_GAIN_LEVEL: Short = 0x0C82
    const val MIC_EFFECT: Short = 0x0C05
    const val LIGHTING_INFO_QUERY_2: Short = 0x0D03
    const val AUDIO_CODEC_SETTING: Short = 0x2D46
    const val MIC_VOLUME: Short = 0x0C04
    const val LIGHTING_INFO_2: Short = 0x0D04
    const val MIC_EFFECT_TEST: Short = 0x0C06
    const val GET_DESIGN_EQ_RAW_DATA: Short = 0x0E7E
    const val CALL_STATUS: Short = 0x100B
    /**
     * The tap, double tap, triple tap, hold and swipe names together fill every value from 0x0F00
     * to 0x0F0D. Left and right sides are interleaved rather than kept in two blocks.
     */
    const val LEFT_DOUBLE_TAP_HOLD: Short = 0x0F0B
    const val AUDIO_VOLUME: Short = 0x2D42
    const val TOTAL_PLAYBACK_TIME: Short = 0x1008
    const val RIGHT_TAP: Short = 0x0F07
    const val SONG_NAME: Short = 0x2D43
    const val RIGHT_DOUBLE_TAP_HOLD: Short = 0x0F0D
    const val SONG_LYRIC: Short = 0x2D45
    const val LEFT_DOUBLE_TAP: Short = 0x0F05
    const val ARTIST_NAME: Short = 0x2D44
    const val RIGHT_DOUBLE_TAP: Short = 0x0F08
    const val LEFT_TAP: Short = 0x0F04
    const val TOTAL_POWER_ON_TIME: Short = 0x1009
    const val RIGHT_TRIPLE_TAP: Short = 0x0F09
    const val LEFT_TAP_HOLD: Short = 0x0F0A
    const val LEFT_TRIPLE_TAP: Short = 0x0F06
    const val LEFT_SWIPE_FORWARD: Short = 0x0F00
    const val RIGHT_TAP_HOLD: Short = 0x0F0C
    const val LEFT_SWIPE_BACKWARD: Short = 0x0F01
    const val RIGHT_SWIPE_FORWARD: Short = 0x0F02
    /**
     * Dial and button names run in order from 0x0F80 to 0x0F87, and base station names from 0x0F90
     * to 0x0F94, so 0x0F88 to 0x0F8F have no name.
     */
    const val DIAL_1: Short = 0x0F80
    const val RIGHT_SWIPE_BACKWARD: Short = 0x0F03
    const val DIAL_2: Short = 0x0F81
    const val BUTTON_1_SHORT_PRESS: Short = 0x0F82
    const val BUTTON_1_LONG_PRESS: Short = 0x0F83
    const val BUTTON_1_DOUBLE_PRESS: Short = 0x0F84
    const val BUTTON_2_SHORT_PRESS: Short = 0x0F85
    const val BUTTON_2_LONG_PRESS: Short = 0x0F86
    const val BUTTON_2_DOUBLE_PRESS: Short = 0x0F87
    const val BASE_STATION_ROTATE: Short = 0x0F90
    const val BASE_STATION_SHORT_PRESS: Short = 0x0F91
    const val BASE_STATION_PRESS_HOLD: Short = 0x0F92
    const val BASE_STATION_PRESS_ROTATE: Short = 0x0F93
    const val BASE_STATION_SEQUENTIAL_FEATURE_LIST: Short = 0x0F94
    const val CURRENT_FM_RADIO_STATION_FREQUENCY: Short = 0x2D60
    const val CURRENT_DAB_RADIO_STATION_ID: Short = 0x2D61
    const val CURRENT_STATION_NAME: Short = 0x2D62

    /**
     * The entries below go back to values under 0x0100, mixed with a few from other high bytes
     * such as CASE_BATTERY_STATUS, the BT names at 0x0BA1 to 0x0BA5, and USB_STATUS.
     */
    const val FULL_FIRMWARE_VERSION: Short = 0x003C
    const val HEADPHONE_AND_DONGLE_CONNECTION_STATUS: Short = 0x0035
    const val HEADPHONE_AND_SMART_TRANSMITTER_CONNECTION_STATUS: Short = 0x0036

    const val HOST_BLE_MAC_ADDRESS: Short = 0x0033
    const val SYNC_TIME: Short = 0x0031
    const val TEXT_MESSAGE_NOTIFICATION_SETTING: Short = 0x0030
    const val HOST_TYPE: Short = 0x002F
    const val PAIRING_STATUS: Short = 0x002E
    const val CASE_BATTERY_STATUS: Short = 0x1F03

    const val BT_PAIRING_MODE: Short = 0x0BA5
    const val ACTIVE_AUDIO_SOURCE: Short = 0x0BA1
    const val GET_PAIRED_BT_DEVICE: Short = 0x0BA3
    const val USB_STATUS: Short = 0x200A

    const val SPATIAL_SOUND_RECENTER: Short = 0x002D
    const val AUTO_PLAY_PAUSE_ENABLE: Short = 0x002A
    const val SPATIAL_SOUND_AVAILABILITY: Short = 0x0040

    // ANC
    const val AA: Short = 0x0019
    const val TT: Short = 0x001A
    const val ANC: Short = 0x0018
    const val ADAPTIVE_ANC: Short = 0x001B

    const val AUTO_POWER_OFF: Short = 0x0012
    const val SPATIAL_SOUND_MODE: Short = 0x0021
    const val SPATIAL_SOUND_SCENE: Short = 0x0022
    const val SIDETONE: Short = 0x0023
    /**
     * The uppercase 0X prefix is the same hexadecimal literal as 0x, so this is 0x0014.
     */
    const val GAME_CHAT_BALANCE: Short = 0X0014

    /**
     * Unlike every other member this is an Int, and its value 3 is not part of the identifier
     * numbering above.
     */
    const val CONTINUOUS_PACKETS_MINIMAL_TRANSMISSION_INTERVAL: Int = 3
}
