/*
 * Builds the product search screen state. It combines the device manager's app state with a
 * one-shot connection flag, then reloads the product list on each combined emission and maps every
 * product to an item with a setup guide and an earphone type. The init block sets that flag once,
 * from the first app state it reads. After that, connected can change while initConnectState keeps
 * the first reading.
 */
package com.galrifen.jbl.feature.search.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.api.product.isQuantum360Series
import com.galrifen.jbl.core.data.api.product.isQuantum910Series
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class ProductsSearchViewModel(
    private val productRepository: ProductRepository,
    private val productUrlsRepository: ProductUrlsRepository,
    private val deviceManager: DeviceManager,
    private val handle: SavedStateHandle,
) : ViewModel() {

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "ProductsSearchViewModel"
    }

    sealed interface Guide {
        data class Connection(val pid: String) : Guide
        data class Qsg(val url: String) : Guide
    }

    //私有，初始化后更新状态后和app状态绑定为互补，使用过程除非销毁否则状态不会在中途改变
    private val _initConnectState = MutableStateFlow(false)
    /**
     * Codes are matched against each product's earphone type code when items are built. A code
     * with no entry, such as 7, becomes Unknown.
     */
    enum class EarphoneType(val code: Int) {
        Unknown(-1),
        Headband(0),
        Tws(1),
        Wireless(2),
        PartyLight(3),
    }

    data class ProductItem(
        val name: String,
        val showName: String,
        val pid: String,
        val guide: Guide,
        val earphoneType: EarphoneType,
    )

    /**
     * These defaults are what uiState holds before the first combined emission.
     */
    data class UiState(
        val connected: Boolean = false,
        val initConnectState: Boolean = false,
        val items: List<ProductItem> = emptyList(),
    )

    /**
     * Either source flow emitting triggers a fresh loadProducts call and rebuilds every item.
     * Sharing follows the whileSubscribed setting, and UiState() is the starting value.
     */
    val uiState: StateFlow<UiState> =
        combine(
            deviceManager.appState,
            _initConnectState
        ) { appState, initConnectState ->
            val products = productRepository.loadProducts()
            val items = products.map { p ->
                val guide: Guide = if (p.isQuantum360Series() || p.isQuantum910Series()
                ) {
                    Guide.Connection(p.pid)
                } else {
                    Guide.Qsg(productUrlsRepository.find(p.pid)!!.qsg)
                }
                ProductItem(
                    p.name,
                    p.showName,
                    p.pid,
                    guide,
                    EarphoneType.entries.find { e -> e.code == p.earphoneType.code }
                        ?: EarphoneType.Unknown
                )
            }
            /**
             * Connected is true only when the current status is ConnectStatus.Connected.
             */
            UiState(
                connected = appState.connectStatus is ConnectStatus.Connected,
                initConnectState = initConnectState,
                items = items
            )
        }.stateIn(viewModelScope, whileSubscribed, UiState())


    init {
        viewModelScope.launch {
            //重置状态为app状态,初始化后无论app状态如何改变都不再改变_initConnectState的状态
            _initConnectState.value =
                deviceManager.appState.first().connectStatus is ConnectStatus.Connected
            logger.d("initConnectState=${_initConnectState.value}")
        }
    }
}
