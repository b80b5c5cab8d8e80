/*
 * Loads the card ordering for the device address carried in the navigation route, lets the UI
 * rearrange it and saves the new order back. The init coroutine takes the first ordering from the
 * use case, wraps each entry in an OrderItem and clears the initializing flag, which uiState turns
 * into initialized = true. The UI calls moveItems while dragging and updateList to save the names
 * under the device's pid.
 */
package com.galrifen.jbl.feature.cardordering.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.domain.GetProductCardOrderingUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.cardordering.model.OrderItem
import com.galrifen.jbl.feature.cardordering.navigation.FeatureReOrderSetting
import com.galrifen.jbl.feature.cardordering.reorderable.move
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class FeatureReOrderSettingViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
    private val getProductCardOrderingUseCase: GetProductCardOrderingUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    data class UiState(
        val initialized: Boolean = false,
    )

    /**
     * Route arguments are decoded from the SavedStateHandle; the same address is used for loading
     * and saving.
     */
    private val featureReOrderSetting = handle.toRoute<FeatureReOrderSetting>()

    private val _initializing = MutableStateFlow(true)
    /**
     * initialized is the negation of _initializing, so it stays false, as in the initialValue,
     * until the load in init finishes.
     */
    val uiState: StateFlow<UiState> = _initializing
        .map { UiState(initialized = !it) }
        .stateIn(
            scope = viewModelScope,
            started = whileSubscribed,
            initialValue = UiState(),
        )

    private val logger get() = Timber.tag("FeatureReOrderSettingViewModel")

    /**
     * Each change assigns a new list rather than mutating one, so Compose state notices it; only
     * this class can write it.
     */
    var orderItems by mutableStateOf(listOf<OrderItem>())
        private set

    companion object {
        private const val TAG = "FeatureReOrderSettingViewModel"
    }

    init {
        viewModelScope.launch {
            // first() reads a single emission, so later ordering changes do not update orderItems.
            val orderings = getProductCardOrderingUseCase(featureReOrderSetting.address).first()
            orderItems = orderings.map(::OrderItem)
            _initializing.value = false
        }
    }

    fun moveItems(from: Int, to: Int) {
        orderItems = orderItems.toMutableList().apply { move(from, to) }
    }

    fun updateList() {
        viewModelScope.launch {
            val selectd = quantumDeviceRepository.selectByAddress(featureReOrderSetting.address)!!
            // If pid is null nothing is saved, but the log line below still runs.
            selectd.pid?.let {
                productRepository.updateCardOrdering(
                    selectd.pid!!,
                    orderItems.map(OrderItem::name),
                )
            }
            logger.d("save ordering card config ${selectd.pid}")
        }
    }
}
