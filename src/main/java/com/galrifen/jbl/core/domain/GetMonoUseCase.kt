/*
 * Turns the TWS pairing flow into a mono flag for one device: on each emission it looks up the
 * stored device by address and then its product by name.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.api.product.isTws
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
class GetMonoUseCase(
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceStatusRepository: DeviceStatusRepository
) {
    operator fun invoke(address: String): Flow<Boolean> = deviceStatusRepository.isTws.map { tws ->
        val device = quantumDeviceRepository.selectByAddress(address)!!
        val product = productRepository.findByProductName(device.name)!!
        // A TWS-capable product that is not currently paired as TWS plays in mono
        product.isTws() && !tws
    }
}
