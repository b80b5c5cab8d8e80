/*
 * Looks up products from ProductLoader and matches them by Bluetooth name, exact product name or
 * PID. Each lookup calls loadProducts again, so the result reflects whatever the loader returns at
 * that moment. Per-product card orderings are written through the DAO and read back as a Flow.
 */
package com.galrifen.jbl.core.data.repository.product.internal

import com.galrifen.jbl.core.data.api.product.shortName
import com.galrifen.jbl.core.data.datasource.internal.product.ProductLoader
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao
import com.galrifen.jbl.core.database.model.ProductCardOrdering
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [ProductRepository::class])
internal class ProductRepositoryImpl(
    private val productLoader: ProductLoader,
    private val productCardOrderingDao: ProductCardOrderingDao,
): ProductRepository {
    companion object {
        private const val TAG = "ProductRepository"
    }

    private val logger
        get() = Timber.tag(TAG)

    override suspend fun loadProducts(): List<Product> = productLoader.loadProducts()

    /**
     * Both names are reduced with shortName and compared ignoring case. The first product in
     * loader order wins, and the result is null when nothing matches.
     */
    override suspend fun findByBluetoothName(bluetoothName: String): Product? {
        // Match on the short name of either the product name or any of its nick names
        val searchName = bluetoothName.shortName()
        val product = productLoader.loadProducts().find { product ->
            searchName.equals(other = product.name.shortName(), ignoreCase = true) ||
                    product.nickNames.any { nickName ->
                        searchName.equals(other = nickName.shortName(), ignoreCase = true)
                    }
        }
        logger.d("findByBluetoothName: bluetoothName=%s, product=%s", bluetoothName, product?.name)
        return product
    }

    /**
     * Matching is exact and case-sensitive. A miss is logged as an error before null is returned.
     */
    override suspend fun findByProductName(name: String): Product? {
        val products = productLoader.loadProducts()
        return products.firstOrNull { product ->
            product.name == name
        } ?: run {
            logger.e("findByProductName: didn't find product, name=%s", name)
            null
        }
    }

    /**
     * Checks the primary pid and then every otherIds entry. A null otherIds counts as no match.
     */
    override suspend fun findByPid(pid: String): Product? =
        productLoader.loadProducts().find { product ->
            product.pid == pid || product.otherIds?.any { it.pid == pid } == true
        }

    override suspend fun updateCardOrdering(pid: String, cards: List<String>) {
        // Inserts or updates the stored card list for this pid.
        productCardOrderingDao.upsert(ProductCardOrdering(pid, cards))
    }

    /**
     * Emits null while no ordering exists for the pid, and otherwise its card list. It emits again
     * on each DAO emission.
     */
    override fun cardOrderingByPid(pid: String): Flow<List<String>?> =
        productCardOrderingDao.selectByPid(pid).map {
            it?.cards
        }
}
