/*
 * Declares the top-level user-profile contract, combining local profile state, a temporary working
 * copy, a remote copy, cloud-sync status flows and device-setting operations. It also exposes the
 * TempUserProfileManager, UserProfileManager and EqualizerManager it is built around. Two
 * UserProfile types appear: the imported one is the account model and is used for remote data,
 * while the local and preset flows use the fully qualified userprofile model. Sync steps report
 * their outcome through result types such as SyncUserProfileResult and RetryResult, and profile
 * edits such as addProfile and copyProfile return a Boolean.
 */
package com.galrifen.jbl.core.data.repository.userprofile

import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.SetState
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.RetryResult
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileOverrideEvent
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import com.galrifen.jbl.core.model.data.UserProfileConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement

interface UserProfileRepository {

    //-------------User Profile---------------
    /**
     * enter app
     * fetch remote user profile
     * merge local user profile
     */
    suspend fun enterApp()

    /**
     * exit app
     */
    fun exitApp()

    /**
     * Available User Profile
     */
    val userProfile: StateFlow<com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile>

    /**
     * Preset User Profile
     */
    val userPresetProfile: StateFlow<com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile?>

    /**
     * Remote User Profile
     */
    val remoteUserProfile: StateFlow<UserProfile?>

    /**
     * Template User Profile
     */
    val templateUserProfile: Lazy<ProfileItem>

    /**
     * Null until the temporary profile has been read.
     */
    val tempUserProfile: StateFlow<TempUserProfile?>
    /**
     * Exposed alongside tempUserProfile so callers can call its save, property and device-setting
     * operations directly.
     */
    val tempUserProfileManager: TempUserProfileManager

    /**
     * Takes no argument, unlike TempUserProfileManager.resetTempUserProfile, which needs the local
     * UserProfile to reset to.
     */
    suspend fun resetTempUserProfile()


    /**
     * Merge Local User Profile and Remote User Profile
     * return: if merge success, return UserOperationData, else return null
     */
    suspend fun mergeLocalRemoteAndPush(): UserOperationData?

    /**
     * merge operation state
     */
    val cloudSync: Flow<Boolean>
    val syncState: Flow<SyncState>
    val setState: Flow<SetState>
    /**
     * Not a suspend function, so it can be called outside a coroutine, as exitApp can.
     */
    fun resetSyncState()
    suspend fun setCloudSync(on: Boolean)

    /**
     * get recently user Profile id
     */
    val recentlyUserProfiles: Flow<List<String>>


    /**
     * Mac Address of Device
     */
    val address: String?

    /**
     * Simple User Profile Info
     */
    val simpleUserProfile: Flow<SimpleUserProfile?>

    /**
     * untracked operation
     */
    val userOperationData: Flow<UserOperationData?>
    suspend fun eTagIsSame(): Boolean
    /**
     * Reports its outcome as a SyncUserProfileResult, the same type that manualSync and
     * retryMergeLocalAndRemoteUserProfile return.
     */
    suspend fun saveTempToLocalUserProfile(): SyncUserProfileResult

    /**
     * Handles a single Event, while manualSync and retryMergeLocalAndRemoteUserProfile take a list
     * of them.
     */
    suspend fun syncProcessEvent(event: Event)
    suspend fun resetUserProfile()
    suspend fun getCustomProfileItemMaxSize(): Int

    // merge process start
    suspend fun tryUserProfileOverride(): UserProfileOverrideEvent

    /**
     * events defaults to an empty list, so a call with no argument passes no Event.
     */
    suspend fun manualSync(events: List<Event> = emptyList()): SyncUserProfileResult

    /**
     * retry
     */

    suspend fun retryMergeOrOverride(): RetryResult
    /**
     * Has the same empty-by-default events parameter as manualSync.
     */
    suspend fun retryMergeLocalAndRemoteUserProfile(events: List<Event> = emptyList()): SyncUserProfileResult
    /**
     * Returns a Boolean success flag, as does remoteOverrideLocal, which takes the remote
     * UserProfile explicitly.
     */
    suspend fun localOverrideRemote(): Boolean

