/*
 * Loads the product for the earbuds named in the Gesture navigation route and exposes it as a
 * UiState. The state is Loading until the product lookup finishes, then Success with the product.
 * The lookup runs only when the stateIn sharing policy starts the upstream flow, not when the view
 * model is constructed.
 */
package com.galrifen.jbl.feature.gesture.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.gesture.navigation.Gesture
import com.galrifen.jbl.feature.gesture.navigation.earbudsType
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel
import kotlin.reflect.typeOf

@KoinViewModel
class GestureViewModel(
    private val getProductUseCase: GetProductUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * The Earbuds-typed route argument needs earbudsType in the typeMap. Without that entry,
     * toRoute has no NavType it can use to decode the argument.
     */
    private val gesture = handle.toRoute<Gesture>(
        typeMap = mapOf(typeOf<Earbuds>() to earbudsType),
    )

    sealed interface UiState {
        data object Loading : UiState
        data class Success(val product: Product) : UiState
    }

    /**
     * flowOf(Unit) emits exactly once, so each start of the upstream flow performs one
     * getProductUseCase call for the route's address.
     */
    val uiState: StateFlow<UiState> = flowOf(Unit).map {
        UiState.Success(
            product = getProductUseCase(gesture.address)!!,
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)
}
