/*
 * Room DAO for ProductCardOrdering rows in t_product_card_ordering, read per pid as a Flow.
 */
package com.galrifen.jbl.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.galrifen.jbl.core.database.model.ProductCardOrdering
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductCardOrderingDao {

    /**
     * Emits null while no row matches the pid.
     */
    @Query("SELECT * FROM t_product_card_ordering WHERE pid = :pid")
    fun selectByPid(pid: String): Flow<ProductCardOrdering?>

    /**
     * Inserts the row, or updates the row that has the same primary key.
     */
    @Upsert
    suspend fun upsert(productCardOrdering: ProductCardOrdering)

    @Delete
    suspend fun delete(productCardOrdering: ProductCardOrdering)
}
