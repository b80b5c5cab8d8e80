/*
 * Turns the SDK's EQ and PersoniFi requests into device command bytes and queues them on the
 * device that DevMgr finds for the request's BLE address. Every sending method builds a CmdData
 * (or a list of them), fills it from CmdGen, EQCmd, SegmentEQCmd, LowEQCompensationCmd or
 * PersoniFiModeHearingTextCmd, and hands it to addToSendQueue; if DevMgr has no device for the
 * address, nothing is sent. For EQSettings2 reads and writes, the device's KEY_EQ_CMD_TYPE extra
 * info picks the encoding: segment EQ commands, or one EQCmd buffer that is split when it is not
 * smaller than the MTU. The class keeps no state of its own between calls.
 */
package com.quavorio.bluetooth.imp.control

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavorio.bluetooth.constantsimp.Band
import com.quavorio.bluetooth.constantsimp.CustomEQ
import com.quavorio.bluetooth.constantsimp.EnumEqCategory
import com.quavorio.bluetooth.constantsimp.EnumEqPresetIdx
import com.quavorio.bluetooth.imp.cmd.LowEQCompensationCmd
import com.quavorio.bluetooth.imp.cmd.PersoniFiModeHearingTextCmd
import com.quavorio.bluetooth.imp.cmd.SegmentEQCmd
import com.quavorio.bluetooth.imp.data.CmdData
import com.quavorio.bluetooth.imp.data.EqCmdData
import com.quavorio.bluetooth.imp.mgr.DevMgr
import com.quavorio.bluetooth.reqimp.CmdGen
import com.quavorio.commands.EQCmd
import com.quavorio.commands.GenGroupCmd
import com.quavorio.sdk.control.DeviceListener
import com.quavorio.sdk.control.EQControl
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.EQIDParam
import com.quavorio.sdk.message.EQPayload
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.message.EqCatIndex
import com.quavorio.sdk.message.PersoniFi2Info
import com.quavorio.sdk.utils.MessageID

import java.util.LinkedHashMap
import java.util.LinkedList

import timber.log.Timber

/**
 * Control-EQ
 */
class BesEQControl : EQControl {


    companion object {
        private const val TAG = "BesEQControl"
    }

    /**
     * Builds a tagged Timber tree on each call, so every log line from this class carries TAG.
     */
    private fun getLogger() = Timber.tag(TAG)

    /**
     * Only RUNNING_EQ_STATUS messages are handled; any other message ID returns without queuing
     * anything. msgContent must be an Int, otherwise the cast throws.
     */
    override fun send(device: HmDevice, message: BaseMessage, listener: DeviceListener?) {
        if (message.msgID == MessageID.RUNNING_EQ_STATUS) {
            val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
            val cmd = CmdData()

            val eqCategory = message.msgContent as Int
            // Graphic EQ is the fallback, so any category value not matched below, including
            // CUSTOM_EQ, requests the graphic EQ; for example, a value equal to
            // EqCatIndex.DESIGN_EQ.value becomes EnumEqCategory.DESIGN_EQ.ordinal.
            var eqCategoryType = EnumEqCategory.GRAPHIC_EQ.ordinal
            if (eqCategory == EqCatIndex.DESIGN_EQ.value) {
                eqCategoryType = EnumEqCategory.DESIGN_EQ.ordinal
            } else if (eqCategory == EqCatIndex.PERSONIFY_EQ.value) {
                eqCategoryType = EnumEqCategory.PERSONIFY_EQ.ordinal
            } else if (eqCategory == EqCatIndex.TOTAL_EQ.value) {
                eqCategoryType = EnumEqCategory.TOTAL_EQ.ordinal
            }
            Timber.tag(TAG).d("send getRunningEQSetting eqCategoryType " + eqCategoryType)

            cmd.data = CmdGen().generateGetCustomEqCmd(eqCategoryType)
            mDevice?.addToSendQueue(cmd)
        }
    }

    /**
     * Logs at error level and sends nothing, as do getRunningEQSetting, setCombinedEQ and
     * getCombinedEQIndex; running EQ status is requested through send instead.
     */
    override fun getAllEQSettings(device: HmDevice, listener: DeviceListener?) {

        getLogger().e("getAllEQSettings error, not implement ")

    }

    override fun getRunningEQSetting(device: HmDevice, listener: DeviceListener?) {

        Timber.tag(TAG).e("getRunningEQSetting ERROR,should not call this api.")


    }

