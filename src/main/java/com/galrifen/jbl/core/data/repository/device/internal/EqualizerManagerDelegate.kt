/*
 * Keeps the equalizer state for one device's product id: the stored custom equalizers, the names
 * already used, the currently selected equalizer and a "setting" flag, each exposed as a read-only
 * flow. Public methods set the current equalizer at once, then queue an EqualizerAction for a
 * single actor. The actor runs actions one at a time, writes through EqualizerRepository and posts
 * the stored result to setChannel. Device reports go through checkDeviceEqualizer into
 * checkChannel; SetEqualizerLoop, started in init with this delegate, can reach both internal
 * channels and handleCheck. Init must finish loading presets before restore, and clear cancels
 * everything for good.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.EqualizerRepository
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toEqualizer
import com.galrifen.jbl.core.data.repository.device.internal.model.EqualizerAction
import com.galrifen.jbl.core.data.repository.device.internal.model.SetEqualizerAction
import com.galrifen.jbl.core.data.repository.device.model.EqualizerCheckResult
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.util.isSameCustomEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.EqualizerCategory
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.model.data.categoryIsPreset
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One instance serves one device address and pid; all coroutines it starts live in its own scope,
 * so clear must be called when the device goes away.
 */
@Suppress("TooManyFunctions")
class EqualizerManagerDelegate(
    val address: String,
    val pid: String,
    val productName: String,
    private val productRepository: ProductRepository,
    internal val equalizerRepository: EqualizerRepository,
) {

    /**
     * SupervisorJob keeps a failing child from cancelling the actor or the other loops, and the
     * handler logs uncaught throwables instead of letting them reach the thread.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.Main.immediate +
                SupervisorJob() +
                CoroutineExceptionHandler { _, throwable ->
                    logger.e(throwable)
                }
    )
    /**
     * A getter rather than a stored value, because Timber.tag applies only to the next log call
     * and must be set again each time.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * Unbounded capacity lets the non-suspending public methods use trySend without losing actions
     * while the actor is active; actions are handled strictly in send order, each repository call
     * finishing before the next starts.
     */
    @OptIn(ObsoleteCoroutinesApi::class)
    private val actionChannel =
        coroutineScope.actor<EqualizerAction>(capacity = Channel.UNLIMITED) {
            // The loop ends only when the channel closes, which happens when the scope is
            // cancelled in clear.
            for (action in channel) {
                when (action) {
                    is EqualizerAction.Duplicate -> {
                        handleDuplicate(action.item)
                    }

                    is EqualizerAction.Delete -> {
                        handleDelete(action.oldItem, action.newItem)
                    }

                    is EqualizerAction.Set -> {
                        handleSet(action.item)
                    }

                    is EqualizerAction.Extend -> {
                        handleExtend(action.item)
                    }

                    is EqualizerAction.Update -> {
                        handleUpdate(action.item)
                    }
                }
            }
        }

    /**
     * Conflated: if several results are posted before a reader takes one, only the newest is kept,
     * so the device gets just the latest equalizer.
     */
    internal val setChannel = Channel<SetEqualizerAction.Set>(Channel.CONFLATED)
    /**
     * Unlimited, so every device report is kept in arrival order and none is dropped.
     */
    internal val checkChannel = Channel<SetEqualizerAction.Check>(Channel.UNLIMITED)

    /**
     * Internal so code in the same module can write it; outside callers get the read-only view
     * through getSetting.
     */
    internal val _setting = MutableStateFlow(false)
    private val setting = _setting.asStateFlow()

    fun getSetting(): StateFlow<Boolean> {
        return setting
    }

    /**
     * Empty until init loads it. Until then resetCurrentEqualizer throws on a preset source, and
     * handleCheck treats every preset category as unknown.
     */
    private var presetEqualizers: List<PresetEqualizer> = emptyList()

    /**
     * Internal mutable backings, filled in init; duplicateEqualizer reads the size of _equalizers,
     * and generateEqualizerNameForDuplicating reads _usedNames.
     */
    internal val _equalizers = MutableStateFlow<List<EqualizerItem>>(emptyList())
    internal val _usedNames = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Null until init restores a selection. Every setter writes it before the queued repository
     * work runs, so it shows the user's choice even if that work later fails.
     */
    private val _currentEqualizer = MutableStateFlow<EqualizerItem?>(null)
    private val currentEqualizer: Flow<EqualizerItem?> = _currentEqualizer.asStateFlow()
    private val equalizers = _equalizers.asStateFlow()
    private val usedNames = _usedNames.asStateFlow()

    /**
     * After cancel the scope cannot restart: later launches never run and trySend to the closed
     * actor returns a failed result without throwing, so the instance is finished.
     */
    fun clear() {
        logger.d("clear")
        coroutineScope.cancel()
    }

    /**
     * Order matters: presets must be loaded before restore and before any handleCheck, and the
     * loops start only after restore has set or failed to set the current equalizer. If a step
     * before the try throws, the handler logs it and no loop is started.
     */
    init {
        coroutineScope.launch {
            presetEqualizers = getPresetEqualizers(pid)
            // first() takes one snapshot; these local values do not follow later changes.
            val customEqualizers = equalizerRepository.customEqualizers(pid).first()
            val fixedPresets = getFixedPresets(pid)
            _equalizers.value = getEqualizerItems(pid).first()
            _usedNames.value = getEqualizerUsedName(pid).first()
            try {
                // restore throws when its require fails or a repository call fails; the catch then
                // selects the first item whose sourceCategory is 0, or null if none.
                restoreCurrentEqualizer(presetEqualizers, customEqualizers, fixedPresets)
            } catch (e: Throwable) {
                logger.e(e, "Failed to find current eq")
                _currentEqualizer.value =
                    _equalizers.value.find { it.sourceCategory == 0 }
            }

            // Each loop is a child of the startup coroutine and runs alongside the others.
            launch {
                observeSetting()
            }

            launch {
                observeEqualizers()
            }

            launch {
                observeUsedNames()
            }

            launch {
                // The loop is given this delegate and the child scope it runs in.
                SetEqualizerLoop(this@EqualizerManagerDelegate).run(this)
            }
        }
    }

    fun getCurrentEqualizer(): Flow<EqualizerItem?> {
        return currentEqualizer
    }

    fun getEqualizers(): StateFlow<List<EqualizerItem>> {
        return equalizers
    }

    fun getUsedNames(): StateFlow<Set<String>> {
        return usedNames
    }

    private suspend fun getFixedPresets(pid: String): List<PresetEqualizer> {
        // Drop presets whose category is already the source of a stored copy
        val presets = getPresetEqualizers(pid)
        val customs = equalizerRepository.customEqualizers(pid).first()
        // Example: presets A, B, C and stored customs with sources B and a custom category give
        // sources = {B}, so only A and C are returned.
        val sources = customs.filter {
            !it.sourceCategory.categoryIsCustom()
        }.map { it.sourceCategory }.toSet()
        return if (sources.isEmpty()) {
            presets
        } else {
            presets.filter { it.category !in sources }
        }
    }

    /**
     * Only acts when the current equalizer is custom; the delete targets item, and newItem becomes
     * current before the repository work runs.
     */
    fun deleteCurrentEqualizer(item: EqualizerItem, newItem: EqualizerItem) {
        coroutineScope.launch {
            val currentItem = _currentEqualizer.value ?: return@launch
            if (!currentItem.category.categoryIsCustom()) {
                return@launch
            }
            logger.d("deleteCurrentEqualizer: (${item.name} --> ${newItem.name})")
            _currentEqualizer.value = newItem
            actionChannel.trySend(EqualizerAction.Delete(item, newItem))
        }
    }

    @OptIn(ExperimentalUuidApi::class)
    fun duplicateEqualizer(item: EqualizerItem) {
        // The copy gets a fresh id and custom category, and sourcePoints takes the copied points
        // so a later resetCurrentEqualizer restores exactly these values.
        val newItem: EqualizerItem = item.copy(
            id = Uuid.random().toString(),
            category = EqualizerCategory.CODE_CUSTOMIZED,
            sourceCategory = EqualizerCategory.CODE_CUSTOMIZED,
            sourcePoints = item.points,
        )

        // Example: with 29 items the copy is made; at 30 it is refused with only a log, and the
        // current equalizer stays as it was.
        if (_equalizers.value.size < MAX_CUSTOM_COUNT) {
            logger.d("duplicateEqualizer: ($item --> $newItem)")
            _currentEqualizer.value = newItem
            actionChannel.trySend(EqualizerAction.Duplicate(newItem))
        } else {
            logger.d("duplicateEqualizer: reached maximum count")
        }
    }

    /**
     * Uses the names snapshot held now, so a name stored moments ago may not yet be counted.
     */
    fun generateEqualizerNameForDuplicating(sourceName: String): String {
        return equalizerRepository.generateEqualizerNameForDuplicating(
            _usedNames.value,
            sourceName
        )
    }

    /**
     * Nothing is saved here; the actor turns the item into a preset category or looks up the
     * stored custom by id before posting it.
     */
    fun setEqualizer(item: EqualizerItem) {
        logger.d("setEqualizer equalizer=$item")
        _currentEqualizer.value = item
        actionChannel.trySend(EqualizerAction.Set(item))
    }

    /**
     * A preset has nothing to reset. A custom copied from a preset is deleted and the preset
     * selected again; a custom of custom origin gets its points back from sourcePoints.
     */
    fun resetCurrentEqualizer() {
        val currentItem = _currentEqualizer.value ?: return
        if (currentItem.category.categoryIsPreset()) {
            return
        }

        logger.d("resetCurrentEqualizer")
        if (currentItem.sourceCategory.categoryIsPreset()) {
            // first throws NoSuchElementException if the source preset is not in presetEqualizers,
            // for example before init has loaded them.
            val preset =
                presetEqualizers.first { it.category == currentItem.sourceCategory }.toEqualizer()
            _currentEqualizer.value = preset
            logger.d("resetCurrentEqualizer: reset preset(${preset.category})")
            actionChannel.trySend(EqualizerAction.Delete(currentItem, preset))
        } else {
            logger.d("resetCurrentEqualizer: reset custom(${currentItem.name})")
            val newItem = currentItem.copy(points = currentItem.sourcePoints)
            _currentEqualizer.value = newItem
            actionChannel.trySend(EqualizerAction.Update(newItem))
        }
    }

    @OptIn(ExperimentalUuidApi::class)
    fun upsertEqualizer(item: EqualizerItem): EqualizerItem {
        // Returns the item that became current, so a caller editing a preset goes on editing the
        // new copy by its new id.
        return if (item.category.categoryIsPreset()) {
            /**
             * 编辑之前是 Preset，那么一定新建，然后保存原有的 Category
             */
            logger.d("upsertEqualizer: copy a preset")
            val newItem: EqualizerItem = item.copy(
                id = Uuid.random().toString(),
                category = EqualizerCategory.CODE_CUSTOMIZED,
                sourceCategory = item.category
            )
            _currentEqualizer.value = newItem
            logger.d("upsertEqualizer: copy a preset, send item=${item.category}, newItem=$newItem")
            actionChannel.trySend(EqualizerAction.Extend(newItem))
            newItem
        } else {
            /**
             * 编辑之前是 Custom，那么更新
             */
            _currentEqualizer.value = item
            logger.d("upsertEqualizer: update a custom, send item=${item}")
            actionChannel.trySend(EqualizerAction.Update(item))
            item
        }
    }

    /**
     * Runs the repository reset only; the current equalizer and the lists here are not touched.
     */
    fun resetDevicePresetEqualizers() {
        coroutineScope.launch {
            equalizerRepository.resetPresetEqualizersByPid(pid)
        }
    }

    // 外部调用检查 device equalizer
    @OptIn(ExperimentalStdlibApi::class)
    fun checkDeviceEqualizer(
        name: String,
        category: Int,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
    ) {
        // Only queues the report; handleCheck does the work when the report is read from
        // checkChannel.
        coroutineScope.launch {
            logger.d("checkDeviceEqualizer: name=$name, category=${category.toHexString()}, leftGain=$leftGain, rightGain=$rightGain, bands=$bands")
            checkChannel.trySend(
                SetEqualizerAction.Check(
                    name = name,
                    category = category,
                    leftGain = leftGain,
                    rightGain = rightGain,
                    bands = bands,
                )
            )
        }
    }

    private suspend fun handleDuplicate(item: EqualizerItem) {
        logger.d("handleDuplicate: item=$item")
        try {
            // Bands pair points[i] with type[i] and q[i]; if type or q is shorter than points, the
            // index error is caught below and nothing is stored or sent.
            val bands: List<CustomEqualizer.Band> =
                item.points.mapIndexed { index, fc ->
                    CustomEqualizer.Band(
                        frequency = fc.band,
                        gain = fc.value,
                        type = item.type[index],
                        q = item.q[index],
                    )
                }

            // The stored copy keeps the item's id, so it matches the current equalizer set earlier
            // by duplicateEqualizer.
            val equalizer = equalizerRepository.duplicateEqualizer(
                pid = pid,
                equalizerName = item.name,
                leftGain = item.leftGain,
                rightGain = item.rightGain,
                bands = bands,
                sourceCategory = EqualizerCategory.CODE_CUSTOMIZED,
                id = item.id
            )
            logger.d("handleDuplicate: success")
            setChannel.trySend(SetEqualizerAction.Set.Custom(customEqualizer = equalizer))
        } catch (e: Throwable) {
            logger.e(e, "handleDuplicate: failed to duplicate")
        }
    }

    private suspend fun handleSet(item: EqualizerItem) {
        logger.d("handleSet: item=$item")
        // Presets go by category alone; customs are reloaded by id so the device gets the stored
        // version, not the in-memory item.
        if (!item.category.categoryIsCustom()) {
            setChannel.trySend(SetEqualizerAction.Set.Preset(category = item.category))
        } else {
            val customEqualizer =
                equalizerRepository.loadCustomEqualizerById(pid, item.id)
            if (customEqualizer != null) {
                setChannel.trySend(SetEqualizerAction.Set.Custom(customEqualizer))
            } else {
                logger.e("handleSet: could not find custom(${item.name})")
            }
        }
    }

    private suspend fun handleDelete(oldItem: EqualizerItem, newItem: EqualizerItem) {
        logger.d("handleDelete: delete=$oldItem, set=$newItem")
        // If the delete fails the new item is not sent, though the caller has already made it
        // current.
        val delete = runCatching {
            equalizerRepository.deleteCustomEqualizerById(oldItem.id)
        }
        if (delete.isFailure) {
            logger.e(delete.exceptionOrNull(), "handleDelete: failed")
            return
        }

        // Preset targets go by category; a custom target must be found again by id, else only an
        // error is logged.
        val set = runCatching {
            if (newItem.category.categoryIsPreset()) {
                setChannel.trySend(SetEqualizerAction.Set.Preset(category = newItem.category))
            } else {
                val fallbackToCustom =
                    equalizerRepository.loadCustomEqualizerById(pid, newItem.id)
                if (fallbackToCustom != null) {
                    setChannel.trySend(SetEqualizerAction.Set.Custom(customEqualizer = fallbackToCustom))
                } else {
                    logger.e("handleDelete: can't find new item(${newItem.name})")
                }
            }
        }
        if (set.isFailure) {
            logger.e(set.exceptionOrNull(), "handleDelete: set failed")
        }
    }

    private suspend fun handleUpdate(item: EqualizerItem) {
        logger.d("handleUpdate: item=$item")

        /**
         * 更新
         */
        try {
            val bands: List<CustomEqualizer.Band> =
                item.points.mapIndexed { index, fc ->
                    CustomEqualizer.Band(
                        frequency = fc.band,
                        gain = fc.value,
                        type = item.type[index],
                        q = item.q[index],
                    )
                }
            logger.d("handleUpdate: update pid=$pid, id=${item.id}, name=${item.name}, bands=$bands")
            // A null result means nothing is posted to setChannel.
            val result = equalizerRepository.updateEqualizer(pid, item.id, item.name, bands)
            logger.d("handleUpdate: update result=$result")
            if (result != null) {
                setChannel.trySend(SetEqualizerAction.Set.Custom(customEqualizer = result))
            }
        } catch (e: Throwable) {
            logger.e(e, "handleUpdate: failed to update or add")
        }
    }

    private suspend fun handleExtend(item: EqualizerItem) {
        logger.d("handleExtend: item=$item")

        /**
         * 编辑 Preset
         */
        try {
            val bands: List<CustomEqualizer.Band> =
                item.points.mapIndexed { index, fc ->
                    CustomEqualizer.Band(
                        frequency = fc.band,
                        gain = fc.value,
                        type = item.type[index],
                        q = item.q[index],
                    )
                }

            logger.d("handleExtend: extend ${item.sourceCategory}")
            // The preset copy is stored with the item's id and its sourceCategory, which
            // resetCurrentEqualizer later uses to find the preset again.
            val result = equalizerRepository.extendPresetEqualizer(
                pid = pid,
                sourceName = item.name,
                leftGain = item.leftGain,
                rightGain = item.rightGain,
                bands = bands,
                sourceCategory = item.sourceCategory,
                id = item.id
            )
            logger.d("handleExtend: result=$result")
            if (result != null) {
                setChannel.trySend(SetEqualizerAction.Set.Custom(result))
            }
        } catch (e: Throwable) {
            logger.e(e, "handleExtend: failed to add")
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    internal suspend fun handleCheck(
        name: String,
        category: Int,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>
    ) {
        logger.d("handleCheck: name=$name, category=$category, leftGain=$leftGain, rightGain=$rightGain, bands=$bands")

        // Example: a reported preset category missing from presetEqualizers is stored as
        // CODE_CUSTOMIZED; any custom category also becomes CODE_CUSTOMIZED.
        val actualCategory: Int = if (!category.categoryIsCustom()) {
            val presets = presetEqualizers
            if (presets.any { it.category == category }) {
                category
            } else {
                logger.w("handleCheck: could not find preset category=${category.toHexString()}, convert to custom")
                // 如果没有可用的预设，则转为自定义
                EqualizerCategory.CODE_CUSTOMIZED
            }
        } else {
            EqualizerCategory.CODE_CUSTOMIZED
        }

        try {
            val result = equalizerRepository.checkDeviceEqualizer(
                pid = pid,
                name = name,
                category = actualCategory,
                leftGain = leftGain,
                rightGain = rightGain,
                bands = bands,
            )
            logger.d("handleCheck: checkDeviceEqualizer result=$result")
            // Each result except None may replace the current equalizer; none of them posts to
            // setChannel.
            when (result) {
                is EqualizerCheckResult.DeletePresetCopy -> {
                    // A deleted preset copy switches the selection to its preset only if that copy
                    // was the one selected.
                    if (_currentEqualizer.value?.id == result.id) {
                        _currentEqualizer.value = result.preset.toEqualizer()
                    } else {
                        logger.d("handleCheck: delete currentEqualizer.id=${_currentEqualizer.value?.id}, result.id=${result.id}")
                    }
                }

                is EqualizerCheckResult.Replace -> {
                    _currentEqualizer.value = result.customEqualizer.toEqualizer()
                }

                is EqualizerCheckResult.Add -> {
                    _currentEqualizer.value = result.customEqualizer.toEqualizer()
                }

                is EqualizerCheckResult.SetPreset -> {
                    _currentEqualizer.value = result.preset.toEqualizer()
                }

                EqualizerCheckResult.None -> {}
            }
        } catch (e: Throwable) {
            logger.e(e, "handleCheck: replaceEqualizerIfNotExists failed")
        }
    }

    private suspend fun observeSetting() {
    }

    private suspend fun observeEqualizers() {
    }

    private suspend fun observeUsedNames() {
    }

    /**
     * Throws NullPointerException when no product matches pid; in init this stops startup before
     * any loop runs.
     */
    internal suspend fun getPresetEqualizers(pid: String): List<PresetEqualizer> {
        val product = productRepository.findByPid(pid)
        return equalizerRepository.loadPresetEqualizers(product!!.name)
    }

    /**
     * Both flows wrap the repository's custom-equalizer flow together with this delegate and pid.
     */
    internal fun getEqualizerItems(pid: String): Flow<List<EqualizerItem>> {
        return EqualizerItemsFlow(equalizerRepository.customEqualizers(pid), this, pid)
    }

    internal fun getEqualizerUsedName(pid: String): Flow<Set<String>> {
        return EqualizerUsedNameFlow(equalizerRepository.customEqualizers(pid), this, pid)
    }

    private suspend fun restoreCurrentEqualizer(
        presetEqualizers: List<PresetEqualizer>,
        customEqualizers: List<CustomEqualizer>,
        fixedPresets: List<PresetEqualizer>,
    ) {
        // Takes one snapshot of the settings saved as current.
        val equalizerSettings = equalizerRepository.getCurrentEqualizer().first()

        // A preset category is expanded to the full preset settings; an unknown preset becomes custom
        val fixedEqualizer = if (equalizerSettings.category.categoryIsPreset()) {
            val presetEqualizer =
                presetEqualizers.find { it.category == equalizerSettings.category }
            if (presetEqualizer != null) {
                EqualizerSettings(
                    name = presetEqualizer.name,
                    category = presetEqualizer.category,
                    calibration = presetEqualizer.payload.calibration,
                    sampleRate = equalizerSettings.sampleRate,
                    leftGain = presetEqualizer.payload.leftGain,
                    rightGain = presetEqualizer.payload.rightGain,
                    iirParams = presetEqualizer.payload.fc.mapIndexed { index, fc ->
                        EqualizerSettings.EQIDParam(
                            type = presetEqualizer.payload.type[index],
                            gain = presetEqualizer.payload.gain[index],
                            frequency = fc,
                            q = presetEqualizer.payload.q[index],
                        )
                    },
                )
            } else {
                logger.w("init: could not find preset for current equalizer, convert to custom=$equalizerSettings")
                equalizerSettings.copy(category = EqualizerCategory.CODE_CUSTOMIZED)
            }
        } else {
            equalizerSettings
        }
        logger.d("init: equalizerSettings=$equalizerSettings")

        val lastSelectedEqualizerName = equalizerRepository.getLastSelectedEqualizerName().first()
        // A remembered name counts only if a custom of that name has the same payload, or a
        // still-listed preset of that name has the same category; a custom name match is never
        // checked against presets.
        val foundLastSelected = lastSelectedEqualizerName?.let {
            val customEqualizer = customEqualizers.find { item -> item.name == it }
            if (customEqualizer != null) {
                if (isSameCustomEqualizer(
                        from = TAG,
                        customEqualizer = customEqualizer,
                        equalizerSettings = fixedEqualizer,
                    )
                ) {
                    customEqualizer.toEqualizer()
                } else {
                    null
                }
            } else {
                val presetEqualizer = fixedPresets.find { item -> item.name == it }
                if (presetEqualizer != null && presetEqualizer.category == fixedEqualizer.category) {
                    presetEqualizer.toEqualizer()
                } else {
                    null
                }
            }
        }

        if (foundLastSelected != null) {
            logger.d("init: foundLastSelected=$foundLastSelected")
            _currentEqualizer.value = foundLastSelected
            return
        }

        // Bands are built from the resolved settings, used both to update a stored custom and to
        // report a check.
        val fixedBands = fixedEqualizer.iirParams.map {
            CustomEqualizer.Band(
                frequency = it.frequency,
                gain = it.gain,
                type = it.type,
                q = it.q,
            )
        }

        // Custom settings are matched first by a non-empty name, then by payload, and only then
        // reported to handleCheck as new.
        if (!fixedEqualizer.category.categoryIsPreset()) {
            val foundCustomEqualizer =
                customEqualizers.find { fixedEqualizer.name.isNotEmpty() && it.name == fixedEqualizer.name }
            // 需要更新
            if (foundCustomEqualizer != null) {
                logger.d("init: foundCustomByName=$foundCustomEqualizer")
                var currentCustom: CustomEqualizer = foundCustomEqualizer
                if (!isSameCustomEqualizer(
                        from = TAG,
                        customEqualizer = foundCustomEqualizer,
                        equalizerSettings = fixedEqualizer,
                    )
                ) {
                    // If the update returns null the old stored custom is kept as current.
                    currentCustom = equalizerRepository.updateEqualizer(
                        pid = pid,
                        id = foundCustomEqualizer.id,
                        name = foundCustomEqualizer.name,
                        bands = fixedBands,
                    ) ?: foundCustomEqualizer
                }
                _currentEqualizer.value = currentCustom.toEqualizer()
                return
            }

            val foundCustomEqualizerEqualByPayload =
                customEqualizers.find {
                    isSameCustomEqualizer(
                        from = TAG,
                        customEqualizer = it,
                        equalizerSettings = fixedEqualizer,
                    )
                }
            if (foundCustomEqualizerEqualByPayload != null) {
                logger.d("init: foundCustom=$foundCustomEqualizerEqualByPayload")
                _currentEqualizer.value = foundCustomEqualizerEqualByPayload.toEqualizer()
            } else {
                handleCheck(
                    name = fixedEqualizer.name,
                    category = EqualizerCategory.CODE_CUSTOMIZED,
                    leftGain = fixedEqualizer.leftGain,
                    rightGain = fixedEqualizer.rightGain,
                    bands = fixedBands
                )
            }
            // Throws IllegalArgumentException when nothing was chosen, which init catches and
            // turns into its fallback.
            require(_currentEqualizer.value != null) {
                "Could not find current eq, fixed=%s".format(fixedEqualizer)
            }
            logger.d("init: found=${_currentEqualizer.value}")
        } else {
            // For presets no require follows, so the current equalizer may stay null if
            // handleCheck returns None or fails.
            handleCheck(
                name = fixedEqualizer.name,
                category = fixedEqualizer.category,
                leftGain = fixedEqualizer.leftGain,
                rightGain = fixedEqualizer.rightGain,
                bands = fixedBands
            )
            logger.d("init: try findPreset=${_currentEqualizer.value}")
        }
    }

    companion object {
        private const val TAG = "EqualizerManagerDelegate"
        /**
         * Compared with the size of _equalizers in duplicateEqualizer.
         */
        private const val MAX_CUSTOM_COUNT = 30
    }
}
