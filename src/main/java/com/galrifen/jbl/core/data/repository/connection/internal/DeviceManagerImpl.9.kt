package com.galrifen.jbl.core.data.repository.connection.internal

import android.app.Application
import android.hardware.usb.UsbDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.OtaStartParameter
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.connection.internal.api.requestUsbPermission
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single
import timber.log.Timber
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@Single(binds = [DeviceManager::class])
class DeviceManagerImpl(
        private val application: Application,
        private val appScope: CoroutineScope,
        private val listenerLock: ReentrantLock,
        private val eventChannel: SendChannel<Event>,
        private val messageListeners: Set<@JvmSuppressWildcards MessageListener>,
) : DeviceManager {

    companion object {
        private const val TAG = "DeviceManager"
    }

    /**
     * runCatching around each listener means one that throws is logged and the rest still get the
     * response.
     */
    private fun notifyResponseListener(response: Response) {
        listenerLock.withLock {
                    // Copy the listeners under the lock, then call them after it is released, so a
                    // slow or re-entrant listener never runs while holding it.
                    messageListeners.toPersistentList()
                }
                .forEach { listener ->
                    runCatching { listener.onResponse(response) }
                        .onSuccess {
                            Timber.tag(TAG)
                                .d("notifyResponseListener: success, response=%s, listener=%s", response, listener)
                        }
                        .onFailure { e ->
                            Timber.tag(TAG)
                                .e(e, "notifyResponseListener: failed, response=%s, listener=%s", response, listener)
                        }
                }
    }

    /**
     * Runs in appScope, so the request outlives the caller. The returned Job can cancel it.
     */
    private fun startRequestingUsbPermissionJob(usbDevice: UsbDevice): Job {
        return appScope.launch {
            // trySend never suspends and its result is ignored, so a full or closed channel drops
            // the event. Any exception from the permission request counts as not granted.
            eventChannel.trySend(
                Event.ScanEvent.UsbPermissionRequestedEvent(
                    usbDevice = usbDevice,
                    granted =
                        runCatching { application.requestUsbPermission(usbDevice) }.getOrDefault(false),
                ),
            )
        }
    }

    /**
     * 设置 OTA 类型
     *
     * @param otaType OTA 类型
     */
    override fun setOtaType(otaType: OtaType) {
        // Same non-suspending send as the other OTA calls below; a full or closed channel drops it
        // silently.
        eventChannel.trySend(Event.OtaEvent.SetOtaType(otaType))
    }

    /**
     * 启动 OTA
     *
     * @param startParameter 启动参数
     */
    override fun startOta(startParameter: OtaStartParameter) {
        eventChannel.trySend(Event.OtaEvent.UserStartEvent(startParameter))
    }

    /** 取消 OTA */
    override fun cancelOta() {
        eventChannel.trySend(Event.OtaEvent.UserCancelEvent)
    }

    /** 重试 OTA */
    override fun retryOta() {
        eventChannel.trySend(Event.OtaEvent.UserRetryEvent)
    }

    /** 完成 OTA */
    override fun doneOta() {
        eventChannel.trySend(Event.OtaEvent.UserDoneEvent)
    }
}
