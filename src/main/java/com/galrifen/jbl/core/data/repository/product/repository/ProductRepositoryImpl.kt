/*
 * Implements product lookups by scanning the full list from ProductLoader on each call, and saves
 * and reads per-pid card orderings through ProductCardOrderingDao. No products are cached here, so
 * every find call reloads the list. Card-ordering writes and reads meet only in the DAO.
 */
package com.galrifen.jbl.core.data.repository.product.repository

import com.galrifen.jbl.core.data.repository.connection.shortName
import com.galrifen.jbl.core.data.repository.product.datasource.ProductLoader
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.database.dao.ProductCardOrderingDao
import com.galrifen.jbl.core.database.model.ProductCardOrdering
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import timber.log.Timber

class ProductRepositoryImpl @Inject constructor(
    private val productLoader: ProductLoader,
    private val productCardOrderingDao: ProductCardOrderingDao,
) : ProductRepository {

    companion object {
        private const val TAG = "ProductRepository"
    }
    /**
     * The getter re-tags Timber on each access, so every log line carries TAG.
     */
    private val logger get() = Timber.tag(TAG)

    override suspend fun loadProducts() = productLoader.loadProducts()

    override suspend fun findByBluetoothName(bluetoothName: String): Product? {
        val nameShortened = bluetoothName.shortName()
        val products = productLoader.loadProducts()
        // The first match in loader order wins. Product names compare short forms, ignoring case.
        // Nicknames compare their short form against the short Bluetooth name.
        val product = products.find { product ->
            (product.name.shortName().equals(nameShortened, true)) ||
                    (product.nickNames.any { nameShortened.equals(it.shortName(), true) })
        }
        logger.d("findByBluetoothName: bluetoothName=%s, product=%s", bluetoothName, product?.name)
        return product
    }

    override suspend fun findByProductName(name: String): Product? {
        val products = productLoader.loadProducts()
        // This is an exact, case-sensitive match, unlike findByBluetoothName. A miss is logged as
        // an error and null is returned.
        val product = products.find { it.name == name }
        if (product == null) {
            logger.e("findByProductName: didn't find product, name=%s", name)
        }
        return product
    }

    override suspend fun findByPid(pid: String): Product? {
        val products = productLoader.loadProducts()
        // A product matches on its own pid or on any pid in otherIds. A null otherIds counts as no
        // match because of the == true check.
        return products.find { product ->
            (product.pid.equals(pid)) ||
                (product.otherIds?.any { it.pid.equals(pid) } == true)
        }
    }

    override suspend fun updateCardOrdering(pid: String, cards: List<String>) {
        val entity =
            ProductCardOrdering(
            pid = pid,
            cards = cards,
        )
        // An empty cards list is still stored as an entity rather than clearing anything.
        productCardOrderingDao.upsert(entity)
    }

    override fun cardOrderingByPid(pid: String): Flow<List<String>?> =
        productCardOrderingDao.selectByPid(pid)
            .map { it?.cards }
}
