/*
 * Publishes the language tag through a callbackFlow and changes it on the IO dispatcher through
 * LanguageUtils. Each collector first receives the current tag and then registers a callback in a
 * lock-guarded list. updateLanguageTag applies or clears the tag, reads back the resulting tag and
 * pushes it to every registered callback. Collectors unregister when their flow closes.
 */
package com.galrifen.jbl.core.data.repository.language.internal

import android.app.Application
import android.content.Context
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.util.LanguageUtils
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [LanguageRepository::class])
internal class LanguageRepositoryImpl(
    private val application: Application,
    @Qualifier(IODispatcher::class)
    private val ioDispatcher: CoroutineDispatcher,
) : LanguageRepository {

    private val logger get() = Timber.tag(TAG)

    /**
     * Guards languageTagChangedCallbacks, which collectors add to and remove from on their own
     * threads while updates read it.
     */
    private val listenersLock = ReentrantLock()
    private val languageTagChangedCallbacks = mutableListOf<(String) -> Unit>()

    override val languageTag: Flow<String> = callbackFlow {
        // trySend does not suspend, so update callbacks can call it from the IO thread. A send
        // that fails is not retried.
        val callback: (String) -> Unit = { languageTag: String ->
            trySend(languageTag)
        }

        val languageTag = LanguageUtils.getCurrentLangTag(application)
        logger.d("langTag=%s", languageTag)
        callback(languageTag)

        listenersLock.withLock {
            languageTagChangedCallbacks += callback
        }

        // Removes this collector's callback once collection ends, so later updates no longer reach
        // it.
        awaitClose {
            listenersLock.withLock { languageTagChangedCallbacks -= callback }
        }
    }

    override suspend fun updateLanguageTag(context: Context, languageTag: String?) {
        withContext(ioDispatcher) {
            if (languageTag != null) {
                LanguageUtils.updateLang(context, languageTag)
            } else {
                LanguageUtils.clearLangTag(context)
            }

            // Reads the tag back instead of reusing the argument, so a null clear reports whatever
            // tag is current afterwards.
            val langTag = LanguageUtils.getCurrentLangTag(context)
            logger.d("langTag=%s", langTag)

            // Iterates a copy taken under the lock, so callbacks can be added or removed during
            // the loop. A callback that throws is logged and does not stop the rest.
            for (callback in listenersLock.withLock { languageTagChangedCallbacks.toPersistentSet() }) {
                runCatching { callback(langTag) }.onFailure {
                    logger.e(it, "Failed to callback")
                }
            }
        }
    }

    companion object {
        private const val TAG = "LanguageRepository"
    }
}
