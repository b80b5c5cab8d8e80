package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.Operation
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.helper.LightingHelper
import com.galrifen.jbl.core.data.repository.userprofile.model.RetryResult
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import java.util.concurrent.CancellationException
import kotlin.Lazy
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * Coordinates local and remote user profile persistence and device lighting presets.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val defaultDispatcher: CoroutineDispatcher,
    private val productRepository: ProductRepository,
    private val lightingRepository: Lazy<LightingRepository>,
    private val _syncState: MutableStateFlow<SyncState>,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object

    override suspend fun saveTempToLocalUserProfile(): SyncUserProfileResult {
        return withContext(defaultDispatcher) {
            mergeTempAndLocalUserProfile()
        }.also {
            Timber.tag(TAG).d("saveTempToLocalUserProfile: result=$it")
        }
    }

    override suspend fun retryMergeLocalAndRemoteUserProfile(events: List<Event>): SyncUserProfileResult {
        return try {
            // Sync is capped at 30 seconds. A timeout becomes SyncUserProfileFail, while
            // cancellation from outside still propagates because only TimeoutCancellationException
            // is caught.
            withTimeout(30.toDuration(DurationUnit.SECONDS)) {
                withContext(defaultDispatcher) {
                    mergeLocalAndRemoteUserProfile(events)
                }
            }
        } catch (e: TimeoutCancellationException) {
            Timber.tag(TAG).e(e, "manualSync: timeout after 30s")
            SyncUserProfileResult.SyncUserProfileFail
        }
    }

    override suspend fun retryMergeOrOverride(): RetryResult {
        Timber.tag(TAG).d("retryMerge:")
        // Reads only the current override flag, so it does not keep collecting. Until an override
        // has been processed, the override is retried instead of a sync.
        val isProcessedOverride = isProcessedOverride().first()
        Timber.tag(TAG).d("retryMerge: isProcessedOverride=$isProcessedOverride")
        return if (!isProcessedOverride) {
            val event = tryUserProfileOverride()
            Timber.tag(TAG).d("retryMerge: event=$event")
            RetryResult.RetryUserProfileOverrideEventResult(event)
        } else {
            val result = manualSync()
            Timber.tag(TAG).d("retryMerge: manualSync result=$result")
            RetryResult.RetrySyncUserProfileResult(result)
        }
    }

    /**
     * Returns the shared sync state to idle, and every collector of the flow sees the change.
     */
    override fun resetSyncState() {
        _syncState.value = SyncState.SyncIdle
    }

    override suspend fun setPropertyToDevice(profileId: String): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        return try {
            // The deferred travels inside the event, and the operation that handles it completes
            // it with the outcome that is awaited below.
            trySendEvent(
                Event.RunOperationEvent(deferred, Operation.SetPropertyToDevice(profileId))
            )
            withContext(coroutineContext) {
                deferred.await()
            }
        } catch (e: CancellationException) {
            Timber.tag(TAG).e("setPropertyToDevice: CancellationException=%s", e.message)
            deferred.cancel()
            false
        }
    }

    override suspend fun isAroha(pid: String): Boolean {
        // A pid with no known product counts as not Lorvevel.
        return productRepository.findByPid(pid)?.isLorvevel ?: false
    }

    override suspend fun isPresetCopyLighting(
        pid: String,
        lighting: Lighting,
    ): Boolean {
        // The lighting repository is resolved from Lazy here, on first use, not when this
        // singleton is built.
        val lightings = lightingRepository.value.loadPresets(pid)
        return LightingHelper.isPresetCopyLighting(
            jblIds = lightings.map { it.id }.toSet(),
            lightings = lightings,
            lighting = lighting,
            pid = pid
        )
    }

    override suspend fun getAllPresetLights(pid: String): List<Lighting> {
        return lightingRepository.value.loadPresets(pid)
    }

}

private const val TAG = "UserProfileRepository"