    // merge process end

    // user operation flow
    suspend fun remoteOverrideLocal(remoteUserProfile: UserProfile): Boolean
    /**
     * Takes a UserOperationData, the type that mergeLocalRemoteAndPush and the userOperationData
     * flow can yield.
     */
    suspend fun userOperationMergeFinish(userOperationData: UserOperationData)

    /**
     * set processed flow
     */
    val isProcessedOverride: Flow<Boolean>


    /**
     * switching tips flow and function
     */
    val showSwitchingTips: Flow<Boolean>
    val switchingTipsState: Flow<UserProfileConfig.SwitchingTipsState>
    /**
     * Suspending setters for the two switching-tips values, taking the same SwitchingTipsState
     * type as the flow above.
     */
    suspend fun setSwitchingTipsState(switchingTipsState: UserProfileConfig.SwitchingTipsState)
    suspend fun setShowingSwitchingTips(flag: Boolean)


    /**
     * Exposes the profile manager, whose userProfile and userPresetProfile use the same types as
     * this interface's flows.
     */
    val userProfileManager: UserProfileManager

    suspend fun loginSuccess()

    suspend fun logout()

    //-------------Simple User Profile---------------

    suspend fun addProfile(id: String, name: String, color: UInt): Boolean

    /**
     * update by [BaseUserProfile.ProfileConfig]
     */
    suspend fun updateProfile(id: String, name: String, color: UInt): Boolean
    /**
     * Copies by source id, with sourceProfileName passed in by the caller rather than looked up.
     */
    suspend fun copyProfile(sourceProfileId: String, sourceProfileName: String): Boolean
    /**
     * Returns a Boolean, unlike UserProfileManager.resetPresetProfile, which returns nothing.
     */
    suspend fun resetPresetProfileItem(profileId: String): Boolean

    /**
     * profile id --> Map<pid, JsonElement>, command[properties[ksy -> property]]
     */
    suspend fun loopFindDeviceMap(pid: String, profileItem: ProfileItem): Map<String, JsonElement>?

    suspend fun setPropertyToDevice(profileId: String) : Boolean
    /**
     * This and deleteProfileAndSetDevice take only a profile id and report success as a Boolean.
     */
    suspend fun selectedProfileAndSetDevice(profileId: String): Boolean
    suspend fun deleteProfileAndSetDevice(profileId: String): Boolean


    val equalizerManager:EqualizerManager
    /**
     * Each id set is Lazy, so it is built on the first read and reused after that.
     */
    val allPresetEqualizerIds: Lazy<Set<String>>
    val allPresetLightingIds: Lazy<Set<String>>

    /**
     * Checks one id at a time, while allPresetEqualizerIds exposes the whole set.
     */
    suspend fun isPresetEqualizer(id: String):Boolean

    suspend fun isPresetLighting(id: String):Boolean


    /**
     * Takes a whole Lighting object plus a pid, rather than only an id as isPresetLighting does.
     */
    suspend fun isPresetCopyLighting(pid: String, lighting: Lighting): Boolean

    suspend fun isAroha(pid: String): Boolean

    /**
     * Returns the Lighting list for the single product given by pid.
     */
    suspend fun  getAllPresetLights(pid: String): List<Lighting>

    /**
     * Per-product counts keyed by pid and returned as Int.
     */
    suspend fun presetEqualizerCount(pid: String):Int
    suspend fun presetLightCount(pid: String):Int




    /**
     * savedTime and syncedTime share the Map<String, Long> shape, while syncedResult holds only a
     * set of String keys.
     */
    val savedTime: Flow<Map<String, Long>>
    val syncedResult: Flow<Set<String>>
    val syncedTime: Flow<Map<String, Long>>



}
