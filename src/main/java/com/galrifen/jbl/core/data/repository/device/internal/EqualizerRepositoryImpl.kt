/*
 * Manages equalizer presets and user-made custom equalizers for each product, and sends the chosen
 * one to the connected device. Presets are read-only and come from a per-product config file
 * through PresetEqualizerDataSource. Customs live in the database through
 * CustomEqualizerDaoCompat, and multi-step writes run inside transactionRunnerDao blocks. The
 * extend, duplicate and update paths round band gains through fixBands before storing.
 * checkDeviceEqualizer reconciles an equalizer reported by the device with the stored list,
 * choosing between selecting a preset, deleting a preset copy, updating, replacing or inserting.
 * setPresetEqualizer and setCustomEqualizer turn either source into EqualizerSettings, save its
 * name as last selected, then await the device reply with a timeout.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.api.product.isQuantum360Series
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings.EQIDParam
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer.Band
import kotlinx.collections.immutable.toPersistentList
import kotlin.math.floor
import com.galrifen.jbl.core.api.limitBytes
import com.galrifen.jbl.core.api.stringLength
import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.datasource.internal.device.PresetEqualizerDataSource
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.request
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.message.SetEqualizerMessage
import com.galrifen.jbl.core.data.repository.device.EqualizerRepository
import com.galrifen.jbl.core.data.repository.device.internal.extensions.CustomEqualizerDaoCompat
import com.galrifen.jbl.core.data.repository.device.model.EqualizerCheckResult
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.util.isSameCustomEqualizer
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.EqualizerCategory
import com.galrifen.jbl.core.model.data.categoryIsCustom
import com.galrifen.jbl.core.model.data.categoryIsPreset
import kotlin.time.Duration.Companion.seconds
import kotlin.uuid.Uuid
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * Builds one IIR parameter for each entry of payload.fc and takes gain and q at the same index, so
 * those lists must be at least as long as fc or the index access throws. A missing type falls back
 * to 1. Example: an fc of 3 entries with a type of 2 entries gives a third band of type 1. The
 * preset keeps its own category and calibration.
 */
private fun toEqualizerSettings(equalizer: PresetEqualizer): EqualizerSettings {
    val params = equalizer.payload.fc.mapIndexed { index, bandFrequency ->
        EQIDParam(
            equalizer.payload.type.getOrNull(index) ?: 1,
            equalizer.payload.gain[index],
            bandFrequency,
            equalizer.payload.q[index],
        )
    }
    return EqualizerSettings(
        name = equalizer.name,
        category = equalizer.category,
        calibration = equalizer.payload.calibration,
        leftGain = equalizer.payload.leftGain,
        rightGain = equalizer.payload.rightGain,
        iirParams = params,
    )
}

/**
 * Custom equalizers carry no category or calibration of their own, so the settings always report
 * CODE_CUSTOMIZED with calibration 0. Each stored band maps to one IIR parameter, in the same
 * order.
 */
private fun toEqualizerSettings(equalizer: CustomEqualizer): EqualizerSettings {
    val params = equalizer.bands.map {
        EQIDParam(
            it.type,
            it.gain,
            it.frequency,
            it.q,
        )
    }
    return EqualizerSettings(
        name = equalizer.name,
        category = EqualizerCategory.CODE_CUSTOMIZED,
        calibration = 0f,
        leftGain = equalizer.leftGain,
        rightGain = equalizer.rightGain,
        iirParams = params,
    )
}

// Quantum 360 devices round gains to quarter steps, others truncate to one decimal.
internal fun fixBands(bands: List<Band>, product: Product): List<Band> {
    // Worked examples for a gain of 1.37: Quantum 360 gives floor(5.48 + 0.5) = 5, so 1.25, and
    // other products give toInt(13.7) = 13, so 1.3. For -1.37 the first gives floor(-4.98) = -5,
    // so -1.25, while toInt truncates toward zero to -13, so -1.3. Only gain changes; frequency,
    // type and q are copied.
    val isQuantum360Series = product.isQuantum360Series()
    return bands.map {
        val multiplier = if (isQuantum360Series) 4f else 10f
        val scaled = if (isQuantum360Series) {
            floor(it.gain * multiplier + .5f)
        } else {
            (it.gain * multiplier).toInt().toFloat()
        }
        it.copy(
            gain = scaled / multiplier
        )
    }.toPersistentList()
}

