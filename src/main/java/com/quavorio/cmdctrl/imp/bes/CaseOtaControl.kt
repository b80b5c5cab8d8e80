/*
 * Sends setting changes and status requests from the app to a connected case-and-earbuds device.
 * Most methods either build a BaseMessage (a MessageID plus an optional msgContent payload) and
 * pass it to baseDeviceControl.send, or call a named method on baseDeviceControl or eqControl.
 * Every device-bound call targets mHmDevice and passes a null callback, so no method here returns
 * device data. Many methods first call checkStatus and stop with a log line if it fails; the rest
 * forward unconditionally. Incoming traffic passes back through notifyOnReceived, which rewrites
 * running-EQ reports into EQ_SETTINGS2 messages before the parent class handles them.
 */
package com.quavorio.cmdctrl.imp.bes

import com.quavorio.cmdctrl.cst.BeepingType
import com.quavorio.cmdctrl.cst.CmdTool
import com.quavorio.sdk.connect.DeviceConnector
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AdvanceAncSettings
import com.quavorio.sdk.message.AncSettings
import com.quavorio.sdk.message.AutoOff
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.CaseNotificationInfo
import com.quavorio.sdk.message.ChargingCaseDisplayInfo
import com.quavorio.sdk.message.ChargingCaseFeatureInfo
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.EnumDeviceStatusType
import com.quavorio.sdk.message.EqCatIndex
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.HotWord
import com.quavorio.sdk.message.LRBalanceInfo
import com.quavorio.sdk.message.MultiLangVoicePrompt
import com.quavorio.sdk.message.MyBudsInfo
import com.quavorio.sdk.message.PSAPInfo
import com.quavorio.sdk.message.PersoniFi2Info
import com.quavorio.sdk.message.PreserveSettingsFeatureInfo
import com.quavorio.sdk.message.ProtocolVersion
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.SetGestureParam
import com.quavorio.sdk.message.SilentNowInfo
import com.quavorio.sdk.message.SmartSwitchInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.SpeakToChatInfo
import com.quavorio.sdk.message.StandbyMode
import com.quavorio.sdk.message.VoiceAwareInfo
import com.quavorio.sdk.utils.MessageID

import java.util.Calendar

import timber.log.Timber

/**
 * Relies on state and helpers from BesBasicControl: mHmDevice, baseDeviceControl, eqControl and
 * checkStatus. Within this class, mHmDevice is only read and given extra-info entries, never
 * reassigned.
 */
class CaseOtaControl : BesBasicControl(), DeviceConnector.ConnectionListener {
    /**
     * A custom getter, so Timber.tag runs on every access. Timber's tag applies only to the next
     * log call, so each logger.d or logger.e line gets the TAG afresh.
     */
    private val logger get() = Timber.tag(TAG)

    override fun getAllDashboardCommands() {
        // If checkStatus fails, none of the requests below are sent. Returning here skips the
        // whole batch.
        if (!checkStatus()) {
            logger.e("getAllDashboardCommands error , deviceMAC is null")
            return
        }
        // Sends the whole batch in this fixed order. The case version is requested first, then the
        // device clock is set to the phone's current epoch milliseconds, then the settings queries
        // follow. Some of these calls repeat their own checkStatus guard. Others, such as
        // getSafeSoundStatus, have none and rely on this check alone.
        getCaseVersion()
        setDeviceTime(Calendar.getInstance().timeInMillis)
        // ALL_STATUS goes through the branch in getDeviceStatus that sends a bare DEV_STATUS
        // request.
        getDeviceStatus(EnumDeviceStatusType.ALL_STATUS.ordinal)
        reqDeviceMultiStatus()
        getBatteryInfo()
        getAncSetting()
        getAdvanceAnc()
        getEQSettings2()
        getLowEQCompensation()
        getSmartSwitchStatus()
        // getGestureStatus sends the same GESTURE_CONTROL request whatever actionType it gets, so
        // 255 only shows up in the log.
        getGestureStatus(255)
        reqVoiceAwareStatus()
        getPSAPStatus()
        getMultiAIStatus()
        getVoicePromptStatus()
        getMultiLangVoicePrompt()
        get3DSpatialStatus()
        getSafeSoundStatus()
        getChargingCaseFeatureSettingsStatus()
        getSilentNowStatus()
    }

