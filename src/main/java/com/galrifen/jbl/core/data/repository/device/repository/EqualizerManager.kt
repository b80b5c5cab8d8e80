/*
 * Keeps one equalizer delegate bound to a single device address and exposes its data to the rest
 * of the app. onCreate and onDestroy, both guarded by initLock, replace or drop that delegate.
 * Each new delegate gets a coroutine that copies its currentEqualizer flow into a Compose state,
 * which the currentEqualizer property reads. The remaining public methods forward to the delegate;
 * while none exists they do nothing, or return empty flows or null.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import androidx.compose.runtime.mutableStateOf
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.quavorio.control.message.EqualizerCategory
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

@Singleton
class EqualizerManager @Inject constructor(
    private val appScope: CoroutineScope,
    @Dispatcher(QuantumDispatchers.Default) private val mainImmediateDispatcher: CoroutineDispatcher,
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val equalizerRepository: EqualizerRepository
) {
    private val initLock = ReentrantLock()
    /**
     * Null before the first onCreate and after onDestroy; every forwarding method reaches it
     * through a safe call.
     */
    private var instance: EqualizerManagerDelegate? = null
    val currentEqualizer
        get() = currentEqualizerState.value
    /**
     * Backed by Compose state, so composables that read currentEqualizer recompose whenever the
     * observer or setEqualizer writes it.
     */
    private val currentEqualizerState = mutableStateOf<EqualizerItem?>(null)

    /**
     * The coroutine that copies the delegate's current equalizer into currentEqualizerState;
     * startObserve cancels the old one before storing a new one.
     */
    private var observeJob: Job? = null

    companion object {
        private const val TAG = "EqualizerManager"
        /**
         * A getter, so the tag is applied again on each log call.
         */
        private val logger get() = Timber.tag(TAG)
        const val MAX_EQ_COUNT = 10
        const val MAX_BYTES_EQ_NAME = 16
        val supportedBandCount = EqualizerRepository.supportedBandCount
    }

    private fun setCurrentEqualizer(item: EqualizerItem?) {
        currentEqualizerState.value = item
    }

    internal fun onCreate(address: String) {
        initLock.withLock {
            val currentInstance = instance
            // A repeated onCreate for the same address keeps the existing delegate and observer
            // instead of restarting them.
            if (currentInstance != null && address == currentInstance.address) return

            logger.d("getOrCreate for %s", address)
            // The old delegate is cleared before its replacement is built and observed.
            currentInstance?.clear()
            // startObserve runs before instance is assigned, but both steps happen inside the
            // lock, so onDestroy cannot run between them.
            EqualizerManagerDelegate(
                address = address,
                productRepository = productRepository,
                quantumDeviceRepository = quantumDeviceRepository,
                equalizerRepository = equalizerRepository
            ).also(::startObserve).also {
                instance = it
            }
        }
    }

    internal fun onDestroy() {
        initLock.withLock {
            observeJob?.cancel()
            observeJob = null

            // Reset so that currentEqualizer reads null while no device is bound.
            setCurrentEqualizer(null)

            instance?.clear()
            instance = null
        }
    }

    /**
     * startObserve - Observes changes in the current equalizer settings.
     * This function launches a coroutine to continuously update the current equalizer state.
     */
    private fun startObserve(currentInstance: EqualizerManagerDelegate) {
        val previousJob = observeJob
        previousJob?.cancel()
        // Storing the Job on launch lets onDestroy and the next startObserve cancel it.
        observeJob = appScope.launch(mainImmediateDispatcher) {
            // Waiting for the previous collector to finish stops a late write from it landing
            // after the new collector has started.
            previousJob?.cancelAndJoin()
            currentInstance.currentEqualizer.onEach { equalizerSetting ->
                logger.d("startObserve: currentEqualizer=%s", equalizerSetting)
                setCurrentEqualizer(equalizerSetting)
            }.collect()
        }
    }

    /**
     * getFlatEqualizer - Retrieves the flat equalizer settings.
     * This function searches for the preset equalizer with the OFF category (flat equalizer)
     * for the specified device address.
     *
     * @param address The address of the device to retrieve flat equalizer settings for.
     * @return The flat equalizer item.
     */
    suspend fun getFlatEqualizer(address: String): EqualizerItem {
        // The !! throws if no device is stored for the address, and first throws if the presets
        // loaded by device name have no OFF entry.
        return quantumDeviceRepository.selectByAddress(address)!!.name
            .let { equalizerRepository.loadPresetEqualizers(it) }
            .first { it.category == EqualizerCategory.OFF }.toEqualizer()
    }

    /**
     * Without a delegate, this returns a fresh empty flow that is not linked to any later
     * delegate, so a caller would need to call again after onCreate to see its list.
     */
    fun equalizers(): StateFlow<List<EqualizerItem>> = instance?.equalizers ?: MutableStateFlow(listOf())

    fun usedNames(): StateFlow<Set<String>> = instance?.usedNames ?: MutableStateFlow(setOf())

    fun deleteCurrentEqualizer(item: EqualizerItem, newItem: EqualizerItem) {
        instance?.deleteCurrentEqualizer(item, newItem)
    }

    fun duplicateEqualizer(item: EqualizerItem) {
        instance?.duplicateEqualizer(item)
    }

    fun generateEqualizerNameForDuplicating(sourceName: String): String? =
        instance?.generateEqualizerNameForDuplicating(sourceName)

    fun setEqualizer(item: EqualizerItem) {
        // The state is set before forwarding, so the UI shows the choice even when no delegate
        // exists; a later emission from the observer can replace it.
        setCurrentEqualizer(item)
        instance?.setEqualizer(item)
    }

    fun resetCurrentEqualizer() {
        instance?.resetCurrentEqualizer()
    }

    fun upsertEqualizer(item: EqualizerItem) {
        // Only a non-null result from the delegate becomes the current equalizer.
        instance?.upsertEqualizer(item)?.also { inserted ->
            setCurrentEqualizer(inserted)
        }
    }

    fun resetDevicePresetEqualizers() {
        instance?.resetDevicePresetEqualizers()
    }

    fun checkDeviceEqualizer(
        category: EqualizerCategory,
        leftGain : Float,
        rightGain : Float,
        bands: List<CustomEqualizer.Band>
    ) {
        instance?.checkDeviceEqualizer(
            category,
            leftGain,
            rightGain,
            bands,
        )
    }

}
