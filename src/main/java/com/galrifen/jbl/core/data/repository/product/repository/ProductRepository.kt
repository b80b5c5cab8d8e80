/*
 * Declares product lookups by Bluetooth name, product name or pid, and per-pid card orderings that
 * are saved by one call and observed as a flow.
 */
package com.galrifen.jbl.core.data.repository.product.repository

import com.galrifen.jbl.core.data.repository.product.model.Product
import kotlinx.coroutines.flow.Flow

interface ProductRepository {

    suspend fun loadProducts(): List<Product>

    suspend fun findByBluetoothName(bluetoothName: String): Product?

    suspend fun findByProductName(name: String): Product?

    suspend fun findByPid(pid: String): Product?

    suspend fun updateCardOrdering(pid: String, cards: List<String>)

    fun cardOrderingByPid(pid: String): Flow<List<String>?>
}
