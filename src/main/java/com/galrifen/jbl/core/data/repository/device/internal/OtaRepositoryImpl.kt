/*
 * Resolves firmware-update data for a product and exposes it as flows or suspend results. Live
 * part versions come from the shared connection holder. OTA info, downloads and voice-prompt files
 * go through the config loader, and downloaded update files are read through the DAO. A local OTA
 * bin file path in the user's debug config takes precedence in otaInfo, getOtaFile and
 * getOtaFilesByPid, which then return a synthetic entry pointing at that path instead of online or
 * stored data.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.datasource.internal.product.OtaConfigLoader
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.model.PartVersions
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.database.dao.OtaFileDao
import com.galrifen.jbl.core.database.model.OtaFile
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.network.model.ToneInfo
import java.io.File
import java.io.FileNotFoundException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(
    binds = [OtaRepository::class],
)
class OtaRepositoryImpl(
    val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    val otaConfigLoader: OtaConfigLoader,
    private val dataHolder: DataHolder,
    val otaFileDao: OtaFileDao,
    val productRepository: ProductRepository,
) : OtaRepository {
    companion object {
        private const val TAG = "OtaRepository"
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)
    /**
     * Emits only after all three holder flows have emitted at least once, then again on any
     * change. The caseVersion value fills the second PartVersions slot.
     */
    override fun getPartVersions(): Flow<PartVersions> = combine(
        dataHolder.fwVersion,
        dataHolder.caseVersion,
        dataHolder.dongleVersion,
    ) { firmware, headset, dongle ->
        PartVersions(
            firmware,
            headset,
            dongle,
        )
    }

    override fun otaInfo(
        productName: String,
        pid: String,
    ): Flow<OtaInfo?> {
        // Wrapping the single product name lets the suspend lookups run at collection time. The
        // lambda uses the captured productName, not its argument.
        return flowOf(productName).flatMapLatest {
            // An unknown product name throws NullPointerException when the flow is collected.
            val product = productRepository.findByProductName(productName)!!
            val userData = quantumPreferencesDataSource.userData.first()
            val localOtaBinFilePath = userData.debugConfig.localOtaBinFilePath

            // The debug path wins even when the product has no otaConfig. The entry carries no
            // checksum and no descriptions.
            if (localOtaBinFilePath != null) {
                val headphone = FirmwareInfo(
                    version = OtaRepository.LOCAL_OTA_VERSION,
                    url = localOtaBinFilePath,
                    checksum = FirmwareInfo.Checksum.None,
                    otaDescriptions = mapOf(),
                )
                flowOf(
                    OtaInfo(
                        pid = pid,
                        firmware = headphone,
                    ),
                )
            } else {
                if (product.otaConfig != null) {
                    otaConfigLoader.otaInfo(product, pid)
                } else {
                    // It doesn't support online otaConfig
                    emptyFlow()
                }
            }
        }
    }

    override fun startDownloadOta(
        pid: String,
        product: Product,
        firmware: FirmwareInfo,
        part: Part,
    ) {
        otaConfigLoader.startDownloadingOta(
            product,
            pid,
            firmware,
            part,
        )
    }

    /**
     * Precedence is the debug path first, then a stored row for this pid and part. The result is
     * null when no row matches or the matched row has no file path.
     */
    override suspend fun getOtaFile(pid: String, part: Part): File? {
        val userData = quantumPreferencesDataSource.userData.first()
        val localOtaBinFilePath = userData.debugConfig.localOtaBinFilePath
        if (localOtaBinFilePath != null) {
            return File(localOtaBinFilePath)
        }

        // The lookup uses the lowercased pid.
        val otaFile = otaFileDao.selectByPid(pid.lowercase())
        // With several rows for the same part, the first returned one is used.
        val matchedPartOtaFile = otaFile.firstOrNull { it.part == part }
        if (matchedPartOtaFile != null) {
            return matchedPartOtaFile.file?.let { File(it) }
        }
        return null
    }

    override fun getOtaFilesByPid(pid: String): Flow<List<OtaFile>> {
        // Re-evaluated on every user-data emission, so setting or clearing the debug path switches
        // the source for active collectors.
        return quantumPreferencesDataSource.userData.flatMapLatest { userData ->
            val localOtaBinFilePath = userData.debugConfig.localOtaBinFilePath
            if (localOtaBinFilePath != null) {
                // The synthetic entry is always tagged Headphone, with an empty md5.
                val otaFile = OtaFile(
                    pid = pid,
                    version = OtaRepository.LOCAL_OTA_VERSION,
                    file = localOtaBinFilePath,
                    md5 = "",
                    part = Part.Headphone,
                )
                flowOf(listOf(otaFile))
            } else {
                otaFileDao.selectByPidFlow(pid)
            }
        }
    }

    /**
     * Loads the full OTA info with the default timeout and keeps only the tone map. An unknown pid
     * throws NullPointerException.
     */
    override suspend fun loadVoicePromptsConfig(pid: String): Map<String, ToneInfo> {
        val product = productRepository.findByPid(pid)!!
        return loadOtaConfig(product, pid).tone
    }

    /**
     * An unknown pid throws NullPointerException before the loader is called.
     */
    @Throws(FileNotFoundException::class)
    override suspend fun downloadVoicePromptsFile(pid: String, language: String): File {
        val product = productRepository.findByPid(pid)!!
        return otaConfigLoader.downloadVoicePromptsFile(product, pid, language)
    }

    /**
     * The 20-second default applies to every caller in this class, since none passes a timeout.
     */
    private suspend fun loadOtaConfig(
        product: Product,
        pid: String,
        timeout: Duration = 20.seconds,
    ): OtaInfo {
        return otaConfigLoader.loadOtaInfo(product, pid, timeout)
    }
}
