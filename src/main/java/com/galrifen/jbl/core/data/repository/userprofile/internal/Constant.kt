/*
 * Shared constants for the user profile code: backup file and directory names, profile limits and
 * defaults, integer on/off flags, and the JSON keys used by profile feature maps and their nested
 * objects.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

/**
 * Backup file names for the local, remote, merged, pushed and temporary copies of the profile
 * JSON.
 */
internal const val BACKUP_LOCAL_USERPROFILE_FILE_NAME = "backup_local_userprofile.json"
internal const val BACKUP_REMOTE_PROFILE_FILE_NAME = "backup_remote_userprofile.json"
internal const val BACKUP_REMOTE_LOCAL_MERGE_RESULT_FILE_NAME =
    "backup_local_remote_merge_userprofile.json"
internal const val BACKUP_PUSH_REMOTE_USERPROFILE_FILE_NAME =
    "backup_push_remote_userprofile.json"
internal const val BACKUP_TEMP_USERPROFILE_FILE_NAME = "backup_temp_userprofile.json"
internal const val BACKUP_TEMP_LOCAL_PROFILE_FILE_NAME = "backup_temp_local_userprofile.json"
/**
 * Directory names for profiles, their backups and their presets.
 */
internal const val USERPROFILE_DIR = "userprofile"
internal const val USERPROFILE_BACKUP_DIR = "userprofile_backup"
internal const val USERPROFILE_PRESET = "userprofile_preset"
internal const val PROFILE_NAME_MAX_SIZE = 32

internal const val DEFAULT_PROFILE_ID = "00000000-0000-0000-0000-000000000000"
internal const val DEFAULT_CUSTOMER_ID = "default"
internal const val PREFIX_PROFILE_NAME = "User profile"
/**
 * Count limits for the profile list (20) and the recent list (5).
 */
internal const val PROFILE_LIST_MAX_COUNT = 20
internal const val PROFILE_RECENTLY_LIST_MAX_COUNT = 5
internal const val DEFAULT_AUTO_POWER_OFF = 30
/**
 * Nine hex literals; each one exceeds the Int range, so this is a List<Long>.
 */
internal val EDIT_PROFILE_COLORS = listOf(
    0xFFFC3F2A,
    0xFFFF6F06,
    0xFFF0C800,
    0xFF26CD7F,
    0xFF00C8FF,
    0xFF3826FF,
    0xFF6506FF,
    0xFFDF00D7,
    0xFFFF2473,
)

/**
 * Integer flags: ON and YES are both 1, and OFF and NO are both 0, so they compare as equal.
 */
internal const val ON = 1
internal const val OFF = 0
internal const val YES = 1
internal const val NO = 0

/**
 * Top-level keys of a profile feature map. MergeFeatureHelper reads KEY_NAME only for logging and
 * logs KEY_EQ values in full. KEY_MODIFY_TIMESTAMP is the value that the merge and the comparators
 * order by.
 */
internal const val KEY_NAME = "name"
internal const val KEY_ACTIONS = "actions"
internal const val KEY_LIGHTING = "lighting"
internal const val KEY_EQ = "equalizer"
internal const val KEY_GESTURE = "gesture"
internal const val KEY_POWER = "power"
internal const val KEY_SIDE_TONE = "sidetone"
internal const val KEY_MICROPHONE = "microphone"
internal const val KEY_GAME_CHAT_BALANCE = "game_chat_balance"
internal const val KEY_VOICE_ASSISTANT = "voice_assistant"
internal const val KEY_AUTOPLAYPAUSE = "auto_play_pause"
internal const val KEY_SPATIAL_SOUND = "spatial_sound"
internal const val KEY_AUX_SETTING = "aux_setting"
internal const val KEY_SMART_AUDIO_GAME = "smart_audio_game"
internal const val KEY_SOUND_EFFECT = "sound_effect"
internal const val KEY_AMBIENT_SOUND_CONTROL = "ambient_sound_control"
internal const val KEY_AUDIO_VOICE_BALANCE = "audio_voice_balance"
internal const val KEY_SOURCE_ID = "source_id"
internal const val KEY_MODIFY_TIMESTAMP = "modify_timestamp"

/**
 * Keys inside nested feature objects. Several keys share a string ("selected_id", "settings",
 * "status", "level"), so each one is unambiguous only within its parent object.
 */
internal const val KEY_LIGHTING_SELECTED = "selected_id"
internal const val KEY_LIGHTING_SETTINGS = "settings"
internal const val KEY_LIGHTING_BRIGHTNESS = "brightness"
internal const val KEY_LIGHTING_STATUS = "status"

internal const val KEY_ID = "id"
internal const val KEY_EQ_SELECTED = "selected_id"
internal const val KEY_EQ_CATEGORY_ID = "category_id"
internal const val KEY_EQ_SETTINGS = "settings"

internal const val KEY_GESTUREINFO_SETTINGS = "settings"

internal const val KEY_POWER_STANDBY_STATUS = "standby_status"
internal const val KEY_POWER_AUTO_POWER_OFF_LEVEL = "auto_power_off_level"

internal const val KEY_MICROPHONE_STATUS = "status"
internal const val KEY_MICROPHONE_EQUALIZER = "microphone_equalizer"
internal const val KEY_MICROPHONE_NOISE_REDUCTION = "noise_reduction"
internal const val KEY_MICROPHONE_VOLUME = "volume"

internal const val KEY_SPATIAL_SOUND_HEAD_DIAMETER = "head_diameter"
internal const val KEY_SPATIAL_SOUND_ROOM_SIZE = "room_size"
internal const val KEY_SPATIAL_SOUND_STATUS = "status"

internal const val KEY_GAME_CHAT_BALANCE_LEVEL = "level"

internal const val KEY_KEY_AUDIO_VOICE_BALANCE_LEVEL = "level"
internal const val KEY_KEY_AUDIO_VOICE_BALANCE_STATUS = "status"

internal const val KEY_AUTO_PLAY_PAUSE_STATUS = "status"

internal const val KEY_VOICE_ASSISTANT_TYPE = "type"

internal const val KEY_ASC_STATUS = "status"
internal const val KEY_ASC_LEAKAGE_COMPENSATION = "leakage_compensation"
internal const val KEY_ASC_EAR_CANAL_COMPENSATION = "ear_canal_compensation"
internal const val KEY_ASC_ADAPTIVE_ANC =
    "adaptive_anc"
internal const val KEY_ASC_AMBIENT_AWARE_LEVEL = "ambient_aware_level"
internal const val KEY_ASC_MANUAL_ADAPTIVE_ANC_LEVEL = "manual_adaptive_anc_level"

internal const val TAG_USER_PROFILE_START_NAME = "remote_userprofile_tag_"

/**
 * This is a format string: formatting it with "abc" gives "remote_userprofile_tag_abc.json".
 * Because it is built from TAG_USER_PROFILE_START_NAME, every name it produces starts with that
 * prefix.
 */
internal const val TAG_USER_PROFILE_NAME = "${TAG_USER_PROFILE_START_NAME}%s.json"

internal const val SAMPLERATE = 48000.0f
internal const val CALIBRATION = 0.0f
