/*
 * Exposes OTA state and drives OTA operations for a device. Version, status and progress flows are
 * forwarded from DataHolder and OtaStatusDataSource. OTA info comes from the product's OTA config
 * through OtaConfigLoader. The update file is found either at a debug path or through OtaFileDao.
 * When the user's debug flag otaRepeatableUpgrade is set, both otaInfo and loadOtaConfig pass the
 * info through plusVersion. Starting and cancelling an update each mark the status source first
 * and then send a message through DeviceManager.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.datasource.OtaStatusDataSource
import com.galrifen.jbl.core.data.repository.connection.message.HeadbandOtaCancelMessage
import com.galrifen.jbl.core.data.repository.connection.message.HeadbandOtaMessage
import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.UpgradeInfo
import com.galrifen.jbl.core.data.repository.product.datasource.OtaConfigLoader
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.database.dao.OtaFileDao
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.network.model.ToneInfo

import java.io.File
import java.io.FileNotFoundException

import javax.inject.Inject

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

import timber.log.Timber

class OtaRepositoryImpl @Inject constructor(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val otaConfigLoader: OtaConfigLoader,
    private val dataHolder: DataHolder,
    private val otaFileDao: OtaFileDao,
    private val otaStatusDataSource: OtaStatusDataSource,
    private val deviceManager: DeviceManager,
    private val productRepository: ProductRepository
) : OtaRepository {

    /**
     * combine emits nothing until each of the three version flows has emitted once. After that,
     * any change re-emits a PartVersions holding the latest value of all three.
     */
    override val partVersions: Flow<PartVersions> = combine(
        dataHolder.fwVersion,
        dataHolder.caseVersion,
        dataHolder.dongleVersion
    ) { fw, case, dongle -> PartVersions(fw, case, dongle) }

    override val isOtaGoing: Flow<Boolean> = otaStatusDataSource.isOtaGoing

    override val otaStatus: Flow<OtaStatus> = dataHolder.otaStatus

    override val otaProgress: Flow<Int> = dataHolder.otaProgress

    private val logger: Timber.Tree get() = Timber.tag(TAG)

    override fun otaInfo(productName: String, pid: String): Flow<OtaInfo> {
        // The single-value flowOf makes the product lookup run only when the flow is collected,
        // not when otaInfo is called. The lambda uses productName rather than its argument, which
        // holds the same value. The !! throws NullPointerException if no product has that name.
        return flowOf(productName).transformLatest {
            val otaFlow = productRepository.findByProductName(productName)!!
                .let { product ->
                    if (product.otaConfig == null) emptyFlow()
                    else otaConfigLoader.otaInfo(
                        product,
                        pid
                    ).combine(quantumPreferencesDataSource.userData) { ota, userData ->
                        val shouldRepeatUpgrade = userData.debugConfig.otaRepeatableUpgrade
                        if (shouldRepeatUpgrade) {
                            ota.plusVersion()
                        } else ota
                    }
                }
            emitAll(otaFlow)
        }
    }

    override fun startDownloadOta(pid: String, product: Product, firmware: FirmwareInfo, part: Part) {
        otaConfigLoader.startDownloadingOta(product, pid, firmware, part)
    }

    override suspend fun getOtaFile(pid: String, part: Part): File? {
        val userData = quantumPreferencesDataSource.userData.first()
        // A debug path set in user data wins over the database. The inner return leaves getOtaFile
        // with that File, and nothing checks that the file exists.
        return userData.debugConfig.localOtaBinFilePath?.let {
            return File(it)
        } ?: otaFileDao.selectByPid(pid.lowercase()).firstOrNull { it.part == part }?.file?.let(::File)
    }

    override fun getOtaFilesByPid(pid: String) = otaFileDao.selectByPidFlow(pid)

    /**
     * startOta itself does not check isOtaGoing before marking the start again.
     */
    override fun startOta(checkAi: Int, deviceProtocol: String, upgradeInfo: UpgradeInfo) {
        otaStatusDataSource.markOtaStart()
        deviceManager.sendMessage(HeadbandOtaMessage(checkAi,deviceProtocol, upgradeInfo))
    }

    override fun markOtaFinished() {
        otaStatusDataSource.markOtaStop()
    }

    override fun cancelOta() {
        // The local stop is recorded before the cancel message is sent.
        markOtaFinished()
        deviceManager.sendMessage(HeadbandOtaCancelMessage)
    }

    override suspend fun loadVoicePromptsConfig(pid: String): Map<String, ToneInfo> {
        // The !! throws NullPointerException for an unknown pid. loadOtaConfig below may wait up
        // to its 20-second default timeout.
        val product = productRepository.findByPid(pid)!!
        val config = loadOtaConfig(product, pid)
        return config.tone
    }

    @Throws(FileNotFoundException::class)
    override suspend fun downloadVoicePromptsFile(pid: String, language: String): File {
        val product = productRepository.findByPid(pid)!!
        return otaConfigLoader.downloadVoicePromptsFile(product, pid, language)
    }

    companion object {
        private const val TAG = "OtaRepository"
    }

    private suspend fun loadOtaConfig(
        product: Product,
        pid: String,
        timeout: Duration = 20.toDuration(DurationUnit.SECONDS)
    ): OtaInfo {
        // The timeout is handed to the loader. The repeat flag is then read once from the current
        // user data, unlike the live combine used in otaInfo.
        val config = otaConfigLoader.loadOtaInfo(product, pid, timeout)
        val userData = quantumPreferencesDataSource.userData.first()
        return if (userData.debugConfig.otaRepeatableUpgrade) {
            config.plusVersion()
        } else config
    }

    // Raises the patch version of firmware, case and tones so the same package is offered again.
    private fun OtaInfo.plusVersion(meta: Int = 1): OtaInfo {
        // Only patch numbers change, each by meta. For example, with meta 1, a firmware version
        // with patch 3 becomes patch 4, and every tone's patch rises the same way. A null case
        // stays null.
        val newVersion = firmware.copy(
            version = firmware.version.copy(
                patch = firmware.version.patch + meta
            )
        )
        val newCase = case?.let {
            it.copy(
                version = it.version.copy(
                    patch = it.version.patch + meta
                )
            )
        }
        val newTones = tone.mapValues { entry ->
            entry.value.copy(
                version = entry.value.version.copy(
                    patch = entry.value.version.patch + meta
                )
            )
        }
        // copy keeps every other OtaInfo field unchanged.
        return copy(firmware = newVersion, case = newCase, tone = newTones)
    }
}
