/*
 * Declares the analytics contract the app codes against: setters for device and account context, a
 * getter for the device version, and five logging entry points that each take an AnalyticsEvent.
 * The companion object holds the event names, parameter keys and fixed values that callers use to
 * build those events, so callers and implementations share one set of strings. Every EVENT_
 * constant starts with "event_" and every KEY_ or COMMON_KEY_ constant starts with "di_", which
 * tells event names and parameter keys apart at a glance. How context is stored and events are
 * sent is left to the implementing class.
 */
package com.galrifen.jbl.core.data.repository.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent

/**
 * Only abstract members appear here, so any behaviour, such as whether the setters affect later
 * logged events, comes from the implementation that is injected.
 */
interface AnalyticsRepository {

    /**
     * The return type is nullable, so callers must handle a missing version; the paired setter
     * also accepts null, so null is a value the contract allows.
     */
    fun getDeviceVersion():String?


    fun setDeviceNameList(deviceNameList: List<String>)
    /**
     * The PID, version and account ID setters take nullable values, so callers may clear them by
     * passing null.
     */
    fun setDevicePid(devicePid: String?)
    fun setDeviceVersion(deviceVersion: String?)
    fun setAccountId(accountId: String?)
    fun setDeviceConnected(connected: Boolean)
    /**
     * All five log methods take the same AnalyticsEvent type, so the method a caller picks, not
     * the argument type, decides which logging path is used.
     */
    fun logEvent(event: AnalyticsEvent)
    fun logOpenPrivacyTerms(event: AnalyticsEvent)
    fun logEventAction(event: AnalyticsEvent)
    fun logAccountEvent(event: AnalyticsEvent)
    fun logFeedbackEvent(event: AnalyticsEvent)

