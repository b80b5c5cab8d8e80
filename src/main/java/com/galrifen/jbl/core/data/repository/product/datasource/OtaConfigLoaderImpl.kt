/*
 * Fetches per-device OTA configuration and downloads firmware and voice-prompt files into app
 * storage. Two unbounded actors on the IO dispatcher each handle one message at a time. A
 * subscriber to otaInfo registers a callback and queues a config-sync request. The config actor
 * answers from the in-memory otaInfos cache or fetches with retries, then invokes every registered
 * callback, and each callback passes on only results whose pid matches its own. Firmware downloads
 * go through the second actor, which skips files already recorded, verifies the MD5 and records
 * the file in the database.
 */
package com.galrifen.jbl.core.data.repository.product.datasource

import android.content.Context
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.repository.connection.isPidCnType
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.data.util.md5
import com.galrifen.jbl.core.database.dao.OtaFileDao
import com.galrifen.jbl.core.database.model.OtaFile
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.NetworkDataSource
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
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
import timber.log.Timber

class OtaConfigLoaderImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appScope: CoroutineScope,
    @Dispatcher(QuantumDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
    @Dispatcher(QuantumDispatchers.Default) private val defaultDispatcher: CoroutineDispatcher,
    private val networkDataSource: NetworkDataSource,
    private val otaFileDao: OtaFileDao
) : OtaConfigLoader {

    /**
     * Cache of fetched configs. Entries are only ever added, and only from the config actor, so
     * reads and writes happen on that single coroutine without a lock.
     */
    private val otaInfos: MutableList<OtaInfo> = mutableListOf()
    private val syncingLock = ReentrantLock()
    /**
     * Pids whose config fetch is in progress; a request for a pid already in this set returns
     * without fetching.
     */
    private val otaConfigSyncingPids: MutableSet<String> = mutableSetOf()
    private val callbacksLock = ReentrantLock()
    /**
     * One callback per active otaInfo collection, added when collection starts and removed when it
     * ends.
     */
    private val otaDownloadedCallbacks: MutableSet<(OtaInfo) -> Unit> = mutableSetOf()

    data class OtaBinInfo(
        val url: String,
        val md5: String,
        val version: Version
    )

    data class OtaDownloadItem(
        val product: Product,
        val pid: String,
        val firmware: FirmwareInfo,
        val part: Part
    )

    data class OtaConfigSyncItem(
        val product: Product,
        val pid: String
    )

    /**
     * The loop awaits each handleMessage before reading the next message, so requests run strictly
     * in send order. Unlimited capacity means send never suspends for space.
     */
    private val configSyncChannel = appScope.actor<OtaConfigSyncItem>(
        context = ioDispatcher,
        capacity = Channel.UNLIMITED
    ) {
        suspend fun handleMessage(message: OtaConfigSyncItem) {
            val (product, pid) = message
            // Already loaded in memory.
            otaInfos.find { it.pid.lowercase() == pid }?.let {
                // Every registered callback receives this, not only those for this pid; each
                // callback's own pid check decides whether it emits.
                notifyDownloadCallbacks(it)
                return
            }

            syncingLock.withLock {
                // add returns false for a pid already being fetched, so a duplicate request does
                // no network work and relies on the first request's notification.
                if (!otaConfigSyncingPids.add(pid)) {
                    return
                }
            }
            // Up to three attempts, waiting five seconds after each failure.
            for (i in 1..3) {
                try {
                    logger.d(
                        "start download ota config for product=%s, pid=%s, times=%s",
                        product.name,
                        pid,
                        i
                    )

                    // The cache is checked again on each attempt before fetching.
                    val otaInfo = otaInfos.find { it.pid.lowercase() == pid } ?: run {
                        logger.d("start download ota config, not found")
                        loadOtaInfo(product, pid).also {
                            logger.d("start download ota config, downloaded: otaInfo=%s", it)
                            // Only successful results are cached, so a failed pid can be fetched
                            // again by a later request.
                            otaInfos.add(it)
                        }
                    }
                    notifyDownloadCallbacks(otaInfo)
                    break
                } catch (e: Exception) {
                    logger.e(e, "Failed to get ota config")
                    delay(5.seconds)
                }
            }
            // Runs whether or not an attempt succeeded, so a later request for the pid is not
            // blocked.
            syncingLock.withLock {
                otaConfigSyncingPids.remove(pid)
            }
        }

        for (record in channel) {
            handleMessage(record)
        }
    }

    /**
     * The callbacks are copied while holding the lock and invoked after releasing it. A callback's
     * flow can therefore add or remove callbacks during delivery without changing the set being
     * iterated.
     */
    private fun notifyDownloadCallbacks(otaInfo: OtaInfo) {
        callbacksLock.withLock {
            otaDownloadedCallbacks.toPersistentList()
        }.forEach {
            it.invoke(otaInfo)
        }
    }

    /**
     * Processes one download at a time in queue order, like the config actor.
     */
    private val downloadingChannel = appScope.actor<OtaDownloadItem>(
        context = ioDispatcher,
        capacity = Channel.UNLIMITED,
    ) {
        suspend fun consume(item: OtaDownloadItem) {
            try {
                // Skip when an OTA file of the same part and version is already stored for this pid.
                val existedOta = otaFileDao.selectByPid(item.pid.lowercase())
                // Only an entry matching both the part and the version the item asks for is skipped.
                if (existedOta.find { it.part == item.part && it.version == item.firmware.version } != null) return

                // The file name comes from the expected MD5: for md5 "abc" the path is
                // filesDir/ota/app-abc.bin. The same firmware reuses the same path, and
                // outputStream overwrites any earlier content.
                val dest = makeOtaDestFile(item.firmware.md5)
                    ?: run {
                        logger.e("Failed to mkdir")
                        return
                    }

                logger.d(
                    "start downloading ota file: url=${item.firmware.url}, dest=${dest.absolutePath}"
                )

                val body = networkDataSource.downloadOtaFile(item.firmware.url)
                logger.d("fetched ${item.firmware.url}")

                body.byteStream().use { inputStream ->
                    dest.outputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                logger.d("ota file downloaded")

                // Hashing the whole file is CPU work, so it runs on the default dispatcher rather
                // than the IO one.
                val md5 = withContext(defaultDispatcher) {
                    dest.md5()
                }

                // The hex case may differ between the computed and expected MD5. On a mismatch the
                // file stays on disk with no database row, so a later request for it downloads
                // again.
                if (md5.equals(item.firmware.md5, ignoreCase = true)) {
                    logger.d("ota file md5 verified")

                    // The pid is stored lowercased to match the lookup by selectByPid above.
                    otaFileDao.insert(
                        OtaFile(
                            pid = item.pid.lowercase(),
                            version = item.firmware.version,
                            filePath = dest.absolutePath,
                            md5 = item.firmware.md5,
                            part = item.part,
                        )
                    )
                } else {
                    logger.e("md5 not pass: expect=${item.firmware.md5}, actual=$md5")
                }
            } catch (e: Exception) {
                // Any failure is logged and swallowed so the actor keeps consuming later items.
                logger.e(e, "Failed to download")
            }
        }

        for (item in channel) {
            consume(item)
        }
    }

    /**
     * Returns a freshly tagged tree on each access.
     */
    private val logger: Timber.Tree get() = Timber.tag(TAG)

    /**
     * Each collection registers its own callback. The flow emits every matching OtaInfo delivered
     * while it is active and never completes by itself.
     */
    override fun otaInfo(product: Product, pid: String): Flow<OtaInfo> = callbackFlow {
        val downloadedPid = pid.lowercase()

        val callback: (OtaInfo) -> Unit = {
            if (it.pid.equals(pid, ignoreCase = true)) {
                logger.d("emit ota info for device(pid=$pid)")
                trySend(it)
            }
        }
        // The callback is registered before the request is queued so that a fast result, such as a
        // cache hit, is not missed.
        callbacksLock.withLock {
            otaDownloadedCallbacks.add(callback)
        }
        // The private loadOtaInfo dereferences otaConfig with !!, so a request is queued only when
        // it is present. Without one, this flow emits only if another request for the pid triggers
        // a notification.
        if (product.otaConfig != null) {
            startDownload(product, downloadedPid)
        }
        // This runs on cancellation too, for example when first() in loadOtaInfo has taken its one
        // value.
        awaitClose {
            callbacksLock.withLock {
                otaDownloadedCallbacks.remove(callback)
            }
        }
    }

    override suspend fun loadOtaInfo(
        product: Product,
        pid: String,
        timeout: Duration
    ): OtaInfo {
        // Returns the first matching OtaInfo, or throws TimeoutCancellationException if none
        // arrives within the timeout.
        return withTimeout(timeout) {
            otaInfo(product, pid).first()
        }
    }

    override fun startDownloadingOta(
        product: Product,
        pid: String,
        firmware: FirmwareInfo,
        part: Part
    ) {
        // Returns at once. With unlimited capacity trySend fails only on a closed channel, and its
        // result is not checked.
        downloadingChannel.trySend(OtaDownloadItem(product, pid, firmware, part))
    }

    @Throws(FileNotFoundException::class)
    override suspend fun downloadVoicePromptsFile(
        product: Product,
        pid: String,
        language: String
    ): File {
        // Called with two arguments, this matches the private overload, which takes no timeout, so
        // it fetches over the network directly without the cache or the config actor.
        val otaInfo = loadOtaInfo(product, pid)
        val tone = otaInfo.tone[language]
        if (tone == null) {
            logger.e(("No tone config for language $language"))
            // A language missing from the tone map is logged and raised as NullPointerException.
            throw NullPointerException("No tone config for language $language")
        }
        val url = tone.url
        val dest = makeOtaDestFile(tone.md5)
            ?: error("Cannot make file for tone: ln=$language url=$url".also {
                logger.e(("Failed to mkdir"))
            })

        val body = networkDataSource.downloadOtaFile(url)
        body.byteStream().use { inputStream ->
            dest.outputStream().use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        return dest
    }

    private suspend fun startDownload(product: Product, pid: String) {
        // The channel is unlimited, so this does not suspend waiting for space.
        configSyncChannel.send(OtaConfigSyncItem(product, pid))
    }

    private suspend fun loadOtaInfo(product: Product, pid: String): OtaInfo {
        // Precondition: otaConfig is non-null. The only caller chain, through otaInfo, checks this
        // before queuing.
        val otaConfig = product.otaConfig!!
        val serverUrl = otaConfig.releaseUrl
        logger.d(
            "loadOtaInfo: product=%s, pid=%s, serverUrl=%s",
            product.name,
            pid,
            serverUrl
        )
        // When releaseUrl is set, the config is split across three endpoints. Otherwise it is a
        // single ota_config.json under a pid prefix.
        return if (serverUrl != null) {
            // The one CN-or-global decision selects all three endpoints consistently.
            val isCnPid = isPidCnType(product, pid)
            val otaDescriptionsUrl = if (isCnPid) {
                serverUrl.whatsNew.cn
            } else {
                serverUrl.whatsNew.global
            }
            val otaBinInfoUrl = if (isCnPid) {
                serverUrl.ota.cn
            } else {
                serverUrl.ota.global
            }
            val toneUrl = if (isCnPid) {
                serverUrl.voicePrompt.cn
            } else {
                serverUrl.voicePrompt.global
            }
            loadOtaConfigFromMultipleSource(
                pid, otaDescriptionsUrl, otaBinInfoUrl, toneUrl
            )
        } else {
            loadOtaConfigFromOne(product, pid)
        }
    }

    private suspend fun loadOtaConfigFromMultipleSource(
        pid: String,
        otaDescriptionsUrl: String,
        otaBinInfoUrl: String,
        toneUrl: String
    ): OtaInfo {
        logger.d(
            "loadOtaInfo: pid=%s, otaDescriptionsUrl=%s, otaBinInfoUrl=%s, toneUrl=%s",
            pid,
            otaDescriptionsUrl,
            otaBinInfoUrl,
            toneUrl
        )
        // The three requests run one after another. Any exception propagates to the retry loop in
        // the config actor.
        val otaDescriptions = networkDataSource.loadOtaTones(otaDescriptionsUrl)
        val otaBinInfo = networkDataSource.loadOtaBinInfo(otaBinInfoUrl)
        val otaInfo = FirmwareInfo(
            otaBinInfo.version, otaBinInfo.url, otaBinInfo.md5, otaDescriptions
        )
        val tone = networkDataSource.loadVoicePromptsInfo(toneUrl)
        logger.d(
            "loadOtaInfo: pid=%s, otaDescriptions=%s, otaBinInfo=%s, tone=%s",
            pid,
            otaDescriptions,
            otaBinInfo,
            tone
        )

        // No value is passed for the third field; firmware and tone come from the separate
        // endpoints.
        return OtaInfo(pid, otaInfo, null, tone)
    }

    private suspend fun loadOtaConfigFromOne(product: Product, pid: String): OtaInfo {
        val otaConfigUrlPrefix = getOtaConfigUrlPrefix(product, pid)
        // For example, pid "ABC1" with no matching storage type gives
        // "$OTA_HOST/release/abc1/ota_config.json".
        val otaConfigUrl = "$otaConfigUrlPrefix/$OTA_FILE_NAME"
        logger.d(
            "loadOtaConfigFromOne: product=%s, pid=%s, configUrl=%s",
            product.name,
            pid,
            otaConfigUrl
        )
        return networkDataSource.loadOtaInfo(otaConfigUrl, otaConfigUrlPrefix)
    }

    private fun getOtaConfigUrlPrefix(product: Product, pid: String): String {
        // A null otaConfig or storage type makes the condition false and selects the other prefix.
        // The string comparison is case-sensitive.
        return if (product.otaConfig?.otaStorageServerType?.equals(
                OTA_STORAGE_SERVER_AMAZON
            )
                ?: false
        ) {
            getAmazonStorageOTAConfigUrlPrefix(pid)
        } else {
            getHarmanStorageOTAConfigUrlPrefix(pid)
        }
    }

    private fun getHarmanStorageOTAConfigUrlPrefix(productId: String): String {
        return "$OTA_HOST/release/${productId.lowercase()}"
    }

    private fun getAmazonStorageOTAConfigUrlPrefix(productId: String): String {
        return "${OTA_HOST_RELEASE}/${productId.lowercase()}"
    }

    private fun getHarmanStorageOTAConfigUrl(productId: String, fileName: String): String {
        return "$OTA_HOST/release/${productId.lowercase()}/$fileName"
    }

    private fun getAmazonStorageOTAConfigUrl(productId: String, fileName: String): String {
        return "${OTA_HOST_RELEASE}/${productId.lowercase()}/$fileName"
    }

    /**
     * Returns null only when the ota directory is missing and cannot be created; the file itself
     * is not created here.
     */
    private fun makeOtaDestFile(md5: String): File? {
        val otaDestRoot = File(context.filesDir, "ota")
        if (!otaDestRoot.exists()) {
            if (!otaDestRoot.mkdirs()) {
                return null
            }
        }
        return File(otaDestRoot, "app-$md5.bin")
    }

    companion object {
        private const val TAG = "OtaConfigLoader"
        private const val OTA_FILE_NAME = "ota_config.json"
        private const val OTA_HOST = "https://storage.vendor.example/audio/ota"
        private const val OTA_STORAGE_SERVER_HARMAN = "harman"
        private const val OTA_STORAGE_SERVER_AMAZON = "amazon"

        private const val OTA_HOST_DEBUG =
            "https://appstorage-stage.cloud.example/audio/ota"
        private const val OTA_HOST_RELEASE =
            "https://appstorage.cloud.example/audio/ota"
    }
}
