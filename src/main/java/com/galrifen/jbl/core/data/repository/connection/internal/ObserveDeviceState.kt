/*
 * Starts collectors that turn data-holder updates into events on the device manager's event
 * channel. Each block is launched as its own child of the receiving scope, so cancelling that
 * scope stops all of them. OTA progress and status are forwarded on every emission, while battery
 * and dongle values are passed through distinctUntilChanged first. Battery and dongle events carry
 * no payload, so consumers must read the current value from the data holder themselves.
 */
package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.repository.connection.internal.model.Event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import timber.log.Timber

internal fun CoroutineScope.observeDeviceState(deviceManager: DeviceManagerImpl) {
    // ─── OTA 升级事件发射 ────────────────────────────────────────
    launch {
        deviceManager.dataHolder.otaProgress.collect { progress ->
            Timber.tag("DeviceManager").i("startObserve: otaProgress=%s", progress)
            // trySend does not suspend, and its result is ignored here, so an event the channel
            // cannot accept is not delivered.
            deviceManager.eventChannel.trySend(Event.OtaEvent.OtaProgressEvent(progress))
        }
    }
    launch {
        deviceManager.dataHolder.otaStatus.collect { otaStatus ->
            Timber.tag("DeviceManager").i("startObserve: otaStatus=%s", otaStatus)
            deviceManager.eventChannel.trySend(Event.OtaEvent.OtaStatusEvent(otaStatus))
        }
    }

    // ─── 电量变更事件发射 ───────────────────────────────────────
    launch {
        deviceManager.dataHolder.batteryInfo.distinctUntilChanged().collect { batteryInfo ->
            Timber.tag("DeviceManager").i("startObserve: batteryInfo=%s", batteryInfo)
            deviceManager.eventChannel.trySend(Event.OtaEvent.BatteryChangeEvent)
        }
        deviceManager.dataHolder.wirelessMicMicBatteryLevel.distinctUntilChanged().collect { level ->
            Timber.tag("DeviceManager").i("startObserve: micBatteryLevel=%s", level)
            deviceManager.eventChannel.trySend(Event.OtaEvent.BatteryChangeEvent)
        }
    }

    // ─── dongle 状态变更事件发射 ────────────────────────────────
    launch {
        deviceManager.dataHolder.dongleStatus.distinctUntilChanged().collect { status ->
            Timber.tag("DeviceManager").i("startObserve: dongleStatus=%s", status)
            deviceManager.eventChannel.trySend(Event.OtaEvent.DongleChangeEvent)
        }
    }
}
