/*
 * Drives the headphone firmware-update screen for the device whose address comes from the
 * navigation route. The code looks up that device, fetches its update info, and merges it with
 * connection status, update progress, language tag, debug config and a local finished flag into
 * one UiState. The screen's buttons pass straight through to DeviceManager. The update type is set
 * to Normal when the view model is created, so it is in place before any start or retry. The
 * finished flag makes sure the device is told the update is done at most once.
 */
package com.galrifen.jbl.feature.ota.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.domain.GetOtaDebugConfigUseCase
import com.galrifen.jbl.core.domain.OtaDebugConfig
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.feature.ota.navigation.HeadphoneOta
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class OtaViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
    private val otaRepository: OtaRepository,
    private val languageRepository: LanguageRepository,
    private val deviceManager: DeviceManager,
    private val getOtaDebugConfigUseCase: GetOtaDebugConfigUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * The route is decoded from SavedStateHandle, and its address keys every device lookup below.
     */
    private val headphoneOta = handle.toRoute<HeadphoneOta>()

    /**
     * 耳机升级完成的标志, 确保一次升级流程只发送完成指令给耳机
     */
    private val _finished = MutableStateFlow(false)

    /**
     * 升级的配置信息
     */
    private val otaConfigFlow = flowOf(headphoneOta.address).transformLatest {
        val device = quantumDeviceRepository.selectByAddress(it)!!
        val name = device.name
        val pid = device.pid!!
        // flowOf emits one address, so this block runs once, and emitAll forwards every
        // update-info value the repository emits for that name and pid.
        emitAll(otaRepository.otaInfo(name, pid))
    }

    sealed interface UiState {

        data object Loading : UiState

        data class Success(
            val productName: String,
            val pid: String,
            val mid: Int,
            val earphoneType: EarphoneType,
            val otaState: OtaState,
            val updateTitle: String?,
            val updateDescriptions: List<String>?,
            val newVersion: Version,
            val connected: Boolean,
            val finished: Boolean,
        ) : UiState
    }

    /**
     * combine waits until each of the six flows has emitted, and only then builds a value. Eagerly
     * starts collecting at once in viewModelScope, so Loading stays the value until that first
     * emission.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceManager.appState.map { it.connectStatus }.distinctUntilChanged(),
        deviceManager.appState.map { it.otaState }.distinctUntilChanged(),
        otaConfigFlow,
        languageRepository.languageTag,
        getOtaDebugConfigUseCase(),
        _finished,
    ) { args ->
        val connectStatus = args[0] as ConnectStatus
        // The casts follow the order of the flows passed to combine. Reordering those flows means
        // changing these indexes too.
        val otaState = args[1] as OtaState
        val otaInfo = args[2] as OtaInfo
        val languageTag = args[3] as String
        val otaDebugConfig = args[4] as OtaDebugConfig
        val finished = args[5] as Boolean
        // The device and product are read again on every emission, so name, pid and mid come from
        // the repository's current data.
        val device = quantumDeviceRepository.selectByAddress(headphoneOta.address)!!
        val product = productRepository.findByProductName(device.name)!!
        // The update text is looked up by the current language tag. If there is no entry for that
        // tag, both title and descriptions are null. A missing mid becomes 0.
        UiState.Success(
            productName = product.name,
            pid = device.pid!!,
            mid = device.mid ?: 0,
            earphoneType = product.earphoneType,
            otaState = otaState,
            updateTitle = otaInfo.firmware.otaDescriptions[languageTag]?.title,
            updateDescriptions = otaInfo.firmware.otaDescriptions[languageTag]?.content,
            newVersion = otaInfo.firmware.version,
            connected = connectStatus is ConnectStatus.Connected,
            finished = finished,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState.Loading)

    init {
        deviceManager.setOtaType(OtaType.Normal)
    }

    /**
     * 重试升级
     */
    fun retry() {
        logger.d("retry")
        deviceManager.retryOta()
    }

    /**
     * 开始升级
     */
    fun start() {
        logger.d("start")
        deviceManager.startOta()
    }

    /**
     * 取消升级
     */
    fun cancel() {
        logger.d("cancel")
        deviceManager.cancelOta()
    }

    /**
     * 完成升级, 只有第一次调用会通知设备
     */
    fun finish() {
        logger.d("finish")
        // compareAndSet turns the flag from false to true in one step, so only the first call
        // reaches doneOta. Later calls find it already true and do nothing. The new value also
        // flows into uiState as finished.
        if (_finished.compareAndSet(false, true)) {
            deviceManager.doneOta()
        }
    }

    /**
     * Each access calls Timber.tag, which applies TAG to the next log call made through the
     * returned tree.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "OtaViewModel"
    }
}
