package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.Operation
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.annotation.Single
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val userProfileManager: UserProfileManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserProfileRepository,
    UserProfileRepositoryLink {
    private suspend fun saveSyncResult(
        flag: Boolean
    ) {
        val accountInfo = accountRepository.getAccountInfo().firstOrNull()
        val customerId = accountInfo?.customerId
        Timber.tag(TAG).d("saveSyncResult: flag=%s, customerId=%s", flag, customerId)
        // Without a customer id the sync result is only logged, not saved.
        if (customerId == null) return

        quantumPreferencesDataSource.updateUserProfileSyncedResult(customerId, flag)
    }

    private fun tempAndLocalIsSame(
        tempUserProfile: TempUserProfile?,
        allProfiles: List<ProfileItem>,
        selectedProfile: ProfileItem?
    ): Boolean {
        // With no selected profile or no temporary profile there is nothing to compare, so they
        // count as the same.
        if (selectedProfile == null || tempUserProfile == null) {
            return true
        }
        val deviceSettingsIsSame = tempUserProfile.deviceSettings.all { deviceSetting ->
            val equalizerDeviceSettingAction = deviceSetting["equalizer"]?.let {
                Extension.toDeviceSettingsEqualizer(it)?.actions
            }
            // A setting only matches when it has no equalizer actions, whether the key is missing,
            // fails to parse or has an empty list.
            val equalizerIsSame = equalizerDeviceSettingAction.isNullOrEmpty()

            val lightingDeviceSettingAction = deviceSetting["lighting"]?.let {
                Extension.toDeviceSettingLighting(it)?.actions
            }
            val lightingIsSame = lightingDeviceSettingAction.isNullOrEmpty()

            if (!equalizerIsSame || !lightingIsSame) {
                Timber.tag(TAG).d(
                    "tempAndLocalIsSame: deviceName=%s,equalizerIsSame=%s,lightingIsSame=%s,",
                    deviceSetting["name"],
                    equalizerIsSame,
                    lightingIsSame,
                )

                Timber.tag(TAG).d(
                    "tempAndLocalIsSame: deviceName=%s,equalizerDeviceSettingAction=%s,lightingDeviceSettingAction=%s,",
                    deviceSetting["name"],
                    equalizerDeviceSettingAction,
                    lightingDeviceSettingAction
                )
            }

            equalizerIsSame && lightingIsSame
        }

        val tempDeviceIds = selectedProfile.devices
            .map { it["name"]?.toContent() }
            .toSet()

        // Template profiles are searched too, so a profile created from a template can still find
        // its source.
        val sourceProfile =
            (allProfiles + getTemplateUserProfile().value).find { it.profileId == selectedProfile.sourceId }

        // Devices of the source profile that the selected profile does not contain
        val customDeviceMap =
            sourceProfile?.devices?.filter { it["name"]?.toContent() !in tempDeviceIds }
                ?: emptyList()

        Timber.tag(TAG).d("tempAndLocalIsSame==========================================")

        // Temporary devices are compared with the selected profile's devices plus the source
        // devices it lacks, matched by name.
        val featuresIsSame = MergeHelper.compareProfileDevices(
            tempUserProfile.devices, selectedProfile.devices + customDeviceMap, false
        )

        Timber.tag(TAG).d("tempAndLocalIsSame===================end=======================")

        val profilesMap = allProfiles.associateBy { it.profileId }

        // A config whose id is missing from allProfiles is compared with null, so it does not
        // match unless its name and color are null.
        val profileBaseConfigIsSame = tempUserProfile.profileBaseConfigs.all {
            it.name == profilesMap[it.id]?.profileName?.value && it.color == profilesMap[it.id]?.color?.value
        }

        Timber.tag(TAG).d(
            "tempAndLocalIsSame: deviceSettingsIsSame=%s, featuresIsSame=%s, profileBaseConfigIsSame=%s",
            deviceSettingsIsSame,
            featuresIsSame,
            profileBaseConfigIsSame
        )
        return featuresIsSame && deviceSettingsIsSame && profileBaseConfigIsSame
    }

    private suspend fun processSelectedProfileAndSetDeviceEvent(
        profileId: String,
        deferredResult: CompletableDeferred<Boolean>
    ) {
        // Any exception up to the end of the wait completes the result with false, and success
        // completes it with true, so a waiting caller always gets one value.
        runCatching {
            val selectedProfileIds = getRecentlyUserProfiles().first()
            // Move the selected id to the end and keep only the five most recent ones
            val recentlyProfileIds =
                (selectedProfileIds.filter { it != profileId } + profileId).takeLast(5)

            // For example, stored ids [a,b,c,d,e] become [a,b,d,e,c] when c is selected, and
            // [b,c,d,e,f] when f is selected.
            quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(recentlyProfileIds)
            userProfileManager.updateActiveProfileGuid(profileId)
            val setPropertyToDeviceEvent =
                Event.RunOperationEvent(operation = Operation.SetPropertyToDevice())
            processUpdateOperationEvent(setPropertyToDeviceEvent)
            // A failure or cancellation during this three-second wait is caught here, so the
            // result still completes with true.
            runCatching { delay(3.seconds) }
        }.onFailure {
            deferredResult.complete(false)
        }.onSuccess {
            deferredResult.complete(true)
        }
    }

    companion object {
        private const val TAG = "UserProfileRepository"
    }
}
