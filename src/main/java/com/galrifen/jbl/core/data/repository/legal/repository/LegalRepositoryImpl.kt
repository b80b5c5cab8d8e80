/*
 * Manages whether the user has accepted the legal terms, and serves the EULA text and privacy URL
 * from either bundled assets or files downloaded by a sync. Every public member first calls
 * ensureInitialized. It reads the stored preferences once under a mutex, fixes the version that an
 * acceptance will record, and caches whether any version was accepted. syncWith fetches the remote
 * legal metadata and writes the English EULA and a privacy map to temp files in cacheDir. It then
 * copies them into filesDir/legal/legal_<version> and stores that version, and from then on the
 * load methods read from that folder. Acceptance reaches legalAccept collectors through registered
 * callbacks.
 */
package com.galrifen.jbl.core.data.repository.legal.repository

import android.content.Context
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.Synchronizer
import com.galrifen.jbl.core.data.changeListSync
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import com.galrifen.jbl.core.network.NetworkDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import timber.log.Timber

@OptIn(ExperimentalUuidApi::class)
@Singleton
class LegalRepositoryImpl @Inject constructor(
  @ApplicationContext private val context: Context,
  private val json: Json,
  @Dispatcher(QuantumDispatchers.IO) private val ioDispatcher: CoroutineDispatcher,
  private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
  private val networkDataSource: NetworkDataSource,
) : LegalRepository {

  internal companion object {
    private const val LOCAL_LEGAL_VERSION_DEBUG = "2.0"
    private const val LOCAL_LEGAL_VERSION_RELEASE = "2.0"
    private const val LEGAL_URL_DEBUG =
      "https://files-dev.example/general/legal/v2/legal.json"
    private const val LEGAL_URL_RELEASE =
      "https://files.example/general/legal/v2/legal.json"

    /**
     * Version of the bundled assets; syncWith skips downloading when the online version equals it.
     */
    internal val localLegalVersion = LOCAL_LEGAL_VERSION_RELEASE

    internal val legalUrl = LEGAL_URL_RELEASE

    private const val TAG = "LegalRepository"
  }

  /**
   * One callback per active legalAccept collector; the copy-on-write list lets setLegalAccept
   * iterate while collectors are added or removed.
   */
  private val legalAcceptedCallbacks = CopyOnWriteArrayList<() -> Unit>()

  private var currentAcceptedVersion: String? = null


  /**
   * Null means not yet initialized; ensureInitialized sets it once, and the `!!` in legalAccept
   * depends on that call running first.
   */
  private var _legalAccept: Boolean? = null

  /**
   * Each collector initializes, registers a callback that emits true, and then sends the cached
   * state; the callback is unregistered when collection stops.
   */
  override val legalAccept: Flow<Boolean> = callbackFlow {
    ensureInitialized()
    val callback: () -> Unit = { trySend(true) }
    legalAcceptedCallbacks.add(callback)
    send(_legalAccept!!)
    awaitClose {
      legalAcceptedCallbacks.remove(callback)
    }
  }


  private val mutex = Mutex()

  private val logger get() = Timber.tag(TAG)

  /**
   * Stored remote version at init time if present, else the bundled one; it is fixed at first
   * init, so a later sync in the same process does not change what setLegalAccept records.
   */
  private var latestVersionThisProgress: String? = null

  private suspend fun ensureInitialized() {
    // The lock makes concurrent first calls initialize only once, and the null check inside it
    // turns later calls into no-ops.
    this.mutex.withLock {
      withContext(ioDispatcher) {
        if (_legalAccept != null) {
          return@withContext
        }

        val currentAcceptedVersion =
          quantumPreferencesDataSource.userData.first().acceptedLegalVersion

        val remoteLegalVersion =
          quantumPreferencesDataSource.userData.first().remoteLegalVersion
        latestVersionThisProgress = if (remoteLegalVersion != null) {
          remoteLegalVersion
        } else {
          localLegalVersion
        }
        logger.d(
          "currentAcceptedVersion=%s, remoteLegalVersion=%s, latestVersionThisProgress=%s",
          currentAcceptedVersion,
          remoteLegalVersion,
          latestVersionThisProgress,
        )
        // Any stored accepted version counts as accepted; e.g. accepted "1.0" with remote "2.1"
        // still yields true.
        this@LegalRepositoryImpl._legalAccept = currentAcceptedVersion != null
      }
    }
  }

  override suspend fun setLegalAccept() {
    ensureInitialized()
    // Records the version captured during init, not a remote version synced afterwards.
    quantumPreferencesDataSource.setAcceptedLegalVersion(latestVersionThisProgress!!)
    _legalAccept = true
    // Iterates a snapshot, and runCatching keeps one throwing callback from skipping the rest.
    legalAcceptedCallbacks.toList().forEach { runCatching { it() } }
  }

  override suspend fun loadEulaContent(locale: Locale): String {
    ensureInitialized()
    // Matching uses Locale equality, so only these exact locales map; e.g. de_DE or zh_TW is not
    // equal to Locale.GERMAN or Locale.CHINA and gets "en".
    val languageTag = when (locale) {
      Locale.CHINA, Locale.SIMPLIFIED_CHINESE -> "zh"
      Locale.GERMAN -> "de"
      Locale.FRENCH -> "fr"
      else -> "en"
    }
    val remoteLegalVersion = quantumPreferencesDataSource.userData.first().remoteLegalVersion
    // A stored remote version means a sync has already written files under filesDir; otherwise the
    // bundled assets are used.
    return if (remoteLegalVersion == null) {
      readLocalEulaContent(languageTag)
    } else {
      readRemoteEulaContent(languageTag, remoteLegalVersion)
    }
  }

  override suspend fun loadPrivacyUrl(locale: Locale): String {
    ensureInitialized()
    val languageTag = when (locale) {
      Locale.CHINA, Locale.SIMPLIFIED_CHINESE -> "zh"
      else -> "en"
    }
    val remoteLegalVersion = quantumPreferencesDataSource.userData.first().remoteLegalVersion
    return if (remoteLegalVersion == null) {
      loadLocalPrivacyUrl(languageTag)
    } else {
      loadRemotePrivacyUrl(remoteLegalVersion, languageTag)
    }
  }

  private suspend fun readLocalEulaContent(languageTag: String): String {
    return withContext(ioDispatcher) {
      context.assets.open("eula/${eulaFilenameFor(languageTag)}").bufferedReader().use {
        it.readText()
      }
    }
  }

  private suspend fun readRemoteEulaContent(languageTag: String, version: String): String {
    return withContext(ioDispatcher) {
      val legalDir = File(File(context.filesDir, "legal"), "legal_$version")
      val languageFile = File(legalDir, eulaFilenameFor(languageTag))
      // Falls back to the English file when the translated one is absent; syncWith only writes
      // "en", so after a sync other tags resolve to English here.
      if (languageFile.exists()) {
        languageFile.readText()
      } else {
        File(legalDir, eulaFilenameFor("en")).readText()
      }
    }
  }

  private fun eulaFilenameFor(languageTag: String): String {
    return "eula_android_$languageTag.txt"
  }

  private suspend fun loadLocalPrivacyUrl(languageTag: String): String {
    val privacy = withContext(ioDispatcher) {
      context.assets.open("eula/privacy.json").use {
        json.decodeFromStream(MapSerializer(String.serializer(), String.serializer()), it)
      }
    }
    // Lookup order is exact tag, then "en", then any entry; first() throws on an empty map.
    return privacy[languageTag] ?: privacy["en"] ?: privacy.values.first()
  }

  private suspend fun loadRemotePrivacyUrl(version: String, languageTag: String): String {
    val privacy = withContext(ioDispatcher) {
      val privacyFile = File(context.filesDir, "legal/legal_$version/privacy.json")
      json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), privacyFile.readText())
    }
    return privacy[languageTag] ?: privacy["en"] ?: privacy.values.first()
  }

  private data class Legal(val version: String, val eula: Map<String, File>, val privacy: File)

  override suspend fun syncWith(synchronizer: Synchronizer): Boolean {
    ensureInitialized()
    return synchronizer.changeListSync(
      changeListFetcher = {
        logger.d("start loading legal info: url=$legalUrl")
        val onlineLegal = networkDataSource.loadLegalInfo(legalUrl)

        if (onlineLegal.version == localLegalVersion) {
          logger.d("sync: online legal(version=%s) is equals local legal", onlineLegal.version)
          // Returning null means there is nothing to store, and modelUpdater returns early on
          // null.
          null
        } else {
          // The online version differs from the bundled one; the download is still skipped if that
          // same version was already synced.
          val localRemoteVersion = quantumPreferencesDataSource.userData.first().remoteLegalVersion

          if (onlineLegal.version == localRemoteVersion) {
            logger.d("sync: online legal(version=%s) is equals local remote legal", onlineLegal.version)
            null
          } else {
            logger.d("sync: start downloading legal file")
            val eulaMap = buildMap {
              val downloadedEulaEn =
                networkDataSource.downloadLegalFile(legalUrl.replaceAfterLast('/', onlineLegal.eula.android.en))
              downloadedEulaEn.byteStream().use { input ->
                val fileEn = File(context.cacheDir, "legal_tmp_en_${Uuid.random().toHexString()}.txt")
                FileOutputStream(fileEn).use { input.copyTo(it) }
                put("en", fileEn)
              }
            }

            // The privacy map keeps the "en" entry as given but resolves "zh" against the
            // directory of legalUrl.
            val downloadedPrivacy = File(context.cacheDir, "privacy_tmp_${Uuid.random().toHexString()}.json")
            FileOutputStream(downloadedPrivacy).use {
              json.encodeToStream(
                MapSerializer(String.serializer(), String.serializer()),
                mapOf(
                  "en" to onlineLegal.privacy.en,
                  "zh" to legalUrl.replaceAfterLast('/', onlineLegal.privacy.zh)
                ),
                it,
              )
            }
            logger.d("sync: download legal file successfully")
            // Only this non-null result reaches modelUpdater to be installed.
            Legal(onlineLegal.version, eulaMap.toPersistentMap(), downloadedPrivacy)
          }
        }
      },
      modelUpdater = {
        if (it == null) return@changeListSync
        val (version, eulaMap, privacyFile) = it
        try {

        val legalRootDir = File(context.filesDir, "legal")
        // mkdir creates just this one level under filesDir.
        if (!legalRootDir.exists() && !legalRootDir.mkdir()) {
          logger.e("sync: failed to mkdir(%s)", legalRootDir.path)
          return@changeListSync
        }
        val versionDir = File(legalRootDir, "legal_$version")
        // Rejects versions whose resolved folder is not directly inside legal, e.g. one containing
        // "../", so copies cannot land elsewhere.
        if (versionDir.canonicalFile.parentFile != legalRootDir.canonicalFile) {
          logger.e("sync: invalid legal version(%s)", version)
          return@changeListSync
        }
        // Removes any earlier folder for the same version so no stale files survive the new copy.
        if (versionDir.exists() && !versionDir.deleteRecursively()) {
          logger.d("sync: failed to mkdir(%s)", versionDir.path)
          return@changeListSync
        }
        // Unlike the early returns above, this failure propagates out of modelUpdater, and the
        // finally block still runs.
        if (!versionDir.mkdirs()) {
          throw IOException("Failed to create legal destination folder")
        }


        eulaMap.forEach { (languageTag, sourceFile) ->
          sourceFile.copyTo(File(versionDir,eulaFilenameFor(languageTag)), true)
        }
        privacyFile.copyTo(File(versionDir, "privacy.json"), true)

        // The preference is written only after every copy has succeeded, so the load methods
        // switch to this folder last.
        quantumPreferencesDataSource.setRemoteLegalVersion(version)

        logger.d("sync: update legal files successfully")
        } finally {
        // delete the temp files
        eulaMap.values.forEach { it.delete() }
        // Runs on success, early return, or exception, so the cacheDir temp files never outlive
        // the sync.
        privacyFile.delete()
        }
      }
    )
  }
}
