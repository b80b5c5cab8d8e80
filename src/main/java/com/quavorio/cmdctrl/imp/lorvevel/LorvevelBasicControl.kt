/*
 * Adapts an AhManager to the AbstractControl contract. A connect request registers this object as
 * the manager's listener and then starts the manager's connect. Manager callbacks are relayed
 * through AbstractControl's notify methods. The registration lasts until onDisconnected removes
 * it. Incoming WRITE_HM_COMMAND messages carry raw bytes, which are parsed with CommonParse before
 * being relayed. Status queries and OTA calls go straight to the manager.
 */
package com.quavorio.cmdctrl.imp.lorvevel

import android.content.Context
import com.quavorio.adapter.lorvevel.AhListener
import com.quavorio.adapter.lorvevel.AhManager
import com.quavorio.bluetooth.constantsimp.OTASpeedType
import com.quavorio.bluetooth.ota.StoreListener
import com.quavorio.bluetooth.ota.UpgradeInfo
import com.quavorio.cmdctrl.cst.ConnectType
import com.quavorio.cmdctrl.imp.AbstractControl
import com.quavorio.commands.CommonParse
import com.quavorio.sdk.device.HmDevice
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.MessageID
import timber.log.Timber

open class LorvevelBasicControl(private val ahManager: AhManager) : AbstractControl(), AhListener {

    override fun connect(
        type: ConnectType,
        context: Context,
        mac: String,
        deviceName: String,
        pid: String
    ) {
        // While an attempt is in progress, a second call returns without registering again or
        // restarting the connection.
        if (ahManager.isConnecting()) {
            logger.d("connect return, already connecting")
            return
        }
        // Registering before connecting lets callbacks produced by this attempt reach onConnected
        // or onDisconnected.
        ahManager.registerListener(this)
        ahManager.connect(mac, deviceName)
    }

    /**
     * Same guard and order as the other overload, with the MAC and name taken from the HmDevice.
     */
    override fun connect(context: Context, hmDevice: HmDevice) {
        if (ahManager.isConnecting) {
            logger.d("connect return, already connecting")
            return
        }
        ahManager.registerListener(this)
        ahManager.connect(hmDevice.deviceMAC, hmDevice.deviceName)
    }

    override fun disconnect() {
        ahManager.disconnect()
    }

    override fun isTws(): Boolean {
        return ahManager.isTws
    }

    override fun isUpgrading(): Boolean {
        return ahManager.isUpgrading
    }

    override fun testUI(stringCommand: String) {
        ahManager.testUI(stringCommand)
    }

    private val logger: Timber.Tree
            get() = Timber.tag(TAG)

    /**
     * A WRITE_HM_COMMAND is relayed only when its content is a ByteArray that CommonParse turns
     * into a non-null message. Otherwise it is dropped. Every other message id is relayed
     * unchanged.
     */
    override fun onMessage(device: HmDevice, baseMessage: BaseMessage) {
        if (baseMessage.msgID == MessageID.WRITE_HM_COMMAND) {
            logger.d("onReceived WRITE_HM_COMMAND: $baseMessage")
            val content = baseMessage.msgContent
            if (content is ByteArray) {
                val byteData = content as ByteArray
                var commandParse = CommonParse()
                val tempMsg = commandParse.parseData(byteData)
                if (tempMsg != null) {
                    logger.d("onReceived tempMsg: $tempMsg")
                    notifyOnReceived(device, tempMsg)
                }
            }
            // Returning here keeps the raw command message itself from ever being relayed.
            return
        }
        notifyOnReceived(device, baseMessage)
    }

    override fun onConnected(device: HmDevice) {
        logger.d("onReceived onConnected")
        notifyConnectStatus(device, true)
    }

    override fun onDisconnected(device: HmDevice, throwable: Throwable?) {
        logger.d("onReceived onDisconnected: throwable=$throwable")
        notifyConnectStatus(device, false)
        // Removing the listener after notifying means the next connect call must register again,
        // which both connect overloads do.
        ahManager.unregisterListener(this)
    }

    override fun startOta(
        checkAi: Int,
        deviceProtocol: String,
        storeListener: StoreListener,
        upgradeInfo: UpgradeInfo
    ) {
        // Background mode is on only when otaSpeedType equals the ordinal of NORMAL; any other
        // speed type turns it off.
        ahManager.setBackGroundMode(upgradeInfo.otaSpeedType == OTASpeedType.NORMAL.ordinal)
        ahManager.startOta(upgradeInfo.filePath, upgradeInfo.onlineVersion)
    }

    override fun stopOTA() {
        // Stopping OTA maps to halting the manager's data transfer.
        ahManager.stopDataTransfer()
    }

    companion object {
        /**
         * This is the tag used by the logger getter above.
         */
        private const val TAG = "LorvevelBasicControl"
    }
}
