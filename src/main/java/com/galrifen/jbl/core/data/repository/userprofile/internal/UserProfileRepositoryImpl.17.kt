package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncSuccessState
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
  override val userProfileManager: UserProfileManager,
  override val tempUserProfileManager: TempUserProfileManager,
  private val equalizerManager: Lazy<EqualizerManager>,
  private val _userOperationData: MutableStateFlow<UserOperationData?>,
  private val userProfileChannel: SendChannel<Event>,
) : UserProfileRepository, UserProfileRepositoryLink {
  override var address: String? = null

  /**
   * Free custom slots are 20 minus the preset count, with 12 assumed when unknown: 15 presets give
   * 5, no preset list gives 8, and 20 or more also fall back to 8.
   */
  override suspend fun getCustomProfileItemMaxSize(): Int =
    userPresetProfile.value?.profileItems?.size
      .let { 20 - (it ?: 12) }
      .let { if (it <= 0) null else it } ?: 8

  override fun getEqualizerManager(): EqualizerManager = equalizerManager.value

  /**
   * Looks in the item itself, then in its one source profile only, not along a chain of sources;
   * null when neither has a map.
   */
  override suspend fun loopFindDeviceMap(pid: String, profileItem: ProfileItem): Map<String, JsonElement>? {
    var deviceMap = findDeviceMap(pid, profileItem)
    if (deviceMap != null) return deviceMap
    // A missing or all-zero source id points at the template profile.
    val sourceId = profileItem.sourceId ?: "00000000-0000-0000-0000-000000000000"
    val sourceProfile = when (sourceId) {
      "00000000-0000-0000-0000-000000000000" -> templateUserProfile.value
      else -> userPresetProfile.value?.profileItems?.find { it.profileId == sourceId }
    }
    Timber.tag(LOG_TAG).d("loopFindDeviceMap: sourceProfile=%s", sourceProfile?.profileName)
    if (sourceProfile != null) {
      deviceMap = findDeviceMap(pid, sourceProfile)
      Timber.tag(LOG_TAG).d("loopFindDeviceMap: pid=%s, findIn=%s, findResult=%s", Extension.pid2DeviceId(pid), sourceProfile.profileName, deviceMap)
      return deviceMap
    }
    return null
  }

  override fun trySendEvent(event: Event) {
    // Never suspends; an event rejected by a full or closed channel is only logged and dropped.
    val sendResult = userProfileChannel.trySend(event)
    if (sendResult.isFailure) Timber.tag(LOG_TAG).e("trySendEvent: isSuccess=${sendResult.isSuccess} isClose=${sendResult.isClosed} event=$event")
  }

  private suspend fun processUserOperationMergeFinish(userOperationData: UserOperationData) {
    runCatching {
      val passParams = userOperationData.passParams
      val mergeLocalRemoteResultUserprofile = passParams.mergeLocalRemoteResultUserprofile
      val userPresetProfileIds = userPresetProfile.value?.profileItems?.map { it.profileId }?.toSet() ?: setOf()
      // Keep only merged items still present in the preset profile, then append the custom ones.
      val profileItems = mergeLocalRemoteResultUserprofile.profileItems.filter { userPresetProfileIds.contains(it.id) } + userOperationData.customProfileItems
      // Falls back to the last item when the old selection was filtered out; an empty list makes
      // last() throw, which lands in onFailure.
      val selectedProfile = profileItems.find { it.id == mergeLocalRemoteResultUserprofile.selectedProfile.id } ?: profileItems.last()
      val isPushed = pushRemoteUserProfileAndUpdateTempLocalUserProfile(
        mergeLocalRemoteResultUserprofile = mergeLocalRemoteResultUserprofile.copy(selectedProfile = mergeLocalRemoteResultUserprofile.selectedProfile.copy(id = selectedProfile.id), profileItems = profileItems),
        customerId = passParams.customerId,
      )
      // Records the push outcome before the success state, so a failed push stops at the false
      // result.
      saveSyncResult(isPushed)
      if (!isPushed) throw Exception("push to remote fail")
      saveSyncResult(SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.LocalRemote))
    }.onFailure {
      saveSyncResult(false)
      // Rethrows with only the message, so callers lose the original exception type.
      throw Exception(it.message.toString())
    }.onSuccess {
      // The pending operation is cleared before its queued events are replayed.
      _userOperationData.value = null
      userOperationData.passParams.events.run { takeIf(List<*>::isNotEmpty)?.forEach { syncProcessEvent(it) } }
    }
  }

  companion object {
    private const val LOG_TAG = "UserProfileRepository"
  }
}