    companion object {
        // common
        const val COMMON_KEY_APP_VERSION = "di_app_version"
        const val COMMON_KEY_HOST_ID = "di_host_uid"
        const val COMMON_KEY_DEVICE_VERSION = "di_device_version"
        const val COMMON_KEY_DEVICE_UID = "di_device_uid"
        const val COMMON_KEY_DEVICE_PID = "di_device_pid"
        const val COMMON_KEY_ACCOUNT_UID = "di_account_uid"


        const val EVENT_ACTION = "event_action"
        const val EVENT_DEVICE_OTA = "event_devcie_ota"
        const val EVENT_DEVICE_CONNECTED = "event_device_connected"
        const val EVENT_HOST_INFO = "event_host_info"

        const val KEY_DEVICE_FW_VERSION = "di_device_fw_version"
        const val KEY_DEVICE_MID = "di_device_mid"

        // device ota
        const val KEY_DEVICE_OTA_DST_VERSION = "di_dst_version"
        const val KEY_DEVICE_OTA_OTA_RESULT = "di_ota_result"
        const val KEY_DEVICE_OTA_OTA_DURATION = "di_ota_duration"

        // host info
        const val KEY_HOST_INFO_MODEL = "di_host_model"
        const val KEY_HOST_INFO_VERSION = "di_host_version"
        const val KEY_HOST_INFO_TYPE = "di_host_type"
        const val KEY_HOST_INFO_RAM = "di_host_ram"

        const val EVENT_ACCOUNT_REGISTER = "event_account_register"
        const val EVENT_ACCOUNT_LOGIN = "event_account_login"
        const val EVENT_ACCOUNT_LOGOUT = "event_account_logout"
        const val KEY_REGISTER_RESULT = "di_register_result"
        const val KEY_LOGIN_RESULT = "di_login_result"
        const val KEY_LOGOUT_RESULT = "di_logout_result"
        const val VALUE_ACCOUNT_RESULT_SUCCESS = "success"
        const val VALUE_ACCOUNT_RESULT_FAIL = "fail"
        const val VALUE_ACCOUNT_RESULT_CANCEL = "cancel"


        // event action
        const val KEY_ACTION_TYPE = "di_action_type"
        const val KEY_ACTION_ITEM = "di_action_item"
        const val KEY_ACTION_JUMP_LINK = "di_jump_link"
        const val VALUE_ACTOIN_TYPE_BANNER = "action_banner"
        const val VALUE_ACTION_TYPE_OOBE = "action_oobe"
        const val VALUE_ACTION_ITEM_BANNER_SCROLL_TO = "scroll_to"
        const val VALUE_ACTION_ITEM_BANNER_CLICK_ON = "click_on"

        const val VALUE_ACTION_ITEM_OPEN_FAQ = "open_faq"
        const val VALUE_ACTION_ITEM_OPEN_QSG = "open_qsg"
        const val VALUE_ACTION_ITEM_FW_UPDATE = "fw_update"

        const val VALUE_ACTION_ITEM_OOBE_DONE = "oobe_done"
        const val VALUE_ACTION_ITEM_OOBE_LATER = "oobe_later"
        const val VALUE_ACTION_TYPE_ACTION_APP_SETTING = "action_app_setting"
        const val VALUE_ACTION_ITEM_RESTORE_FACTORY_SETTING = "restore_factory_setting"

        // event gesture config
        const val EVENT_GESTURE_CONFIG = "event_gesture_config"
        const val KEY_GESTURE_DIAL_1 = "di_gesture_dial_1"
        const val KEY_GESTURE_DIAL_2 = "di_gesture_dial_2"
        const val KEY_GESTURE_BTN_1_SHORT_PRESS = "di_gesture_btn_1_short_press"
        const val KEY_GESTURE_BTN_1_LONG_PRESS = "di_gesture_btn_1_long_press"

        // The button and dial value groups both contain "none", so either constant produces the
        // same string.
        const val VALUE_GESTURE_BUT_LED = "led"
        const val VALUE_GESTURE_BUT_MIC = "mic"
        const val VALUE_GESTURE_BUT_NONE = "none"
        const val VALUE_GESTURE_DIAL_GCB = "gcb"
        const val VALUE_GESTURE_DIAL_VOLUME = "volume"
        const val VALUE_GESTURE_DIAL_NONE = "none"


        // event setting device EQ
        const val EVENT_SETTING_EQ = "event_setting_eq"
        // The value is the same string as KEY_SETTINGS_EQ_NAME below, so both constants write the
        // same parameter key.
        const val KEY_EQ_NAME = "di_eq_name"

        // event ASC settings
        const val EVENT_SETTING_ASC = "event_setting_asc"
        const val KEY_ASC_MODE = "di_asc_mode"

        // event auto power off settings
        const val EVENT_SETTING_AUTO_POWER_OFF = "event_setting_auto_power_off"
        const val KEY_AUTO_POWER_OFF = "di_auto_power_off"

        // event mic settings
        const val EVENT_SETTING_MIC = "event_setting_mic"
        const val KEY_MIC_MUTED = "di_mic_muted"
        const val KEY_MIC_SIDE_TONE = "di_mic_side_tone"
        const val KEY_MIC_VOLUME = "di_mic_volume"


        const val VALUE_ACTION_TYPE_ACTION_DEVICE_SUPPORT = "action_device_support"

        const val VALUE_ACTION_TYPE_CUSTOM_EQ = "action_custom_eq"
        const val VALUE_ACTION_ITEM_CUSTOM_EQ_ADD = "custom_eq_add"
        const val VALUE_ACTION_ITEM_CUSTOM_EQ_DELETE = "custom_eq_delete"
        const val VALUE_ACTION_ITEM_CUSTOM_EQ_RENAME = "custom_eq_rename"
        const val VALUE_ACTION_TYPE_ACTION_LIGHTING = "action_lighting"
        const val VALUE_ACTION_ITEM_LIGHTING_SYNC_ON = "lighting_sync_on"
        const val VALUE_ACTION_ITEM_LIGHTING_SYNC_OFF = "lighting_sync_off"
        const val KEY_LIGHTING_LIGHTING_ID = "di_lighting_id"
        // This is an Int, unlike the String constants around it, so any code comparing it with a
        // lighting ID must compare numbers rather than strings.
        const val VALUE_LIGHTING_CUSTOM_LIGHTING_ID = 0xC1

        const val KEY_LIGHTING_CUSTOM_LIGHTING_COUNT = "di_custom_lighting_count"
        const val KEY_LIGHTING_LIGHTING_NAME = "di_lighting_name"


        const val VALUE_ACTION_ITEM_OPEN_PRIVAY_TERMS = "open_privay_terms"


        const val KEY_SETTINGS_EQ_ID = "di_eq_id"
        // This is identical to KEY_EQ_NAME, so EQ events built with either constant carry the same
        // key.
        const val KEY_SETTINGS_EQ_NAME = "di_eq_name"
        const val KEY_SETTINGS_CUSTOM_EQ_COUNT = "di_custom_eq_count"
        const val KEY_SETTINGS_SPATIAL_SOUND = "di_spatial_sound_mode"
        const val EVENT_SETTING_SPATIAL_SOUND = "event_setting_spatial_sound"

        const val EVENT_SETTING_LIGHTING = "event_setting_lighting"


        const val KEY_FEEDBACK_DEVICE_NAME_LIST = "di_device_name_list"
        const val KEY_FEEDBACK_FEELING_TAG = "di_feeling_tag"
        // This is a format template rather than a finished key:
        // String.format(KEY_FEEDBACK_DESCRIPTION_S, "_1") yields "di_description_1", so one
        // constant can produce a numbered series of description keys.
        const val KEY_FEEDBACK_DESCRIPTION_S = "di_description%s"
        const val EVENT_FEEDBACK = "event_feedback"
        const val KEY_FEEDBACK_ISSUE_TYPE = "di_issue_type"

    }
}