    /**
     * Packs the payload into a CustomEQ that always targets the USER preset slot, and queues the
     * long command that CmdGen generates for it. saveOrNot is not read here.
     */
    override fun setEQSetting(
        device: HmDevice,
        categoryId: Int,
        payload: EQPayload,
        saveOrNot: Boolean,
        listener: DeviceListener?
    ) {
        val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        val customEQ = CustomEQ()
        customEQ.index = EnumEqPresetIdx.USER.ordinal         // EQ index
        // CUSTOM_EQ maps to the graphic category, and both PERSONIFY_EQ and DJ_EQ map to the
        // PersoniFi category; an id matching none of these leaves eqCategory at whatever CustomEQ
        // starts with.
        if (categoryId == EqCatIndex.CUSTOM_EQ.value) {
            customEQ.eqCategory = EnumEqCategory.GRAPHIC_EQ.ordinal  // EQ category
        } else if (categoryId == EqCatIndex.PERSONIFY_EQ.value || categoryId == EqCatIndex.DJ_EQ.value) {
            customEQ.eqCategory = EnumEqCategory.PERSONIFY_EQ.ordinal  // EQ category
        } else if (categoryId == EqCatIndex.DESIGN_EQ.value) {
            customEQ.eqCategory = EnumEqCategory.DESIGN_EQ.ordinal  // EQ category
        } else if (categoryId == EqCatIndex.TOTAL_EQ.value) {
            customEQ.eqCategory = EnumEqCategory.TOTAL_EQ.ordinal  // EQ category
        }

        customEQ.gain0 = payload.leftGain            // EQ gain
        customEQ.gain1 = payload.rightGain            // EQ gain
        // The sample rate is fixed here rather than taken from the payload.
        customEQ.sampleRate = 48

        customEQ.calib = payload.calibration
        // The band count is taken from iirParams, as in convertEQSettingsToEQSettings2, so the
        // array filled below and the count sent with it always match.
        customEQ.bandCount = payload.iirParams.size

        val bands = arrayOfNulls<Band>(customEQ.bandCount)


        var i = 0
        val size = payload.iirParams.size
        // Every iirParams entry must be an EQIDParam, or the cast throws ClassCastException before
        // anything is queued.
        while (i < size) {
            bands[i] = Band(
                (payload.iirParams[i] as EQIDParam).bandType,
                (payload.iirParams[i] as EQIDParam).gainValue,
                (payload.iirParams[i] as EQIDParam).frequency,
                (payload.iirParams[i] as EQIDParam).qValue
            )
            i++
        }
        // The loop fills every slot of the array, so requireNoNulls succeeds and only converts the
        // type to Array<Band>.
        customEQ.bands = bands.requireNoNulls()
        getLogger().d("setEQSetting customEQ: $customEQ")

        val cmd = EqCmdData()
        cmd.longCmd = true
        cmd.data = CmdGen().generateSetCustomEqCmd(customEQ)
        // The device's cmdMaxPriority is copied onto the EqCmdData before its listQueue parts are
        // queued one by one in list order.
        if (mDevice != null) {
            cmd.cmdMaxPriority = mDevice.cmdMaxPriority
            cmd.listQueue.forEach {
                mDevice.addToSendQueue(it)
            }
        }

    }

    override fun getLowEQCompensationStatus(device: HmDevice, listener: DeviceListener?) {
        getLogger().d("getLowEQCompensation")
        val cmd = CmdData()
        // Both get and set build a single CmdData from LowEQCompensationCmd; the set variant
        // passes status through unchanged.
        cmd.data = LowEQCompensationCmd().toBytesReq()
        val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        mDevice?.addToSendQueue(cmd)

    }

    override fun setLowEQCompensationStatus(device: HmDevice, status: Int, listener: DeviceListener?) {
        getLogger().d("setLowEQCompensation")
        val cmd = CmdData()
        cmd.data = LowEQCompensationCmd().toBytesSet(status)
        val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        mDevice?.addToSendQueue(cmd)
    }

    override fun setCombinedEQ(device: HmDevice, indexArray: IntArray?, listener: DeviceListener?) {

        getLogger().e("setCombinedEQ error, not implement ")

    }

    override fun getCombinedEQIndex(device: HmDevice, listener: DeviceListener?) {

        getLogger().e("getCombinedEQIndex error, not implement ")
    }

