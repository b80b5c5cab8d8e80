/*
 * Turns each headset command into a get or set request on the control objects inherited from
 * BesBasicControl, always aimed at the shared mHmDevice and always passing null as the last
 * argument. Getters pass a list of DeviceInfoFeature keys to getBaseDeviceControl().getDeviceInfo,
 * and setters wrap one info object in a single-entry map keyed by its feature for setDeviceInfo.
 * EQ requests go through getEqControl() instead. None of these methods returns a result. Only
 * getBatteryInfo and the two setAutoPowerOffStatus overloads check checkStatus() before sending.
 */
package com.quavorio.cmdctrl.imp.bes

import com.quavorio.sdk.connect.DeviceConnector
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.AutoOffInfo
import com.quavorio.sdk.message.DeviceInfoFeature
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.GameChatBalanceInfo
import com.quavorio.sdk.message.GestureInfo
import com.quavorio.sdk.message.SafeSoundFeatureInfo
import com.quavorio.sdk.message.Spatial3DInfo
import com.quavorio.sdk.message.VoiceAwareInfo

import timber.log.Timber

class Quantum360Control : BesBasicControl(), DeviceConnector.ConnectionListener {
    companion object {
        private const val TAG = "Quantum360Control"
    }
    /**
     * A getter rather than a stored field, so Timber.tag runs on every access and the tag applies
     * to the log call chained after it.
     */
    private val logger
        get() = Timber.tag(TAG)
    override fun getAllDashboardCommands(){
        logger.d("getAllDashboardCommands.")
        // Sends all ten dashboard features in one getDeviceInfo request, not one request per
        // feature.
        val dashBoardCmd = mutableListOf(DeviceInfoFeature.ProductID,
            DeviceInfoFeature.ColorID,
            DeviceInfoFeature.MACAddress,
            DeviceInfoFeature.FirmwareVersion,
            DeviceInfoFeature.DongleWirelessMicVoiceGain,
            DeviceInfoFeature.VoiceAwareSideTone,
            DeviceInfoFeature.HeadbandBatteryInfo,
            DeviceInfoFeature.GameChatBalance,
            DeviceInfoFeature.AutoOff,
            DeviceInfoFeature.SafeSoundStatus)
        getDeviceListInfo(dashBoardCmd)

        // Calls the no-argument getEQSettings2, not the category override below, and sends it as
        // its own request after the feature batch.
        getEQSettings2()
        // 255 is passed unchanged as the gesture type through getGestureStatus.
        getGestureStatus(255)

        // Voice-aware status goes out as a separate request, even though VoiceAwareSideTone is
        // already in the batch above.
        reqVoiceAwareStatus()
    }

    override fun getBatteryInfo(){
        // When the check fails, the method returns without sending anything and only writes a
        // debug log.
        if (!checkStatus()) {
            logger.d("getBatteryInfo device is not connected")
            return
        }
        logger.d("getBatteryInfo")
        getBaseDeviceControl().getDeviceInfo(mHmDevice,
            mutableListOf(DeviceInfoFeature.HeadbandBatteryInfo),null)
    }

    /**
     * Forwards the list as given, so an empty list is still sent as a request.
     */
    override fun getDeviceListInfo(list: List<DeviceInfoFeature>){
        logger.d("getDeviceInfo $list")
        getBaseDeviceControl().getDeviceInfo(mHmDevice,list,null)
    }

    override fun setSafeSoundStatus(safeSoundFeatureInfo: SafeSoundFeatureInfo) {
        logger.d("setSafeSoundStatus. $safeSoundFeatureInfo")
        val safeSoundSettingsInfoMap =
            mapOf(DeviceInfoFeature.SafeSoundStatus to safeSoundFeatureInfo)
        getBaseDeviceControl().setDeviceInfo(mHmDevice, safeSoundSettingsInfoMap, null)
    }

    override fun getSafeSoundStatus() {
        logger.d("reqSafeSoundStatus.")
        getBaseDeviceControl().getDeviceInfo(mHmDevice,
            mutableListOf(DeviceInfoFeature.SafeSoundStatus),null)
    }

    override fun getMicSettingsInfo() {
        logger.d("getMicSettingsInfo")
        getBaseDeviceControl().getDeviceInfo(mHmDevice,
            mutableListOf(DeviceInfoFeature.DongleWirelessMicVoiceGain),null)
    }

    override fun getEQSettings2(category: Int) {
        logger.d("getEQSettings2 $category ")
        getEqControl().getEQSettings2(mHmDevice,category,null)
    }

    override fun setEQSettings2(eqSettings2: EQSettings2) {
        logger.d("setEQSettings2 eqSettings2 $eqSettings2")
        // The command type is written onto mHmDevice before the EQ request, so the device object
        // already carries it when getEqControl().setEQSettings2 receives it.
        mHmDevice.setExtraInfo(HmDevice.KEY_EQ_CMD_TYPE,"QMultiply10EQ")
        getEqControl().setEQSettings2(mHmDevice,eqSettings2,null)
    }

