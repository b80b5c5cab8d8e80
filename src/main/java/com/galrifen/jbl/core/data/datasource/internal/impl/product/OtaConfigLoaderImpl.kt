/*
 * Loads per-product OTA configuration from the network and downloads firmware and voice-prompt
 * files into app storage, recording finished firmware files through OtaFileDao. Config requests
 * and firmware downloads each go through their own unlimited-capacity actor on the IO dispatcher,
 * so each queue handles one item at a time. Fetched configs are kept in memory and passed to every
 * registered callback; each otaInfo flow registers one callback and keeps only configs whose pid
 * matches its own, ignoring case. The set of pids being synced and the callback set are each
 * guarded by their own lock.
 */
package com.galrifen.jbl.core.data.datasource.internal.impl.product

import android.app.Application
import com.galrifen.jbl.core.coroutines.DefaultDispatcher
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.datasource.internal.product.OtaConfigLoader
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.database.dao.OtaFileDao
import com.galrifen.jbl.core.database.model.OtaFile
import com.galrifen.jbl.core.data.util.md5
import com.galrifen.jbl.core.data.util.sha256
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.network.NetworkDataSource
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaDescription
import com.galrifen.jbl.core.network.model.OtaInfo
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [OtaConfigLoader::class])
internal class OtaConfigLoaderImpl(
    private val application: Application,
    private val appScope: CoroutineScope,
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    @Qualifier(DefaultDispatcher::class) private val defaultDispatcher: CoroutineDispatcher,
    private val networkDataSource: NetworkDataSource,
    private val otaFileDao: OtaFileDao
) : OtaConfigLoader {

    companion object {
        private const val TAG = "OtaConfigLoader"
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Configs already fetched, one per pid. They are added only inside the config actor and kept
     * until the object is gone.
     */
    private val otaInfos = mutableListOf<OtaInfo>()

    // lock for otaConfigSyncingPids
    private val syncingLock = ReentrantLock()

    /**
     * Pids whose config fetch is in progress. A second request for the same pid is dropped while
     * this holds it, and the pid is removed once the attempts finish so a later request can try
     * again.
     */
    private val otaConfigSyncingPids = mutableSetOf<String>()

    // lock for otaDownloadedCallbacks
    private val callbacksLock = ReentrantLock()

    private val otaDownloadedCallbacks = mutableSetOf<(OtaInfo) -> Unit>()

    private data class OtaConfigSyncItem(val product: Product, val pid: String)

    /**
     * Handles config requests one at a time. A pid already cached is answered from memory without
     * a network call.
     */
    private val configSyncChannel = appScope.actor<OtaConfigSyncItem>(
        ioDispatcher, capacity = Channel.UNLIMITED
    ) {
        for (item in this.channel) {
            val otaInfo = otaInfos.firstOrNull { it.pid.lowercase() == item.pid }
            if (otaInfo != null) {
                notifyDownloadCallbacks(otaInfo)
                continue
            }

            val startSyncing = syncingLock.withLock { otaConfigSyncingPids.add(item.pid) }
            if (!startSyncing) {
                continue
            }

            // Up to three attempts, with a five-second pause after each failure, including the
            // last. If all three fail, no callback fires, so waiting flows get nothing from this
            // request.
            for (times in 1..3) {
                try {
                    logger.d("downloadConfig: download, product=%s, pid=%s, times=%s",
                        item.product.name, item.pid, times)

                    // Checked again on each attempt so a config that is already stored is not
                    // fetched twice.
                    val otaInfo1 = otaInfos.firstOrNull { it.pid.lowercase() == item.pid }
                    if (otaInfo1 != null) {
                        notifyDownloadCallbacks(otaInfo1)
                        break
                    }
                    logger.d("downloadConfig: download, not found")
                    val downloaded = loadOtaInfo(item.product, item.pid)
                    logger.d("downloadConfig: downloaded: otaInfo=%s", downloaded)
                    otaInfos.add(downloaded)
                    notifyDownloadCallbacks(downloaded)
                    break
                } catch (err: Exception) {
                    logger.e(err, "Failed to get ota config")
                    delay(5.seconds)
                }
            }

            syncingLock.withLock { otaConfigSyncingPids.remove(item.pid) }
        }
    }

    private data class OtaDownloadItem(
        val product: Product, val pid: String, val firmware: FirmwareInfo, val part: Part
    )

    /**
     * Handles firmware download requests one at a time and compares each with the stored file for
     * the same pid and part before downloading.
     */
    private val downloadingChannel =
        appScope.actor<OtaDownloadItem>(ioDispatcher, capacity = Channel.UNLIMITED) {
            for (item in channel) {
                // check old
                val pid = item.pid.lowercase()
                val oldOtas = otaFileDao.selectByPid(pid)
                val otaFile = oldOtas.firstOrNull { it.part == item.part }
                when {
                    otaFile == null -> download(item)
                    otaFile.version < item.firmware.version -> {
                        otaFileDao.delete(otaFile)
                        download(item)
                    }
                    otaFile.version == item.firmware.version && otaFile.md5 != item.firmware.checksum.value -> {
                        otaFileDao.delete(otaFile)
                        download(item)
                    }
                }
            }
        }

    private fun notifyDownloadCallbacks(otaInfo: OtaInfo) {
        // Copies the callbacks under the lock and then calls them without holding it, so a
        // callback may add or remove callbacks without changing the list being walked.
        val callbacks = callbacksLock.withLock { otaDownloadedCallbacks.toPersistentList() }
        callbacks.forEach {
            it.invoke(otaInfo)
        }
    }

    /**
     * Emits each config whose pid matches this pid, ignoring case, for as long as the flow is
     * collected. The callback is registered before the fetch starts, so a quick result is not
     * missed. With a null otaConfig no fetch starts here, and the flow only emits what another
     * request fetches.
     */
    override fun otaInfo(product: Product, pid: String): Flow<OtaInfo> = callbackFlow {
        val callback: (OtaInfo) -> Unit = {
            if (it.pid.equals(pid, true)) {
                logger.d("emit ota info for device(pid=$pid)")
                trySend(it)
            }
        }

        val sPid = pid.lowercase()
        callbacksLock.withLock { otaDownloadedCallbacks.add(callback) }

        // initially check download status
        if (product.otaConfig != null) {
            startDownload(product, sPid)
        }
        // Removes the callback when the collector cancels, so closed flows stop getting configs.
        awaitClose {
            callbacksLock.withLock { otaDownloadedCallbacks.remove(callback) }
        }
    }

    /**
     * Streams the file to disk, checks it, and only then records it. Any exception is logged and
     * dropped, so no row is written for a failed download.
     */
    private suspend fun download(item: OtaDownloadItem) {
        try {
            // The file name comes from the checksum's string form, so the same checksum always
            // maps to the same path.
            val destFile = makeOtaDestFile(item.firmware.checksum)
            if (destFile == null) {
                logger.e("download: failed to mkdir")
                return
            }
            logger.d("download: start, url=%s, dest=%s", item.firmware.url, destFile.absolutePath)
            val body = this@OtaConfigLoaderImpl.networkDataSource.downloadOtaFile(item.firmware.url)
            logger.d("download: fetched=%s", item.firmware.url)
            val stream = body.byteStream()
            stream.use {
                val outputStream = FileOutputStream(destFile)
                outputStream.use {
                    stream.copyTo(outputStream)
                }
            }
            logger.d("download: downloaded")
            val checksumPassed = when (val checksum = item.firmware.checksum) {
                FirmwareInfo.Checksum.None -> {
                    true
                }
                is FirmwareInfo.Checksum.Md5 -> {
                    // Hashing runs on the default dispatcher because it reads the whole file; the
                    // comparison ignores case.
                    checksum.value.equals(withContext(defaultDispatcher) { destFile.md5() }, true)
                }
                is FirmwareInfo.Checksum.Sha256 -> {
                    checksum.value.equals(
                        withContext(defaultDispatcher) { destFile.sha256() }, true
                    )
                }
            }
            logger.e("download: checksum, pass=%s", checksumPassed)
            if (!checksumPassed) {
                return
            }
            // The md5 column holds the checksum value whatever its algorithm; the actor compares
            // against this value when deciding whether to replace a file.
            otaFileDao.insert(
                OtaFile(
                    pid = item.pid.lowercase(),
                    version = item.firmware.version,
                    file = destFile.absolutePath,
                    md5 = item.firmware.checksum.value,
                    part = item.part
                )
            )
        } catch (ex: Exception) {
            logger.e(ex, "download: failed")
        }
    }

    /**
     * Waits for the first matching config from otaInfo and throws a timeout cancellation if none
     * arrives within the given duration.
     */
    override suspend fun loadOtaInfo(product: Product, pid: String, timeout: Duration): OtaInfo =
        withTimeout(timeout) {
            otaInfo(product, pid).first()
        }

    override fun startDownloadingOta(
        product: Product, pid: String, firmware: FirmwareInfo, part: Part
    ) {
        logger.d("startDownloadingOta: product=%s, pid=%s, firmware=%s, part=%s",
            product.name, pid, firmware, part)
        // The channel is unlimited, so trySend queues the item without suspending.
        downloadingChannel.trySend(OtaDownloadItem(product, pid, firmware, part))
    }

    /**
     * A missing language throws NullPointerException. A folder that cannot be made, or a SHA-256
     * mismatch, throws IllegalStateException through error().
     */
    @Throws(FileNotFoundException::class)
    override suspend fun downloadVoicePromptsFile(
        product: Product, pid: String, language: String
    ): File {
        // With two arguments this resolves to the private overload, which fetches the config from
        // the network directly, bypassing the cache and the actor.
        val otaInfo = loadOtaInfo(product, pid)
        val toneConfig = otaInfo.tone[language]
        if (toneConfig == null) {
            logger.e("No tone config for language $language")
            throw NullPointerException("No tone config for language $language")
        }

        val url = toneConfig.url
        val destFile = makeOtaDestFile(FirmwareInfo.Checksum.Sha256(toneConfig.sha256))
            ?: run {
                logger.e("Failed to mkdir")
                error("Cannot make file for tone: ln=$language url=$url")
            }

        val body = networkDataSource.downloadOtaFile(url)
        val stream = body.byteStream()
        stream.use {
            val outputStream = FileOutputStream(destFile)
            outputStream.use {
                stream.copyTo(outputStream)
            }
        }

        val checksumPassed = toneConfig.sha256.equals(
            withContext(defaultDispatcher) { destFile.sha256() }, true
        )
        if (!checksumPassed) {
            logger.e("Checksum mismatch for tone: ln=$language url=$url")
            // The bad file is deleted before throwing so it is not returned later.
            destFile.delete()
            error("Checksum mismatch for tone: ln=$language url=$url")
        }

        return destFile
    }

    /**
     * Queues a config request. The channel is unlimited, so send does not wait for capacity.
     */
    suspend fun startDownload(product: Product, pid: String) {
        configSyncChannel.send(OtaConfigSyncItem(product, pid))
    }

    /**
     * Requires product.otaConfig to be non-null. A dongle pid, if present, chooses the config
     * location, but the result is stored under the caller's pid.
     */
    private suspend fun loadOtaInfo(product: Product, pid: String): OtaInfo {
        val otaConfig = product.otaConfig!!
        val qPid = product.donglePid ?: pid
        val url = getQuantumOtaConfigUrl(qPid, otaConfig.version)
        logger.d("loadOtaInfo: product=%s, pid=%s, configUrl=%s",
            product.name, pid, url)
        val info = networkDataSource.loadOtaInfo(url)

        val source = info.firmware.otaDescriptions
        val descriptions = LinkedHashMap<String, OtaDescription>(source.size).apply {
            for (entry in source) {
                // Maps config language tags to the codes used locally, for example "zh-Hant"
                // becomes "zh_TW" and "no" becomes "nb". The LinkedHashMap keeps the source order,
                // and if two tags map to the same code the later one wins.
                val langCode = when (val ln = entry.key) {
                    "zh-Hans" -> "zh"
                    "zh-Hant" -> "zh_TW"
                    "no" -> "nb"
                    "id" -> "in"
                    else -> ln
                }

                val description = entry.value
                put(langCode, description)
            }
        }

        return info.copy(
            pid = pid, firmware = info.firmware.copy(otaDescriptions = descriptions)
        )
    }

    /**
     * Version 2 picks one storage folder and any other version picks the other. The product id is
     * lowercased in the path.
     */
    private fun getQuantumOtaConfigUrl(productId: String, version: Int): String {
        val target = when (version) {
            2 -> "quantum_platform"
            else -> "jbl_quantum"
        }
        return "https://ota-storage.example/$target/fota/${productId.lowercase()}/fota_config.json"
    }

    /**
     * Returns null when the ota folder under filesDir is missing and cannot be created. The folder
     * is created on demand.
     */
    private fun makeOtaDestFile(checksum: FirmwareInfo.Checksum): File? {
        val ota = File(application.filesDir, "ota")

        if (!ota.exists() && !ota.mkdirs()) {
            return null
        }

        return File(ota, "app-$checksum.bin")
    }
}