    override fun getPersoniFiStatus(device: HmDevice, listener: DeviceListener?) {
        getLogger().d("getPersoniFiStatus")
        val cmd = CmdData()
        cmd.data = PersoniFiModeHearingTextCmd().toBytesGet()
        val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        mDevice?.addToSendQueue(cmd)
    }

    /**
     * Only fields that hold a value go into the map: the first three need a value of 0 or more,
     * the three hearing-test file fields need 1 or more. For example, personiFiStatus 1,
     * hearingTestStatus -1 and hearingTestFile 0 give the map {0x01=1}. LinkedHashMap keeps the
     * keys in the order 0x01 to 0x06 for encoding.
     */
    override fun setPersoniFiStatus(device: HmDevice, personiFi2Info: PersoniFi2Info, listener: DeviceListener?) {
        getLogger().d("setPersoniFiStatus")
        val cmd = CmdData()
        val personiFi2InfoMap = LinkedHashMap<Int, Int>()
        if (personiFi2Info.personiFiStatus >= 0)
            personiFi2InfoMap[0x01] = personiFi2Info.personiFiStatus
        if (personiFi2Info.hearingTestStatus >= 0)
            personiFi2InfoMap[0x02] = personiFi2Info.hearingTestStatus
        if (personiFi2Info.personifiSetUpFlow >= 0)
            personiFi2InfoMap[0x03] = personiFi2Info.personifiSetUpFlow
        if (personiFi2Info.hearingTestFile >= 1)
            personiFi2InfoMap[0x04] = personiFi2Info.hearingTestFile
        if (personiFi2Info.hearingTestFileSide >= 1)
            personiFi2InfoMap[0x05] = personiFi2Info.hearingTestFileSide
        if (personiFi2Info.hearingTestFileHZ >= 1)
            personiFi2InfoMap[0x06] = personiFi2Info.hearingTestFileHZ
        cmd.data = PersoniFiModeHearingTextCmd().toBytesSet(personiFi2InfoMap)
        val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
        mDevice?.addToSendQueue(cmd)
    }

    override fun getEQSettings2(device: HmDevice, categoryId: Int, listener: DeviceListener?) {
        val eqCmdEq = device.getExtraInfo(HmDevice.KEY_EQ_CMD_TYPE)
        getLogger().d("getEQSettings2 eqCmdEq: $eqCmdEq")

        // The string "segmentEQ" in the device's extra info selects SegmentEQCmd; any other value,
        // or none, uses the generic EQCmd request.
        if (eqCmdEq != null && eqCmdEq.equals("segmentEQ")) {
            val cmd = SegmentEQCmd.reqCurrentEqToBytes(categoryId)
            val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
            mDevice?.addToSendQueue(cmd)
        } else {
            val cmd = CmdData()
            cmd.data = EQCmd().requestCmd(categoryId)
            val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
            mDevice?.addToSendQueue(cmd)
        }
    }

