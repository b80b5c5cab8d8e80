/*
 * Adapts an AhManager to the AbstractControl interface: calls are passed on to the manager, and
 * this class registers itself as the manager's listener so that its callbacks become notifications
 * to observers. connect registers the listener before asking the manager to connect, and
 * onDisconnected unregisters it. onMessage normalises incoming messages before notifying. Raw
 * command bytes go through CommonParse. EQ status messages are rebuilt as EQ_SETTINGS2 messages.
 * On both EQ paths, category 103 is rewritten to 230.
 */
package com.quavorio.control.imp.lorvevel

import android.content.Context

import com.quavorio.adapter.lorvevel.AhListener
import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.bluetooth.constantsimp.OTASpeedType
import com.quavorio.common.commands.CommonParse
import com.quavorio.control.UpgradeInfo
import com.quavorio.control.cst.CmdTool
import com.quavorio.control.cst.ConnectType
import com.quavorio.control.imp.AbstractControl
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.message.EQSettings
import com.quavorio.sdk.message.EQSettings2
import com.quavorio.sdk.utils.MessageID

import timber.log.Timber

abstract class LorvevelBasicControl(private val ahManager: AhManager) : AbstractControl(), AhListener {
    private val logger get() = Timber.tag(TAG)
    override fun connect(type: ConnectType, context: Context, mac: String, deviceName: String, pid: String) {
        // While the manager reports a connection in progress, a repeated connect returns before
        // registerListener or connect is called again.
        if(ahManager.isConnecting()) {
            Timber.tag(TAG).d("connect return, already connecting")
            return
        }
        ahManager.registerListener(this)
        // The last argument is true only for ConnectType.BLE and false for every other type.
        ahManager.connect(mac,deviceName,type == ConnectType.BLE)
    }

    override fun disconnect() {
        ahManager.disconnect()
    }

    override fun isTws(): Boolean {
        return ahManager.isTws()
    }

    override fun isUpgrading(): Boolean {
        return ahManager.isUpgrading()
    }

    override fun testUI(stringCommand: String) {
        ahManager.testUI(stringCommand)
    }

    override fun onMessage(device: HmDevice, baseMessage: BaseMessage) {
        if(baseMessage.msgID == MessageID.WRITE_HM_COMMAND) {
            Timber.tag(TAG).d("onReceived WRITE_HM_COMMAND: $baseMessage")
            // Content that is not a ByteArray is dropped, and so is a null result from parseData;
            // in both cases nothing is notified.
            if(baseMessage.getMsgContent() is ByteArray) {
                CommonParse().parseData(baseMessage.getMsgContent() as ByteArray)?.let {
                    Timber.tag(TAG).d("onReceived message: $it")
                    notifyOnReceived(it)
                }
            }
        }else if(baseMessage.msgID == MessageID.RUNNING_EQ_STATUS || baseMessage.msgID == MessageID.EQ_STATUS) {
            // The cast throws ClassCastException if the content of an EQ status message is not
            // EQSettings.
            val eqSettings = baseMessage.msgContent as EQSettings
            val newEqSettings = CmdTool.convertEQSettingsToEQSettings2(eqSettings)
            if(newEqSettings.category == 103) { // category 103 is reported as 230
                newEqSettings.category = 230
            }
            // A fresh message with the EQ_SETTINGS2 id is built, so observers receive the same
            // message type as in the direct EQ_SETTINGS2 branch; the original status message is
            // not forwarded.
            val eqSettings2Msg = BaseMessage()
            eqSettings2Msg.messageId = MessageID.EQ_SETTINGS2
            eqSettings2Msg.msgContent = newEqSettings
            notifyOnReceived(eqSettings2Msg)
        }else if(baseMessage.msgID == MessageID.EQ_SETTINGS2) {
            val eqSettings2 = baseMessage.msgContent as EQSettings2
            // Here the received EQSettings2 is changed in place, and that same message is
            // forwarded.
            if(eqSettings2.category == 103) {    // category 103 is reported as 230
                eqSettings2.category = 230
            }
            notifyOnReceived(baseMessage)
        }else{
            notifyOnReceived(baseMessage)
        }
    }

    override fun onConnected(device: HmDevice) {
        Timber.tag(TAG).d("onReceived onConnected")
        notifyConnectStatus(true)
    }

    override fun onDisconnected(device: HmDevice, throwable: Throwable?) {
        Timber.tag(TAG).d("onReceived onDisconnected: throwable=$throwable")
        notifyConnectStatus(false)
        // Unregistering here pairs with the registration in connect, so the next connect registers
        // this listener again.
        ahManager.unregisterListener(this)
    }

    override fun startOta(upgradeInfo: UpgradeInfo) {
        Timber.tag(TAG).d("startOta: upgradeInfo=%s",upgradeInfo)
        // Background mode is on only when otaSpeedType equals OTASpeedType.NORMAL.code; any other
        // speed code turns it off before the transfer starts.
        ahManager.setBackGroundMode(upgradeInfo.otaSpeedType == OTASpeedType.NORMAL.code)
        ahManager.startOta(upgradeInfo.filePath, upgradeInfo.onlineVersion)
    }

    override fun stopOTA() {
        ahManager.stopDataTransfer()
    }


    companion object {
        private const val TAG = "LorvevelBasicControl"
    }
}
