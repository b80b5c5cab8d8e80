/*
 * Streams the card-name order for the device at an address. Each product id emitted cancels the
 * prior inner flow and reloads the default card names; a non-null id then follows its stored
 * ordering, and a null id emits the defaults once.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.annotation.Factory

@Factory
class GetProductCardOrderingUseCase(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(address: String): Flow<List<String>> {
        return quantumDeviceRepository.selectPidByAddress(address).transformLatest { productId ->
            val defaultOrder = selectCardsByAddress(address)
            val flow = if (productId != null) {
                // A stored ordering is only used when it holds exactly the product's cards
                productRepository.cardOrderingByPid(productId).map {
                    // The set comparison ignores order and duplicates: a stored [b, a] against a
                    // default [a, b] is kept, while [a] or null yields [a, b].
                    it?.takeIf { it.toSet() == defaultOrder.toSet() } ?: defaultOrder
                }
            } else {
                flowOf(defaultOrder)
            }
            emitAll(flow)
        }
    }

    private suspend fun selectCardsByAddress(address: String): List<String> {
        // This needs a stored device and a product matching its name; the non-null assertions
        // throw otherwise.
        val device = quantumDeviceRepository.selectByAddress(address)!!
        val product = productRepository.findByProductName(device.name)!!
        return product.cards.map { it.name }
    }
}
