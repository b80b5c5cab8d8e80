/*
 * Adapts a HidDeviceStatusControl to the AbstractControl contract. A listener registered at
 * construction turns HID connection changes into notifyConnectStatus calls and passes successful
 * messages to notifyOnReceived. connect and disconnect synchronize on the instance, and connect
 * only acts while the link is Idle. An atomic flag lets only one OTA run at a time. The flag is
 * set when an upgrade starts, and it is cleared either by a failed start or by stopOTA.
 */
package com.quavorio.control.imp.hid

import android.content.Context

import com.quavorio.control.UpgradeInfo
import com.quavorio.control.cst.ConnectType
import com.quavorio.control.imp.AbstractControl
import com.quavorio.hid.ConnectStatus
import com.quavorio.hid.HidDeviceStatusControl
import com.quavorio.hid.HidListener
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus
import com.quavorio.sdk.utils.StatusCode

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

internal abstract class HidSdkControl : AbstractControl() {
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    protected val hidDeviceStatusControl = HidDeviceStatusControl()

    private val hidListener = object : HidListener {
        override fun onStatusChanged(connectStatus: ConnectStatus) {
            logger.d("onStatusChanged: connectStatus=%s", connectStatus)
            when (connectStatus) {
                ConnectStatus.Idle -> notifyConnectStatus(false)
                // Connecting is ignored, so observers only see the settled states.
                ConnectStatus.Connecting -> Unit
                ConnectStatus.Connected -> notifyConnectStatus(true)
            }
        }

        override fun onChanged(statusCode: StatusCode, message: BaseMessage) {
            logger.d(
                "onChanged: statusCode=%s, id=%s, code=%s, push=%s, message=%s",
                statusCode, message.msgID, message.statusCode, message.isPush, message.msgContent
            )
            // runCatching is inline, so these returns leave onChanged itself. Messages with a
            // non-success status or null content are dropped. Exceptions thrown by receivers are
            // logged instead of propagating into the HID layer.
            runCatching {
                if (statusCode != StatusCode.STATUS_SUCCESS) return
                if (message.msgContent == null) {
                    logger.e("onChanged: msgContent is null ")
                    return
                }
                notifyOnReceived(message)
            }.onFailure {
                logger.e(it, "onChanged")
            }
        }
    }

    private val isUpgrading = AtomicBoolean(false)

    init {
        hidDeviceStatusControl.registerListener(hidListener)
    }

    override fun connect(type: ConnectType, context: Context, mac: String, deviceName: String, pid: String) {
        synchronized(this) {
            logger.d("connect: deviceName=%s, pid=%s, mac=%s", deviceName, pid, mac)
            // Calls made while Connecting or Connected only log a message, so repeated connects
            // don't start a second attempt.
            when(hidDeviceStatusControl.connectStatus) {
                ConnectStatus.Idle -> {
                    hidDeviceStatusControl.connect(context, deviceName, pid, mac)
                }
                else -> logger.d("connect: connecting")
            }
        }
    }

    override fun disconnect() {
        synchronized(this) {
            logger.d("disconnect REASON: app disconnect")
            val disconnect = hidDeviceStatusControl.disconnect()
            // The listener is unregistered only when disconnect reports true. It is registered
            // only in init, so later status changes no longer reach this instance.
            if (disconnect) {
                hidDeviceStatusControl.unregisterListener()
            }
        }
    }

    override fun isUpgrading(): Boolean = isUpgrading.get()

    override fun startOta(upgradeInfo: UpgradeInfo) {
        logger.d("startOta: upgradeInfo=%s", upgradeInfo)
        // An empty path throws IllegalStateException before any state is touched.
        check(!upgradeInfo.filePath.isEmpty()) { "File's path is empty" }
        when(hidDeviceStatusControl.connectStatus){
            ConnectStatus.Connected -> {
                // compareAndSet claims the upgrade slot atomically. A concurrent second call sees
                // true and returns without starting anything.
                if (!isUpgrading.compareAndSet(false, true)) {
                    logger.d("startOta: it's upgrading")
                    return
                }

                // 执行OTA
                val start = hidDeviceStatusControl.startOta(upgradeInfo.filePath, upgradeInfo.onlineVersion)
                // When the start is refused, a synthetic OTA_STATUS message carrying STATUS_FAILED
                // is sent to receivers. The flag is then cleared so a later call can retry. After
                // a successful start, only stopOTA clears the flag.
                if (!start) {
                    val baseMessage = BaseMessage()
                    baseMessage.statusCode = StatusCode.STATUS_SUCCESS
                    baseMessage.messageId = MessageID.OTA_STATUS
                    baseMessage.msgContent = OTAStatus.STATUS_FAILED
                    notifyOnReceived(baseMessage)
                    isUpgrading.set(false)
                }
                logger.d("startOta: end")
            }
            else -> logger.d("startOta: device is not connected")
        }
    }

    override fun stopOTA() {
        logger.d("stopOTA")
        // The flag flips back to false, and stopOta is called only if an upgrade was marked as
        // running. Otherwise the call just logs.
        if (!isUpgrading.compareAndSet(true, false)) {
            logger.d("startOta: it's not upgrading")
        }
        else{
            logger.d("stopOTA: stopDataTransfer")
            hidDeviceStatusControl.stopOta()
        }
    }

    companion object {
        private const val TAG = "HidSdkControl"
    }
}
