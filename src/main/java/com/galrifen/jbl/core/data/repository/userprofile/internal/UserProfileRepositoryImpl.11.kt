package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileColor
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileName
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.util.concurrent.CancellationException
import kotlin.Lazy
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
internal class UserProfileRepositoryImpl(
    private val equalizerManager: Lazy<EqualizerManager>,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object

    // Builds a new profile from the template and the connected device's stored map,
    // then reports the outcome through [deferred].
    private suspend fun processAddProfileItemEvent(
        deferred: CompletableDeferred<Boolean>,
        id: String,
        name: String,
        color: UInt,
    ) {
        // runCatching also catches CancellationException, so a cancelled build completes deferred
        // with false rather than rethrowing.
        runCatching {
            val tempUserProfile = getTemplateUserProfile().value
            Timber.tag("UserProfileRepository")
                .d("processAddProfileItemEvent: templateUserProfile =%s", tempUserProfile.profileName)
            val address = getAddress() ?: ""
            val device = quantumDeviceRepository.selectByAddress(address)
            Timber.tag("UserProfileRepository")
                .d("processAddProfileItemEvent: device.pid =%s", device?.pid)
            // A null device, a null pid or no matching map each leave deviceProfileUserMemory as
            // an empty list, never null.
            val deviceProfileUserMemoryMap: List<Map<String, JsonElement>> = device?.pid?.let {
                loopFindDeviceMap(it, tempUserProfile)?.let { userMemoryMap -> listOf(userMemoryMap) }
            } ?: emptyList()

            // Each getCurrentTime() call is separate, so the saved, update, name and colour times
            // may differ slightly.
            val savedTime = getCurrentTime()
            val updateTime = getCurrentTime()
            syncProcessEvent(
                Event.AddProfileEvent(
                    profileItem = tempUserProfile.copy(
                        profileSavedTime = savedTime,
                        updateTime = updateTime,
                        profileId = id,
                        deviceProfileId = tempUserProfile.profileId,
                        profileName = ProfileName(
                            updateTime = getCurrentTime(),
                            name = name,
                        ),
                        profileColor = ProfileColor(
                            updateTime = getCurrentTime(),
                            color = color,
                        ),
                        deviceProfileUserMemory = deviceProfileUserMemoryMap,
                    )
                )
            )
        }.onFailure {
            deferred.complete(false)
        }.onSuccess {
            deferred.complete(true)
        }
    }

    override suspend fun addProfile(
        id: String,
        name: String,
        color: UInt,
    ): Boolean {
        val result = CompletableDeferred<Boolean>()
        try {
            val currentTime = getCurrentTime()
            // The "default" saved time is updated before the event is queued, so it stays changed
            // even if building the profile then fails.
            quantumPreferencesDataSource.updateUserProfileSavedTime(
                userProfileConfigID = "default",
                profileSavedTime = currentTime,
            )
            // The deferred is completed only when the processor handles this event; the caller
            // suspends until then.
            trySendEvent(Event.AddProfileItemEvent(result, id, name, color))
            return withContext(coroutineContext) {
                result.await()
            }
        } catch (e: CancellationException) {
            Timber.tag("UserProfileRepository").e("addProfile: CancellationException=%s", e.message)
            // Cancelling the deferred makes a later complete() from the event processor return
            // false with no effect, so the late result is dropped.
            result.cancel()
            return false
        }
    }

    override suspend fun updateProfile(
        id: String,
        name: String,
        color: UInt,
    ): Boolean {
        Timber.tag("UserProfileRepository").d("updateProfile: id=%s, name=%s, color=%s", id, name, color)
        val result = CompletableDeferred<Boolean>()
        try {
            trySendEvent(Event.UpdateTempProfileNameColorEvent(result, id, name, color))
            return withContext(coroutineContext) {
                result.await()
            }
        } catch (e: CancellationException) {
            Timber.tag("UserProfileRepository").e("updateProfile: CancellationException=%s", e.message)
            result.cancel()
            return false
        }
    }

    override suspend fun isPresetEqualizer(id: String): Boolean {
        return id in getAllPresetEqualizerIds().value
    }

    override suspend fun isPresetLighting(id: String): Boolean {
        return id in getAllPresetLightingIds().value
    }

    override suspend fun presetEqualizerCount(pid: String): Int {
        // The Lazy resolves EqualizerManager here on first use.
        val presetEqualizerCountMap = equalizerManager.value.presetEqualizerCountMap()
        // A pid with no entry in the map counts as zero presets.
        return presetEqualizerCountMap[pid] ?: 0
    }
}
