/*
 * Builds the OTA screen state. The route's address is decoded once from the saved state. A
 * single-emission flow then maps it to the product looked up for that address. stateIn publishes
 * Loading until that lookup yields Success, which carries both the address and the product.
 */
package com.galrifen.jbl.feature.ota

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.ota.navigation.HeadphoneOta
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
internal class HeadphoneOtaViewModel @Inject constructor(
    private val getProductUseCase: GetProductUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * This is decoded at construction, so the address stays fixed for the lifetime of this view
     * model.
     */
    private val headphoneOta = handle.toRoute<HeadphoneOta>()

    /**
     * flowOf(Unit) emits once, so each upstream collection performs exactly one product lookup,
     * and Loading is only the initial value.
     */
    val uiState: StateFlow<UiState> = flowOf(Unit)
        .map {
            val product = getProductUseCase(headphoneOta.address)!!
            UiState.Success(headphoneOta.address, product)
        }
        .stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    sealed interface UiState {
        data object Loading : UiState
        data class Success(val address: String, val product: Product) : UiState
    }
}
