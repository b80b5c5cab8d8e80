/*
 * Looks up per-product URLs (name, quick-start guide, FAQ) by pid, preferring a JSON copy in
 * app-internal storage and otherwise asking ProductUrlLoader. syncWith passes a remote fetch and a
 * file writer to the Synchronizer's changeListSync, so a fetched result replaces that file and
 * later find calls read it. One Mutex covers every read and write of the file in this instance.
 */
package com.galrifen.jbl.core.data.repository.product.internal

import android.app.Application
import com.galrifen.jbl.core.data.Synchronizer
import com.galrifen.jbl.core.data.changeListSync
import com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlLoader
import com.galrifen.jbl.core.data.datasource.internal.product.ProductUrlRemoteLoader
import com.galrifen.jbl.core.data.datasource.model.product.ProductUrls
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.core.network.model.Urls
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [ProductUrlsRepository::class])
internal class ProductUrlsRepositoryImpl(
    private val application: Application,
    private val json: Json,
    private val productUrlLoader: ProductUrlLoader,
    private val productUrlRemoteLoader: ProductUrlRemoteLoader,
) : ProductUrlsRepository {
    /**
     * Held by find while reading and by the sync writer while writing, so a read cannot see a
     * partly written file.
     */
    private val fileLock = Mutex()

    private val logger get() = Timber.tag("ProductUrlsRepository")

    /**
     * Lazy, so application.filesDir is first read on use, not at construction.
     */
    private val destFile by lazy {
        File(application.filesDir, FILENAME_CONFIG)
    }

    override suspend fun find(pid: String): ProductUrls? {
        val fileUrls = fileLock.withLock {
            // A missing file gives null urls and falls through to the loader. A malformed file
            // makes decodeFromString throw out of find.
            val urls = destFile.takeIf { it.exists() }?.run {
                json.decodeFromString(Urls.serializer(), readText())
            }
            urls?.urlsList?.firstOrNull { it.pid == pid }
        }
        return if (fileUrls != null) {
            ProductUrls(
                name = fileUrls.name,
                pid = fileUrls.pid!!,
                qsg = fileUrls.qsgV2 ?: fileUrls.qsg,
                faq = fileUrls.faq,
            )
        } else {
            // Reached when the file is absent or has no entry for this pid.
            productUrlLoader.loadUrls().find { it.pid == pid }
        }
    }

    override suspend fun syncWith(synchronizer: Synchronizer): Boolean {
        logger.d("syncWith")
        return synchronizer.changeListSync(
            changeListFetcher = {
                try {
                    productUrlRemoteLoader.loadUrls()
                } catch (e: Throwable) {
                    Timber.tag("ProductUrlsRepository").e(e, "syncWith: modelFetch")
                    // A null result makes modelUpdater return without touching the file.
                    null
                }
            },
            modelUpdater = { urls ->
                if (urls == null) return@changeListSync
                try {
                    fileLock.withLock {
                        // Stored pids are lowercased, e.g. "ABC1" becomes "abc1", so a file lookup
                        // matches only a lowercase pid.
                        val fixedUrls = urls.urlsList.map {
                            it.copy(pid = it.pid?.lowercase())
                        }
                        val updUrls = urls.copy(urlsList = fixedUrls)
                        destFile.writeText(
                            json.encodeToString(
                                serializer = Urls.serializer(),
                                value = updUrls,
                            ),
                        )
                    }
                } catch (e: Throwable) {
                    // Write errors are logged and not rethrown.
                    Timber.tag("ProductUrlsRepository").e(e, "syncWith: modelUpdater")
                }
            },
        )
    }

    companion object {
        private const val FILENAME_CONFIG = "product_url.json"
    }
}
