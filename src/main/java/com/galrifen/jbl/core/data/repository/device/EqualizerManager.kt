/*
 * Keeps one equalizer delegate for the connected device address and mirrors that delegate's
 * current equalizer into a Compose state and out to registered listeners. onCreate swaps in a new
 * delegate when the address changes. It also starts a coroutine on the main-immediate dispatcher
 * that collects the delegate's current equalizer. onDestroy cancels that collector, publishes null
 * and clears the delegate. Most other public methods forward to the active delegate or to the
 * equalizer repository, and return empty flows or do nothing while no delegate exists.
 */
package com.galrifen.jbl.core.data.repository.device

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.galrifen.jbl.core.coroutines.MainImmediateDispatcher
import com.galrifen.jbl.core.data.repository.device.internal.EqualizerManagerDelegate
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.database.model.CustomEqualizer

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single

import timber.log.Timber

@Single
class EqualizerManager constructor(
    private val appScope: CoroutineScope,
    @Qualifier(MainImmediateDispatcher::class)
    private val mainImmediateDispatcher: CoroutineDispatcher,
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val equalizerRepository: EqualizerRepository,
) {
    interface OnEqualizerChangedListener {
        /**
         * The equalizer may be null, as sent from onDestroy when the device is torn down.
         */
        fun onEqualizerChanged(productName: String, equalizer: EqualizerItem?)
    }

    /**
     * Null between onDestroy and the next onCreate, so every delegate wrapper below falls back to
     * a default value or a no-op.
     */
    private var instance: EqualizerManagerDelegate? = null
    private var observeJob: Job? = null

    // mutableStateOf을 사용한 currentEqualizer
    var currentEqualizer by mutableStateOf<EqualizerItem?>(null)
        private set

    private val initLock = ReentrantLock()

    // Public API
    val address: String?
        get() = instance?.address

    fun getSetting(): StateFlow<Boolean> {
        // Without a delegate a new MutableStateFlow(false) is built on each call, so a collector
        // of it never sees values from a delegate created later.
        return instance?.getSetting() ?: MutableStateFlow(false)
    }

    private fun setCurrentEqualizerItem(equalizer: EqualizerItem?) {
        this.currentEqualizer = equalizer
        // Listeners hear changes only while a delegate exists. onDestroy calls this before
        // clearing instance, so its null still reaches listeners with the old product name.
        instance?.productName?.let {
            notifyEqualizerChanged(it, equalizer)
        }
    }

    internal fun onCreate(address: String, pid: String, name: String) {
        initLock.withLock {
            // A second call for the same address keeps the existing delegate and its state, and
            // ignores the new pid and name.
            if (instance == null || instance?.address != address) {
                logger.d("getOrCreate for %s", address)
                instance?.clear()
                instance = EqualizerManagerDelegate(
                    address = address,
                    pid = pid,
                    productName = name,
                    productRepository = productRepository,
                    equalizerRepository = equalizerRepository,
                ).also {
                    // startObserve runs inside initLock, so observeJob is assigned before
                    // onDestroy can take the lock and cancel it.
                    startObserve(it)
                }
            }
        }
    }

    internal fun onDestroy() {
        initLock.withLock {
            // 생명주기 watching 해제
            observeJob?.cancel()
            // The collector is cancelled before null is published, so it is not resumed with
            // further values after teardown.
            observeJob = null

            // 마지막 상태 업데이트
            setCurrentEqualizerItem(null)

            instance?.clear()
            instance = null
        }
    }

    /**
     * Cancels and awaits the previous collector before collecting, so only one delegate feeds
     * currentEqualizer. observeJob is set on launch, under initLock, so onDestroy always sees it.
     */
    private fun startObserve(delegate: EqualizerManagerDelegate) {
        val previousJob = observeJob
        // The old job is held in a local because observeJob is overwritten just below, and the new
        // coroutine still needs it for cancelAndJoin.
        previousJob?.cancel()
        // 현재 코루틴의 Job을 저장하여 나중에 cancel할 수 있도록
        observeJob = appScope.launch(mainImmediateDispatcher){
            // 이전 수집 작업이 있다면 안전하게 중지
            previousJob?.cancelAndJoin()

            // Each emission replaces currentEqualizer and notifies listeners. collect() suspends
            // until the job is cancelled.
            delegate.getCurrentEqualizer()
                .onEach { equalizerItem ->
                    logger.d("startObserve: currentEqualizer=%s", equalizerItem)
                    setCurrentEqualizerItem(equalizerItem)
                }
                .collect()
        }
    }

    /* ------------------- Listener ------------------- */

    private val listenerLock = ReentrantLock()
    /**
     * A set, so registering the same listener twice keeps one entry and a single unregister
     * removes it.
     */
    private val onEqualizerChangedListeners = mutableSetOf<OnEqualizerChangedListener>()

    fun registerOnEqualizerChangedListener(listener: OnEqualizerChangedListener) {
        listenerLock.withLock {
            onEqualizerChangedListeners.add(listener)
        }
    }

    fun unregisterOnEqualizerChangedListener(listener: OnEqualizerChangedListener) {
        listenerLock.withLock {
            onEqualizerChangedListeners.remove(listener)
        }
    }

    private fun notifyEqualizerChanged(productName: String, equalizer: EqualizerItem?) {
        val listeners = listenerLock.withLock {
            // The listeners are copied under the lock, so callbacks run without holding it and may
            // register or unregister listeners themselves.
            onEqualizerChangedListeners.toList()
        }
        listeners.forEach { listener ->
            runCatching {
                listener.onEqualizerChanged(productName, equalizer)
            }
        }
    }

    /* ------------------- Delegate wrappers ------------------- */

    suspend fun getFlatEqualizer(address: String): EqualizerItem {
        // The device for the address must exist, or the !! throws. Its presets must include
        // category 0, or first throws NoSuchElementException. The first category-0 preset is
        // converted.
        return quantumDeviceRepository.selectByAddress(address)!!.let { device ->
            equalizerRepository.loadPresetEqualizers(device.name)
                .first { it.category == 0 }
                .toEqualizer()
        }
    }
    suspend fun loadPresetEqualizers(productName: String) = equalizerRepository.loadPresetEqualizers(productName)
    suspend fun loadAllPresetEqualizerIds() = equalizerRepository.loadAllPresetEqualizerIds()
    suspend fun loadAllPresetEqualizersMap() = equalizerRepository.loadAllPresetEqualizersMap()
    suspend fun presetEqualizerCountMap() = equalizerRepository.presetEqualizerCountMap()
    /**
     * Only the first emission of the custom equalizer flow is returned.
     */
    suspend fun loadCustomEqualizers(pid: String): List<CustomEqualizer> = equalizerRepository.customEqualizers(pid).first()

    fun equalizers(): StateFlow<List<EqualizerItem>> {
        return instance?.getEqualizers() ?: MutableStateFlow(listOf())
    }

    fun usedNames(): StateFlow<Set<String>> {
        return instance?.getUsedNames() ?: MutableStateFlow(setOf())
    }

    suspend fun replaceCustomEqualizersByPid(pid: String, customEqualizers: List<CustomEqualizer>) {
        equalizerRepository.replaceCustomEqualizersByPid(pid, customEqualizers)
    }

    fun deleteCurrentEqualizer(item: EqualizerItem, newItem: EqualizerItem) {
        instance?.deleteCurrentEqualizer(item, newItem)
    }

    fun duplicateEqualizer(item: EqualizerItem) {
        instance?.duplicateEqualizer(item)
    }

    fun generateEqualizerNameForDuplicating(sourceName: String) =
        instance?.generateEqualizerNameForDuplicating(sourceName)

    fun setEqualizer(item: EqualizerItem) {
        // Local state and listeners change before the delegate is told, so the choice shows at
        // once; the collector may still emit a later value over it.
        setCurrentEqualizerItem(item)
        instance?.setEqualizer(item)
    }

    fun resetCurrentEqualizer() {
        instance?.resetCurrentEqualizer()
    }

    fun upsertEqualizer(item: EqualizerItem) {
        // currentEqualizer changes only when the delegate returns a non-null item, and stays as it
        // was when no delegate exists.
        instance?.upsertEqualizer(item)?.let { new -> setCurrentEqualizerItem(new) }
    }

    fun resetDevicePresetEqualizers() {
        instance?.resetDevicePresetEqualizers()
    }

    fun checkDeviceEqualizer(
        name: String,
        category: Int,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
    ) {
        instance?.checkDeviceEqualizer(name, category, leftGain, rightGain, bands)
    }

    companion object {
        private const val TAG = "EqualizerManager"

        const val MAX_BYTES_EQ_NAME = 32
        const val MAX_EQ_COUNT = 30

        /**
         * Read once, when the companion is initialised, from the repository's value.
         */
        private val supportedBandCount = EqualizerRepository.supportedBandCount

        fun getSupportedBandCount() = supportedBandCount

        private inline val logger get() = Timber.tag(TAG)
    }
}
