/*
 * Turns OTA task status and progress callbacks into AhManager state and outgoing messages. For
 * each non-null status it updates isUpgrading: STATUS_STARTED sets it true and resets mProgress to
 * 0, STATUS_REBOOT leaves it unchanged, and every other status sets it false. It then wraps the
 * status in an OTA_STATUS BaseMessage and sends it through notifyResponse for mHmDevice. A
 * progress value is logged only when it differs from the stored mProgress, but every value is
 * stored and sent as an OTA_PROGRESS message.
 */
package com.quavorio.adapter.lorvevel

import com.lorvevel.adapter.harman.LorvevelHmSDK
import com.quavorio.sdk.message.BaseMessage
import com.quavorio.sdk.ota.OTATask
import com.quavorio.sdk.utils.MessageID
import com.quavorio.sdk.utils.OTAStatus

class AhManagerOtaStatusListener(
    val ahManager: AhManager
): OTATask.StatusListener
{
    override fun onOTAStatusChanged(otaStatus: OTAStatus?) {
        otaStatus?.let {
            ahManager.log("onOTAStatusChanged " + it)
            when (it) {
                OTAStatus.STATUS_STARTED -> {
                    ahManager.isUpgrading = true
                    ahManager.mProgress = 0
                }
                OTAStatus.STATUS_REBOOT -> {
                    ahManager.log("onOTAStatusChanged STATUS_REBOOT applyNewFirmware")
                    // On reboot, the Lorvevel OTA task is told to apply the new firmware with the
                    // argument 20; if no task exists, nothing is applied.
                    LorvevelHmSDK.getInst().getLorvevelOTATask()?.let { lorvevelOTATask ->
                        lorvevelOTATask.applyNewFirmware(20)
                    }
                }
                OTAStatus.STATUS_SUCCEED -> {
                    ahManager.isUpgrading = false
                }
                OTAStatus.STATUS_FAILED -> {
                    ahManager.isUpgrading = false
                }
                OTAStatus.STATUS_CANCELED -> {
                    ahManager.isUpgrading = false
                }
                OTAStatus.STATUS_NOT_ALLOWED -> {
                    ahManager.isUpgrading = false
                }
                else -> {
                    ahManager.isUpgrading = false
                }
            }
            val message = BaseMessage()
            message.setMessageId(MessageID.OTA_STATUS)
            message.setMsgContent(it)
            ahManager.notifyResponse(ahManager.mHmDevice, message)
        }
    }

    override fun onOTAProgressChanged(progress: Int) {
        if(ahManager.mProgress!= progress) {
            ahManager.log("onOTAProgressChanged $progress")
        }
        ahManager.mProgress = progress
        val message = BaseMessage()
        message.setMessageId(MessageID.OTA_PROGRESS)
        // Progress is sent as a Float, so 45 becomes 45.0.
        message.setMsgContent(progress.toFloat())
        ahManager.notifyResponse(ahManager.mHmDevice, message)
    }
}
