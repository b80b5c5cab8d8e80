/*
 * Contract for loading products and finding one by Bluetooth name, product name or pid. It also
 * reads a pid's card order as a nullable Flow of strings and can replace that order.
 */
package com.galrifen.jbl.core.data.repository.product

import com.galrifen.jbl.core.data.datasource.model.Product
import kotlinx.coroutines.flow.Flow

interface ProductRepository {
    suspend fun loadProducts(): List<Product>
    suspend fun findByBluetoothName(bluetoothName: String): Product?
    suspend fun findByProductName(name: String): Product?
    suspend fun findByPid(pid: String): Product?
    fun cardOrderingByPid(pid: String): Flow<List<String>?>
    suspend fun updateCardOrdering(pid: String, cards: List<String>)
}
