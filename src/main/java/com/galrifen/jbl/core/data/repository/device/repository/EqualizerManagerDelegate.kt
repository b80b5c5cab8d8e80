/*
 * Keeps the equalizer list, the set of used names and the current selection for one device
 * address, and turns user edits into stored changes and device commands. Public methods update the
 * current equalizer at once and then post an EqualizerAction to one actor, which runs the handlers
 * one at a time. The handlers write through EqualizerRepository and put SetEqualizerAction values
 * on setChannel and checkChannel, internal channels left for EqualizerChannelLoop, which receives
 * this instance. Init loads the presets, works out the current equalizer from the device settings,
 * and then keeps the list and names in step with the stored customs until clear cancels the scope.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerAction
import com.galrifen.jbl.core.data.repository.device.model.EqualizerCheckResult
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.device.model.SetEqualizerAction
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.data.util.isSameCustomEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer.Band
import com.quavorio.control.message.EqualizerCategory
import com.quavorio.control.message.EqualizerCategory.CUSTOMIZED_EQ
import com.quavorio.control.message.EqualizerCategory.MAX_PRESET_EQ
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

private const val TAG = "EqualizerManagerDelegate"

/**
 * One instance serves one address; every lookup and repository call below passes this address.
 */
class EqualizerManagerDelegate(
    val address: String,
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    internal val equalizerRepository: EqualizerRepository
) {
    /**
     * A getter, so each log call builds a fresh tagged tree.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)
    /**
     * Main.immediate runs launched work at once when already on the main thread. SupervisorJob
     * keeps one failed child from cancelling its siblings, and the handler only logs what escapes.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.Main.immediate + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            logger.e(throwable, "uncaught exception")
        }
    )
    /**
     * Unlimited capacity means trySend does not fail for lack of room while the scope is alive.
     * Actions are handled strictly in send order, each handler finishing its suspending repository
     * work before the next action starts.
     */
    private val actionChannel: SendChannel<EqualizerAction> = coroutineScope.actor<EqualizerAction>(capacity = UNLIMITED) {
        for (action in channel) {
            when (action) {
                is EqualizerAction.Duplicate -> handleDuplicate(action.item)
                is EqualizerAction.Delete -> handleDelete(action.oldItem, action.newItem)
                is EqualizerAction.Set -> handleSet(action.item)
                is EqualizerAction.Update -> handleUpdate(action.item)
                is EqualizerAction.Extend -> handleExtend(action.item)
            }
        }
    }
    /**
     * Conflated, so if two Set commands arrive before one is read, only the later survives and the
     * device receives just the newest selection.
     */
    internal val setChannel = Channel<SetEqualizerAction.Set>(CONFLATED)
    /**
     * Unlimited, so no check request is dropped while it waits for the loop.
     */
    internal val checkChannel = Channel<SetEqualizerAction.Check>(UNLIMITED)
    /**
     * Empty until init loads it. Lookups such as the one in resetCurrentEqualizer rely on init
     * having finished.
     */
    private var presetEqualizers = emptyList<PresetEqualizer>()

    private val _equalizers = MutableStateFlow(emptyList<EqualizerItem>())
    private val _usedNames = MutableStateFlow(emptySet<String>())
    private val _currentEqualizer = MutableStateFlow<EqualizerItem?>(null)
    val currentEqualizer: Flow<EqualizerItem?> = _currentEqualizer.asStateFlow()
    val equalizers: StateFlow<List<EqualizerItem>> = _equalizers.asStateFlow()
    val usedNames: StateFlow<Set<String>> = _usedNames.asStateFlow()
    /**
     * Presets and the first snapshots are loaded before the selection logic, so the failure
     * fallback can search _equalizers for the OFF entry.
     */
    init {
        coroutineScope.launch {
            presetEqualizers = getPresetEqualizers(address)
            val customs = equalizerRepository.customEqualizers(address).first()
            val fixedPresets = getFixedPresets(address)

            _equalizers.value = getEqualizerItems(address).first()
            _usedNames.value = getEqualizerUsedName(address).first()

            runCatching {
                val equalizerSettings = equalizerRepository.getCurrentEqualizer().first()
                // The device reports only a category for presets, so gains and bands are rebuilt
                // from the stored preset payload and only the device's sample rate is kept. Each
                // index i of payload.fc is paired with type[i], gain[i] and q[i] to form one
                // parameter, so n frequencies give n parameters.
                val fixed = if (equalizerSettings.category < MAX_PRESET_EQ) {
                    // For preset equalizers, we need to use the preset configuration
                    presetEqualizers.first { it.category == equalizerSettings.category }
                        .run {
                            EqualizerSettings(
                                category = category,
                                leftGain = payload.leftGain,
                                rightGain = payload.rightGain,
                                sampleRate = equalizerSettings.sampleRate,
                                calibration = payload.calibration,
                                iirParams = payload.fc.mapIndexed { index, fc ->
                                    EqualizerSettings.EQIDParam(
                                        type = payload.type[index].toInt(),
                                        gain = payload.gain[index],
                                        frequency = fc,
                                        q = payload.q[index]
                                    )
                                }
                            )
                        }
                } else {
                    // For custom equalizers, use the settings as they are
                    equalizerSettings
                }
                logger.d("init: equalizerSettings=%s", equalizerSettings)
                // The last selected name wins only if it still matches the device. A custom must
                // equal the rebuilt settings, and a preset must have the same category.
                val lastSelected = equalizerRepository.getLastSelectedEqualizerName().first()
                val foundLastSelected = lastSelected?.let { selected ->
                    val lastCustom = customs.find { selected == it.name }
                    if (lastCustom != null) {
                        lastCustom.takeIf { custom ->
                            isSameCustomEqualizer(TAG, custom, fixed)
                        }?.toEqualizer()
                    } else {
                        // fixedPresets omits presets that already have a stored custom copy, so
                        // such a preset name is never matched here.
                        fixedPresets.find { selected == it.name }?.takeIf { preset ->
                            preset.category == fixed.category
                        }?.toEqualizer()
                    }
                }

                if (foundLastSelected != null) {
                    logger.d("init: foundLastSelected=%s", foundLastSelected)
                    _currentEqualizer.value = foundLastSelected
                } else {
                    // With no usable last selection, any stored custom whose settings equal the
                    // device state is chosen.
                    val foundCustom = customs.find { custom ->
                        isSameCustomEqualizer(TAG, custom, fixed)
                    }
                    if (foundCustom != null) {
                        logger.d("init: foundCustom=%s", foundCustom)
                        _currentEqualizer.value = foundCustom.toEqualizer()
                    } else {
                        if (fixed.category < MAX_PRESET_EQ) {
                            val foundPreset = fixedPresets.find { it.category == fixed.category }?.toEqualizer()
                            _currentEqualizer.value = foundPreset
                            logger.d("init: try findPreset=%s", _currentEqualizer.value)
                        }
                        // A custom state on the device that matches no stored custom goes straight
                        // to handleCheck rather than through checkChannel, so its result can set
                        // the current equalizer before the require below.
                        if (fixed.category == CUSTOMIZED_EQ) {
                            handleCheck(
                                category = CUSTOMIZED_EQ,
                                leftGain = fixed.leftGain,
                                rightGain = fixed.rightGain,
                                bands = fixed.iirParams.map { param ->
                                    Band(
                                        frequency = param.frequency,
                                        gain = param.gain,
                                        type = param.type,
                                        q = param.q
                                    )
                                }
                            )
                        }
                        // Throws IllegalArgumentException when nothing was found. runCatching
                        // turns it, like a failed first or a repository error, into the OFF
                        // fallback, which is itself null if no OFF entry exists.
                        require(_currentEqualizer.value != null) { "Could not find current eq, fixed=%s".format(fixed) }
                        logger.d("init: found=%s", _currentEqualizer.value)
                    }
                }
            }.onFailure { error ->
                logger.e(error, "Failed to find current eq")
                // Fallback to OFF preset if available
                _currentEqualizer.value = _equalizers.value.find { it.sourceCategory == EqualizerCategory.OFF }
            }

            // These collectors start only after the selection is settled. They run until clear
            // cancels the scope, and their first emission repeats the snapshot taken above.
            launch {
                getEqualizerItems(address).collect { _equalizers.value = it }
            }
            launch {
                getEqualizerUsedName(address).collect { _usedNames.value = it }
            }
            launch {
                // Started last. Until then, check requests wait in checkChannel's unlimited
                // buffer, and a Set request waits in setChannel with only the newest kept.
                EqualizerChannelLoop(this@EqualizerManagerDelegate).run(this)
            }
        }
    }

    /**
     * Cancelling the scope also closes the actor, so later trySend calls fail quietly and later
     * launches do nothing.
     */
    fun clear() {
        logger.d("clear")
        coroutineScope.cancel()
    }

    /**
     * A custom whose sourceCategory is a preset category hides that preset. For example, one
     * custom copied from preset X removes X from the result, while customs with sourceCategory
     * CUSTOMIZED_EQ hide nothing.
     */
    private suspend fun getFixedPresets(address: String): List<PresetEqualizer> {
        val presets = this.getPresetEqualizers(address)
        val customs = equalizerRepository.customEqualizers(address).first()
        val excludedCategories = customs.filter {
            it.sourceCategory != CUSTOMIZED_EQ
        }.map { it.sourceCategory }.toSet()
        return if (excludedCategories.isNotEmpty()) {
            presets.filter { preset -> preset.category !in excludedCategories }
        } else presets
    }

    /**
     * Ignored unless the current selection is a custom. The item argument is not compared with the
     * current one, and the new item becomes current before the delete is stored.
     */
    fun deleteCurrentEqualizer(item: EqualizerItem, newItem: EqualizerItem) {
        coroutineScope.launch {
            val current = _currentEqualizer.value ?: return@launch
            if (current.category != CUSTOMIZED_EQ) return@launch
            logger.d("deleteCurrentEqualizer: (%s --> %s)", item.name, newItem.name)
            _currentEqualizer.value = newItem
            actionChannel.trySend(EqualizerAction.Delete(oldItem = item, newItem = newItem))
        }
    }

    /**
     * The copy gets a fresh id and is marked as a pure custom. Its sourcePoints are set to the
     * copied points, so a later reset returns to the copy's starting curve, not to the original's
     * source.
     */
    @OptIn(ExperimentalUuidApi::class)
    fun duplicateEqualizer(item: EqualizerItem) {
        val newEqualizerItem = item.copy(
            id = Uuid.random().toString(),
            category = CUSTOMIZED_EQ,
            sourceCategory = CUSTOMIZED_EQ,
            sourcePoints = item.points
        )
        // The count covers presets and customs together. With 4 presets, for example, duplication
        // stops once there are 6 customs.
        if (_equalizers.value.size < CUSTOM_EQ_SIZE_MAX_COUNT) {
            logger.d("duplicateEqualizer: (%s --> %s)", item, newEqualizerItem)
            _currentEqualizer.value = newEqualizerItem
            actionChannel.trySend(EqualizerAction.Duplicate(newEqualizerItem))
        } else {
            logger.d("duplicateEqualizer: reached maximum count")
            return
        }
    }

    /**
     * Uses the names snapshot held now, so a name stored by a duplicate that has not yet finished
     * is not yet counted.
     */
    fun generateEqualizerNameForDuplicating(sourceName: String): String {
        return equalizerRepository.generateEqualizerNameForDuplicating(
            usedNames = _usedNames.value,
            sourceName = sourceName
        )
    }

    /**
     * run is a plain scope function, so the body runs synchronously on the caller's thread and no
     * coroutine is started.
     */
    fun setEqualizer(item: EqualizerItem) {
        coroutineScope.run {
            logger.d("setEqualizer equalizer=%s", item)
            _currentEqualizer.value = item
            actionChannel.trySend(EqualizerAction.Set(item))
        }
    }

    /**
     * Only customs can be reset. A copy of a preset is deleted and the device goes back to that
     * preset, while a pure custom gets its sourcePoints back and is stored again.
     */
    fun resetCurrentEqualizer() {
        val current = _currentEqualizer.value ?: return
        if (current.category < MAX_PRESET_EQ) return
        logger.d("resetCurrentEqualizer")
        if (current.sourceCategory < MAX_PRESET_EQ) {
            // first throws if no loaded preset has the source category, for example before init
            // has filled presetEqualizers.
            val preset = presetEqualizers.first { it.category == current.sourceCategory }.toEqualizer()
            _currentEqualizer.value = preset
            logger.d("resetCurrentEqualizer: reset preset(%s)", preset.category)
            actionChannel.trySend(EqualizerAction.Delete(
                oldItem = current,
                newItem = preset
            ))
        } else {
            logger.d("resetCurrentEqualizer: reset custom(%s)", current.name)
            val equalizer = current.copy(points = current.sourcePoints)
            _currentEqualizer.value = equalizer
            actionChannel.trySend(EqualizerAction.Update(equalizer))
        }
    }

    /**
     * Editing a preset creates a new custom with a fresh id. It keeps the preset as sourceCategory
     * so that reset and the hiding in getFixedPresets can trace it back. Editing a custom stores
     * it under its existing id. Either way the returned item is the one made current.
     */
    @OptIn(ExperimentalUuidApi::class)
    fun upsertEqualizer(item: EqualizerItem): EqualizerItem {
        if (item.category < MAX_PRESET_EQ) {
            logger.d("upsertEqualizer: copy a preset")
            val id = Uuid.random().toString()
            val sourceCategory = item.category
            val newItem = item.copy(
                category = CUSTOMIZED_EQ,
                id = id,
                sourceCategory = sourceCategory,
            )
            _currentEqualizer.value = newItem
            logger.d("upsertEqualizer: copy a preset, send item=%s, newItem=%s", item.category, newItem)
            actionChannel.trySend(EqualizerAction.Extend(newItem))
            return newItem
        } else {
            _currentEqualizer.value = item
            logger.d("upsertEqualizer: update a custom, send item=%s", item)
            actionChannel.trySend(EqualizerAction.Update(item))
            return item
        }
    }

    /**
     * Runs asynchronously. The custom and name flows show the effect once the repository emits.
     */
    fun resetDevicePresetEqualizers() {
        coroutineScope.launch { equalizerRepository.resetPresetEqualizersByAddress(address) }
    }

    fun checkDeviceEqualizer(
        category: EqualizerCategory,
        leftGain: Float,
        rightGain: Float,
        bands: List<Band>
    ) {
        // The launch only defers the send. The check is handled in order by the EqualizerChannelLoop
        // started in init.
        coroutineScope.launch {
            logger.d("checkDeviceEqualizer: category=%s, leftGain=%s, rightGain=%s, bands=%s", category, leftGain, rightGain, bands)
            checkChannel.trySend(SetEqualizerAction.Check(category, leftGain, rightGain, bands))
        }
    }

    /**
     * A missing device or product makes the !! throw, and runCatching turns that into a log entry.
     * The bands pair each point with type and q at the same index, so shorter type or q lists also
     * fail here. The item id is passed as imageInUri.
     */
    private suspend fun handleDuplicate(item: EqualizerItem) {
        logger.d("handleDuplicate: item=%s", item)
        runCatching {
            val product = getProductByAddress(address)!!
            val preset = equalizerRepository.duplicateEqualizer(
                product = product.name,
                address = address,
                name = item.name,
                leftGain = item.leftGain,
                rightGain = item.rightGain,
                bands = item.points.mapIndexed { index, point ->
                    Band(
                        frequency = point.band,
                        gain = point.value,
                        type = item.type[index].toInt(),
                        q = item.q[index].toFloat()
                    )
                },
                category = EqualizerCategory.CUSTOMIZED_EQ,
                imageInUri = item.id
            )
            // The device is switched only when the repository returns the stored custom.
            if (preset != null) {
                logger.d("handleDuplicate: success")
                setChannel.trySend(SetEqualizerAction.Set.Custom(preset))
            } else {
                logger.d("handleDuplicate: insert failed")
            }
        }.onFailure {
            logger.e(it, "handleDuplicate: failed to duplicate")
        }
    }

    /**
     * Anything that is not a custom is sent by category alone. A custom is reloaded by id so the
     * device gets the stored values; if none is found, nothing is sent.
     */
    private suspend fun handleSet(item: EqualizerItem) {
        logger.d("handleSet: item=%s", item)
        if (item.category != EqualizerCategory.CUSTOMIZED_EQ) {
            setChannel.trySend(SetEqualizerAction.Set.Preset(item.category))
        } else {
            equalizerRepository.loadCustomEqualizerById(item.id)?.let {
                setChannel.trySend(SetEqualizerAction.Set.Custom(it))
            } ?: logger.e("handleSet: could not find custom(%s)", item.name)
        }
    }

    /**
     * If the delete fails, the handler stops and the device keeps its old setting, even though
     * newItem is already shown as current.
     */
    private suspend fun handleDelete(oldItem: EqualizerItem, newItem: EqualizerItem) {
        val delete = oldItem
        val set = newItem
        logger.d("handleDelete: delete=%s, set=%s", oldItem, newItem)
        runCatching { equalizerRepository.deleteCustomEqualizerById(delete.id) }.onFailure {
            logger.e(it, "handleDelete: failed")
            return
        }
        runCatching {
            // Preset categories are below MAX_PRESET_EQ, so these are sent by category. Anything
            // else must be reloaded by id.
            if (set.category < MAX_PRESET_EQ) {
                setChannel.trySend(SetEqualizerAction.Set.Preset(set.category))
            } else {
                val customEqualizer = equalizerRepository.loadCustomEqualizerById(set.id)
                if (customEqualizer != null) {
                    setChannel.trySend(SetEqualizerAction.Set.Custom(customEqualizer))
                } else {
                    logger.e("handleDelete: can't find new item(%s)", set.name)
                }
            }
        }.onFailure {
            logger.e(it, "handleDelete: set failed")
        }
    }

    /**
     * The stored row is updated by id and the device is set only when the repository returns the
     * updated custom. A null result leaves the device unchanged without logging an error.
     */
    private suspend fun handleUpdate(item: EqualizerItem) {
        logger.d("handleUpdate: item=%s", item)
        runCatching {
            val product = getProductByAddress(address)!!
            val bands = item.points.mapIndexed { index, point -> Band(
                frequency = point.band,
                gain = point.value,
                type = item.type[index].toInt(),
                q = item.q[index].toFloat()
            ) }
            logger.d("handleUpdate: update product=%s, id=%s, name=%s, bands=%s",
                product.name, item.id, item.name, bands)
            val preset = equalizerRepository.updateEqualizer(
                product = product.name,
                id = item.id,
                name = item.name,
                bands = bands
            )
            logger.d("handleUpdate: update result=%s", preset)
            if (preset != null) {
                setChannel.trySend(SetEqualizerAction.Set.Custom(preset))
            }
        }.onFailure {
            logger.e(it, "handleUpdate: failed to update or add")
        }
    }

    /**
     * Stores a custom that was derived from the preset in item.sourceCategory, using the same
     * index pairing of points with type and q as handleUpdate.
     */
    private suspend fun handleExtend(item: EqualizerItem) {
        logger.d("handleExtend: item=%s", item)
        runCatching {
            val bands = item.points.mapIndexed { index, point -> Band(
                frequency = point.band,
                gain = point.value,
                type = item.type[index].toInt(),
                q = item.q[index].toFloat()
            ) }
            logger.d("handleExtend: extend %s", item.sourceCategory)
            val product = getProductByAddress(address)!!
            val preset = equalizerRepository.extendPresetEqualizer(
                product = product.name,
                address = address,
                name = item.name,
                leftGain = item.leftGain,
                rightGain = item.rightGain,
                bands = bands,
                preset = item.sourceCategory,
                imageInUri = item.id
            )
            logger.d("handleExtend: result=%s", preset)
            if (preset != null) {
                setChannel.trySend(SetEqualizerAction.Set.Custom(preset))
            }
        }.onFailure {
            logger.e(it, "handleExtend: failed to add")
        }
    }

    /**
     * Asks the repository how the reported device state relates to the stored equalizers and moves
     * the current selection to match. Errors, including a missing product, are logged only.
     */
    internal suspend fun handleCheck(
        category: EqualizerCategory,
        leftGain: Float,
        rightGain: Float,
        bands: List<Band>
    ) {
        logger.d("handleCheck: category=%s, leftGain=%s, rightGain=%s, bands=%s", category, leftGain, rightGain, bands)
        runCatching {
            val product = getProductByAddress(address)!!
            val result = equalizerRepository.checkDeviceEqualizer(
                product = product.name,
                address = address,
                category = category,
                leftGain = leftGain,
                rightGain = rightGain,
                bands = bands
            )
            logger.d("handleCheck: replaceEqualizerIfNotExists result=%s", result)
            when (result) {
                EqualizerCheckResult.None -> {} // do nothing, no change needed
                is EqualizerCheckResult.SetPreset -> {
                    _currentEqualizer.value = result.preset.toEqualizer()
                }
                is EqualizerCheckResult.Replace -> {
                    _currentEqualizer.value = result.customEqualizer.toEqualizer()
                }
                is EqualizerCheckResult.Add -> {
                    _currentEqualizer.value = result.customEqualizer.toEqualizer()
                }
                is EqualizerCheckResult.DeletePresetCopy -> {
                    // The current selection changes only if it was the copy being deleted.
                    // Otherwise it is left alone and the id mismatch is logged.
                    val current = _currentEqualizer.value
                    if (current?.id == result.id) {
                        _currentEqualizer.value = result.preset.toEqualizer()
                    } else {
                        logger.d("handleCheck: delete currentEqualizer.id=%s, result.id=%s", _currentEqualizer.value?.id, result.id)
                    }
                }
            }
        }.onFailure {
            logger.e(it, "handleCheck: replaceEqualizerIfNotExists failed")
        }
    }

    /**
     * Null if either the device or its product is not found.
     */
    private suspend fun getProductByAddress(address: String): Product? {
        return quantumDeviceRepository.selectByAddress(address)?.let {
            productRepository.findByProductName(it.name)
        }
    }

    /**
     * The !! throws for an unknown address. In init this happens outside runCatching, so the
     * scope's handler logs it and init stops with empty lists and no selection.
     */
    private suspend fun getPresetEqualizers(address: String): List<PresetEqualizer> {
        val product = quantumDeviceRepository.selectByAddress(address)!!
        val presets = this.equalizerRepository.loadPresetEqualizers(product.name)
        return presets
    }

    /**
     * Presets are reloaded on every custom emission, and presets come first in the list, ahead of
     * customs.
     */
    private fun getEqualizerItems(address: String): Flow<List<EqualizerItem>> {
        val customsFlow = equalizerRepository.customEqualizers(address)
        return customsFlow.map { customs ->
            getPresetEqualizers(address).map { it.toEqualizer() } + customs.map { it.toEqualizer() }
        }
    }

    /**
     * Converting to a set drops duplicates, so a name shared by a preset and a custom appears
     * once.
     */
    private fun getEqualizerUsedName(address: String): Flow<Set<String>> {
        val customsFlow = equalizerRepository.customEqualizers(address)
        return customsFlow.map { customs ->
            (getPresetEqualizers(address).map { it.name } + customs.map { it.name }).toSet()
        }
    }

    companion object {
        /**
         * The limit applied by duplicateEqualizer to the size of _equalizers.
         */
        private const val CUSTOM_EQ_SIZE_MAX_COUNT = 10
    }
}
