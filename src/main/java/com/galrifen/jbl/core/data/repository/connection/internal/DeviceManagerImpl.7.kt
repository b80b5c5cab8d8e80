package com.galrifen.jbl.core.data.repository.connection.internal

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.internal.connect.ConnectConfig
import com.galrifen.jbl.core.data.repository.connection.internal.connect.DeviceConnectRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.scanner.BleDevice
import org.koin.core.annotation.Single

/**
 * Koin keeps one shared instance, exposed as DeviceManager.
 */
@Single(binds = [DeviceManager::class])
internal class DeviceManagerImpl(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
    private val deviceConnectRepository: DeviceConnectRepository,
): DeviceManager {

    private var address: String? = null

    private suspend fun connectToA2dpDevice(connectConfig: ConnectConfig) {
        // Only address and name are stored on this path; no pid or mid.
        quantumDeviceRepository.insert(
            address = connectConfig.address,
            name = connectConfig.name
        )

        updateToConnecting(connectConfig, false)

        deviceConnectRepository.connect(connectConfig)
    }

    private suspend fun connectToUsbDevice(
        serialNumber: String,
        name: String
    ) {
        // Throws NullPointerException unless the name matches a known product, so callers must
        // pass a product name, and nothing is stored on a miss.
        val product = productRepository.findByProductName(name)!!
        quantumDeviceRepository.insert(
            address = serialNumber,
            name = product.name
        )
        // The serial number is the row key here, so the pid is looked up by serial rather than by
        // a MAC.
        quantumDeviceRepository.updatePid(
            mac = serialNumber,
            pid = product.pid
        )

        // USB devices use their serial number in place of a MAC address
        quantumDeviceRepository.updateMac(
            oldMac = serialNumber,
            newMac = serialNumber
        )

        val connectConfig = ConnectConfig.Usb(
            serialNumber = serialNumber,
            name = product.name,
            pid = product.pid
        )
        updateToConnecting(connectConfig, false)

        deviceConnectRepository.connect(connectConfig)
    }

    private suspend fun connectToBleDevice(
        device: BleDevice,
        product: Product,
        a2dpFree: Boolean
    ) {
        // The same a2dpFree flag goes into the stored row and into the connecting state, so the
        // two always agree.
        quantumDeviceRepository.insert(
            address = device.bluetoothDevice.address,
            name = product.name,
            onA2dpConnected = a2dpFree,
            pid = device.pid,
            mid = device.mid
        )

        val connectConfig = ConnectConfig.Ble(
            address = device.bluetoothDevice.address,
            name = product.name,
            pid = device.pid,
            mid = device.mid
        )
        updateToConnecting(connectConfig, a2dpFree)

        deviceConnectRepository.connect(connectConfig)
    }
}
