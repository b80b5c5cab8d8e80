/*
 * Resolves the product for a device address by looking up the stored device, then the product
 * whose name equals the device's name.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import org.koin.core.annotation.Factory

@Factory
class GetProductUseCase(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
) {
    suspend operator fun invoke(address: String): Product? {
        // An unknown address returns null without querying products.
        val device = quantumDeviceRepository.selectByAddress(address) ?: return null
        return productRepository.findByProductName(device.name)
    }
}
