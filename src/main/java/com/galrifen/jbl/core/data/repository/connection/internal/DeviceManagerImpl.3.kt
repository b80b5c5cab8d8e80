package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.datasource.internal.impl.connection.DataHolderImpl
import com.galrifen.jbl.core.data.api.product.isQuantum910Series
import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.isOtaGoing
import com.galrifen.jbl.core.data.repository.connection.internal.analytics.DeviceManagerAnalyticsHelper
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.connection.internal.model.Event
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.message.GetDashboardInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.SyncCrcMessage
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.LinkDeviceManagerImpl
import com.galrifen.jbl.core.scanner.DeviceFinder
import kotlin.time.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [DeviceManager::class])
class DeviceManagerImpl(
        private val productRepository: ProductRepository,
        private val quantumDeviceRepository: QuantumDeviceRepository,
        private val deviceConnectRepository: DeviceConnectRepository,
        private val linkDeviceManager: LinkDeviceManagerImpl,
        internal val dataHolder: DataHolderImpl,
        private val analyticsHelper: DeviceManagerAnalyticsHelper,
        private val deviceFinder: DeviceFinder
) : DeviceManager {

    companion object

    private var _unpairedBleDevice: UnpairedBleDevice? = null
    private var address: String? = null
    private var currentDevice: CurrentDevice? = null
    private var firmwareVersion: String? = null
    private var isBluetoothEnable: Boolean = false
    private var lastConnectedDevice: String? = null
    private var lastDisconnectDevice: LastDisconnectDevice? = null
    private var paired: Boolean = false
    private var requestUsbPermissionJob: Job? = null
    private var startA2dpFromUi: Boolean = false
    private var _connectStatus: InternalConnectStatus = InternalConnectStatus.Idle
    private var _otaState: OtaState

    override val appState: Flow<DeviceManager.AppState>

    private val logger get() = Timber.tag("DeviceManager")

    private suspend fun handleScanEvent(event: Event.ScanEvent) {
        when (event) {
            is Event.ScanEvent.DevicesScannedEvent -> {
                handleScannedDevices(event.devices)
            }

            is Event.ScanEvent.BluetoothEnableChangeEvent -> {
                isBluetoothEnable = event.enabled

                // Both Bluetooth state and the UI scan flag decide discovery, so it is
                // re-evaluated whenever either changes.
                mayChangeDiscovering()
            }

            is Event.ScanEvent.ScanFromUiChangedEvent -> {
                startA2dpFromUi = event.start

                mayChangeDiscovering()
            }

            is Event.ScanEvent.UsbPermissionRequestedEvent -> {
                // The job is cleared before the early returns, so a finished permission request
                // never stays recorded, whatever its result.
                requestUsbPermissionJob = null

                if (_connectStatus != InternalConnectStatus.Idle) return
                if (_unpairedBleDevice != null) return
                if (!event.granted) return

                val usbDevice = event.usbDevice
                val deviceSn = usbDevice.serialNumber
                val otaGoing = isOtaGoing(_otaState)

                // Only the Quantum Stream Wireless USB dongle is connected here
                if (usbDevice.productId != 8429) return
                // A null or empty serial is rejected because the serial is the connect key and is
                // compared against the last disconnected address.
                if (deviceSn.isNullOrEmpty()) return
                // While an OTA is running, only reconnect the device that was being updated
                if (otaGoing && deviceSn != lastDisconnectDevice?.address) return

                connectToUsbDevice(deviceSn, "QUANTUM STREAM WIRELESS")
            }
        }
    }


    private suspend fun handleDeviceConnectEvent(event: Event.DeviceConnectEvent) {
        when (event) {
            Event.DeviceConnectEvent.ConnectedEvent -> {
                // ConnectedEvent needs currentDevice set beforehand and throws if it is still
                // null. The product lookup below likewise throws when the device name has no
                // product entry.
                val currentDevice = this.currentDevice!!

                // The phone CRC is cut to its low 16 bits before the cast to Short, so 0x12345 is
                // sent as 0x2345. Values from 0x8000 upward become negative shorts, for example
                // 0xABCD becomes -21555.
                deviceConnectRepository.sendMessage(
                        SyncCrcMessage(((deviceFinder.getPhoneCrc()) and 0xFFFF).toShort())
                )

                // Dashboard info is only requested from paired devices.
                if (paired) {
                    deviceConnectRepository.sendMessage(GetDashboardInfoMessage)
                }

                // Sync PID to db
                val product = productRepository.findByProductName(currentDevice.name)!!

                // Quantum 910 series of models without other PID
                if (product.isQuantum910Series() && product.otherIds.isNullOrEmpty()) {
                    quantumDeviceRepository.updatePid(
                            currentDevice.address,
                            product.pid
                    )
                }

                checkNecessaryInfo(currentDevice.address)
            }

            Event.DeviceConnectEvent.DisconnectedEvent -> {
                val lastConnectedDevice = this.lastConnectedDevice
                // Records the address, disconnect time and MAC of the device that just dropped, or
                // null when none was connected.
                lastDisconnectDevice = if (lastConnectedDevice != null) {
                    val quantumDevice = quantumDeviceRepository.selectByAddress(lastConnectedDevice)
                    LastDisconnectDevice(
                            lastConnectedDevice,
                            Clock.System.now(),
                            quantumDevice?.deviceMac
                    )
                } else {
                    null
                }

                // Cleared so the next connection never reports the previous device's firmware.
                firmwareVersion = null

                cancelCheckJob()

                analyticsHelper.clear()
            }

            is Event.DeviceConnectEvent.ResponseEvent -> {
                // Each of the three handlers has its own try block, so a failure in one is only
                // logged and the others still run. They run in order: dataHolder, then this class,
                // then linkDeviceManager.
                val (productName, response) = event
                Timber.tag("DeviceManager").d("handleResponse: productName=%s, response=%s", productName, response)
                try {
                    dataHolder.handleResponse(productName, response)
                } catch (e: Throwable) {
                    Timber.tag("DeviceManager").e(e, "handleDeviceConnectEvent: dataHolder.handleResponse failed")
                }
                try {
                    handleResponse(productName, response)
                } catch (e: Throwable) {
                    Timber.tag("DeviceManager").e(e, "handleDeviceConnectEvent: handleResponse failed")
                }

                try {
                    linkDeviceManager.handleResponse(currentDevice, productName, response)
                } catch (e: Throwable) {
                    Timber.tag("DeviceManager").e(e, "handleDeviceConnectEvent: linkDeviceManager.handleResponse failed")
                }
            }
        }
    }

}
