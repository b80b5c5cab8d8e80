package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.helper.generateProfileNameForDuplicating
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileName
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Single
import timber.log.Timber

// Copy-profile logic: processing a copy event and starting a copy request.
// Members used here and declared elsewhere in this class:
//   val userProfile: StateFlow<UserProfile>
//   val tempUserProfile: StateFlow<TempUserProfile>
//   suspend fun syncProcessEvent(event: Event)
//   suspend fun loopFindDeviceMap(pid: String, profileItem: ProfileItem): Map<String, JsonElement>?
//   fun trySendEvent(event: Event)
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    val userProfileManager: UserProfileManager,
    private val tempUserProfileManager: TempUserProfileManager,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object

    var address: String? = null

    /**
     * Always completes deferred exactly once: false when the source profile is missing or anything
     * throws, true once the add event has been processed. The caller in copyProfile waits on it.
     */
    private suspend fun processCopyProfileEvent(deferred: CompletableDeferred<Boolean>, sourceProfileId: String, sourceProfileName: String) {
        Timber.tag("UserProfileRepository").d("processCopyProfileEvent: sourceProfileId=$sourceProfileId, sourceProfileName=$sourceProfileName")
        try {
            val findCopySourceProfile = userProfileManager.getProfile(sourceProfileId)
            // 檢查來源配置檔案是否存在
            run {
                Timber.tag("UserProfileRepository").d("processCopyProfileEvent: findCopySourceProfile=$findCopySourceProfile")
                if (findCopySourceProfile == null) {
                    deferred.complete(false)
                    Timber.tag("UserProfileRepository").e("processCopyProfileEvent: findCopySourceProfile is null dont allow copy")
                    // This return leaves the whole function from inside the inline run block, so
                    // neither the true completion nor the "end" log runs.
                    return
                }
                // With no address this looks up an empty string. If no device, pid or device map
                // is found, the copy gets an empty devices list.
                val possibleDevice = quantumDeviceRepository.selectByAddress(address ?: "")
                Timber.tag("UserProfileRepository").e("processCopyProfileEvent: device.pid =${possibleDevice?.pid}")
                val newDevices = possibleDevice?.pid?.let { pid ->
                    loopFindDeviceMap(pid, findCopySourceProfile)?.let { listOf(it) }
                } ?: emptyList()
                // The names are only for logging.
                val devices = newDevices.map { it["name"] }
                Timber.tag("UserProfileRepository").d("processCopyProfileEvent: find newDevices=$devices")

                // 生成所有現有配置檔案的名稱，包含暫存的和已保存的
                val existingNames =
                    (tempUserProfileManager.tempUserProfile.value?.profileBaseConfigs?.mapNotNull { it.name }
                        ?: emptyList()) +
                        (userProfile.value?.profileItems?.map { profileItem -> profileItem.profileName.value } ?: emptyList())

                // 產生新的檔案名稱
                val newProfileName =
                    generateProfileNameForDuplicating(existingNames.toSet(), sourceProfileName)
                Timber.tag("UserProfileRepository").d("processCopyProfileEvent: newProfileName=$newProfileName")

                // 建立新的配置檔案
                val newProfileItem = findCopySourceProfile.copy(
                    profileId = UUID.randomUUID().toString(),
                    profileName = ProfileName(getCurrentTime(), newProfileName),
                    createdTime = getCurrentTime(),
                    savedTime = getCurrentTime(),
                    sourceId = findCopySourceProfile.sourceId ?: findCopySourceProfile.profileId,
                    devices = newDevices
                )

                // The new item has a fresh id and fresh times, and sourceId stays on the first
                // source, so a copy of a copy points at the original profile. syncProcessEvent
                // runs the add before true is reported.
                syncProcessEvent(Event.AddProfileEvent(newProfileItem))
            }

            deferred.complete(true)
        } catch (e: Throwable) {
            // This catches every Throwable, cancellation included, so the awaiting caller is
            // always released with false.
            deferred.complete(false)
        }
        Timber.tag("UserProfileRepository").d("processCopyProfileEvent: end")
    }

    override suspend fun copyProfile(sourceProfileId: String, sourceProfileName: String): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        try {
            // 更新使用者配置檔案的儲存時間
            quantumPreferencesDataSource.updateUserProfileSavedTime("default", getCurrentTime())
        } catch (e: CancellationException) {
            Timber.tag("UserProfileRepository").e("copyProfile: CancellationException=${e.message}")
            deferred.cancel()
            return false
        }
        return try {
            // The result comes back only through the deferred carried in the event.
            trySendEvent(
                Event.CopyProfileEvent(
                    deferred = deferred,
                    sourceProfileId = sourceProfileId,
                    sourceProfileName = sourceProfileName
                )
            )
            // 這裡會等待複製完成
            withContext(coroutineContext) {
                // Suspends until the handler completes deferred. If the caller is cancelled first,
                // deferred is cancelled and false is returned.
                deferred.await()
            }
        } catch (e: CancellationException) {
            Timber.tag("UserProfileRepository").e("copyProfile: CancellationException=${e.message}")
            deferred.cancel()
            return false
        }
    }
}
