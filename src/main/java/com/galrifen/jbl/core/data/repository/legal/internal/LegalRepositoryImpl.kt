/*
 * Tracks whether the user has accepted the legal terms, and serves EULA text and privacy URLs
 * either from bundled assets or from a downloaded set under filesDir/legal. Every public entry
 * first calls ensureInitialized, which reads the stored accepted and remote versions once under a
 * mutex and fixes the version that acceptance will record. legalAccept emits the current state and
 * then true through callbacks that setLegalAccept fires. syncWith downloads newer terms into cache
 * files, copies them into a versioned folder and only then stores the remote version, which
 * switches later loads from assets to those files.
 */
package com.galrifen.jbl.core.data.repository.legal.internal

import android.app.Application
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.Synchronizer
import com.galrifen.jbl.core.data.changeListSync
import com.galrifen.jbl.core.data.repository.legal.LegalRepository
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.network.NetworkDataSource
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * Version of the bundled asset terms; it is recorded on acceptance when no remote version is
 * stored, and a server reporting exactly this version is not downloaded.
 */
private const val LATEST_BUILDIN_LEGAL_VERSION = "2.0"
private const val LEGAL_INFO_URL = "https://legal-storage.example/general/legal/v2/legal.json"

@Single(binds = [LegalRepository::class])
class LegalRepositoryImpl(
    private val application: Application,
    private val json: Json,
    @Qualifier(IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val networkDataSource: NetworkDataSource,
) : LegalRepository {

    private inline val logger: Timber.Tree
        get() = Timber.tag(TAG)

    private var currentAcceptedVersion: String? = null
    /**
     * Version that setLegalAccept records: the remote version stored at first initialization, else
     * the built-in one. It is set once, so a sync completed later in the same instance does not
     * change it.
     */
    private var latestVersionThisProgress: String? = null
    /**
     * Null until ensureInitialized runs; afterwards true once any accepted version is stored or
     * setLegalAccept has run.
     */
    private var _legalAccept: Boolean? = null

    override val legalAccept: Flow<Boolean> = callbackFlow {
        ensureInitialized()
        val consumer: () -> Unit = { trySend(true) }
        // The callback is registered before the current value is sent, so an acceptance happening
        // in between still reaches this collector.
        legalAcceptedCallbacks.add(consumer)
        send(_legalAccept!!)
        awaitClose { legalAcceptedCallbacks.remove(consumer) }
    }
    /**
     * Copy-on-write list, so collectors can add and remove callbacks while setLegalAccept iterates
     * over them.
     */
    private val legalAcceptedCallbacks = CopyOnWriteArrayList<() -> Unit>()

    private suspend fun ensureInitialized() {
        mutex.withLock {
            withContext(ioDispatcher) {
                // Later calls return here; the mutex makes concurrent first callers read
                // preferences only once.
                if (_legalAccept != null) return@withContext
                val currentAcceptedVersion =
                    quantumPreferencesDataSource.userData.first().acceptedLegalVersion
                val remoteLegalVersion =
                    quantumPreferencesDataSource.userData.first().remoteLegalVersion
                latestVersionThisProgress = remoteLegalVersion ?: LATEST_BUILDIN_LEGAL_VERSION
                logger.d(
                    "currentAcceptedVersion=%s, remoteLegalVersion=%s, latestVersionThisProgress=%s",
                    currentAcceptedVersion,
                    remoteLegalVersion,
                    latestVersionThisProgress,
                )
                // Acceptance is true for any stored version, without comparing it with
                // latestVersionThisProgress.
                _legalAccept = currentAcceptedVersion != null
            }
        }
    }

    override suspend fun setLegalAccept() {
        ensureInitialized()
        quantumPreferencesDataSource.setAcceptedLegalVersion(latestVersionThisProgress!!)
        _legalAccept = true
        // Callbacks run on a snapshot, each inside runCatching, so one throwing callback does not
        // stop the others.
        legalAcceptedCallbacks.toList().forEach { runCatching { it() } }
    }

    override suspend fun loadEulaContent(locale: Locale): String {
        ensureInitialized()
        // Locale equality compares country too, so Locale.GERMAN maps to "de" but Locale.GERMANY
        // (de-DE) falls through to "en".
        val targetLang = when (locale) {
            Locale.CHINA, Locale.SIMPLIFIED_CHINESE -> "zh"
            Locale.GERMAN -> "de"
            Locale.FRENCH -> "fr"
            else -> "en"
        }
        // The stored remote version is read again here rather than taken from initialization, so a
        // sync finished in the meantime is used.
        val remoteLegalVersion =
            quantumPreferencesDataSource.userData.first().remoteLegalVersion
        return if (remoteLegalVersion == null) { // using build-in legal data
            readLocalEulaContent(targetLang)
        } else { // use remote legal data
            readRemoteEulaContent(targetLang, remoteLegalVersion)
        }
    }

    override suspend fun loadPrivacyUrl(locale: Locale): String {
        ensureInitialized()
        // Only Chinese has its own entry; every other locale asks for English.
        val targetLang = when (locale) {
            Locale.CHINA, Locale.SIMPLIFIED_CHINESE -> "zh"
            else -> "en"
        }
        val remoteLegalVersion =
            quantumPreferencesDataSource.userData.first().remoteLegalVersion
        return if (remoteLegalVersion == null) {
            loadLocalPrivacyUrl(targetLang)
        } else {
            loadRemotePrivacyUrl(remoteLegalVersion, targetLang)
        }
    }

    private suspend fun readLocalEulaContent(languageTag: String): String =
        withContext(ioDispatcher) {
            val eulaFileName = eulaFilenameFor(languageTag)
            // Throws if the asset for the language is absent; unlike the downloaded path, there is
            // no English fallback.
            application.assets.open("eula/$eulaFileName").bufferedReader()
                .use { it.readText() }
        }

    private suspend fun readRemoteEulaContent(languageTag: String, version: String): String =
        withContext(ioDispatcher) {
            // Same folder layout that modelUpdater writes. Sync stores only an English EULA, so
            // other languages fall back to English there.
            val container = File(File(application.filesDir, "legal"), "legal_$version")
            val targetFile = File(container, eulaFilenameFor(languageTag))
            if (targetFile.exists()) { // locale language exists
                targetFile.readText()
            } else { // use default language
                File(container, eulaFilenameFor("en")).readText()
            }
        }

    /**
     * One naming scheme for assets and downloaded folders; for example "de" gives
     * eula_android_de.txt.
     */
    private fun eulaFilenameFor(languageTag: String) =
        "eula_android_$languageTag.txt"

    private suspend fun loadLocalPrivacyUrl(languageTag: String): String {
        val urls: Map<String, String> = withContext(ioDispatcher) {
            application.assets.open("eula/privacy.json")
                .use { inputStream ->
                    json.decodeFromStream<Map<String, String>>(inputStream)
                }
        }
        // Fallback order is the language, then "en", then any entry; with {"en": a} a "zh" request
        // returns a, and an empty map makes first() throw.
        return urls[languageTag] ?: urls["en"] ?: urls.values.first()
    }

    private suspend fun loadRemotePrivacyUrl(version: String, languageTag: String): String = withContext(ioDispatcher) {
        val container = File(File(application.filesDir, "legal"), "legal_$version")
        val file = File(container, "privacy.json")
        // readText throws if privacy.json is missing from the version folder.
        val urls: Map<String, String> = json.decodeFromString(file.readText())
        urls[languageTag] ?: urls["en"] ?: urls.values.first()
    }

    private val mutex = Mutex() // create a Mutex for thread-safe updates

    @OptIn(ExperimentalUuidApi::class)
    override suspend fun syncWith(synchronizer: Synchronizer): Boolean {
        ensureInitialized()
        // changeListFetcher returns a Legal when the server has a newer version and null
        // otherwise; modelUpdater applies it. The Boolean result comes from changeListSync.
        return synchronizer.changeListSync(
            changeListFetcher = {
                logger.d("start loading legal info: url=$LEGAL_INFO_URL")
                val legalInfo = networkDataSource.loadLegalInfo(LEGAL_INFO_URL)
                if (legalInfo.version == LATEST_BUILDIN_LEGAL_VERSION) {
                    logger.d("sync: online legal(version=%s) is equals local legal", legalInfo.version)
                    // Returning null means nothing to apply; modelUpdater then returns
                    // without touching files.
                    return@changeListSync null
                }
                val remoteLegalVersion = quantumPreferencesDataSource.userData.first().remoteLegalVersion
                if (legalInfo.version == remoteLegalVersion) {
                    // A version that is already downloaded and stored is not fetched again.
                    logger.d("sync: online legal(version=%s) is equals local remote legal", legalInfo.version)
                    return@changeListSync null
                }

                logger.d("sync: start downloading legal file")
                val legal = Legal(
                    version = legalInfo.version,
                    eula = buildMap {
                        // replaceAfterLast swaps the file name after the info URL's final slash,
                        // so "a/v2/legal.json" with "x.txt" becomes "a/v2/x.txt"; only the English
                        // EULA is downloaded.
                        val url = LEGAL_INFO_URL.replaceAfterLast('/', legalInfo.eula.android.en)
                        val response = networkDataSource.downloadLegalFile(url)
                        // A random suffix gives each sync its own temp file, so overlapping or
                        // repeated runs do not write to the same cache file.
                        val file = File(application.cacheDir, "legal_tmp_en_${Uuid.random().toHexString()}.txt")
                        response.byteStream().use { inputStream ->
                            file.outputStream().use { outputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }
                        put("en", file)
                    }.toPersistentMap(),
                    privacy = run {
                        val file = File(application.cacheDir, "privacy_tmp_${Uuid.random().toHexString()}.json")
                        // The English entry is stored exactly as the server sent it, while the
                        // Chinese one is resolved against the info URL's folder.
                        val mapping = mapOf("en" to legalInfo.privacy.en, "zh" to LEGAL_INFO_URL.replaceAfterLast('/', legalInfo.privacy.zh))
                        file.outputStream().use { outputStream ->
                            json.encodeToStream(mapping, outputStream)
                        }
                        file
                    },
                )
                logger.d("sync: download legal file successfully")
                return@changeListSync legal
            },
            modelUpdater = { changeList ->
                if (changeList == null) return@changeListSync
                val version = changeList.version

                val legalRoot = File(application.filesDir, "legal")
                val refreshSuccess = (legalRoot.exists() || legalRoot.mkdir()).also {
                    // mkdir is enough here because filesDir itself is created by the platform; if
                    // it fails, the error is logged and the update is skipped.
                    if (!it) {
                        logger.e("sync: failed to mkdir(%s)", legalRoot.path)
                    }
                }
                if (!refreshSuccess) return@changeListSync
                val file = File(legalRoot, "legal_$version")
                if (file.exists() && !file.deleteRecursively()) {
                    // Reached when an old folder for this version cannot be deleted; the update is
                    // abandoned without throwing, leaving the temp files and the stored version
                    // unchanged.
                    logger.d("sync: failed to mkdir(%s)", file.path)
                    return@changeListSync
                }
                if (!file.mkdirs()) {
                    // Throwing here ends the update before any copy, so the remote version is not
                    // stored. Below, files are copied before setRemoteLegalVersion, so loads never
                    // point at an incomplete folder, and temp cache files are deleted only after
                    // that.
                    throw IOException("Failed to create legal destination folder")
                }
                // copy eula
                changeList.eula.forEach { (lang, src) ->
                    src.copyTo(
                        target = File(file, "eula_android_$lang.txt"),
                        overwrite = true,
                    )
                }
                // copy privacy
                changeList.privacy.copyTo(
                    target = File(file, "privacy.json"),
                    overwrite = true,
                )

                quantumPreferencesDataSource.setRemoteLegalVersion(version)
                logger.d("sync: update legal files successfully")

                changeList.eula.values.forEach { it.delete() }
                changeList.privacy.delete()
            }
        )
    }

    companion object {
        private const val TAG = "LegalRepository"
    }

    /**
     * Change list passed from the fetcher to the updater: temporary cache files keyed by language
     * for the EULA, plus a JSON file that maps languages to privacy URLs.
     */
    private data class Legal(
        val version: String,
        val eula: Map<String, File>,
        val privacy: File,
    )
}
