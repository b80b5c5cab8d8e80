/*
 * Backs the manual pairing screen for the product whose pid comes from the ManualPairingSearch
 * route. It records once whether a device was already connected when the ViewModel was created. It
 * then combines that flag with the device manager's live app state, so the UI can tell a
 * connection made on this screen from an earlier one.
 */
package com.galrifen.jbl.feature.search.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.feature.search.navigation.ManualPairingSearch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class ManualPairingViewModel(
    private val productRepository: ProductRepository,
    private val productUrlsRepository: ProductUrlsRepository,
    private val deviceManager: DeviceManager,
    private val handle: SavedStateHandle
) : ViewModel() {
    companion object {
        private const val TAG = "ManualPairingViewModel"
    }
    private val logger: Timber.Tree get() = Timber.tag(TAG)
    private val manualPairing = handle.toRoute<ManualPairingSearch>()
    /**
     * Stays false until the init coroutine has read the first app state, so any Success built
     * before then reports false here.
     */
    private val _initConnectState = MutableStateFlow(false)
    init {
        // Remember whether a device was already connected when the screen opened
        viewModelScope.launch {
            // first() suspends until appState emits and takes only that one value, so later
            // connection changes never alter this flag.
            _initConnectState.value = deviceManager.appState.first().connectStatus is ConnectStatus.Connected
            Timber.tag(TAG).d("init: initConnectState= ${_initConnectState.value}")
        }
    }
    /**
     * Rebuilt on every appState emission and on each change of the flag. Because it starts
     * eagerly, it stays Loading until appState first emits.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceManager.appState,
        _initConnectState
    ) { state, initConnectState ->
        val product = productRepository.findByPid(manualPairing.pid)!!
        val urls = productUrlsRepository.find(manualPairing.pid)!!
        UiState.Success(
            name = product.name,
            qsgUrl = urls.qsg,
            connected = state.connectStatus is ConnectStatus.Connected,
            initConnectState = initConnectState
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState.Loading)
    interface UiState {
        data object Loading : UiState
        data class Success(
            val name: String,
            val qsgUrl: String,
            val connected: Boolean,
            val initConnectState: Boolean
        ) : UiState
    }
}
