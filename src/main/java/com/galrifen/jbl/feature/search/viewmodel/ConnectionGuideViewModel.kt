/*
 * Shows the quick start guide for the product named by the ConnectionGuide navigation route. The
 * route's pid is read from the saved state and looked up once in the product and product URL
 * repositories. The result is published as a StateFlow of UiState that starts with no product.
 */
package com.galrifen.jbl.feature.search.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.search.navigation.ConnectionGuide
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class ConnectionGuideViewModel(
    private val productRepository: ProductRepository,
    private val productUrlsRepository: ProductUrlsRepository,
    private val handle: SavedStateHandle
) : ViewModel() {
    /**
     * product is null both before the lookup emits and when there is no pid or no matching
     * product, so the two cases look the same to the UI.
     */
    data class UiState(
        val product: ProductItem? = null
    )
    data class ProductItem(
        val name: String,
        val showName: String,
        val qsgUrl: String,
    )
    private val logger: Timber.Tree get() = Timber.tag("ConnectionGuideViewModel")
    private val connectionGuide = handle.toRoute<ConnectionGuide>()
    val uiState: StateFlow<UiState> = flow {
        // No pid or unknown product leaves the state without a product
        val product = connectionGuide.pid?.let { pid ->
            val product = productRepository.findByPid(pid) ?: return@let null
            // Requires a URL entry for every pid the product repository knows; otherwise the !!
            // fails the flow.
            val qsgUrl = productUrlsRepository.find(pid)!!.qsg
            ProductItem(
                name = product.name,
                showName = product.showName,
                qsgUrl = qsgUrl
            )
        }
        emit(UiState(product = product))
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState()
    )
}
