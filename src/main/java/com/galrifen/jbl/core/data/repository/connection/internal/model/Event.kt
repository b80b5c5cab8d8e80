/*
 * Models internal inputs as one closed set of events in four families: device connection, OTA
 * update, scanning and unpaired BLE devices. Each family is its own sealed sub-interface, so code
 * can match a single family or the whole Event type, and the compiler checks that a `when` covers
 * every case. Events with no payload are data objects: single instances with readable toString
 * output. Events with a payload are data classes, compared by value.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.model

import android.hardware.usb.UsbDevice
import com.galrifen.jbl.core.data.repository.connection.OtaStartParameter
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.scanner.FoundedDevice
import kotlin.time.Duration

/**
 * Sealed, so every implementation lives in this package and module, and exhaustive matching needs
 * no else branch.
 */
internal sealed interface Event {

    sealed interface DeviceConnectEvent : Event {
        data object ConnectedEvent : DeviceConnectEvent
        data object DisconnectedEvent : DeviceConnectEvent
        data class ResponseEvent(
            val productName: String,
            val response: Response,
        ) : DeviceConnectEvent
    }

    sealed interface OtaEvent : Event {
        data class DownloadEvent(val downloadResult: DownloadResult) : OtaEvent
        data object ConnectStatusEvent : OtaEvent
        data object BatteryChangeEvent : OtaEvent
        data object DongleChangeEvent : OtaEvent
        data class OnConnected(val address: String) : OtaEvent
        data object OnDisconnected : OtaEvent
        data class OtaStatusEvent(val status: OtaStatus) : OtaEvent
        data class OtaProgressEvent(val progress: Int) : OtaEvent
        data class RebootWaitingEvent(val remainTime: Duration) : OtaEvent
        /**
         * Leaving out the argument starts with OtaStartParameter.Default, so UserStartEvent() and
         * UserStartEvent(OtaStartParameter.Default) compare equal.
         */
        data class UserStartEvent(val startParameter: OtaStartParameter = OtaStartParameter.Default) : OtaEvent
        data object UserCancelEvent : OtaEvent
        data object UserDoneEvent : OtaEvent
        data object UserRetryEvent : OtaEvent
        data class SetOtaType(val otaType: OtaType) : OtaEvent
    }


    sealed interface ScanEvent : Event {
        data class DevicesScannedEvent(
            val devices: List<FoundedDevice>
        ) : ScanEvent

        data class ScanFromUiChangedEvent(
            val start: Boolean
        ) : ScanEvent

        data class BluetoothEnableChangeEvent(
            val enabled: Boolean
        ) : ScanEvent

        /**
         * The granted flag carries either outcome of a permission request for the same device in
         * one event type.
         */
        data class UsbPermissionRequestedEvent(
            val usbDevice: UsbDevice,
            val granted: Boolean
        ) : ScanEvent
    }

    sealed interface UnpairedBleDeviceEvent : Event {
        data object ConnectEvent: UnpairedBleDeviceEvent
        data class RemoveEvent(val ignore: Boolean): UnpairedBleDeviceEvent
    }

}
