package com.galrifen.jbl.feature.support.viewmodel

import com.galrifen.jbl.core.data.datasource.model.product.ProductUrls
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SupportViewModelProductUrlsFlow(
    private val upstream: Flow<String?>,
    private val model: SupportViewModel,
) : Flow<ProductUrls> {
    override suspend fun collect(collector: FlowCollector<ProductUrls>) {
        upstream.collect(object : FlowCollector<String?> {
            override suspend fun emit(value: String?) {
                // A null upstream value, or a value with no stored URLs, throws here and stops
                // collection, so every value must resolve.
                val urls = model.productUrlsRepository.find(value!!)!!
                collector.emit(urls)
            }
        })
    }
}
