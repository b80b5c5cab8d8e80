/*
 * Manages light presets and user-made custom lighting for each product id, and reads and writes
 * the device's light frames. Presets come from a preset data source and custom entries from a
 * DAO-backed table. The last selected lighting id for each pid is kept in preferences. Device
 * calls send a message through the device manager with a five-second timeout. The returned logo,
 * ring and notch key frames are then matched back to a known lighting. The connected pid is
 * derived from the app's connection state and drives the custom-list and current-lighting flows. A
 * one-time migration, started on construction, copies a legacy single custom lighting into the
 * table for a fixed list of pids.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.datasource.internal.device.PresetLightingDataSource
import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.request
import com.galrifen.jbl.core.data.repository.connection.message.GetLightFrameInfo
import com.galrifen.jbl.core.data.repository.connection.message.LightFrameInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.message.Message
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toCustomLighting
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toLighting
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toLightings
import com.galrifen.jbl.core.database.dao.CustomLightingDao
import com.galrifen.jbl.core.database.dao.TransactionRunnerDao
import com.galrifen.jbl.core.database.model.CustomLighting
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [LightingRepository::class])
internal class LightingRepositoryImpl(
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val presetLightingDataSource: PresetLightingDataSource,
    private val customLightingDao: CustomLightingDao,
    private val transactionRunnerDao: TransactionRunnerDao,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : LightingRepository {

    /**
     * Set in the migration's finally block whether or not copying succeeded, and read only while
     * holding migrationMutex, so a second caller returns without repeating the work.
     */
    private var migrationCompleted = false
    private val migrationMutex = Mutex()

    init {
        // The scope has its own SupervisorJob and is not cancelled here, so construction does not
        // wait for the migration and the migration is not tied to any caller's lifetime.
        CoroutineScope(ioDispatcher + SupervisorJob()).launch {
            migrateLegacyCustomLighting()
        }
    }

    companion object {
        private const val MIGRATION_TAG = "LightingMigration"
        private const val TAG = "LightingRepository"
        /**
         * A legacy custom lighting is copied once for each of these four pids, all under the name
         * "CUSTOM".
         */
        private val MIGRATION_TARGET_PIDS = listOf(
            "2089",
            "20a3",
            "209e",
            "2149",
        )
    }

    private suspend fun migrateLegacyCustomLighting() {
        migrationMutex.withLock {
            if (migrationCompleted) return

            try {
                // Only the current preferences snapshot is read. When customLighting is null,
                // nothing is inserted, but the finally block still clears the legacy field.
                quantumPreferencesDataSource.userData.first().let { userData ->
                    userData.customLighting?.let { legacyCustomLighting ->
                        Timber.tag(MIGRATION_TAG).i("migrateLegacyCustomLighting: starting migration")

                        MIGRATION_TARGET_PIDS.forEach { pid ->
                            try {
                                // Each pid is inserted inside its own try, so a failed insert for
                                // one pid is logged and the loop goes on with the remaining pids.
                                customLightingDao.insert(
                                    CustomLighting(
                                        pid = pid,
                                        name = "CUSTOM",
                                        logo = legacyCustomLighting.logo,
                                        ring = legacyCustomLighting.ring,
                                        notch = legacyCustomLighting.notch,
                                    ),
                                )
                                Timber.tag(MIGRATION_TAG).i("migrateLegacyCustomLighting: migrated, pid=$pid")
                            } catch (e: Exception) {
                                Timber.tag(MIGRATION_TAG).e(e, "migrateLegacyCustomLighting: failed, pid=$pid")
                            }
                        }

                        Timber.tag(MIGRATION_TAG).i("migrateLegacyCustomLighting: migration completed")
                    } ?: run {
                        Timber.tag(MIGRATION_TAG).d("migrateLegacyCustomLighting: no legacy data found")
                    }
                }
            } catch (e: Exception) {
                Timber.tag(MIGRATION_TAG).e(e, "migrateLegacyCustomLighting: migration failed")
            } finally {
                // マイグレーション処理は成功でも、エラーでも無視する
                try {
                    // Clearing also runs after a failed copy, so legacy data that could not be
                    // migrated is dropped instead of being retried on the next start.
                    quantumPreferencesDataSource.setCustomLighting(null)
                    Timber.tag(MIGRATION_TAG).i("migrateLegacyCustomLighting: cleared legacy custom lighting")
                } catch (e: Exception) {
                    Timber.tag(MIGRATION_TAG).e(e, "migrateLegacyCustomLighting: failed to clear legacy data")
                }
                // Reached even when the clear above threw, so the migration never runs twice
                // within this instance.
                migrationCompleted = true
            }
        }
    }

    /**
     * A getter, so a tagged logger is fetched on each access instead of being stored.
     */
    private val logger get() = Timber.tag(TAG)

    override suspend fun loadPresets(pid: String): List<Lighting> {
        return presetLightingDataSource.loadPresets(pid).map { it.toLighting() }
    }

    override suspend fun loadAllPresets(): List<Lighting> {
        // Flattens the presets of every pid into one list and drops the pid keys, so a preset
        // listed under several pids appears several times.
        return presetLightingDataSource.loadAllPresets().values.flatten().map { it.toLighting() }
    }

    override suspend fun loadAllPresetsMap(): Map<String, List<Lighting>> {
        return presetLightingDataSource.loadAllPresets().mapValues { it.value.map { it.toLighting() } }
    }

    override suspend fun loadAllPresetIds(): Set<String> {
        // Ids shared by several pids collapse into one entry of the set.
        return loadAllPresets().map { it.id }.toSet()
    }

    override suspend fun presetLightCountMap(): Map<String, Int> {
        return presetLightingDataSource.presetLightCountMap()
    }

    override suspend fun updateCustomLightings(pid: String, lightings: List<Lighting>) {
        // Replaces the pid's whole custom list inside transactionRunnerDao, first deleting and
        // then inserting. An empty list leaves the pid with no custom entries.
        transactionRunnerDao {
            customLightingDao.deleteByPid(pid)
            customLightingDao.insertAll(lightings.map { it.toCustomLighting(pid) })
        }
    }

    override suspend fun loadCustomLightings(pid: String): List<Lighting> {
        // Takes only the first emission of the observing query, which gives a one-shot snapshot.
        val customLightings = customLightingDao.selectByPid(pid).first()
        return customLightings.toLightings()
    }

    /**
     * Records frames as the user's selection. A match that is already selected leaves everything
     * unchanged. Another match becomes the selection. With no match, the pid's last custom row is
     * overwritten or a new one is created.
     */
    override suspend fun updateCustomLighting(pid: String, logo: LightingKeyFrames, ring: LightingKeyFrames, notch: LightingKeyFrames) {
        logger.d("updateCustomLighting: pid=%s, logo=%s, ring=%s, notch=%s", pid, logo, ring, notch)

        val matchingLightings = findAllMatchingLightings(pid, logo, ring, notch)
        val userData = quantumPreferencesDataSource.userData.first()
        val lastSelectedId = userData.lastSelectedLightingIdMap[pid]
        // Two entries with identical frames keep whichever one was last chosen, so a user's pick
        // is not silently swapped for its twin.
        if (lastSelectedId != null) {
            logger.d("updateCustomLighting: lastSelectedId=%s", lastSelectedId)
            val foundById = matchingLightings.find { it.id == lastSelectedId }
            if (foundById != null) {
                logger.d("updateCustomLighting: foundById=%s", foundById)
                return
            }
        }
        // The first match wins, with custom entries ahead of presets as ordered by
        // findAllMatchingLightings, and its id is stored as the selection.
        val foundByValue = matchingLightings.firstOrNull()
        if (foundByValue != null) {
            logger.d("updateCustomLighting: foundByValue=%s", foundByValue)
            quantumPreferencesDataSource.updateLastSelectedLightingId(pid, foundByValue.id)
            return
        }

        logger.d("updateCustomLighting: no match, adding custom")
        transactionRunnerDao {
            // Only the last custom row returned for the pid is reused. Earlier rows keep their
            // frames.
            val existingCustom = customLightingDao.selectByPid(pid).first().lastOrNull()
            if (existingCustom != null) {
                // copy keeps the row's id, pid and name, so the stored selection points at the
                // same row after the update.
                val newCustom = existingCustom.copy(logo = logo, ring = ring, notch = notch)
                logger.d("updateCustomLighting: update, custom=%s", newCustom)
                customLightingDao.updateWithTime(newCustom)
                quantumPreferencesDataSource.updateLastSelectedLightingId(pid, newCustom.id)
            } else {
                val newCustom = CustomLighting(
                    pid = pid,
                    name = "CUSTOM",
                    logo = logo,
                    ring = ring,
                    notch = notch,
                )
                logger.d("updateCustomLighting: insert, custom=%s", newCustom)
                customLightingDao.insert(newCustom)
                quantumPreferencesDataSource.updateLastSelectedLightingId(pid, newCustom.id)
            }
        }
    }

    override suspend fun setLighting(enable: Boolean, lighting: Lighting): Lighting? {
        // Throws IllegalStateException when no device is connected or the connected address has no
        // stored pid.
        val pid = pid.first() ?: error("No device connected")
        val message: Message = LightFrameInfoSetMessage(
            LightFrameInfo(enable, lighting.logo, lighting.ring, lighting.notch),
        )
        // If no reply arrives within five seconds, withTimeout throws
        // TimeoutCancellationException, and the selection below is not updated.
        val result = withTimeout(5.seconds) {
            deviceManager.request<LightFrameInfo>(message)
        }
        logger.d("setLighting: result=%s",  result)
        // The id is stored before matching, so findMatchingLighting returns this lighting even
        // when another entry has the same frames.
        quantumPreferencesDataSource.updateLastSelectedLightingId(pid, lighting.id)
        // Returns null when the lighting's frames match no preset or custom entry of the pid.
        return findMatchingLighting(pid, lighting.logo, lighting.ring, lighting.notch)
    }

    override suspend fun getLighting(): Lighting? {
        logger.d("getLighting")
        val pid = pid.first() ?: error("No device connected")
        val message: Message = GetLightFrameInfo
        val result = withTimeout(5.seconds) { deviceManager.request<LightFrameInfo>(message) }
        // All three key-frame sets must be present. A partial reply yields null without any
        // lookup.
        return if (result.logo != null && result.ring != null && result.notch != null) {
            findMatchingLighting(pid, result.logo, result.ring, result.notch)
        } else {
            logger.d("getLighting: no lighting info")
            null
        }
    }

    /**
     * Applies the same selection rule as updateCustomLighting but only reads. It returns the
     * remembered selection if its frames match, otherwise the first match, otherwise null.
     */
    private suspend fun findMatchingLighting(pid: String, logo: LightingKeyFrames, ring: LightingKeyFrames, notch: LightingKeyFrames): Lighting? {
        logger.d("findMatchingLighting: pid=%s, logo=%s, ring=%s, notch=%s", pid, logo, ring, notch)
        val matchingLightings = findAllMatchingLightings(pid, logo, ring, notch)
        val userData = quantumPreferencesDataSource.userData.first()
        val lastSelectedId = userData.lastSelectedLightingIdMap[pid]
        if (lastSelectedId != null) {
            logger.d("findMatchingLighting: lastSelectedId=%s", lastSelectedId)
            val foundById = matchingLightings.find { it.id == lastSelectedId }
            if (foundById != null) {
                logger.d("findMatchingLighting: foundById=%s", foundById)
                return foundById
            }
        }
        val foundByValue = matchingLightings.firstOrNull()
        if (foundByValue != null) {
            logger.d("findMatchingLighting: foundByValue=%s", foundByValue)
            return foundByValue
        }
        logger.d("findMatchingLighting: no match")
        return null
    }

    private suspend fun findAllMatchingLightings(pid: String, logo: LightingKeyFrames, ring: LightingKeyFrames, notch: LightingKeyFrames): List<Lighting> {
        val presets = loadPresets(pid)
        // Presets and custom rows are snapshots taken at call time. A match requires equality of
        // all three key-frame sets.
        val customs = customLightingDao.selectByPid(pid).first().toLightings()
        val customMatches = customs.filter { lighting ->
            lighting.logo == logo && lighting.ring == ring && lighting.notch == notch
        }
        val presetMatches = presets.filter { lighting ->
            lighting.logo == logo && lighting.ring == ring && lighting.notch == notch
        }
        // Custom matches come first, in reverse order.
        return customMatches.reversed() + presetMatches
    }

    // connected pid.
    private val pid: Flow<String?> =
        deviceManager.appState.mapLatest { (it.connectStatus as? ConnectStatus.Connected)?.device?.address }
            .distinctUntilChanged()
            .mapLatest { address ->
                address?.let {
                    // Resolves the connected address to its stored pid. Disconnection or an
                    // unknown address yields null. distinctUntilChanged skips lookups for a
                    // repeated address, and mapLatest cancels a lookup still running when the
                    // address changes.
                    quantumDeviceRepository.selectByAddress(it)?.pid
                }
            }

    // custom lighting for current pid.
    override fun getCustomLightings(): Flow<List<Lighting>> = pid.transformLatest { pid ->
        if (pid != null) {
            // Follows the DAO query, so later edits to this pid's custom rows are emitted. A new
            // pid cancels this collection through transformLatest.
            emitAll(
                customLightingDao.selectByPid(pid)
                    .map { it.toLightings() },
            )
        } else {
            // When disconnected, emits one empty list.
            emit(emptyList())
        }
    }

    private val lightingValue: Flow<Lighting> =
        pid.flatMapLatest { pid ->
            if (pid != null) {
                // Emits again only when this pid's selected id changes. An id found in neither the
                // custom rows nor the presets emits nothing, so downstream keeps its previous
                // lighting.
                quantumPreferencesDataSource.userData
                    .map { it.lastSelectedLightingIdMap[pid] }
                    .distinctUntilChanged()
                    .mapNotNull { id ->
                        (loadCustomLightings(pid) + loadPresets(pid)).find { it.id == id }
                    }
            } else {
                // With no pid, nothing is emitted. combine in getCurrentLighting therefore keeps
                // pairing the last lighting seen before disconnection.
                emptyFlow()
            }
        }

    /**
     * combine waits until both flows have emitted once. The Boolean is true only when
     * currentLighting is non-null and its isOn is true. The Lighting half is never null here,
     * because lightingValue emits only non-null values.
     */
    override fun getCurrentLighting(): Flow<Pair<Boolean, Lighting?>> = combine(
        lightingValue,
        dataHolder.currentLighting,
    ) { value, enabled ->
        (enabled?.isOn == true) to value
    }
}