    override fun setSafeSoundStatus(safeSoundFeatureInfo: SafeSoundFeatureInfo) {
        logger.d("setSafeSoundStatus. $safeSoundFeatureInfo")
        // No checkStatus guard here, so the call is forwarded even when checkStatus would return
        // false.
        baseDeviceControl.setSafeSoundStatus(mHmDevice, safeSoundFeatureInfo, null)
    }

    override fun getSafeSoundStatus() {
        logger.d("reqSafeSoundStatus.")
        baseDeviceControl.getSafeSoundStatus(mHmDevice, null)
    }

    override fun setPreserveSettingsStatus(preserveSettingsFeatureInfo: PreserveSettingsFeatureInfo) {
        logger.d("setPreserveSettingsStatus. $preserveSettingsFeatureInfo")
        baseDeviceControl.setPreserveSettingsStatus(mHmDevice, preserveSettingsFeatureInfo, null)
    }

    override fun reqPreserveSettingsStatus() {
        logger.d("reqPreserveSettingsStatus.")
        baseDeviceControl.reqPreserveSettingsStatus(mHmDevice, null)
    }

    override fun getAncSetting() {
        if (!checkStatus()) {
            logger.e("getANCMode error , deviceMAC is null")
            return
        }
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.ANC_STATUS }
        baseMessage.msgContent = ProtocolVersion.VERSION_NEW.ordinal
        logger.d("getANCMode baseMessage: $baseMessage")
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun setAncSetting(ancSettings: AncSettings, saveOrNot: Int) {
        val checkStatus = checkStatus()
        if (!checkStatus) {
            logger.e("setANCMode error , deviceMAC is null")
            return
        }
        // Overwrites the version field on the caller's own AncSettings object before sending, so
        // the caller sees the change afterwards.
        ancSettings.version = ProtocolVersion.VERSION_NEW.ordinal
        logger.d("setANCMode status: $ancSettings,saveOrNot: $saveOrNot")
        // Only saveOrNot == 1 becomes true. For example, 0, 2 and -1 all become false.
        baseDeviceControl.setAncSetting(mHmDevice, ancSettings, saveOrNot == 1, null)
    }

    override fun getAdvanceAnc() {
        logger.d("getAdvanceAnc")
        baseDeviceControl.getAdvanceAnc(mHmDevice, null)
    }

    override fun setAdvanceAnc(advanceAncSettings: AdvanceAncSettings) {
        logger.d("setAdvanceAnc $advanceAncSettings")
        baseDeviceControl.setAdvanceAnc(mHmDevice, advanceAncSettings, null)
    }

    override fun setEQPreset(preset: Int, eqSettings: EQSettings?) {
        // Accepts presets from 0 to EqCatIndex.DJ_EQ.value inclusive. A preset of -1, or one of
        // DJ_EQ.value + 1, is logged and dropped without sending anything.
        if (preset > EqCatIndex.DJ_EQ.value || preset < 0) {
            logger.d("setEQPreset error,preset: $preset")
            return
        }
        logger.d("setEQPreset $preset isUsingPresetEqPayload:$eqSettings")
        // When a full EQSettings is given, it is sent through setEQSetting with true and the
        // preset number is not sent. Otherwise only the preset index goes out in a PRESET_EQ
        // message.
        if (eqSettings != null) {
            setEQSetting(eqSettings, true)
        } else {
            val baseMessage =
                BaseMessage().also { it.messageId = MessageID.PRESET_EQ }
            baseMessage.msgContent = preset
            baseDeviceControl.send(mHmDevice, baseMessage, null)
        }
    }

