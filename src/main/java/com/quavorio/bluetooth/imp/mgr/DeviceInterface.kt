/*
 * Declares device operations: MTU and command-priority queries, queueing and writing CmdData with
 * or without a response, EQ data sending, OTA status notification and event callbacks. BaseDevice
 * implements only the OTA AI-status pair.
 */
package com.quavorio.bluetooth.imp.mgr

import com.quavorio.bluetooth.imp.data.CmdData
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.DevStatus
import com.quavorio.sdk.utils.StatusCode

interface DeviceInterface {

    fun getCurrentMTU(): Int

    fun onChanged(status: StatusCode?, baseMessage: BaseMessage?)

    fun onPushChanged(status: StatusCode?, baseMessage: BaseMessage?)

    fun notifyCommandDone()

    fun getCmdMaxPriority(): Int

    fun addToSendQueue(cmdData: CmdData?)

    fun notifyOtaParseOtaUpgradeStatus(devStatus: DevStatus?)

    fun sendEqData(device: HmDevice?, index: Int, mCurData: ByteArray?)

    fun isOTARequestAIStatus(): Boolean

    fun setOTARequestAIStatus(isOTARequestAIStatus: Boolean)

    fun write(cmdData: CmdData?): Boolean

    fun writeWithNoResponse(cmdData: CmdData?): Boolean
}
