/*
 * Main screen view model that merges Bluetooth enablement, user data and the device manager's app
 * state into one UI state, and starts analytics, sync and account services once legal terms are
 * accepted. On creation it starts those services if acceptance is already stored, and it tells the
 * user profile repository that the app was entered. Accepting the EULA later starts the same
 * services and then saves acceptance. The started flag lives in the companion object, so every
 * instance in the process shares it and a recreated view model does not initialize again. Clearing
 * the view model reports app exit.
 */
package com.ralteto.quantum.ui.main.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.analytics.Analytics
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.isOtaGoing
import com.galrifen.jbl.core.data.repository.legal.LegalRepository
import com.galrifen.jbl.core.data.repository.userdata.UserDataRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.util.BluetoothMonitor
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.sync.initializers.Sync
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class MainViewModel(
    application: Application,
    private val bluetoothMonitor: BluetoothMonitor,
    private val userDataRepository: UserDataRepository,
    private val legalRepository: LegalRepository,
    private val accountRepository: AccountRepository,
    private val userProfileRepository: Lazy<UserProfileRepository>,
    private val deviceManager: DeviceManager,
    private val handle: SavedStateHandle,
) : AndroidViewModel(application) {

    /**
     * Started eagerly with null as the initial value, so null means the stored acceptance has not
     * loaded yet, which is distinct from false.
     */
    val legalAccepted = legalRepository.legalAccept.map { it }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Stays Loading until all three flows have emitted once. After that, only a Connected status
     * yields an address, so a device that is still Connecting reports no connected device.
     */
    val uiState = combine(
        bluetoothMonitor.isEnable(),
        userDataRepository.userData,
        deviceManager.appState,
    ) { isEnable, userData, state ->
        val deviceAddress = when (val connectStatus = state.connectStatus) {
            is ConnectStatus.Connected -> connectStatus.device.address
            is ConnectStatus.Connecting,
            ConnectStatus.Idle -> null
        }

        UiState.Success(
            isEnable,
            deviceAddress,
            state.otaState.isOtaGoing
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    private val logger:Timber.Tree
        get() = Timber.tag(TAG)

    init {

        viewModelScope.launch {
            // first() suspends until the repository emits. Only an explicit true starts sync, so
            // null or false leaves it to onEulaAccept.
            if (legalRepository.legalAccept.first() == true) startSync()
        }

        viewModelScope.launch {
            // The Lazy wrapper means the profile repository is created here on first use.
            userProfileRepository.value.enterApp()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the enterApp call in init.
        userProfileRepository.value.exitApp()
        logger.d( "exitApp: try send MergeLocalAndRemoteEvent")
    }

    fun onEulaAccept() {
        viewModelScope.launch {
            startSync()
            // startSync only launches its own coroutine, so acceptance is saved without waiting
            // for initialization to finish.
            legalRepository.setLegalAccept()
        }
    }

    private fun startSync() {
        viewModelScope.launch {
            Timber.tag(TAG).d("startSync: syncInited=%s",syncInited)
            // The flag is checked and set before any initializer runs, so a repeated call skips
            // the whole block. Services then initialize in order: analytics, sync, account.
            if (!syncInited) {
                syncInited = true
                Timber.tag(TAG).d("startSync: initialize")
                Analytics.initialize(getApplication())
                Timber.tag(TAG).d("startSync: analytics is initialized")
                Sync.initialize(getApplication())
                Timber.tag(TAG).d("startSync: sync is initialized")
                accountRepository.initialize()
                Timber.tag(TAG).d("startSync: accountRepository is initialized")

            }
        }
    }

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val isBluetoothEnable:Boolean,
            val connectedDevice:String?,
            val isOtaGoing:Boolean,
        ) : UiState
    }

    companion object {
        private const val TAG = "MainViewModel"
        /**
         * Shared by all instances and not kept in the SavedStateHandle, so it resets only with a
         * new process.
         */
        private var syncInited = false
    }
}
