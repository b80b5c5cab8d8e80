/*
 * Collects a product's pids, those from otherIds first and its own last, or only its own when
 * otherIds is null.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.api

import com.galrifen.jbl.core.data.datasource.model.Product

//region Products
fun Product.pids(): List<String> {
    return otherIds?.map { it.pid }?.plus(pid) ?: listOf(this.pid)
}
//endregion
