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
                // A null upstream value, or a value with no stored URLs, is skipped and
                // emits nothing.
                val pid = value ?: return
                val urls = model.productUrlsRepository.find(pid) ?: return
                collector.emit(urls)
            }
        })
    }
}
