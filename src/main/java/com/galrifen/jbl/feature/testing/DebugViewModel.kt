/*
 * Backs a debug screen. It merges a loading flag, stored debug settings from DebugConfigRepository
 * and a queue of snackbar messages into one UiState flow. Most write actions share the `_loading`
 * flag as a gate: each one sets it, launches a coroutine that calls a repository, then clears it.
 * Smart-switch fields are held as editable Compose text, seeded once from the repository and
 * parsed only when sent. Messages build up in `_userMessages` until the UI reports them consumed
 * by id.
 */
package com.galrifen.jbl.feature.testing

import android.app.Application
import android.content.pm.ApplicationInfo
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.connection.repository.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.connection.repository.SmartAudioGamingRepository
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class DebugViewModel @Inject constructor(
    application: Application,
    private val debugConfigRepository: DebugConfigRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val smartAudioGamingRepository: SmartAudioGamingRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val handle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Shared busy flag for `setOtaBinFileUri`, `onAnalyticDialogEnable`, `setOtaCycleCheck`,
     * `sendSmartSwitchInfo` and `setDeviceColor`. While one of these runs, a call to any of them
     * returns at once and is dropped, not queued.
     */
    private val _loading = MutableStateFlow(false)
    /**
     * Pending snackbar messages in arrival order. Entries are appended by `addOtaFailureMessage`
     * and removed by `onUserMessageConsumed`.
     */
    private val _userMessages = MutableStateFlow<List<UserMessage>>(emptyList())

    data class UiState(
        val loading: Boolean = false,
        val debug: Boolean = false,
        val otaFile: File? = null,
        val otaCycleCheck: Boolean = false,
        val showAnalyticDialog: Boolean = false,
        val userMessages: List<UserMessage> = emptyList(),
        val cnGlobalType: CnGlobalType = CnGlobalType.Default
    )

    /**
     * Rebuilt whenever any of the six sources emits. The debuggable flag is read again from the
     * package manager each time.
     */
    val uiState: StateFlow<UiState> = combine(
        _loading,
        debugConfigRepository.getLocalOtaBinFile(),
        debugConfigRepository.getOtaCycleCheck(),
        debugConfigRepository.getShowAnalyticDialog(),
        debugConfigRepository.getCountryType()
    ) { loading, file, check, showAnalyticDialog, cnType ->
        UiState(
            loading = loading,
            // debuggable flag of the installed application
            debug = (application.packageManager
                .getApplicationInfo(application.packageName, 16384)
                .flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
            otaFile = file,
            otaCycleCheck = check,
            showAnalyticDialog = showAnalyticDialog,
            cnGlobalType = when (cnType) {
                // The stored country type is tri-state: true maps to CnType, false to GlobalType,
                // and any other value, including null, to Default. `setCnGlobalType` writes the
                // same mapping in reverse, so each enum value survives a store-and-read round
                // trip.
                true -> CnGlobalType.CnType
                false -> CnGlobalType.GlobalType
                else -> CnGlobalType.Default
            }
        )
    }.combine(_userMessages) { state, messages ->
        state.copy(userMessages = messages)
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState()
    )

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * A null uri clears the stored OTA file. Otherwise the content is copied into cache/bin and
     * that copy is stored, since the uri may not stay readable later.
     */
    fun setOtaBinFileUri(uri: Uri?) {
        if (_loading.value) return
        _loading.value = true
        logger.d("setOtaBinFileUri: uri=%s", uri)
        viewModelScope.launch {
            if (uri == null) {
                debugConfigRepository.setLocalOtaBinFile(null)
            } else {
                try {
                    val contentResolver = getApplication<Application>().contentResolver
                    val inputStream = contentResolver.openInputStream(uri)
                    // The last path segment becomes the cache file name, so a second pick with the
                    // same segment overwrites the earlier copy in cache/bin. A random UUID name is
                    // used when the uri has no usable segment.
                    val fileName = uri.lastPathSegment
                        ?.substringAfterLast('/')
                        ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                        ?: "${UUID.randomUUID()}.bin"
                    // If the resolver returns no stream, this block is skipped, so nothing is
                    // stored and no message is shown. The loading flag is still cleared below.
                    inputStream?.use { input ->
                        val cacheDir = File(getApplication<Application>().cacheDir, "bin")
                        // If the directory is missing and cannot be created, a failure message is
                        // queued and `return@use` leaves the block. The input stream is still
                        // closed, and the stored file stays unchanged.
                        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                            addOtaFailureMessage()
                            return@use
                        }

                        val outputFile = File(cacheDir, fileName)
                        val outputStream = FileOutputStream(outputFile)
                        outputStream.use {
                            input.copyTo(it)
                        }
                        // Stored only after the copy finishes, so a copy that throws never
                        // replaces the previous file.
                        debugConfigRepository.setLocalOtaBinFile(outputFile)
                    }
                } catch (ex: Throwable) {
                    addOtaFailureMessage()
                }
            }
            _loading.value = false
        }
    }

    private fun addOtaFailureMessage() {
        // `update` appends atomically, so messages queued by concurrent coroutines are not lost.
        _userMessages.update {
            it + UserMessage.SnackbarMessage(
                content = "Failed to get OTA file"
            )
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

    /**
     * Unlike the other gated actions, this one writes no log line.
     */
    fun setOtaCycleCheck(enable: Boolean) {
        if (_loading.value) return
        _loading.value = true
        viewModelScope.launch {
            debugConfigRepository.setOtaCycleCheck(enable)
            _loading.value = false
        }
    }

    /**
     * Raw text from the input fields, kept as strings so partial input such as "" or "-" can be
     * edited. It is parsed only in `sendSmartSwitchInfo`.
     */
    var aac by mutableStateOf("")
        private set
    var sbc by mutableStateOf("")
        private set
    var latency by mutableStateOf("")
        private set

    /**
     * Takes just the first emitted SmartSwitchInfo. Later repository changes do not overwrite the
     * text fields.
     */
    init {
        viewModelScope.launch {
            val smartSwitchInfo = smartAudioGamingRepository.getSmartSwitchInfo().first()
            aac = smartSwitchInfo.aac.toString()
            sbc = smartSwitchInfo.sbc.toString()
            latency = smartSwitchInfo.latency.toString()
        }
    }

    fun updateAac(aac: String) {
        this.aac = aac
    }

    fun updateSbc(sbc: String) {
        this.sbc = sbc
    }

    fun updateLatency(latency: String) {
        this.latency = latency
    }

    fun sendSmartSwitchInfo() {
        if (_loading.value) return
        _loading.value = true
        logger.d("sendSmartSwitchInfo")
        viewModelScope.launch {
            runCatching {
                val aacValue = aac.toIntOrNull()
                val sbcValue = sbc.toIntOrNull()
                val latencyValue = latency.toIntOrNull()
                // Values are sent only when all three parse as Int. For example, aac "12a" gives
                // null, so nothing is sent and no message is queued. The loading flag is still
                // cleared.
                if (aacValue != null && sbcValue != null && latencyValue != null) {
                    smartAudioGamingRepository.setSmartSwitchStatus(
                        SmartSwitchInfo(aacValue, sbcValue, latencyValue, 0xFFFF)
                    )
                }
            }.onFailure {
                logger.e(it, "Failed to send smart switch info")
            }
            _loading.value = false
        }
    }

    fun setDeviceColor(colorId: Int) {
        if (_loading.value) return
        _loading.value = true
        logger.d("setDeviceColor: colorId=%s", colorId)
        viewModelScope.launch {
            runCatching {
                // Reads one snapshot of the app state. With no current device, nothing is written
                // and no error is logged.
                val appState = deviceStatusRepository.getAppState().first()
                appState.currentDevice?.let { currentDevice ->
                    quantumDeviceRepository.updateMid(currentDevice.address, colorId)
                }
            }.onFailure {
                logger.e(it, "Failed to set color id")
            }
            _loading.value = false
        }
    }

    /**
     * Not gated by `_loading`, so it runs even while another action is busy. Rapid calls each
     * launch their own write.
     */
    fun setCnGlobalType(cnType: CnGlobalType) {
        logger.d("setCnGlobalType: cnType=%s", cnType)
        viewModelScope.launch {
            debugConfigRepository.setCountryType(
                when(cnType) {
                    CnGlobalType.CnType -> { true }
                    CnGlobalType.GlobalType -> { false }
                    CnGlobalType.Default -> { null }
                }
            )
        }
    }

    fun onUserMessageConsumed(messageId: Long) {
        // Removes every message with this id. An unknown id leaves the list unchanged.
        _userMessages.update { messages -> messages.filter { it.id != messageId } }
    }

    sealed interface UserMessage {

        val id: Long

        data class SnackbarMessage(
            override val id: Long = generateId(),
            val content: String,
            val action: String? = null
        ) : UserMessage

        companion object {
            /**
             * The id is the upper 64 bits of a random UUID.
             */
            private fun generateId() = UUID.randomUUID().mostSignificantBits
        }
    }

    companion object {
        private const val TAG = "DebugViewModel"
    }

    /**
     * Order matches the three branches used in `uiState` and `setCnGlobalType`. Default stands for
     * the unset stored value.
     */
    enum class CnGlobalType(val code: Int) {
        Default(0),
        CnType(1),
        GlobalType(2)
    }
}