    override fun getCaseVersion() {
        logger.d("getCaseVersion")
        baseDeviceControl.getCaseVersion(mHmDevice, null)
    }

    override fun getSeriesNumber() {
        logger.d("getSeriesNumber")
        baseDeviceControl.getSeriesNumber(mHmDevice, null)
    }

    override fun setFactoryReset() {
        logger.d("setFactoryReset")
        baseDeviceControl.setFactoryReset(mHmDevice, null)
    }

    override fun setHotWordMod(vaType: Int, hotwordMode: Int) {
        logger.d("setHotWordMod $vaType $hotwordMode")
        val baseMessage = BaseMessage()
        baseMessage.messageId = MessageID.HOT_WORD_MODE
        // The payload is a one-element list holding a single HotWord built from vaType and
        // hotwordMode.
        baseMessage.msgContent = mutableListOf(HotWord(vaType, hotwordMode))
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun reqHotWordMode() {
        logger.d("reqHotWordMode")
        val baseMessage = BaseMessage()
        // Uses the same HOT_WORD_MODE id as setHotWordMod but leaves out msgContent; the missing
        // payload is what sets this read apart from the set. FUNC_BUTTON_CONTROL,
        // TOUCH_PANEL_STATUS and FIND_ME_STATUS follow the same pairing.
        baseMessage.messageId = MessageID.HOT_WORD_MODE
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun reqAnalyticsInfoData() {
        // The analytics-type entry is stored on mHmDevice before the request call. Keep this order
        // if that entry must be in place while the request runs.
        mHmDevice.setExtraInfo(
            HmDevice.KEY_ANALYTICS_TYPE,
            "KEY_ANALYTICS_TYPE"
        )
        baseDeviceControl.requestDeviceAnalyticsInfo(mHmDevice, null)
    }

    override fun reqCleanAnalyticsInfoData() {
        // Has no guard and no logging; the call goes straight to baseDeviceControl.
        baseDeviceControl.cleanDeviceAnalyticsInfo(mHmDevice, null)
    }

    override fun getMultiLangVoicePrompt() {
        logger.d("getMultiLangVoicePrompt")
        val baseMessage = BaseMessage()
        baseMessage.messageId = MessageID.MULTI_LANG_VOICE_PROMPT
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun setSilentNowStatus(silentNowInfo: SilentNowInfo) {
        logger.d("setSilentNowStatus $silentNowInfo")
        baseDeviceControl.setSilentNowStatus(mHmDevice, silentNowInfo, null)
    }

    override fun getSilentNowStatus() {
        logger.d("getSilentNowStatus")
        baseDeviceControl.getSilentNowStatus(mHmDevice, null)
    }

    override fun setFunctionControl(type: Int) {
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.FUNC_BUTTON_CONTROL }
        // The raw type integer is the whole payload; its range is not checked here.
        baseMessage.msgContent = type
        logger.d("setFunctionControl type $type")
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun reqFunctionControl() {
        logger.d("reqFunctionControl")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.FUNC_BUTTON_CONTROL }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun setTouchPanelControl(type: Int) {
        logger.d("setTouchPanelControl")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.TOUCH_PANEL_STATUS }
        baseMessage.msgContent = type
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun reqTouchPanelControl() {
        logger.d("reqTouchPanelControl")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.TOUCH_PANEL_STATUS }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun getDeviceStatus(status: Int) {
        if (!checkStatus()) {
            logger.e("getDeviceStatus device is not connected")
            return
        }
        logger.d("getDeviceStatus $status")
        // Picks the request by comparing status with EnumDeviceStatusType ordinals. ALL_STATUS,
        // AUTO_OFF and any unmatched value all send the same bare DEV_STATUS request. MULTI_AI
        // sends MULTI_AI_STATUS. OTA_UPGRADE_STATUS hands off to getUpgradeOtaStatus, which runs
        // checkStatus a second time. For example, status = 99 matches nothing and still sends
        // DEV_STATUS.
        when (status) {
            EnumDeviceStatusType.ALL_STATUS.ordinal -> {
                val baseMessage =
                    BaseMessage().also { it.messageId = MessageID.DEV_STATUS }
                baseDeviceControl.send(mHmDevice, baseMessage, null)
            }
            EnumDeviceStatusType.OTA_UPGRADE_STATUS.ordinal -> {
                getUpgradeOtaStatus()
            }
            EnumDeviceStatusType.AUTO_OFF.ordinal -> {
                val baseMessage =
                    BaseMessage().also { it.messageId = MessageID.DEV_STATUS }
                baseDeviceControl.send(mHmDevice, baseMessage, null)
            }
            EnumDeviceStatusType.MULTI_AI.ordinal -> {
                val baseMessage =
                    BaseMessage().also { it.messageId = MessageID.MULTI_AI_STATUS }
                baseDeviceControl.send(mHmDevice, baseMessage, null)
            }
            else -> {
                val baseMessage =
                    BaseMessage().also { it.messageId = MessageID.DEV_STATUS }
                baseDeviceControl.send(mHmDevice, baseMessage, null)
            }
        }
    }

    /**
     * Not an override. getDeviceStatus reaches it for OTA_UPGRADE_STATUS, and it can also be
     * called directly, which is why it keeps its own checkStatus guard.
     */
    fun getUpgradeOtaStatus() {
        if (!checkStatus()) {
            logger.e("getUpgradeOtaStatus error , deviceMAC is null")
            return
        }
        logger.d("getUpgradeOtaStatus")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.OTA_UPGRADE_STATUS }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun getBatteryInfo() {
        if (!checkStatus()) {
            logger.d("getBatteryInfo device is not connected")
            return
        }
        logger.d("getBatteryInfo")
        baseDeviceControl.getBatteryInfo(mHmDevice, null)
    }

    override fun getDeviceInfo() {
        if (!checkStatus()) {
            logger.e("getDeviceInfo error , deviceMAC is null")
            return
        }
        logger.d("getDeviceInfo")
        // Unlike the other calls, this one passes no device argument, only the null callback.
        baseDeviceControl.getDeviceInfo(null)
    }

    override fun setANCSubModes(mode: Int) {
        if (!checkStatus()) {
            logger.e("setANCSubModes error , deviceMAC is null")
            return
        }
        logger.d("setANCSubModes")
        // Always passes true as the third argument; the caller only chooses the mode value.
        baseDeviceControl.setANCSubMode(mHmDevice, mode, true, null)
    }

    override fun getANCSubModes() {
        if (!checkStatus()) {
            logger.e("getANCSubModes error , deviceMAC is null")
            return
        }
        logger.d("getANCSubModes")
        baseDeviceControl.getANCSubMode(mHmDevice, null)
    }

    override fun setAutoPlayPauseStatus(status: Int) {
        val checkStatus = checkStatus()
        if (!checkStatus) {
            logger.e("setAutoPlayPauseStatus error , deviceMAC is null")
            return
        }
        logger.d("setAutoPlayPauseStatus $status")
        // Any nonzero status becomes true. For example, 2 turns the feature on here, whereas
        // setAutoPowerOffStatus treats only 1 as on.
        baseDeviceControl.setAutoPlayPauseStatus(mHmDevice, status != 0, null)
    }

    override fun getTwsConnectStatus() {
        if (!checkStatus()) {
            logger.e("getTwsConnectStatus error , deviceMAC is null")
            return
        }
        logger.d("getTwsConnectStatus ")
        baseDeviceControl.getTwsConnectStatus(mHmDevice, null)
    }

    override fun getMultiAIStatus() {
        if (!checkStatus()) {
            logger.e("getMultiAIStatus error , deviceMAC is null")
            return
        }
        logger.d("getMultiAIStatus by getDeviceStatus ALL_STATUS")
        baseDeviceControl.getMultiAIStatus(mHmDevice, null)
    }

    override fun getInEarStatus() {
        if (!checkStatus()) {
            logger.e("getInEarStatus error , deviceMAC is null")
            return
        }
        logger.d("getInEarStatus")
        baseDeviceControl.getInEarStatus(mHmDevice, null)
    }

    override fun setMultiAIStatus(status: Int) {
        if (!checkStatus()) {
            logger.e("setMultiAIStatus error , deviceMAC is null")
            return
        }
        logger.d("setMultiAi $status")
        baseDeviceControl.setMultiAIStatus(mHmDevice, status, null)
    }

    override fun setAutoPowerOffStatus(status: Int, time: Float) {
        val checkStatus = checkStatus()
        if (!checkStatus) {
            logger.e("setAutoPowerOffStatus error , deviceMAC is null")
            return
        }
        logger.d("setAutoPowerOffStatus $status")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.SET_AUTO_OFF_POWER_STATUS }
        baseMessage.msgContent =
            AutoOff(ProtocolVersion.VERSION_NEW.ordinal, status == 1, time)
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun setAutoPowerOffStatus(autoOffInfo: AutoOffInfo) {
        if (!checkStatus()) {
            logger.e("setAutoPowerOffStatus error , deviceMAC is null")
            return
        }
        logger.d("setAutoPowerOffStatus $autoOffInfo")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.SET_AUTO_OFF_POWER_STATUS }
        // Builds the same AutoOff payload as the Int/Float overload, but takes isOn and time from
        // AutoOffInfo, with no conversion from an integer.
        baseMessage.msgContent = AutoOff(
            ProtocolVersion.VERSION_NEW.ordinal, autoOffInfo.isOn, autoOffInfo.time
        )
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun getFindMyBuds() {
        if (!checkStatus()) {
            logger.e("getFindMyBuds error , deviceMAC is null")
            return
        }
        logger.d("getFindMyBuds")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.FIND_ME_STATUS }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun setFindMyBuds(status: Int) {
        if (!checkStatus()) {
            logger.e("setFindMyBuds error , deviceMAC is null")
            return
        }
        val myBudsInfo = MyBudsInfo()
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.FIND_ME_STATUS }
        // Maps the BeepingType ordinal to a value for each side: 1 means beep, 0 means silent, and
        // -1 marks the side the type does not name. For example, RIGHT_SILENT gives left -1 and
        // right 0. A status that matches no branch still sends the message, with whatever values
        // MyBudsInfo() starts with.
        when (status) {
            BeepingType.SILENT_ALL.ordinal -> {
                myBudsInfo.leftBeeping = 0
                myBudsInfo.rightBeeping = 0
            }
            BeepingType.BEEPING_ALL.ordinal -> {
                myBudsInfo.leftBeeping = 1
                myBudsInfo.rightBeeping = 1
            }
            BeepingType.RIGHT_BEEPING.ordinal -> {
                myBudsInfo.leftBeeping = -1
                myBudsInfo.rightBeeping = 1
            }
            BeepingType.LEFT_BEEPING.ordinal -> {
                myBudsInfo.leftBeeping = 1
                myBudsInfo.rightBeeping = -1
            }
            BeepingType.RIGHT_SILENT.ordinal -> {
                myBudsInfo.leftBeeping = -1
                myBudsInfo.rightBeeping = 0
            }
            BeepingType.LEFT_SILENT.ordinal -> {
                myBudsInfo.leftBeeping = 0
                myBudsInfo.rightBeeping = -1
            }
        }
        baseMessage.msgContent = myBudsInfo
        logger.d("setFindMyBuds myBudsInfo: $myBudsInfo")
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun getGestureStatus(actionType: Int) {
        if (!checkStatus()) {
            logger.e("getGestureStatus error , deviceMAC is null")
            return
        }
        logger.d("getGestureStatus actionType: $actionType")
        val baseMessage = BaseMessage()
        baseMessage.messageId = MessageID.GESTURE_CONTROL
        // actionType never reaches the message; the only payload is the protocol version ordinal.
        baseMessage.msgContent = ProtocolVersion.VERSION_NEW.ordinal
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun setGestureStatus(isOn: Int, list: List<GestureInfo?>) {
        if (!checkStatus()) {
            logger.e("setGestureStatus error , deviceMAC is null")
            return
        }
        logger.d("setTouchPanelStatus $list")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.SET_GESTURE_CONTROL }
        val gestureParam =
            SetGestureParam(ProtocolVersion.VERSION_NEW.ordinal, isOn, list)
        baseMessage.msgContent = gestureParam
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun resetGestureStatus(gesture: Int) {
        if (!checkStatus()) {
            logger.e("resetGestureStatus error , deviceMAC is null")
            return
        }
        logger.d("resetGestureStatus $gesture")
        baseDeviceControl.resetGestureStatus(mHmDevice, gesture, null)
    }

    override fun getSmartSwitchStatus() {
        if (!checkStatus()) {
            logger.e("getSmartSwitchStatus error , deviceMAC is null")
            return
        }
        logger.d("getSmartSwitchStatus")
        baseDeviceControl.getSmartSwitchStatus(mHmDevice, null)
    }

    override fun setSmartSwitchStatus(smartSwitchInfo: SmartSwitchInfo) {
        if (!checkStatus()) {
            logger.e("setSmartSwitchStatus error , deviceMAC is null")
            return
        }
        logger.d("setSmartSwitchStatus: $smartSwitchInfo")
        baseDeviceControl.setSmartSwitchStatus(mHmDevice, smartSwitchInfo, null)
    }

    override fun getSealingStatus() {
        if (!checkStatus()) {
            logger.e("getSealingStatus error , deviceMAC is null")
            return
        }
        logger.d("getSealingStatus")
        baseDeviceControl.getSealingStatus(mHmDevice, null)
    }

    override fun setAutoStandbyModeList(standbyModes: List<StandbyMode?>) {
        if (!checkStatus()) {
            logger.e("setStandbyMode error , deviceMAC is null")
            return
        }
        logger.d("setStandbyMode: $standbyModes")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.SET_STANDBY_MODE }
        // The list is sent as given, nulls included. Reading it back uses the separate
        // REQ_STANDBY_MODE id, not this id without a payload.
        baseMessage.msgContent = standbyModes
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun getAutoStandbyModeList() {
        if (!checkStatus()) {
            logger.e("reqStandbyMode error, deviceMAC is null")
            return
        }
        logger.d("reqStandbyMode")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.REQ_STANDBY_MODE }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun shutDown() {
        if (!checkStatus()) {
            logger.e("shutDown error , deviceMAC is null")
            return
        }
        logger.d("shutDown")
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.SHUT_DOWN }
        // Sends a bare SHUT_DOWN message with no payload once checkStatus passes.
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        logger.d("setVoiceAware: $voiceAwareInfo")
        baseDeviceControl.setVoiceAwareStatus(mHmDevice, voiceAwareInfo, null)
    }

    override fun reqVoiceAwareStatus() {
        logger.d("reqVoiceAwareStatus.")
        baseDeviceControl.getVoiceAwareStatus(mHmDevice, null)
    }

    override fun getVoicePromptStatus() {
        logger.d("getVoicePromptStatus.")
        val baseMessage = BaseMessage().also {
            it.messageId = MessageID.REQ_VOICE_PROMPTS_STATUS
        }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun setVoicePromptStatus(voicePromptStatus: MultiLangVoicePrompt) {
        logger.d("setVoicePromptStatus.")
        val baseMessage = BaseMessage().also {
            // Setting the payload before the id within the same also block makes no difference;
            // both are set before send is called.
            it.msgContent = voicePromptStatus
            it.messageId = MessageID.SET_VOICE_PROMPTS_STATUS
        }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun reqDeviceMultiStatus() {
        logger.d("reqDeviceMultiStatus.")
        val baseMessage = BaseMessage().also {
            // Requested during getAllDashboardCommands right after the device status query; here
            // it has no checkStatus guard of its own.
            it.messageId = MessageID.REQ_DEVICE_MULTI_STATUS
        }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun environmentNoiseChecking() {
        logger.d("environmentNoiseChecking.")
        baseDeviceControl.environmentNoiseChecking(mHmDevice, null)
    }

    override fun earCanalTesting() {
        logger.d("earCanalTesting.")
        baseDeviceControl.earCanalTesting(mHmDevice, null)
    }

    override fun set3DSpatialStatus(info: Spatial3DInfo) {
        logger.d("set3DSpatialStatus.")
        baseDeviceControl.set3DSpatialStatus(mHmDevice, info, null)
    }

    override fun get3DSpatialStatus() {
        logger.d("get3DSpatialStatus.")
        baseDeviceControl.get3DSpatialStatus(mHmDevice, null)
    }

    override fun getPersoniFiStatus() {
        // PersoniFi, EQSettings2 and low-EQ compensation calls go to eqControl instead of
        // baseDeviceControl.
        eqControl.getPersoniFiStatus(mHmDevice, null)
    }

    override fun setPersoniFiStatus(personiFi2Info: PersoniFi2Info) {
        eqControl.setPersoniFiStatus(mHmDevice, personiFi2Info, null)
    }

    override fun setEQSettings2(eqSettings2: EQSettings2) {
        if (!checkStatus()) {
            logger.e("setEQSetting2 error , deviceMAC is null")
            return
        }
        // Sets the EQ command type on mHmDevice before handing the settings to eqControl. Keep
        // this order if the entry must be in place while that call runs.
        mHmDevice.setExtraInfo(
            HmDevice.KEY_EQ_CMD_TYPE,
            "QMultiply10EQ"
        )
        eqControl.setEQSettings2(mHmDevice, eqSettings2, null)
    }

    override fun getEQSettings2(eqCategoryId: Int) {
        // The category id is forwarded unchanged, with no range check or checkStatus guard.
        eqControl.getEQSettings2(mHmDevice, eqCategoryId, null)
    }

    override fun getSpeakToChatStatus() {
        logger.d("set3DSpatialStatus.")
        baseDeviceControl.getSpeakToChatStatus(mHmDevice, null)
    }

    override fun setSpeakToChatStatus(info: SpeakToChatInfo) {
        logger.d("set3DSpatialStatus.")
        baseDeviceControl.setSpeakToChatStatus(mHmDevice, info, null)
    }

    override fun getLowEQCompensation() {
        eqControl.getLowEQCompensationStatus(mHmDevice, null)
    }

    override fun setLowEQCompensation(status: Int) {
        eqControl.setLowEQCompensationStatus(mHmDevice, status, null)
    }

    override fun getPSAPStatus() {
        logger.d("setPSAPStatus")
        baseDeviceControl.getPSAPStatus(mHmDevice, null)
    }

    override fun setPSAPStatus(psapInfo: PSAPInfo) {
        logger.d("setPSAPStatus")
        baseDeviceControl.setPSAPStatus(mHmDevice, psapInfo, null)
    }

    override fun setDeviceTime(systemTime: Long) {
        logger.d("setDeviceTime")
        // systemTime is epoch milliseconds, as getAllDashboardCommands passes
        // Calendar.getInstance().timeInMillis.
        baseDeviceControl.setDeviceTime(mHmDevice, systemTime, null)
    }

    override fun getChargingCaseDisplaySettingsStatus() {
        baseDeviceControl.getChargingCaseDisplaySettingsStatus(mHmDevice, null)
    }

    override fun setChargingCaseFeatureSettingsStatus(featureInfo: ChargingCaseFeatureInfo) {
        baseDeviceControl.setChargingCaseFeatureSettingsStatus(mHmDevice, featureInfo, null)
    }

    override fun getChargingCaseFeatureSettingsStatus() {
        baseDeviceControl.getChargingCaseFeatureSettingsStatus(mHmDevice, null)
    }

    override fun setChargingCaseDisplaySettingsStatus(displayInfo: ChargingCaseDisplayInfo) {
        baseDeviceControl.setChargingCaseDisplaySettingsStatus(mHmDevice, displayInfo, null)
    }

    override fun delCustomizeScreenSaver() {
        // A bare DEL_CUSTOMIZE_SCREEN_SAVER message; no screen-saver id is sent, so nothing here
        // selects which one is deleted.
        val baseMessage =
            BaseMessage().also { it.messageId = MessageID.DEL_CUSTOMIZE_SCREEN_SAVER }
        baseDeviceControl.send(mHmDevice, baseMessage, null)
    }

    override fun launchChargingCaseOTA(launchType: Int) {
        // launchType is forwarded unchanged; no checkStatus guard runs before starting the case
        // OTA.
        baseDeviceControl.launchChargingCaseOTA(mHmDevice, launchType, null)
    }

    override fun setNotificationStatus(
        actionType: Int,
        titleContext: String,
        bodyContext: String,
        appName: String
    ) {
        if (!checkStatus()) {
            logger.e("setNotificationStatus error , deviceMAC is null")
            return
        }
        // All four notification fields are copied as given, with no length or emptiness checks,
        // into a fresh CaseNotificationInfo. The message is logged after the send call, not
        // before.
        val notificationInfo = CaseNotificationInfo()
        notificationInfo.action = actionType
        notificationInfo.title = titleContext
        notificationInfo.body = bodyContext
        notificationInfo.appName = appName
        baseDeviceControl.setCaseNotificationInfo(mHmDevice, notificationInfo, null)
        logger.e("setNotificationStatus, actionType: $actionType , titleContext: $titleContext , bodyContext:$bodyContext , appName: $appName")
    }

    override fun getLRBalanceStatus() {
        logger.d("getLRBalanceStatus")
        baseDeviceControl.getLRBalanceStatus(mHmDevice, null)
    }

    override fun setLRBalanceStatus(lrBalanceInfo: LRBalanceInfo) {
        logger.d("setLRBalanceStatus")
        baseDeviceControl.setLRBalanceStatus(mHmDevice, lrBalanceInfo, null)
    }

    override fun notifyOnReceived(hmDevice: HmDevice, baseMessage: BaseMessage) {
        // Running EQ status is passed on to listeners as an EQ_SETTINGS2 message.
        if (baseMessage.msgID == MessageID.RUNNING_EQ_STATUS) {
            val eqMessage = baseMessage.msgContent as EQSettings
            val eqSettings2 = CmdTool.convertEQSettingsToEQSettings2(eqMessage)
            // A new message replaces the original, so parent handlers see EQ_SETTINGS2 with
            // converted content and never the RUNNING_EQ_STATUS id.
            val msgContent = BaseMessage().also {
                it.messageId = MessageID.EQ_SETTINGS2
                it.msgContent = eqSettings2
            }
            super.notifyOnReceived(hmDevice, msgContent)
        } else {
            // Every other message id reaches the parent class unchanged.
            super.notifyOnReceived(hmDevice, baseMessage)
        }
    }

    companion object {
        /**
         * The tag that the logger getter applies to each log line from this class.
         */
        private const val TAG = "CaseOtaControl"
    }

}