    override fun setSpatialSoundStatus(status: Int) {
        logger.d("setSpatialSoundStatus status $status")
        val spatial3DInfo = Spatial3DInfo()
        // The Int status is passed straight to setOn with no range check.
        spatial3DInfo.setOn(status)
        val pairs =
            mapOf(DeviceInfoFeature.SpatialSound to spatial3DInfo)
        getBaseDeviceControl().setDeviceInfo(mHmDevice,pairs,null)
    }

    override fun getSpatialSoundStatus() {
        logger.d("getSpatialSoundStatus")
        getBaseDeviceControl().getDeviceInfo(mHmDevice,
            mutableListOf(DeviceInfoFeature.SpatialSound),null)
    }

    override fun setGameChatBalanceInfo(gameChatBalanceInfo: GameChatBalanceInfo) {
        logger.d("setGameChatBalanceInfo gameChatBalanceInfo $gameChatBalanceInfo")
        val gameChatBalanceInfoMap =
            mapOf(DeviceInfoFeature.GameChatBalance to gameChatBalanceInfo)
        getBaseDeviceControl().setDeviceInfo(mHmDevice, gameChatBalanceInfoMap, null)
    }
    override fun getGameChatBalanceInfo() {
        logger.d("getGameChatBalanceInfo")
        val  dashBoardCmd = mutableListOf(
            DeviceInfoFeature.GameChatBalance)
        getBaseDeviceControl().getDeviceInfo(mHmDevice, dashBoardCmd,null)
    }

    override fun reqAnalyticsInfoData() {
        logger.d("reqAnalyticsInfoData")
        getBaseDeviceControl().requestDeviceAnalyticsInfo(mHmDevice,null)
    }

    override fun setVoiceAware(voiceAwareInfo: VoiceAwareInfo) {
        logger.d("setVoiceAware: $voiceAwareInfo")
        getBaseDeviceControl().setDeviceInfo(mHmDevice,
            mapOf(DeviceInfoFeature.VoiceAwareSideTone to voiceAwareInfo),null)
    }

    override fun reqVoiceAwareStatus() {
        logger.d("reqVoiceAwareStatus.")
        getBaseDeviceControl().getDeviceInfo(mHmDevice,
            mutableListOf(DeviceInfoFeature.VoiceAwareSideTone),null)
    }

    override fun getAutoPowerOffStatus() {
        logger.e(("getAutoPowerOffStatus"))
        getBaseDeviceControl().getDeviceInfo(mHmDevice,
            mutableListOf(DeviceInfoFeature.AutoOff),null)
    }

    /**
     * The time is converted from Float by truncating toward zero: 7.9f becomes 7, -1.5f becomes
     * -1, and NaN becomes 0.
     */
    override fun setAutoPowerOffStatus(status: Int, time: Float) {
        if (!checkStatus()) {
            logger.e(("setAutoPowerOffStatus error , deviceMAC is null"))
            return
        }
        val entry = AutoOffInfo()
        // Any non-zero status means on, so both 1 and 2 give true, and only 0 gives false.
        entry.isOn = status != 0
        entry.time = time.toInt()
        logger.d("setAutoPowerOffStatus $entry")
        getBaseDeviceControl().setDeviceInfo(mHmDevice,
            mapOf(DeviceInfoFeature.AutoOff to entry),null)
    }

    /**
     * Sends the caller's AutoOffInfo unchanged, unlike the overload above, which builds a new one
     * from status and time.
     */
    override fun setAutoPowerOffStatus(autoOffInfo: AutoOffInfo) {
        if (!checkStatus()) {
            logger.e(("setAutoPowerOffStatus error , deviceMAC is null"))
            return
        }
        logger.d("setAutoPowerOffStatus $autoOffInfo")
        getBaseDeviceControl().setDeviceInfo(mHmDevice,
            mapOf(DeviceInfoFeature.AutoOff to autoOffInfo),null)
    }

    /**
     * Sent with no connection check, so it goes out even if checkStatus() would fail.
     */
    override fun setFactoryReset() {
        logger.d("setFactoryReset")
        getBaseDeviceControl().setFactoryReset(mHmDevice,null)
    }

    override fun getGestureStatus(type: Int) {
        logger.d("getGestureStatus")
        getBaseDeviceControl().getGestureStatus(mHmDevice,type,null)
    }

    /**
     * Only the gesture list is forwarded to setGestureStatus.
     */
    override fun setGestureStatus(isOn: Int, list: List<GestureInfo>) {
        logger.d("setGestureStatus, list: $list")
        getBaseDeviceControl().setGestureStatus(mHmDevice,list,null)
    }

    override fun getFirmwareVersion() {
        logger.e(("getFirmwareVersion"))
        getBaseDeviceControl().getDeviceInfo(mHmDevice, mutableListOf(DeviceInfoFeature.FirmwareVersion),null)
    }

    /**
     * Uses the dedicated getSeriesNumber call rather than a DeviceInfoFeature lookup.
     */
    override fun getSeriesNumber() {
        logger.d("getSeriesNumber")
        getBaseDeviceControl().getSeriesNumber(mHmDevice,null)
    }

    /**
     * Like the factory reset, the shutdown is sent without calling checkStatus() first.
     */
    override fun shutDown(){
        logger.d("shutDown")
        getBaseDeviceControl().shutDownDevice(mHmDevice,null)
    }
}
