/*
 * Runs one background sync each time the service is started. onStartCommand launches a coroutine
 * in the lifecycle scope on the injected IO dispatcher and wraps the work in
 * SyncStateManager.sync. Inside, it initializes the profile managers, then syncs four repositories
 * concurrently and reduces their results to one success flag. That flag is logged only when
 * Analytics is initialized, and the service then stops itself for that start id.
 */
package com.galrifen.jbl.sync.services

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.tracing.Trace
import com.galrifen.jbl.core.analytics.Analytics
import com.galrifen.jbl.core.analytics.AnalyticsHelper
import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.Synchronizer
import com.galrifen.jbl.core.data.repository.banner.BannersRepository
import com.galrifen.jbl.core.data.repository.legal.LegalRepository
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.core.data.repository.rating.RatingRepository
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.sync.analytics.logSyncFinished
import com.galrifen.jbl.sync.analytics.logSyncStarted
import com.galrifen.jbl.sync.status.SyncStateManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier

/**
 * A started service that syncs data in the background.
 *
 * The service is started with an intent ([getIntent])
 * and stops itself once all syncs are completed.
 */
class SyncService : LifecycleService(), Synchronizer {

    /**
     * Qualified by the IODispatcher type, so Koin resolves that specific CoroutineDispatcher
     * binding instead of an unqualified one.
     */
    private val ioDispatcher: CoroutineDispatcher by inject(qualifier = TypeQualifier(IODispatcher::class))
    private val legalRepository: LegalRepository by inject()
    private val ratingRepository: RatingRepository by inject()
    private val bannersRepository: BannersRepository by inject()
    private val productUrlsRepository: ProductUrlsRepository by inject()
    private val userProfileManager: UserProfileManager by inject()
    private val tempUserProfileManager: TempUserProfileManager by inject()
    private val analyticsHelper: AnalyticsHelper by inject()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val stateManager = SyncStateManager.getInstance(this)
        lifecycleScope.launch(ioDispatcher) {
            stateManager.sync {
                // The name and cookie 0 must match the endAsyncSection call in finally, which
                // closes the trace even if a step throws.
                Trace.beginAsyncSection("Sync", 0)
                try {
                    if (Analytics.initialized) {
                        analyticsHelper.logSyncStarted()
                    }

                    // Runs before the repository syncs. If this throws, the syncs, the finished
                    // log and stopSelf are all skipped.
                    userProfileManager.initUserProfile()
                    tempUserProfileManager.init()

                    // coroutineScope cancels the other syncs and rethrows when one fails, and
                    // runCatching turns that into false. The flag is true only when all four
                    // return true, so true, true, false, true gives false.
                    val result = runCatching {
                        coroutineScope {
                            listOf(
                                async { sync(legalRepository) },
                                async { sync(ratingRepository) },
                                async { sync(productUrlsRepository) },
                                async { sync(bannersRepository) }
                            ).awaitAll().all { it }
                        }
                    }.getOrDefault(false)

                    if (Analytics.initialized) {
                        analyticsHelper.logSyncFinished(result)
                    }

                    // Stops the service only if startId is the latest start, so a newer start
                    // keeps it running.
                    stopSelf(startId)
                } finally {
                    Trace.endAsyncSection("Sync", 0)
                }
            }
        }
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY
    }

    companion object {
        fun getIntent(context: Context) = Intent(context, SyncService::class.java)
    }

}
