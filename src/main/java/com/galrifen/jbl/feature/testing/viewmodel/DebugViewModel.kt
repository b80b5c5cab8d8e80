/*
 * Backs a debug settings screen by turning eight flows from DebugConfigRepository, a loading flag
 * and a queue of user messages into a single UiState stream. Setter methods write changes back
 * through the repositories, and the repository flows then carry the new values into UiState.
 * Several setters check and set the shared _loading flag before they launch, so a second call made
 * while one is running is dropped; the launched coroutine clears the flag when it finishes.
 * setOtaBinFileUri copies content picked by URI into a .bin file in the app cache and stores that
 * file as the local OTA file. Snackbar messages pile up in _userMessages until the UI reports each
 * one consumed by its id.
 */
package com.galrifen.jbl.feature.testing.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Qualifier
import timber.log.Timber

@KoinViewModel
class DebugViewModel(
    application: Application,
    @Qualifier(value = IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
    private val debugConfigRepository: DebugConfigRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val userProfileRepository: UserProfileRepository,
    private val deviceManager: DeviceManager,
    @Suppress("unused") private val handle: SavedStateHandle,
) : AndroidViewModel(application) {

    /**
     * The getter runs on every access, so each log call is tagged with TAG.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * Busy flag shared by the guarded setters and resetUserProfile. It is also published as
     * UiState.loading.
     */
    private val _loading = MutableStateFlow(false)
    /**
     * Failures and completion notices are appended here, and entries leave only through
     * onUserMessageConsumed.
     */
    private val _userMessages = MutableStateFlow(emptyList<UserMessage>())

    /**
     * With ten sources, combine passes the latest values as an array in argument order, so the
     * indexes in the casts below must follow the order of the arguments. Nothing is emitted until
     * every source has produced a value; until then, stateIn exposes the default UiState().
     */
    val uiState: StateFlow<UiState> = combine(
        debugConfigRepository.localOtaBinFile,
        debugConfigRepository.otaCycleCheck,
        debugConfigRepository.localOtaCycles,
        debugConfigRepository.otaIgnoreDongleStatus,
        debugConfigRepository.showAnalyticDialog,
        debugConfigRepository.countryType,
        debugConfigRepository.showDeviceInfo,
        debugConfigRepository.alwaysShowAccountEntry,
        _loading,
        _userMessages,
    ) { array ->
        val otaFile = array[0] as File?
        val otaCycleCheck = array[1] as Boolean
        val localOtaCycles = array[2] as Boolean
        val ignoreDongleStatus = array[3] as Boolean
        val showAnalyticDialog = array[4] as Boolean
        // The country type is nullable, and null means no country choice is stored.
        val isCn = array[5] as Boolean?
        val showDeviceInfo = array[6] as Boolean
        val alwaysShowAccountEntry = array[7] as Boolean
        val loading = array[8] as Boolean
        val userMessages = array[9] as List<UserMessage>

        // Maps the stored value as true to CnType, false to GlobalType and null to Default.
        // setCnGlobalType applies the reverse mapping.
        val cnType = when (isCn) {
            true -> CnGlobalType.CnType
            false -> CnGlobalType.GlobalType
            else -> CnGlobalType.Default
        }

        UiState(
            otaFile = otaFile,
            otaCycleCheck = otaCycleCheck,
            localOtaCycles = localOtaCycles,
            otaIgnoreDongleStatus = ignoreDongleStatus,
            showAnalyticDialog = showAnalyticDialog,
            userMessages = userMessages,
            cnGlobalType = cnType,
            showDeviceInfo = showDeviceInfo,
            alwaysShowAccountEntry = alwaysShowAccountEntry,
            loading = loading,
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    fun setOtaBinFileUri(uri: Uri?) {
        // Returns early while another guarded operation is running.
        if (_loading.value) return
        _loading.value = true
        logger.d("setOtaBinFileUri: uri=%s", uri)

        // Runs on ioDispatcher because opening the stream and copying the file are blocking I/O.
        viewModelScope.launch(ioDispatcher) {
            // A null uri only clears the stored OTA file and writes nothing to the cache.
            if (uri == null) {
                debugConfigRepository.setLocalOtaBinFile(null)
                _loading.value = false
                return@launch
            }
            val app = getApplication<Application>()
            // Exceptions from opening or copying the stream are caught, and onFailure queues a
            // snackbar for them. If openInputStream returns null, the block is skipped and no
            // message is shown.
            runCatching {
                app.contentResolver.openInputStream(uri)?.use { inputStream ->
                    val cacheDir = File(app.cacheDir, "bin")
                    if (!cacheDir.exists()) {
                        // If the directory cannot be created, a snackbar is queued and no file is
                        // stored.
                        if (cacheDir.mkdirs()) {
                            val tempFile = File(cacheDir, UUID.randomUUID().toString() + ".bin")
                            FileOutputStream(tempFile).use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                            debugConfigRepository.setLocalOtaBinFile(tempFile)
                        } else {
                            _userMessages.update { old ->
                                old + UserMessage.SnackbarMessage(content = "Failed to get OTA file")
                            }
                        }
                    } else {
                        val tempFile = File(cacheDir, UUID.randomUUID().toString() + ".bin")
                        FileOutputStream(tempFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                        debugConfigRepository.setLocalOtaBinFile(tempFile)
                    }
                }
            }.onFailure {
                _userMessages.update { old ->
                    old + UserMessage.SnackbarMessage(content = "Failed to get OTA file")
                }
            }
            // Reached after success and after a caught failure alike, so the busy flag is cleared
            // in both cases.
            _loading.value = false
        }
    }

    fun setLocalOtaCycles(flag: Boolean) {
        if (_loading.value) return
        _loading.value = true
        logger.d("setLocalOtaCycles: flag=%s", flag)
        viewModelScope.launch {
            // Reads the current OTA file once. The cycles flag is saved only when a local OTA file
            // is set; otherwise the call only clears the loading flag.
            val file = debugConfigRepository.localOtaBinFile.first()
            if (file != null) {
                debugConfigRepository.setLocalOtaCycles(flag)
            }
            _loading.value = false
        }
    }

    fun onAnalyticDialogEnable(enable: Boolean) {
        if (_loading.value) return
        _loading.value = true
        logger.d("onAnalyticDialogEnable: enable=%s", enable)
        viewModelScope.launch {
            debugConfigRepository.setShowAnalyticDialog(enable)
            _loading.value = false
        }
    }

    fun setOtaCycleCheck(enable: Boolean) {
        if (_loading.value) return
        _loading.value = true
        viewModelScope.launch {
            debugConfigRepository.setOtaCycleCheck(enable)
            _loading.value = false
        }
    }

    fun setOtaIgnoreDongleStatus(enable: Boolean) {
        if (_loading.value) return
        _loading.value = true
        viewModelScope.launch {
            debugConfigRepository.setOtaIgnoreDongleStatus(enable)
            _loading.value = false
        }
    }

    fun setDeviceColor(colorId: Int) {
        if (_loading.value) return
        _loading.value = true
        logger.d("setDeviceColor: colorId=%s", colorId)
        viewModelScope.launch {
            runCatching {
                // Takes the device from a single snapshot of the app state. When no device is
                // connected, nothing is written.
                val device = deviceManager.appState.first().connectStatus.device
                if (device != null) {
                    quantumDeviceRepository.updateMid(device.address, colorId)
                }
            }.onFailure {
                // Failures are logged and are not shown to the user.
                Timber.tag(TAG).e(it, "Failed to set color id")
            }
            _loading.value = false
        }
    }

    /**
     * Not guarded by _loading, so this can run alongside a guarded operation.
     */
    fun setCnGlobalType(cnType: CnGlobalType) {
        logger.d("setCnGlobalType: cnType=%s", cnType)
        viewModelScope.launch {
            // Default maps to null, which clears the stored country choice.
            debugConfigRepository.setCountryType(
                when (cnType) {
                    CnGlobalType.CnType -> true
                    CnGlobalType.GlobalType -> false
                    else -> null
                },
            )
        }
    }

    fun setShowDeviceInfo(flag: Boolean) {
        logger.d("setShowDeviceInfo=%s", flag)
        viewModelScope.launch {
            debugConfigRepository.setShowDeviceInfo(flag)
        }
    }

    fun setAlwaysShowAccountEntry(flag: Boolean) {
        logger.d("setAlwaysShowAccountEntry=%s", flag)
        viewModelScope.launch {
            debugConfigRepository.setAlwaysShowAccountEntry(flag)
        }
    }

    fun resetUserProfile() {
        logger.d("resetUserProfile:")
        // Sets the flag without checking it first, so a reset starts even while another operation
        // is running.
        _loading.value = true
        viewModelScope.launch {
            withContext(ioDispatcher) {
                val result = runCatching {
                    userProfileRepository.resetUserProfile()
                }
                // On failure, the snackbar carries the exception message, and the error is also
                // logged.
                result.exceptionOrNull()?.also {
                    _userMessages.update { old ->
                        old + UserMessage.SnackbarMessage(content = "resetUserProfile fail: ${it.message}")
                    }
                    logger.e(it, "resetUserProfile fail:")
                }
                // The busy flag is cleared before the success message is queued.
                _loading.value = false
                if (result.isSuccess) {
                    _userMessages.update { old ->
                        old + UserMessage.SnackbarMessage(content = "reset complete Please kill the app and restart it.")
                    }
                }
            }
        }
    }

    /**
     * Removes every message with a matching id. An unknown id leaves the list unchanged.
     */
    fun onUserMessageConsumed(messageId: Long) {
        _userMessages.update { old -> old.filter { it.id != messageId } }
    }

    /**
     * The defaults give the initial state that is shown until every source flow has emitted.
     */
    data class UiState(
        val otaFile: File? = null,
        val localOtaCycles: Boolean = false,
        val otaCycleCheck: Boolean = false,
        val otaIgnoreDongleStatus: Boolean = false,
        val showAnalyticDialog: Boolean = false,
        val userMessages: List<UserMessage> = emptyList(),
        val cnGlobalType: CnGlobalType = CnGlobalType.Default,
        val showDeviceInfo: Boolean = false,
        val alwaysShowAccountEntry: Boolean = false,
        val loading: Boolean = false,
    )

    enum class CnGlobalType(val code: Int) {
        Default(0),
        CnType(1),
        GlobalType(2);
    }

    /**
     * The id lets the UI report a shown message back to onUserMessageConsumed.
     */
    interface UserMessage {
        val id: Long

        data class SnackbarMessage(
            override val id: Long = generateId(),
            val content: String,
        ) : UserMessage

        companion object {
            /**
             * Takes the upper 64 bits of a random UUID, so ids are random and not sequential;
             * display order comes from the position in the list.
             */
            private fun generateId(): Long {
                return UUID.randomUUID().mostSignificantBits
            }
        }
    }

    companion object {
        private const val TAG = "DebugViewModel"
    }
}
