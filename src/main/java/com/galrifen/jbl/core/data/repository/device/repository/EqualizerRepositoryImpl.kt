/*
 * Stores and applies equalizer settings for a connected device: preset equalizers come from a
 * per-product config file, and user equalizers are rows in a database keyed by device address.
 * checkDeviceEqualizer takes an equalizer the device reports and decides, inside a database
 * transaction, whether to use a preset, delete a stale preset copy, insert a new custom equalizer
 * or reuse an existing one. The extend, duplicate and update methods write a row inside a
 * transaction and read it back by id. The set methods record the chosen name in preferences before
 * sending a SetEqualizerMessage through DeviceManager under a ten-second timeout.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.api.limitBytes
import com.galrifen.jbl.core.api.stringLength
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.SetEqualizerMessage
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.datasource.PresetEqualizerDataSource
import com.galrifen.jbl.core.data.repository.device.model.EqualizerCheckResult
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.data.util.isSameCustomEqualizer
import com.galrifen.jbl.core.database.dao.CustomEqualizerDao
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer.Band
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.quavorio.control.message.EqualizerCategory
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class EqualizerRepositoryImpl @Inject constructor(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val presetEqualizerDataSource: PresetEqualizerDataSource,
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val transactionRunnerDao: TransactionRunnerDao,
    private val customEqualizerDao: CustomEqualizerDao,
    private val dataHolder: DataHolder,
    private val deviceManager: DeviceManager,
) : EqualizerRepository {

    companion object {
        private const val TAG = "EqualizerRepository"

        /**
         * This is a getter, so each use calls Timber.tag again and every log line carries the TAG.
         */
        private val logger
            get() = Timber.tag(TAG)
    }

    /**
     * Passes the shared DataHolder flow through unchanged, so it reflects the equalizer currently
     * held there.
     */
    override val currentEqualizer: Flow<EqualizerSettings> = dataHolder.currentEqualizer

    /**
     * Emits lastSelectedEqName again whenever the stored user data changes; checkDeviceEqualizer
     * reads one value from it to pick among duplicate custom equalizers.
     */
    override val lastSelectedEqualizerName: Flow<String> =
        quantumPreferencesDataSource.userData.map { it.lastSelectedEqName }

    /**
     * Returns an empty list when the product is unknown or has no eqConfig file name. In that case
     * no category in checkDeviceEqualizer can match a preset.
     */
    override suspend fun loadPresetEqualizers(productName: String): List<PresetEqualizer> {
        val product = productRepository.findByProductName(productName)
        val configJson = product?.eqConfig?.filename
        if (configJson == null) {
            return emptyList()
        }
        return presetEqualizerDataSource.loadPresets(configJson)
    }

    override fun customEqualizers(address: String): Flow<List<CustomEqualizer>> =
        customEqualizerDao.selectByAddress(address)

    override suspend fun checkDeviceEqualizer(
        productName: String,
        address: String,
        category: EqualizerCategory,
        leftGain: Float,
        rightGain: Float,
        bands: List<Band>,
    ): EqualizerCheckResult {
        logger.d(
            "replaceEqualizerIfNotExists: product=%s, address=%s, category=%s, leftGain=%s, rightGain=%s, bands=%s",
            productName, address, category, leftGain, rightGain, bands
        )

        // Stays None for categories that are neither presets nor CUSTOMIZED_EQ, and for the
        // replace path when no CUSTOMIZED_EQ row exists to overwrite.
        var checkResult: EqualizerCheckResult = EqualizerCheckResult.None
        // Any exception thrown in the transaction, such as a missing preset or a null product, is
        // logged here and then rethrown by getOrThrow. The caller never gets a partial result.
        runCatching {
            transactionRunnerDao.invoke {
                logger.d("replaceEqualizerIfNotExists: start")
                val presets = loadPresetEqualizers(productName)
                // first() takes a single snapshot of the rows for this address, so rows changed
                // later in this block are not reflected in customs.
                val customs = customEqualizers(address).first()
                // Preset categories that already have a user-edited copy. Example: if the copies
                // have categories 0 and 2, and the presets are 0 to 4, then availablePresets holds
                // 1, 3 and 4.
                val usedPresetCategories = customs.map { it.sourceCategory }
                    .filter { it < EqualizerCategory.MAX_PRESET_EQ }

                val availablePresets = presets.filter { it.category !in usedPresetCategories }

                when {
                    category < EqualizerCategory.MAX_PRESET_EQ -> { // 预设EQ/自定义预设EQ
                        // first() throws NoSuchElementException when the product's config has no
                        // preset in this category.
                        val preset = presets.first { it.category == category }
                        val copy = customs.firstOrNull { it.sourceCategory == category }
                        if (copy == null) {
                            logger.d(
                                "replaceEqualizerIfNotExists: not found a preset copy, set to preset(%s)",
                                category
                            )
                            checkResult = EqualizerCheckResult.SetPreset(preset)
                        } else {
                            logger.d("replaceEqualizerIfNotExists: found a preset copy, remove it")
                            // The device reports the plain preset, so any saved edited copy of
                            // that preset is deleted. The caller gets the copy's id together with
                            // the preset.
                            customEqualizerDao.delete(copy)
                            checkResult = EqualizerCheckResult.DeletePresetCopy(copy.id, preset)
                        }
                    }

                    category == EqualizerCategory.CUSTOMIZED_EQ -> { // 自定义EQ，后续处理
                        val product = productRepository.findByProductName(productName)
                        // The name is generated before the duplicate check, so a match found later
                        // still has this unused name on newEqualizer.
                        val newEqualizer = CustomEqualizer(
                            address = address,
                            name = generateEqualizerNameForPushing(address),
                            leftGain = leftGain,
                            rightGain = rightGain,
                            bands = bands.toPersistentList(),
                            range = product!!.eqConfig!!.range,
                        )
                        // 之前已经插入过相同自定义EQ
                        customs.filter { isSameCustomEqualizer(TAG, it, newEqualizer) }
                            .apply {
                                // Runs only when no stored equalizer matches by
                                // isSameCustomEqualizer. The limit counts presets without a copy
                                // plus every custom row, since copies already appear in customs.
                                if (isEmpty()) {
                                    // 自定义EQ数量超过上限 = 可用预设EQ / 自定义预设EQ + 自定义EQ
                                    val maxCustoms = 10
                                    // Example: 4 uncopied presets and 7 customs give 11, which is
                                    // more than 10, so an existing row is overwritten instead of a
                                    // new one being inserted. With 3 and 7 the total is 10 and the
                                    // new row is inserted.
                                    if (availablePresets.size + customs.size > maxCustoms) {
                                        logger.d(
                                            "replaceEqualizerIfNotExists: presets(%s) + customs(%s) > max(%s)",
                                            availablePresets.size, customs.size, maxCustoms
                                        )
                                        // Only a row whose source is CUSTOMIZED_EQ may be
                                        // overwritten. If none exists, return@apply leaves
                                        // checkResult as None and nothing is written.
                                        val customizedEq = customs.firstOrNull {
                                            it.sourceCategory == EqualizerCategory.CUSTOMIZED_EQ
                                        } ?: return@apply
                                        logger.d(
                                            "replaceEqualizerIfNotExists: replace %s by %s",
                                            customizedEq.name, newEqualizer.name
                                        )
                                        // 将自定义EQ替换为新EQ
                                        customEqualizerDao.update(
                                            customizedEq.copy(
                                                customizedEq.id,
                                                customizedEq.address,
                                                customizedEq.name,
                                                newEqualizer.leftGain,
                                                newEqualizer.rightGain,
                                                newEqualizer.bands,
                                                customizedEq.range,
                                                customizedEq.sourceCategory,
                                                newEqualizer.bands,
                                            )
                                        )
                                        // The result is the row re-read after the update. It keeps
                                        // the old id, name, range and source category, but its
                                        // gains and bands come from the device.
                                        checkResult = EqualizerCheckResult.Replace(
                                            customEqualizerDao.selectById(customizedEq.id)!!,
                                        )
                                    } else {
                                        logger.d(
                                            "replaceEqualizerIfNotExists: insert equalizer: newEqualizer=%s",
                                            newEqualizer
                                        )
                                        logger.d(
                                            "replaceEqualizerIfNotExists: all customs=%s",
                                            customs
                                        )
                                        // When the total is at or under the limit, the new row is
                                        // inserted and the caller gets the in-memory object, not a
                                        // re-read row.
                                        customEqualizerDao.insert(newEqualizer)
                                        checkResult = EqualizerCheckResult.Add(newEqualizer)
                                        logger.d("replaceEqualizerIfNotExists: add success")
                                    }
                                } else {
                                    logger.d(
                                        "replaceEqualizerIfNotExists: found same custom equalizer, don't insert"
                                    )
                                    // If several stored equalizers match, the one whose name
                                    // equals the last selected name wins; otherwise the first
                                    // match is used.
                                    val equalizer =
                                        firstOrNull { it.name == lastSelectedEqualizerName.first() } ?: first()
                                    checkResult = EqualizerCheckResult.Replace(equalizer)
                                }
                            }
                    }

                    else -> { // 设置的EQ，不需要操作
                    }
                }
                logger.d("replaceEqualizerIfNotExists: end")
            }
        }
            .onFailure {
                logger.e(it, "replaceEqualizerIfNotExists: failed to add")
            }
            .getOrThrow()

        return checkResult
    }

    override suspend fun extendPresetEqualizer(
        productName: String,
        address: String,
        sourceName: String,
        leftGain: Float,
        rightGain: Float,
        bands: List<Band>,
        sourceCategory: EqualizerCategory,
        id: String,
    ): CustomEqualizer? {
        // Filled in only inside the transaction. It stays null if selectById cannot find the
        // inserted id.
        var insertedEqualizer: CustomEqualizer? = null
        runCatching {
            transactionRunnerDao.invoke {
                // A product that is not found, or one without eqConfig, throws here. The error is
                // logged below and rethrown.
                val product = productRepository.findByProductName(productName)!!
                val freeBands = fixBands(bands, product)
                val newEqualizer = CustomEqualizer(
                    id = id,
                    address = address,
                    name = sourceName,
                    leftGain = leftGain,
                    rightGain = rightGain,
                    bands = freeBands.toPersistentList(),
                    range = product.eqConfig!!.range,
                    sourceCategory = sourceCategory,
                )
                logger.d("addEqualizer: add newEqualizer=$newEqualizer")
                customEqualizerDao.insert(newEqualizer)
                // The row is read back by the caller-supplied id, so the returned object shows
                // what the database stored.
                insertedEqualizer = customEqualizerDao.selectById(id)
            }
        }
            .onFailure {
                logger.e(it, "addEqualizer: failed to insert")
            }
            .getOrThrow()

        return insertedEqualizer
    }

    override suspend fun duplicateEqualizer(
        productName: String,
        address: String,
        equalizerName: String,
        leftGain: Float,
        rightGain: Float,
        bands: List<Band>,
        sourceCategory: EqualizerCategory,
        id: String,
    ): CustomEqualizer? {
        // Works the same way as extendPresetEqualizer; only the name source and the log text
        // differ.
        var insertedEqualizer: CustomEqualizer? = null
        runCatching {
            transactionRunnerDao.invoke {
                val product = productRepository.findByProductName(productName)!!
                val freeBands = fixBands(bands, product)
                val newEqualizer = CustomEqualizer(
                    id = id,
                    address = address,
                    name = equalizerName,
                    leftGain = leftGain,
                    rightGain = rightGain,
                    bands = freeBands.toPersistentList(),
                    range = product.eqConfig!!.range,
                    sourceCategory = sourceCategory,
                )
                logger.d("duplicateEqualizer: add newEqualizer=$newEqualizer")
                customEqualizerDao.insert(newEqualizer)
                insertedEqualizer = customEqualizerDao.selectById(id)
            }
        }
            .onFailure {
                logger.e(it, "duplicateEqualizer: failed to insert")
            }
            .getOrThrow()

        return insertedEqualizer
    }

    override suspend fun updateEqualizer(
        productName: String,
        id: String,
        name: String,
        bands: List<Band>,
    ): CustomEqualizer? {
        var customEq: CustomEqualizer? = null
        // Here runCatching sits inside the transaction block, so the exception rethrown in
        // onFailure leaves the transaction block and then this method.
        transactionRunnerDao {
            runCatching {
                val product = productRepository.findByProductName(productName)!!
                val freeBands = fixBands(bands, product)
                // If no row has this id, copy and update are skipped, and the method returns null
                // without throwing.
                customEqualizerDao
                    .selectById(id)
                    ?.copy(
                        name = name,
                        bands = freeBands,
                    )?.let {
                        logger.d("updateEqualizer: update equalizer=$it")
                        customEqualizerDao.update(it)
                        customEq = customEqualizerDao.selectById(id)
                    }
            }
                .onFailure {
                    logger.e(it, "updateEqualizer: failed to update")
                    // Cleared before rethrowing, although the throw means this value is never
                    // returned.
                    customEq = null
                    throw it
                }

        }

        return customEq
    }

    /**
     * Deletes by id directly, outside a transaction.
     */
    override suspend fun deleteCustomEqualizerById(id: String) {
        customEqualizerDao.deleteById(id)
    }

    override suspend fun resetPresetEqualizersByAddress(
        address: String,
    ) {
        transactionRunnerDao {
            // Only preset copies are removed, which restores the original presets for this
            // address. Rows with CUSTOMIZED_EQ or higher categories are kept.
            val customs = customEqualizerDao.selectByAddress(address).first()
                .filter { it.sourceCategory < EqualizerCategory.MAX_PRESET_EQ }
            customEqualizerDao.deleteAll(customs)
        }
    }

    override suspend fun loadCustomEqualizerById(id: String): CustomEqualizer? =
        customEqualizerDao.selectById(id)

    override suspend fun setPresetEqualizer(
        address: String,
        category: EqualizerCategory,
    ): EqualizerSettings {
        // Throws if no device is stored for this address, or if the device's product has no preset
        // in this category.
        val device = quantumDeviceRepository.selectByAddress(address)
        val presets = loadPresetEqualizers(device!!.name)
        val equalizer = presets.find { it.category == category }
        val eqSettings = equalizer!!.toEqualizerSettings()
        // The name is saved before the message is sent, so it stays stored even if sending fails
        // or times out.
        quantumPreferencesDataSource.setLastSelectedEqName(equalizer.name)
        val action = SetEqualizerMessage(eqSettings)
        // withTimeout throws TimeoutCancellationException if setPresetEqualizerBlock has not
        // returned within ten seconds.
        return withTimeout(10.seconds) { setPresetEqualizerBlock(deviceManager, action) }
    }

    override suspend fun setCustomEqualizer(equalizer: CustomEqualizer): EqualizerSettings {
        val eqSettings = equalizer.toEqualizerSettings()
        logger.d("setCustomEqualizer: equalizer=%s, settings=%s", equalizer, eqSettings)
        // Like setPresetEqualizer, the name is recorded first and the send is then bounded by the
        // same ten-second timeout.
        quantumPreferencesDataSource.setLastSelectedEqName(equalizer.name)
        val action = SetEqualizerMessage(eqSettings)
        return withTimeout(10.seconds) {
            setCustomEqualizerBlock(deviceManager, action)
        }
    }

    private suspend fun generateEqualizerNameForPushing(address: String): String {
        // Reads every name stored for this address and looks for the first candidate that is not
        // already taken.
        val customEqNames = customEqualizerDao.selectByAddress(address).first().map { it.name }
        var i = 1
        var originalName = "My EQ"
        var newName = originalName
        // Example: if the names contain "My EQ", the first pass yields the trimmed base plus "
        // (1)". If that is also taken, i becomes 2. The base is trimmed again on each pass,
        // starting from the value left by the previous pass.
        while (newName in customEqNames) {
            // The byte limit shrinks as the counter's stringLength grows, leaving room for the "
            // (i)" suffix within the same budget.
            originalName = originalName.limitBytes(13.minus(i.stringLength()))
            newName = "$originalName ($i)"
            i++
        }

        return newName
    }
}
