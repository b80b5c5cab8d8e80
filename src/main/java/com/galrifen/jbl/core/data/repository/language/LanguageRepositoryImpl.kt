/*
 * Exposes the app's current language tag as a Flow and lets callers change it. Each collector of
 * languageTag gets the current tag at once and then registers a callback in a shared list guarded
 * by a lock. updateLanguageTag applies or clears the tag on the IO dispatcher, rereads the
 * effective tag and pushes it to every registered callback. A collector's callback is removed when
 * its flow closes.
 */
package com.galrifen.jbl.core.data.repository.language

import android.content.Context
import com.galrifen.jbl.core.coroutines.Dispatcher
import com.galrifen.jbl.core.coroutines.QuantumDispatchers
import com.galrifen.jbl.core.data.util.LanguageUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import kotlin.concurrent.withLock
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import timber.log.Timber

class LanguageRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatcher(QuantumDispatchers.IO)
    private val ioDispatcher: CoroutineDispatcher,
) : LanguageRepository {

    companion object {
        private const val TAG: String = "LanguageRepository"
    }

    private inline val logger: Timber.Tree
        get() = Timber.tag(TAG)

    private val listenersLock = ReentrantLock()

    /**
     * Shared by all active collectors and read or changed only while holding listenersLock.
     */
    private val languageTagChangedCallbacks = mutableListOf<(String) -> Unit>()

    /**
     * Each collection runs this block anew, so every collector has its own callback and
     * registration.
     */
    override val languageTag: Flow<String> = callbackFlow {
        // trySend does not suspend, and its result is ignored, so a tag that the channel buffer
        // cannot take is dropped.
        val onLanguageTagChanged: (String) -> Unit = {
            trySend(it)
        }

        val langTag = LanguageUtils.getCurrentLangTag(context = context)
        logger.d("langTag=%s", langTag)
        // Emits the tag read above so that a new collector has a value without waiting for an
        // update.
        onLanguageTagChanged(langTag)
        listenersLock.withLock {

            languageTagChangedCallbacks += onLanguageTagChanged
        }
        // Keeps the producer alive until the collector cancels, then unregisters this collector's
        // callback.
        awaitClose {
            listenersLock.withLock {

                languageTagChangedCallbacks -= onLanguageTagChanged
            }
        }
    }

    /**
     * Works on the context passed in, not the injected one. When the tag is null, the stored tag
     * is cleared and collectors receive whatever tag is reread afterwards.
     */
    override suspend fun updateLanguageTag(context: Context, languageTag: String?) {
        withContext(ioDispatcher) {
            if (languageTag != null) {
                LanguageUtils.updateLang(context, languageTag)
            } else {
                LanguageUtils.clearLangTag(context)
            }
            val langTag = LanguageUtils.getCurrentLangTag(context = context)
            logger.d("langTag=%s", langTag)
            // Copies the callbacks under the lock and calls them after releasing it, so a callback
            // that adds or removes listeners cannot deadlock or disturb the loop.
            listenersLock.withLock {
                languageTagChangedCallbacks.toPersistentSet()
            }.forEach { callback ->
                runCatching {
                    callback(langTag)
                }.onFailure { exception ->
                    logger.e(exception, "Failed to callback")
                }
            }
        }
    }
}
