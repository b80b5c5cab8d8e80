package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.api.product.isHMProtocolBTDevice
import com.galrifen.jbl.core.data.datasource.model.product.ConnectType
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig
import com.galrifen.jbl.core.data.repository.connection.internal.model.InternalConnectStatus
import com.galrifen.jbl.core.data.repository.connection.isOtaGoing
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.scanner.A2dpDevice
import com.galrifen.jbl.core.scanner.BleDevice
import com.galrifen.jbl.core.scanner.FoundedDevice
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(
    binds = [
        DeviceManager::class
    ],
)
/**
 * Scan results are acted on only while idle, and at most one connection or pairing step is started
 * per batch.
 */
internal class DeviceManagerImpl(
    private val productRepository: ProductRepository,
) : DeviceManager {

    private val ignoredBleDevices = abConfig<Set<String>>("ble_ignored_devices")

    private var address: String? = null

    private var _unpairedBleDevice: UnpairedBleDevice? = null

    private var lastDisconnectDevice: LastDisconnectDevice? = null
    private var requestUsbPermissionJob: Job? = null

    private var _connectStatus: InternalConnectStatus? = null
    /**
     * A null connect status counts as not idle, as does a pending USB permission request or a BLE
     * device waiting to be paired.
     */
    private fun isIdle(): Boolean =
        _connectStatus == InternalConnectStatus.Idle
            && requestUsbPermissionJob == null
            && _unpairedBleDevice == null

    private var _otaState: OtaState? = null

    private suspend fun handleScannedDevices(devices: List<FoundedDevice>) {
        for (device in devices) {
            when (device) {
                is A2dpDevice -> {
                    // Returning here rather than continuing also skips the BLE pass for this
                    // batch.
                    if (isIdle().not()) return
                    val lastDevice = lastDisconnectDevice
                    // Skip the device that was disconnected less than 3 seconds ago
                    if (lastDevice != null && lastDevice.address == device.address &&
                        lastDevice.disconnectTime + 3.toDuration(DurationUnit.SECONDS) >= Clock.System.now()
                    ) {
                        Timber.tag("DeviceManager").d("handleScannedDevices: a2dp, scanned last connected device")
                        continue
                    }
                    val isOtaGoing = _otaState.isOtaGoing
                    // During OTA only the device that just dropped may reconnect, since it is
                    // expected to come back.
                    if (isOtaGoing && device.address != lastDevice?.address) {
                        Timber.tag("DeviceManager").d("handleA2dpDevices: a2dp, ota going, but scanned another device")
                        continue
                    }
                    val product = productRepository.findByBluetoothName(device.name) ?: continue
                    Timber.tag("DeviceManager").d(
                        "handleScannedDevices: a2dp, device(address=%s, product=%s)",
                        device.address,
                        product.name,
                    )
                    val name = product.name
                    // Products matching neither branch fall through to the next scanned device.
                    if (isHMProtocolBTDevice(product)) {
                        connectToA2dpDevice(ConnectConfig.Bluetooth(device.address, name))
                        return
                    }
                    if (isLorvevel(product) && product.connectConfig.connectType == ConnectType.BT) {
                        connectToA2dpDevice(ConnectConfig.Lorvevel(device.address, name))
                        return
                    }
                }

                is com.galrifen.jbl.core.scanner.UsbDevice -> {
                    if (isIdle().not()) return
                    // Once this job is set the manager is no longer idle, so a second USB device
                    // in the same batch hits the return above.
                    requestUsbPermissionJob = startRequestingUsbPermissionJob(device.usbDevice)
                }

                is BleDevice -> {}
            }
        }
        // A USB request started in the loop blocks the BLE pass.
        if (isIdle().not()) return

        val target = devices.filterIsInstance<BleDevice>()
            .filter {
                it.bluetoothDevice.address !in ignoredBleDevices
            }.filter {
                // Non-Lorvevel devices must be close, with RSSI of at least -55 dBm; Lorvevel devices
                // pass at any strength. The !! throws if the PID has no known product.
                isLorvevel(productRepository.findByPid(it.pid)!!) || it.rssi >= -55
            }.sortedByDescending { it.rssi }

        for (bleDevice in target) {
            val product = productRepository.findByPid(bleDevice.pid)!!
            Timber.tag("DeviceManager").i(
                "handleBleDevice: ble device found, address=%s, pid=%s, name=%s",
                bleDevice.bluetoothDevice.address,
                bleDevice.pid,
                product.name,
            )
            val isOtaGoing = _otaState.isOtaGoing
            if (bleDevice.crcPass) {
                val bluetoothAddress = bleDevice.bluetoothDevice.address
                if (isOtaGoing && bluetoothAddress != lastDisconnectDevice?.address) {
                    Timber.tag("DeviceManager").i("handleBleDevice: ota going, but scanned another device")
                } else {
                    // Lorvevel devices are connected with a2dpFree false; all other products get
                    // true.
                    connectToBleDevice(bleDevice = bleDevice, product = product, a2dpFree = isLorvevel(product).not())
                    return
                }
            } else {
                // Lorvevel devices that fail the CRC check are never connected or offered for
                // pairing.
                if (!isLorvevel(product)) {
                    if(!isOtaGoing) {
                        // Recording the unpaired device makes isIdle false, so later batches are
                        // ignored until it is cleared.
                        _unpairedBleDevice = UnpairedBleDevice(
                            bluetoothAddress = bleDevice.bluetoothDevice.address,
                            pid = bleDevice.pid,
                            mid = bleDevice.mid,
                            productName = product.name,
                            productShowName = product.showName,
                            status = UnpairedBleDevice.Status.Idle,
                        )
                        mayChangeDiscovering()
                        return
                    }
                    Timber.tag("DeviceManager").d("handleBleDevice: ota going, but crc is not pass")
                    // OTA in progress: reconnect only to the device that was disconnected
                    lastDisconnectDevice?.let { lastDisconnectDevice ->
                        if (bleDevice.bluetoothDevice.address == lastDisconnectDevice.address) {
                            Timber.tag("DeviceManager").i("handleBleDevice: ota going, device is found")
                            connectToBleDevice(bleDevice = bleDevice, product = product, a2dpFree = true)
                            return
                        }
                    }
                    Timber.tag("DeviceManager").d("handleBleDevice: ota going, but scanned another device")
                }
            }
        }
        mayChangeDiscovering()
    }

    companion object

}