/**
 * Registered as the single Koin binding for EqualizerRepository. The preset cache is the only
 * mutable state held here; everything else is read again from the data sources, the DAO,
 * DataHolder or the device on each call.
 */
@Single(binds = [EqualizerRepository::class])
internal class EqualizerRepositoryImpl(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val presetEqualizerDataSource: PresetEqualizerDataSource,
    private val productRepository: ProductRepository,
    private val transactionRunnerDao: TransactionRunnerDao,
    private val customEqualizerDao: CustomEqualizerDaoCompat,
    private val dataHolder: DataHolder,
    private val deviceManager: DeviceManager
) : EqualizerRepository {
    companion object {
        private const val TAG = "EqualizerRepository"
    }

    /**
     * This is a getter rather than a stored value, so Timber's one-shot tag is set again before
     * each log call.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    override fun getCurrentEqualizer(): Flow<EqualizerSettings> =
        dataHolder.currentEqualizer

    /**
     * Emits once for every user-data emission, so an unchanged name is emitted again when other
     * preferences change.
     */
    override fun getLastSelectedEqualizerName(): Flow<String?> =
        quantumPreferencesDataSource.userData.map {
            it.lastSelectedEqName
        }

    /**
     * Preset lists keyed by product pid, in product load order. loadAllPresetEqualizersMap fills
     * it once and reads or writes it only while presetLock is held.
     */
    private val allPresets: MutableMap<String, List<PresetEqualizer>> =
        LinkedHashMap()
    private val presetLock = Mutex()

    /**
     * Only delegates to the interface's default naming.
     */
    override fun generateEqualizerNameForDuplicating(
        existingNames: Set<String>,
        baseName: String
    ): String {
        return super.generateEqualizerNameForDuplicating(existingNames, baseName)
    }

    /**
     * Looks the product up by name, not pid. Returns an empty list when the product is unknown or
     * has no equalizer config filename. It reads the data source on every call and does not use
     * the allPresets cache.
     */
    override suspend fun loadPresetEqualizers(productName: String): List<PresetEqualizer> {
        val product = productRepository.findByProductName(productName) ?: return emptyList()
        val filename = product.eqConfig?.filename ?: return emptyList()
        return presetEqualizerDataSource.loadPresets(filename)
    }

    /**
     * Ids shared by several products collapse into one entry of the set.
     */
    override suspend fun loadAllPresetEqualizerIds(): Set<String> {
        return loadAllPresetEqualizers()
            .map(PresetEqualizer::id)
            .toPersistentSet()
    }

    /**
     * Concatenates each product's presets in loadProducts order. Each product is looked up again
     * by its name, so a product whose name lookup fails adds nothing.
     */
    override suspend fun loadAllPresetEqualizers(): List<PresetEqualizer> {
        val equalizers = mutableListOf<PresetEqualizer>()
        productRepository.loadProducts().forEach {
            equalizers.addAll(loadPresetEqualizers(it.name))
        }
        return equalizers
    }

    /**
     * Fills the cache on the first call, under the mutex, so concurrent callers don't load twice.
     * If no product has a preset file, the cache stays empty and every later call loads again.
     * Products without a filename get no key.
     */
    override suspend fun loadAllPresetEqualizersMap(): Map<String, List<PresetEqualizer>> {
        return presetLock.withLock {
            if (allPresets.isEmpty()) {
                productRepository.loadProducts().forEach { product ->
                    val filename = product.eqConfig?.filename
                    if (filename != null) {
                        allPresets[product.pid] = presetEqualizerDataSource.loadPresets(filename)
                    }
                }
            }
            // Returns a copy, so callers never hold the cache map itself.
            allPresets.toMap()
        }
    }

    /**
     * Keys by pid but loads by name. A product without presets gets a count of 0 rather than being
     * left out, unlike in loadAllPresetEqualizersMap.
     */
    override suspend fun presetEqualizerCountMap(): Map<String, Int> {
        val map = LinkedHashMap<String, Int>()
        productRepository.loadProducts().forEach { product ->
            map[product.pid] = loadPresetEqualizers(product.name).size
        }
        return map
    }

    override fun customEqualizers(pid: String): Flow<List<CustomEqualizer>> {
        return customEqualizerDao.selectByPid(pid)
    }

    /**
     * Reconciles an equalizer reported by the device with the stored list for pid and returns what
     * was done. The whole decision runs inside one transactionRunnerDao block. The lambda leaves
     * early through return@transactionRunnerDao, so the outcome is passed out through result,
     * which stays None when no branch sets it. Any throwable, such as a null product or a missing
     * preset, is logged and rethrown.
     */
    override suspend fun checkDeviceEqualizer(
        pid: String,
        name: String,
        category: Int,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>
    ): EqualizerCheckResult {
        logger.d(
            "checkDeviceEqualizer: pid=%s, name=%s, category=%s, leftGain=%s, rightGain=%s, bands=%s",
            pid, name, category.toHexString(),
            leftGain, rightGain, bands
        )
        // The name is cut to MAX_BYTES_EQ_NAME bytes before any comparison, so a longer device
        // name matches a stored name equal to its truncated form.
        val truncatedName = name.limitBytes(EqualizerRepository.MAX_BYTES_EQ_NAME)
        logger.d("checkDeviceEqualizer: truncated name=%s", truncatedName)
        var result: EqualizerCheckResult = EqualizerCheckResult.None
        try {
            transactionRunnerDao {
                logger.d("checkDeviceEqualizer: start")

                val product = productRepository.findByPid(pid)!!

                val presetEqualizers = loadPresetEqualizers(product.name)
                val customEqualizers = customEqualizers(pid).first()
                // Source categories of stored preset copies; a preset whose category appears here
                // is already represented among the customs.
                val copiedPresetCategories = customEqualizers.map {
                    it.sourceCategory
                }.filter {
                    it.categoryIsPreset()
                }
                // Presets with no stored copy. This list is used only for the slot count below, so
                // each copied preset is counted once, as a custom. Example: 4 presets, 1 of them
                // copied, plus 6 customs count as 3 + 6 = 9.
                val presetIsNotCopied = presetEqualizers.filter {
                    it.category !in copiedPresetCategories
                }

                // For a preset category from the device, first throws if this product has no
                // preset of that category. With no stored copy, the preset is simply selected.
                // With a copy, only the first matching copy is deleted, so the device goes back to
                // the original preset.
                if (category.categoryIsPreset()) {
                    val equalizerCopy = customEqualizers.firstOrNull {
                        it.sourceCategory == category
                    }
                    val presetEqualizer = presetEqualizers.first {
                        it.category == category
                    }

                    if (equalizerCopy == null) {
                        logger.d(
                            "checkDeviceEqualizer: not found a preset copy, set to preset(%s)",
                            category
                        )
                        result = EqualizerCheckResult.SetPreset(presetEqualizer)
                        return@transactionRunnerDao
                    }
                    logger.d("checkDeviceEqualizer: found a preset copy, remove it")
                    customEqualizerDao.delete(equalizerCopy)
                    result = EqualizerCheckResult.DeletePresetCopy(
                        id = equalizerCopy.id,
                        preset = presetEqualizer
                    )
                    return@transactionRunnerDao
                }
                // Categories that are neither preset nor custom leave result as None and change
                // nothing.
                if (!category.categoryIsCustom()) {
                    return@transactionRunnerDao
                }
                // An empty truncated name gets a generated name such as My EQ (1). The range comes
                // from the product's eqConfig, which must be present.
                val newEqualizer = CustomEqualizer(
                    pid = pid,
                    name = truncatedName.ifEmpty {
                        generateEqualizerNameForPushing(pid)
                    },
                    leftGain = leftGain,
                    rightGain = rightGain,
                    bands = bands.toPersistentList(),
                    range = product.eqConfig!!.range
                )
                // With a name, a match is the first custom with exactly that name. Without one,
                // every custom that isSameCustomEqualizer judges equal counts, and the generated
                // name is not used for matching.
                val sameEqualizers =
                    if (truncatedName.isNotEmpty()) {
                        customEqualizers.filter {
                            it.name == truncatedName
                        }.take(1)
                    } else {
                        customEqualizers.filter {
                            isSameCustomEqualizer(TAG, it, newEqualizer)
                        }
                    }
                if (sameEqualizers.isNotEmpty()) {
                    logger.d(
                        "checkDeviceEqualizer: found same custom equalizer, don't insert",
                    )
                    // For an unnamed match nothing is written: the match whose name equals the
                    // last selected name is preferred, otherwise the first one. For a named match
                    // only the bands are replaced, through updateEqualizer, which rounds them with
                    // fixBands. The device's leftGain and rightGain are not written, and the !!
                    // assumes the row still exists.
                    if (truncatedName.isEmpty()) {
                        val selectedEqualizer = sameEqualizers.firstOrNull {
                            it.name == getLastSelectedEqualizerName().first()
                        } ?: sameEqualizers.first()
                        result = EqualizerCheckResult.Replace(
                            selectedEqualizer
                        )
                    } else {
                        val firstSelectedEqualizer = sameEqualizers.first()
                        result = EqualizerCheckResult.Replace(
                            updateEqualizer(
                                pid,
                                firstSelectedEqualizer.id,
                                firstSelectedEqualizer.name,
                                newEqualizer.bands
                            )!!
                        )
                    }
                    return@transactionRunnerDao
                }

                // A preset has the same name: copy it and apply the new bands to the copy
                presetEqualizers.firstOrNull {
                    it.name == newEqualizer.name
                }?.let {
                    logger.d(
                        "checkDeviceEqualizer: found a preset which has same name=%s",
                        truncatedName
                    )
                    // The name comparison above uses newEqualizer.name, so a generated name can
                    // match too. The preset's own bands are rebuilt from its payload and index
                    // type directly, unlike toEqualizerSettings, so type must be as long as fc
                    // here.
                    val payload = it.payload
                    var sameBands = payload.fc.mapIndexed { index, fc ->
                        CustomEqualizer.Band(
                            frequency = fc,
                            gain = payload.gain[index],
                            type = payload.type[index],
                            q = payload.q[index]
                        )
                    }
                    // The copy gets a fresh random id and the preset's category as sourceCategory,
                    // which makes it a preset copy. duplicateEqualizer runs its own
                    // transactionRunnerDao call nested inside this one. The device's bands then
                    // overwrite the copy's bands.
                    val newEqualizerCopiedPreset = duplicateEqualizer(
                        pid = pid,
                        equalizerName = it.name,
                        leftGain = payload.leftGain,
                        rightGain = payload.rightGain,
                        bands = sameBands,
                        sourceCategory = it.category,
                        id = Uuid.random().toString()
                    )
                    result = EqualizerCheckResult.Replace(
                        updateEqualizer(
                            pid,
                            newEqualizerCopiedPreset.id,
                            newEqualizerCopiedPreset.name,
                            newEqualizer.bands
                        )!!
                    )
                    return@transactionRunnerDao
                }

                // Once the slot count reaches MAX_EQ_COUNT, nothing is inserted. Instead, the
                // first custom whose sourceCategory is custom is overwritten in place. It keeps
                // its id, pid, sourceCategory and range, and both bands and initBands are set to
                // the new bands. If every stored custom is a preset copy, the method returns None
                // and stores nothing.
                if (presetIsNotCopied.size + customEqualizers.size >= EqualizerRepository.MAX_EQ_COUNT) {
                    logger.d(
                        "checkDeviceEqualizer: presets(%s) + customs(%s) >= max(%s)",
                        presetIsNotCopied.size, customEqualizers.size, EqualizerRepository.MAX_EQ_COUNT
                    )
                    // 替换不是复本的
                    val replacedEqualizer = customEqualizers.firstOrNull {
                        it.sourceCategory.categoryIsCustom()
                    } ?: return@transactionRunnerDao
                    logger.d(
                        "checkDeviceEqualizer: replace %s by %s",
                        replacedEqualizer.name, newEqualizer.name
                    )
                    val newReplacedEqualizer = replacedEqualizer.copy(
                        name = newEqualizer.name,
                        leftGain = newEqualizer.leftGain,
                        rightGain = newEqualizer.rightGain,
                        bands = newEqualizer.bands,
                        initBands = newEqualizer.bands,
                    )
                    customEqualizerDao.updateWithTime(newReplacedEqualizer)
                    result = EqualizerCheckResult.Replace(
                        customEqualizerDao.selectById(replacedEqualizer.pid, replacedEqualizer.id)!!
                    )
                    return@transactionRunnerDao
                }

                logger.d(
                    "checkDeviceEqualizer: insert equalizer: newEqualizer=%s",
                    newEqualizer
                )
                logger.d(
                    "checkDeviceEqualizer: all customs=%s",
                    customEqualizers
                )
                // Below the limit, the new equalizer is inserted and returned as built, not read
                // back from the DAO.
                customEqualizerDao.insert(newEqualizer)

                result = EqualizerCheckResult.Add(newEqualizer)
                logger.d("checkDeviceEqualizer: add success")
            }
        } catch (e: Throwable) {
            logger.e(e, "checkDeviceEqualizer: failed to add")
            throw e
        }
        logger.d("checkDeviceEqualizer: end")
        return result
    }

    /**
     * Inserts a preset copy under the caller's id, with gains rounded by fixBands and the
     * product's range, then reads it back. The result is null if that read finds no row. Log
     * messages here use the addEqualizer text.
     */
    override suspend fun extendPresetEqualizer(
        pid: String,
        sourceName: String,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
        sourceCategory: Int,
        id: String
    ): CustomEqualizer? {
        var result: CustomEqualizer? = null
        try {
            transactionRunnerDao {
                val product = productRepository.findByPid(pid)!!
                val newBands = fixBands(bands, product)
                val newEqualizer = CustomEqualizer(
                    id = id,
                    pid = product.pid,
                    name = sourceName,
                    leftGain = leftGain,
                    rightGain = rightGain,
                    bands = newBands.toPersistentList(),
                    sourceCategory = sourceCategory,
                    range = product.eqConfig!!.range
                )
                logger.d("addEqualizer: add newEqualizer=$newEqualizer")
                customEqualizerDao.insert(newEqualizer)
                result = customEqualizerDao.selectById(pid, id)
            }
        } catch (e: Throwable) {
            logger.e(e, "addEqualizer: failed to insert")
            throw e
        }
        return result
    }

    /**
     * Does the same insert as extendPresetEqualizer but returns non-null. The !! turns a missing
     * read-back into an exception, which is logged and rethrown like any other Exception;
     * Throwables that are not Exceptions pass through unlogged.
     */
    override suspend fun duplicateEqualizer(
        pid: String,
        equalizerName: String,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
        sourceCategory: Int,
        id: String
    ): CustomEqualizer {
        var result: CustomEqualizer? = null
        try {
            transactionRunnerDao {
                val product = productRepository.findByPid(pid)!!
                val newBands = fixBands(bands, product)
                val newEqualizer = CustomEqualizer(
                    id = id,
                    pid = pid,
                    name = equalizerName,
                    leftGain = leftGain,
                    rightGain = rightGain,
                    bands = newBands.toPersistentList(),
                    sourceCategory = sourceCategory,
                    range = product.eqConfig!!.range
                )
                logger.d("duplicateEqualizer: add newEqualizer=$newEqualizer")
                customEqualizerDao.insert(newEqualizer)
                result = customEqualizerDao.selectById(pid, id)
            }
            return result!!
        } catch (e: Exception) {
            logger.e(e, "duplicateEqualizer: failed to insert")
            throw e
        }
    }

    /**
     * Changes only name and bands, with bands rounded by fixBands; gains, range, sourceCategory
     * and all other fields stay as stored. Returns null when pid and id match no row, and nothing
     * is written then. The product lookup runs first, so an unknown pid throws even when the row
     * is missing.
     */
    override suspend fun updateEqualizer(
        pid: String,
        id: String,
        name: String,
        bands: List<CustomEqualizer.Band>
    ): CustomEqualizer? {
        var result: CustomEqualizer? = null
        try {
            transactionRunnerDao {
                val product = productRepository.findByPid(pid)!!
                val newBands = fixBands(bands, product)
                val oldEqualizer = customEqualizerDao.selectById(pid, id)
                if (oldEqualizer == null) {
                    return@transactionRunnerDao
                }
                val newEqualizer = oldEqualizer.copy(name = name, bands = newBands)
                logger.d("updateEqualizer: update equalizer=$newEqualizer")
                customEqualizerDao.updateWithTime(newEqualizer)
                result = customEqualizerDao.selectById(pid, id)
            }
        } catch (e: Exception) {
            logger.e(e, "updateEqualizer: failed to update")
            throw e
        }
        return result
    }

    /**
     * Replaces every stored equalizer of pid with the given list inside one transactionRunnerDao
     * block. Both checks run before the block and throw IllegalStateException, so a rejected list
     * changes nothing. An empty list deletes all of the pid's equalizers.
     */
    override suspend fun replaceCustomEqualizersByPid(
        pid: String,
        customEqualizers: List<CustomEqualizer>
    ) {
        logger.d(
            "replaceCustomEqualizersByPid: pid=%s, customEqualizers=%s",
            pid, customEqualizers.map {
                it.sourceCategory
            }
        )
        check(customEqualizers.all { it.pid == pid }) {
            "replaceCustomEqualizersByPid: all equalizers' pid must be $pid"
        }
        // Anything whose sourceCategory is not custom counts as a copy here. At most one copy per
        // source category is allowed, which matches the firstOrNull lookups by sourceCategory in
        // checkDeviceEqualizer.
        val copiedCustomEqualizers = customEqualizers.filter {
            !it.sourceCategory.categoryIsCustom()
        }
        check(
            copiedCustomEqualizers.map {
                it.sourceCategory
            }.distinct().size == copiedCustomEqualizers.size
        ) {
            "replaceCustomEqualizersByPid: duplicate sourceCategory found in preset copy equalizers"
        }
        transactionRunnerDao {
            customEqualizerDao.deleteByPid(pid)
            customEqualizers.forEach { customEqualizer ->
                customEqualizerDao.insert(customEqualizer)
            }
        }
    }

    /**
     * Deletes by id alone, with no pid check.
     */
    override suspend fun deleteCustomEqualizerById(
        id: String
    ) {
        customEqualizerDao.deleteById(id)
    }

    /**
     * Removes only preset copies and leaves user-made customs. The first() snapshot is taken
     * inside the same transaction block.
     */
    override suspend fun resetPresetEqualizersByPid(pid: String) {
        transactionRunnerDao {
            val customEqualizers =
                customEqualizerDao.selectByPid(pid).first()
            customEqualizerDao.deleteAll(customEqualizers.filter {
                it.sourceCategory.categoryIsPreset()
            })
        }
    }

    override suspend fun loadCustomEqualizerById(
        pid: String,
        id: String
    ): CustomEqualizer? {
        return customEqualizerDao.selectById(pid, id)
    }

    /**
     * Both lookups use !!, so an unknown pid, or a category this product has no preset for,
     * throws. The name is saved as last selected before the request, so it stays saved even if the
     * device call times out after 10 seconds with TimeoutCancellationException.
     */
    override suspend fun setPresetEqualizer(
        pid: String,
        category: Int
    ): EqualizerSettings {
        val product = productRepository.findByPid(pid)!!
        val presetEqualizers = loadPresetEqualizers(product.name)
        val presetEqualizer = presetEqualizers.firstOrNull {
            it.category == category
        }!!
        val equalizerSettings = toEqualizerSettings(presetEqualizer)
        quantumPreferencesDataSource.setLastSelectedEqName(presetEqualizer.name)
        val message: Message = SetEqualizerMessage(equalizerSettings)
        return withTimeout(10.seconds) {
            deviceManager.request(message)
        }
    }

    /**
     * Sends the stored custom as it is; its bands are not passed through fixBands here. As in
     * setPresetEqualizer, the name is saved before the device request, which is limited to 10
     * seconds.
     */
    override suspend fun setCustomEqualizer(equalizer: CustomEqualizer): EqualizerSettings {
        val equalizerSettings = toEqualizerSettings(equalizer)
        logger.d(
            "setCustomEqualizer: equalizer=%s, settings=%s",
            equalizer,
            equalizerSettings
        )
        quantumPreferencesDataSource.setLastSelectedEqName(equalizer.name)
        val message: Message = SetEqualizerMessage(equalizerSettings)
        return withTimeout(10.seconds) {
            deviceManager.request(message)
        }
    }

    /**
     * Tries My EQ, then My EQ (1), My EQ (2) and so on against the names stored for pid, and
     * returns the first free one. Example: with My EQ and My EQ (1) stored, the loop ends at My EQ
     * (2). The base part is limited to 29 minus cnt.stringLength() bytes.
     */
    private suspend fun generateEqualizerNameForPushing(pid: String): String {
        val existingNames = customEqualizerDao
            .selectByPid(pid)
            .first()
            .map { it.name }
        val baseName = "My EQ"
        var newName = baseName
        var cnt = 1
        while (existingNames.contains(newName)) {
            newName = "${baseName.limitBytes(29 - cnt.stringLength())} ($cnt)"
            cnt++
        }
        return newName
    }
}
