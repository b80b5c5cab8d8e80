package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.account.UserProfileNotFoundException
import com.galrifen.jbl.core.account.model.SelectedProfile as AccountSelectedProfile
import com.galrifen.jbl.core.account.model.UserProfile as AccountUserProfile
import com.galrifen.jbl.core.account.model.UserProfileWithETag
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.helper.VerifyJson
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.exception.GetRemoteUserProfileException
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.koin.core.annotation.Single
import timber.log.Timber
import java.io.File

/**
 * Koin binds one shared instance to both interfaces.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
internal class UserProfileRepositoryImpl(
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val accountRepository: AccountRepository,
    private val lightingRepository: Lazy<LightingRepository>,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {
        private const val TAG = "UserProfileRepository"
    }

    /**
     * Placeholder until a remote profile is obtained during a merge.
     */
    private val _remoteUserProfile = MutableStateFlow(
        AccountUserProfile(
            customerId = "",
            events = emptyList(),
            profileItems = emptyList(),
            userPlaylists = emptyList(),
            selectedProfile = AccountSelectedProfile(0, ""),
        ),
    )

    private fun saveLogFile(fileName: String, content: String) {
        // Writing the log file is currently a no-op; only failures are logged.
        kotlin.runCatching {
        }.onFailure {
            Timber.tag(TAG).e(it, "saveLogFile: onFailure")
        }
    }

    /**
     * Inside each "equalizer" or "lighting" entry, the "actions" array is replaced with an empty
     * one. Other keys pass through unchanged. jsonObject throws if one of those values is not a
     * JSON object.
     */
    private fun removeDeviceSettingsAction(deviceSettings: List<Map<String, JsonElement>>): List<Map<String, JsonElement>> {
        return deviceSettings.map { setting ->
            setting.mapValues { (key, value) ->
                if (key == "equalizer" || key == "lighting") {
                    val eqItem = value.jsonObject
                    eqItem.mapValues { (eqKey, eqValue) ->
                        if (eqKey == "actions") {
                            JsonArray(emptyList())
                        } else {
                            eqValue
                        }
                    }.let {
                        JsonObject(it)
                    }
                } else {
                    value
                }
            }
        }
    }

    private suspend fun mergeLocalAndRemoteUserProfile(
        customerId: String,
        selectBasedOnLocal: Boolean,
    ): Result<Triple<UserProfile, AccountUserProfile, AccountUserProfile>> {
        // runCatching is inline, so the return Result.success inside it exits the whole function.
        // Every return@runCatching and every caught throwable falls through to the failure result
        // at the end.
        kotlin.runCatching {
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: customerId=$customerId")

            // One start time is reused, so each later cost log shows the time elapsed since the
            // merge began.
            val localOperatorStartTime = System.currentTimeMillis()
            val eTagIsSame = eTagIsSame()
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: eTagIsSame=$eTagIsSame cost time=${System.currentTimeMillis() - localOperatorStartTime}")

            val userData = quantumPreferencesDataSource.getUserData().firstOrNull()
            val profileETag = userData?.userProfileConfig?.eTag ?: ""
            val remoteFileName = String.format("remote_userprofile_tag_%s.json", profileETag)
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: read backup remoteFileName=$remoteFileName")
            val remoteUserProfileJson = safeReadText(File(fileBackupDir, remoteFileName))

            // The backup file is reused only when the eTag still matches and the file can be read.
            // Otherwise the profile is fetched from the cloud again.
            val remoteUserProfile: AccountUserProfile? = if (eTagIsSame && remoteUserProfileJson != null) {
                Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: remote userprofile from local file=${remoteFileName}, length=${remoteUserProfileJson.length}")
                json.decodeFromString(AccountUserProfile.serializer(), remoteUserProfileJson)
            } else {
                // Keeps the cloud profile as received, before amending, so the backup can store
                // both forms.
                var originalRemoteUserProfile: AccountUserProfile? = null
                val userProfileWithETag: UserProfileWithETag? = try {
                    val cloudUserProfileWithETag = accountRepository.getUserProfile(customerId)
                    originalRemoteUserProfile = cloudUserProfileWithETag.userProfile
                    Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: userProfileWithETag=$originalRemoteUserProfile")
                    Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: getUserProfile=$eTagIsSame cost time=${System.currentTimeMillis() - localOperatorStartTime}")
                    // Fall back to the unamended profile when amending fails
                    val amendedUserProfile = kotlin.runCatching {
                        VerifyJson.amendRemoteUserProfile(
                            this@UserProfileRepositoryImpl,
                            lightingRepository,
                            cloudUserProfileWithETag.userProfile,
                        )
                    }.getOrNull() ?: cloudUserProfileWithETag.userProfile
                    cloudUserProfileWithETag.copy(userProfile = amendedUserProfile)
                } catch (e: UserProfileNotFoundException) {
                    Timber.tag(TAG).e(e, "mergeLocalAndRemoteUserProfile: 404 error getUserProfile from cloud exception")
                    UserProfileWithETag(
                        AccountUserProfile(
                            customerId = customerId,
                            events = emptyList(),
                            profileItems = emptyList(),
                            userPlaylists = emptyList(),
                            selectedProfile = AccountSelectedProfile(0, ""),
                        ),
                        null,
                    )
                } catch (e: SerializationException) {
                    // A malformed cloud response triggers a local-overrides-remote event and then
                    // ends the merge as a failure.
                    Timber.tag(TAG).e(e, "mergeLocalAndRemoteUserProfile: error getUserProfile from cloud SerializationException processLocalOverrideRemoteEvent")
                    processLocalOverrideRemoteEvent(null)
                    null
                } catch (e: Exception) {
                    // Any other fetch error also yields null and ends the merge as a failure.
                    Timber.tag(TAG).e(e, "mergeLocalAndRemoteUserProfile: error getUserProfile from cloud exception")
                    null
                }

                if (userProfileWithETag != null) {
                    // Backup happens only when the response carried an eTag.
                    userProfileWithETag.eTag?.let { eTag ->
                        backupRemoteUserProfile(
                            eTag,
                            userProfileWithETag.userProfile,
                            originalRemoteUserProfile,
                            "pull",
                        )
                        saveLogFile("backup_remote_userprofile.json", json.encodeToString(AccountUserProfile.serializer(), userProfileWithETag.userProfile))
                    }
                    userProfileWithETag.userProfile
                } else {
                    null
                }
            }

            if (remoteUserProfile == null) {
                Timber.tag(TAG).e("remoteUserProfileJson is null return")
                return@runCatching
            }

            // A failed check or an exception here only triggers or logs the override. The merge
            // still continues with this remote profile.
            kotlin.runCatching {
                Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: verifyJson")
                val verifyResult = VerifyJson.verifyJsonFormat(remoteUserProfile)
                Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: verifyResult=$verifyResult")
                if (!verifyResult) {
                    Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: verifyResult fail localOverrideRemote")
                    processLocalOverrideRemoteEvent(null)
                }
            }.onFailure {
                Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: verifyJson fail")
            }

            // The remote profile is published before the local profile is checked, so it is
            // updated even when the merge later stops.
            _remoteUserProfile.value = remoteUserProfile
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: remote userprofile(${remoteUserProfile.profileItems.size}) =${remoteUserProfile.profileItems.map { it.profileName to "isPresetCopy=${MergeHelper.isPresetCopy(userPresetProfile.value?.profileItems ?: emptyList(), it)}" }}")

            // This is a shallow copy; the item lists are shared with the current local profile.
            val mLocalUserProfile = userProfile.value?.copy()
            if (mLocalUserProfile == null) {
                Timber.tag(TAG).e("mergeLocalAndRemoteUserProfile: find local userprofile is null")
                return@runCatching
            }
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: local userprofile(${mLocalUserProfile.profileItems.size}) =${mLocalUserProfile.profileItems.map { it.profileName to "isPresetCopy=${MergeHelper.isPresetCopy(userPresetProfile.value?.profileItems ?: emptyList(), MergeHelper.toRemoteProfileItem(it))}" }}")

            // If several remote items share a profile name, the last one wins.
            val profileItemGroup = remoteUserProfile.profileItems.associateBy { it.profileName.value }

            var getSelectedProfileId = mLocalUserProfile.selectedProfile
            // replace local profileId = remote profileId
            val profileItems = mLocalUserProfile.profileItems.map {
                val selectMProfile = profileItemGroup[it.profileName.value] ?: return@map it
                if (getSelectedProfileId.id == it.profileId) {
                    getSelectedProfileId =
                        getSelectedProfileId.copy(id = selectMProfile.id) // remote id
                }
                it.copy(profileId = selectMProfile.id)
            }
            val updateUserProfileProfileId = mLocalUserProfile.copy(
                selectedProfile = getSelectedProfileId,
                profileItems = profileItems,
            )

            val mergeAccountUserProfile: AccountUserProfile? = try {
                MergeHelper.mergeLocalAndRemoteUserProfile(
                    this@UserProfileRepositoryImpl,
                    userPresetProfile.value?.profileItems ?: emptyList(),
                    updateUserProfileProfileId,
                    remoteUserProfile,
                    selectBasedOnLocal,
                )
            } catch (error: MissingFieldException) {
                Timber.tag(TAG).e(error, "mergeLocalAndRemoteUserProfile: MissingFieldException")
                quantumPreferencesDataSource.setUserProfileETag(null)
                null
            }
            Timber.tag(TAG).d("mergeLocalAndRemoteUserProfile: mergeLocalAndRemoteUserProfile=$eTagIsSame cost time=${System.currentTimeMillis() - localOperatorStartTime}")

            if (mergeAccountUserProfile == null) {
                Timber.tag(TAG).e("mergeLocalAndRemoteUserProfile: error mergeLocalRemoteResultUserprofile is null")
                return@runCatching
            }

            Timber.tag(TAG).d(
                "mergeLocalAndRemoteUserProfile: merge local and remote selectedProfileId=${mergeAccountUserProfile.selectedProfile.id}, result(${mergeAccountUserProfile.profileItems.size}) =${mergeAccountUserProfile.profileItems.map { it.profileName to "isPresetCopy=${MergeHelper.isPresetCopy(userPresetProfile.value?.profileItems ?: emptyList(), it)}" }}",
            )

            val localUserProfileJson =
                json.encodeToString(UserProfile.serializer(), mLocalUserProfile)
            saveLogFile("backup_local_userprofile.json", localUserProfileJson)

            val localRemoteMerge =
                json.encodeToString(AccountUserProfile.serializer(), mergeAccountUserProfile)
            saveLogFile("backup_local_remote_merge_userprofile.json", localRemoteMerge)
            return Result.success(Triple(mLocalUserProfile, remoteUserProfile, mergeAccountUserProfile))
        }.onFailure {
            Timber.tag(TAG).e(it, "mergeLocalAndRemoteUserProfile: fail")
        }
        return Result.failure(GetRemoteUserProfileException())
    }
}
