/*
 * Keeps a local list of banners in sync with a remote service, stores their images as files, and
 * publishes the list as a Flow. A sync goes through syncWith. First it deletes image files the
 * stored list no longer uses. Then loadBanners fetches and decrypts an API key if none is cached,
 * requests the banner list, and drops it when its ids match the stored list. downloadBannerImages
 * saves each image locally and points assetUrl at the saved file. The modelUpdater writes the
 * result as JSON and pushes it to every active collector. The cached apiKey, the config file, the
 * image directory and the listener list are shared between these steps.
 */
package com.galrifen.jbl.core.data.repository.banner.internal

import android.app.Application
import android.content.pm.PackageManager
import com.galrifen.jbl.core.account.internal.encrpyt.decrypt
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.Synchronizer
import com.galrifen.jbl.core.data.changeListSync
import com.galrifen.jbl.core.data.repository.banner.Banner
import com.galrifen.jbl.core.data.repository.banner.BannersRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.network.NetworkDataSource
import java.io.File
import java.security.MessageDigest
import java.util.Collections
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [BannersRepository::class])
class BannersRepositoryImpl(
    private val application: Application,
    private val json: Json,
    @param:Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    private val networkDataSource: NetworkDataSource,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : BannersRepository {
    /**
     * Stays null or empty when the config fetch or decryption fails, so the next loadBanners tries
     * getApiConfig again.
     */
    private var apiKey: String? = null
    private val configFile: File = File(application.filesDir, "banner_config.json")
    /**
     * Collectors add and remove entries here while syncWith iterates, so the list is synchronized
     * and syncWith iterates over a toList copy.
     */
    private val listeners = Collections.synchronizedList(mutableListOf<(List<Banner>) -> Unit>())
    override val bannerInterval: Flow<Int> = quantumPreferencesDataSource.userData.map {
        it.bannerInterval
    }
    /**
     * Each collector first receives readBanners(), then every list that syncWith stores;
     * cancelling the collector removes its listener.
     */
    override val banners: Flow<List<Banner>> = callbackFlow {
        val listener: (List<Banner>) -> Unit = { list -> trySend(list) }
        trySend(readBanners())
        listeners.add(listener)
        awaitClose {
            listeners.remove(listener)
        }
    }

    /**
     * Falls back to "1.0.0" when the package lookup throws or returns no version name.
     */
    private val versionName: String by lazy {
        runCatching { application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_CONFIGURATIONS).versionName }.getOrNull()
            ?: "1.0.0"
    }
    private val Logger: Timber.Tree
        get() = Timber.tag("BannersRepository")

    /**
     * Only a positive bannerInterval is saved, so 0 or -5 leaves the stored preference unchanged;
     * any failure, including an absent config, leaves apiKey null.
     */
    private suspend fun getApiConfig() {
        apiKey = runCatching {
            val sourceApiKey = networkDataSource.loadBannerConfig("https://appstorage.cloudvendor.example/quantum_platform/config/global.json")
            sourceApiKey?.bannerInterval?.takeIf { it > 0 }?.let {
                quantumPreferencesDataSource.setBannerInterval(it)
            }
            sourceApiKey?.let {
                Logger.d("getApiConfig: sourceApiKey=$it")
                decrypt(it.apiKey)
            }
        }.getOrNull()

        Logger.d("getApiConfig: decryptApiKey=${if (apiKey.isNullOrEmpty()) "<empty>" else "<redacted>"}")
    }

    /**
     * A null fetch result means nothing changed, and modelUpdater then skips the write. Listeners
     * are notified only after the write succeeds, so collectors never get a list that was not
     * stored.
     */
    override suspend fun syncWith(synchronizer: Synchronizer): Boolean {
        Logger.d("syncWith")
        return synchronizer.changeListSync(
            changeListFetcher = {
                runCatching { removeUnusedBannerImages() }
                runCatching {
                    loadBanners()?.let { downloadBannerImages(it) }
                }.getOrNull()
            },
            modelUpdater = { list ->
                if (list != null) {
                    runCatching {
                        configFile.writeText(json.encodeToString<List<Banner>>(list))
                    }.onSuccess {
                        listeners.toList().forEach { listener -> listener(list) }
                    }
                }
            }
        )
    }

    /**
     * Creates the directory when it is missing; the result of mkdirs is not checked.
     */
    private fun getBannerDir(): File {
        val bannerDir = File(application.filesDir, "banners")
        if (!bannerDir.exists()) {
            bannerDir.mkdirs()
        }
        return bannerDir
    }

    /**
     * A missing file makes withContext return null, and a read or parse error makes getOrNull
     * return null. Both fall back to one randomly picked bundled banner.
     */
    private suspend fun readBanners(): List<Banner> {
        return runCatching {
            withContext(ioDispatcher) {
                json.decodeFromString<List<Banner>>(configFile.takeIf { it.exists() }?.readText() ?: return@withContext null)
            }
        }.onFailure {
            Logger.e(it, "readBanners: failed")
        }.getOrNull() ?: listOf(bannerList.random())
    }

    /**
     * Returns null when no key is available, when the remote list is empty, or when the remote ids
     * match the stored ones.
     */
    private suspend fun loadBanners(): List<Banner>? {
        Logger.d("loadBanners")
        if (apiKey.isNullOrEmpty()) {
            getApiConfig()
            Logger.d("loadBanners: apiKey=${if (apiKey.isNullOrEmpty()) "<empty>" else "<redacted>"}")
        }

        if (apiKey.isNullOrEmpty()) {
            return null
        }

        val bannerData = networkDataSource.getBanners("https://apis.cloudvendor.example/quantum-engine/v1/marketing/banner", "quantum.app.android", versionName, apiKey!!)
        val banners = bannerData.banners
        Logger.i("loadBanners: banners=%s", banners)
        if (banners.isNullOrEmpty()) return null

        val bannerList = banners.map { it.toBanner() }
        // With no stored file, the comparison is against a single bundled banner, so a remote list
        // of five always counts as changed by size alone.
        if (isSameConfig(readBanners(), bannerList)) {
            Logger.i("loadBanners: banners is up to date")
            return null
        }

        return bannerList
    }

    /**
     * Either every image is saved or the result is null. A partly downloaded list is never stored,
     * and images saved before the failure stay on disk.
     */
    private suspend fun downloadBannerImages(
        banners: List<Banner>,
    ): List<Banner>? {
        Logger.d("downloadBannerImages：banners=$banners")
        return try {
            banners.map {
                val file = downloadBannerImage(it)
                it.copy(assetUrl = file.absolutePath)
            }
        } catch (e: Exception) {
            Logger.e(e, "downloadBannerImages: failed, banner=%s", banners)
            null
        }
    }

    @OptIn(ExperimentalUuidApi::class)
    private suspend fun downloadBannerImage(banner: Banner): File {
        Logger.d("downloadBannerImage: banner=$banner")
        // The name depends only on the id, so an id that already has a file reuses it even if the
        // remote assetUrl has changed.
        val fileName = md5(banner.id)
        val bannerDir = getBannerDir()
        val imageFile = File(bannerDir, fileName)
        if (imageFile.exists()) {
            Logger.d("downloadBannerImage：imageFile exist, do not download")
            return imageFile
        }

        val responseBody = networkDataSource.downloadBannerImage(banner.assetUrl)
        val bytes = responseBody.bytes()
        Logger.d("downloadBannerImage：download image success")

        // Write to a temporary file first, then rename it into place
        val tmpFile = withContext(Dispatchers.IO) {
            File(bannerDir, Uuid.random().toHexString()).also {
                it.writeBytes(bytes)
            }
        }
        Logger.d("downloadBannerImage：save success, temp file=%s", tmpFile.absolutePath)
        // On failure, the exception propagates to downloadBannerImages, which turns the whole
        // result into null.
        if (!tmpFile.renameTo(imageFile)) {
            tmpFile.delete()
            throw NullPointerException("downloadBannerImage: rename failed")
        } else {
            Logger.d("downloadBannerImage：rename success, file=%s", imageFile.absolutePath)
        }

        return imageFile
    }

    /**
     * Files are compared to the stored assetUrls by path. Bundled banners match nothing in this
     * directory, so with no stored file every image, including leftover temp files, is deleted.
     * Images of the stored list survive, so unchanged ids skip the download.
     */
    private suspend fun removeUnusedBannerImages() {
        val currentImages = readBanners().map { File(it.assetUrl) }
        val bannerDir = getBannerDir()
        withContext(ioDispatcher) {
            bannerDir.listFiles()?.filterNot { it in currentImages }?.forEach {
                it.delete()
            }
        }
    }

    /**
     * The check is order-sensitive: the same ids in a different order count as changed. Fields
     * other than id, such as targetUrl, are not compared.
     */
    private fun isSameConfig(oldBanners: List<Banner>, newBanners: List<Banner>): Boolean {
        if (oldBanners.size != newBanners.size) {
            return false
        }

        return oldBanners.zip(newBanners).all { (old, new) ->
            old.id == new.id
        }
    }
}

/**
 * Shown until a synced list is stored: the images that come with the app.
 */
private val bannerList = (1..5).map {
    // Ids run from "1" to "5"; the asset URLs point into the packaged assets, not into the banner
    // directory.
    Banner(
        id = "$it",
        assetUrl = "file:///android_asset/banner/banner_$it.webp",
        targetUrl = "https://www.vendor.example/quantum-engine.html",
    )
}

/**
 * Flattens the nested data fields of the network model into the domain Banner.
 */
private fun com.galrifen.jbl.core.network.model.Banner.toBanner() =
    Banner(id = id, assetUrl = data.assetUrl, targetUrl = data.targetUrl)

/**
 * Gives a fixed-length hex name for any id, so ids with characters that are not valid in file
 * names still map to usable names.
 */
private fun md5(text: String): String =
    MessageDigest.getInstance("MD5").digest(text.toByteArray()).toHexString()