    override fun setEQSettings2(
        device: HmDevice,
        eqSettings: EQSettings2,
        listener: DeviceListener?
    ) {
        val eqCmdEq = device.getExtraInfo(HmDevice.KEY_EQ_CMD_TYPE)
        getLogger().d("setEQSettings2 eqCmdEq: $eqCmdEq")

        // The segment path needs the device's design EQ stored as a JSON array of EQSettings; if
        // it is missing, not a String or empty, the call logs and returns without sending.
        if (eqCmdEq != null && eqCmdEq.equals("segmentEQ")) {

            // write current eq as segment EQ commands, based on the first design EQ
            val designEq = device.getExtraInfo(HmDevice.KEY_DESIGN_EQ)
            getLogger().d("setEQSettings2 designEq: $designEq")

            if (designEq == null || designEq !is String || designEq.length <= 0) {
                getLogger().e("setEQSettings2 error designEq is empty")
                return
            }
            try {

                // Parse, convert and encode all run inside the try, so a malformed JSON string or
                // a failing conversion ends the call with an error log instead of throwing to the
                // caller.
                val designEq1List: List<EQSettings>? =
                    Gson().fromJson(designEq, object : TypeToken<List<EQSettings>>() {}.type)

                if (designEq1List == null || designEq1List.isEmpty()) {
                    getLogger().e("setEQSettings2 error designEq1List is empty")
                    return
                }

                val eqSettings2 = designEq1List[0].run {
                    convertEQSettingsToEQSettings2(this)
                }

                // The requested settings are encoded together with the first design EQ converted
                // to EQSettings2; each resulting command is queued in list order.
                val cmds = SegmentEQCmd.eqSetting2ToRtkEqBytes(eqSettings, eqSettings2)

                cmds.forEach { cmd ->
                    val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
                    mDevice?.addToSendQueue(cmd)
                }

            } catch (e: Exception) {
                getLogger().e("setEQSettings2 error gson.fromJson: conver to List<EQSettings> failed ${e.message}")
            }

        } else {
            // write current eq as one command, split into MTU-sized parts when too long
            var is10x = false
            // "QMultiply10EQ" is the only value that sets the flag passed to EQCmd.sendCmd; a null
            // extra info leaves it false.
            if (eqCmdEq?.equals("QMultiply10EQ") ?: false) {
                is10x = true
            }

            val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
            // 512 is used only when no device is found, and in that case nothing gets queued
            // anyway.
            var maxMtu = mDevice?.currentMTU ?: 512
            getLogger().d("setEQSettings2  maxMtu: $maxMtu")

            val cmd = CmdData()
            cmd.data = EQCmd().sendCmd(eqSettings, is10x)

            // The whole buffer goes out as one command only when it is strictly smaller than the
            // MTU; a buffer of exactly the MTU size is split as well.
            if (maxMtu > cmd.data.size) {
                val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
                mDevice?.addToSendQueue(cmd)
            }
            else{
                val groupCmd = GenGroupCmd()
                // The size passed to getbySize is the MTU minus 18, for example 229 for an MTU of
                // 247; each piece it returns is queued as its own CmdData in order.
                var byteList = groupCmd.getbySize(cmd.data, maxMtu - 18)

                byteList.forEach {
                    val cmd = CmdData()
                    cmd.data = it
                    val mDevice = DevMgr.getInstance().getDevice(device.bleAddress)
                    mDevice?.addToSendQueue(cmd)
                }
            }
        }
    }

    /**
     * Builds a new EQSettings2 from the stored EQSettings, copying gains, sample rate, calibration
     * and a band count equal to iirParams.size. Each band is copied into a fresh EQIDParam in a
     * new LinkedList, so the result does not share band objects with its source. Every iirParams
     * entry must be an EQIDParam.
     */
    fun convertEQSettingsToEQSettings2(eqSettings: EQSettings): EQSettings2 {
        getLogger().d("convertEQSettingsToEQSettings2  eqSettings: $eqSettings")

        val eqSetting2 = EQSettings2()

        eqSetting2.category=convertToEQSetting2CategoryId(eqSettings.categoryId)
        eqSetting2.setLeftGain(eqSettings.eqPayload.leftGain)
        eqSetting2.setRightGain(eqSettings.eqPayload.rightGain)
        eqSetting2.setSampleRate(eqSettings.eqPayload.sampleRate)
        val payload = eqSettings.eqPayload
        if (payload != null) {
            eqSetting2.setCalibration(payload.calibration)
            eqSetting2.setBandCount(payload.iirParams.size)
            eqSetting2.iirParams= LinkedList()
            for (i in 0 until payload.iirParams.size) {
                val param = EQIDParam()
                param.bandType = (eqSettings.eqPayload.iirParams[i] as EQIDParam).bandType
                param.gainValue = (eqSettings.eqPayload.iirParams[i] as EQIDParam).gainValue
                param.frequency = (eqSettings.eqPayload.iirParams[i] as EQIDParam).frequency
                param.qValue = (eqSettings.eqPayload.iirParams[i] as EQIDParam).qValue
                eqSetting2.iirParams.add(param)
            }
        }
        getLogger().d("convertEQSettingsToEQSettings2 toEQSettings2:$eqSetting2")
        return eqSetting2
    }

    // Maps an EQSettings category id to its EQSettings2 id; unknown ids become 230.
    private fun convertToEQSetting2CategoryId(eqSettingsCategory: Int): Int {
        // For example, 102 becomes 201, 5 stays 5, and 8 becomes 230.
        return when (eqSettingsCategory) {
            102 -> 201
            104 -> 202
            -1, 0, 1, 2, 3, 4, 5, 6, 7 -> eqSettingsCategory
            else -> 230
        }
    }


    /**
     * Listeners are not stored, so registering or unregistering one has no effect.
     */
    override fun registerGlobalListener(listener: DeviceListener?) {

    }

    override fun unregisterGlobalListener(listener: DeviceListener?) {

    }


}
