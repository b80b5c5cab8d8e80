package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.io.File
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * Excerpt of UserProfileRepositoryImpl. This part pushes the merged remote user profile
 * to the account service, saves the returned ETag, updates the processed and synced
 * state, and writes the local backups. The listed members are declared in other parts:
 *
 * private suspend fun delUnSelectedPresetProfile(remoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile): com.galrifen.jbl.core.account.model.UserProfile
 * private suspend fun getLocalUserProfileSavedTime(): Long?
 * private fun saveLogFile(fileName: String, content: String)
 * private fun File.safeWriteText(text: String): Boolean
 * private fun backupRemoteUserProfile(eTag: String, remoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile, originalRemoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile, extString: String)
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val json: Json,
    private val fileBackupDir: File
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {

        const val PRODUCT = "android"

        const val BACKUP_REMOTE_USERPROFILE_FILENAME = "backup_remote_userprofile.json"
        const val BACKUP_PUSH_REMOTE_USERPROFILE_FILENAME = "backup_push_remote_userprofile.json"
    }

    private suspend fun pushRemoteUserProfile(
        customerId: String?,
        mergeResultRemoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile?
    ): Boolean {
        Timber.tag("UserProfileRepository")
            .d(
                "pushRemoteUserProfile: customerId=%s, mergeResultRemoteUserProfile=%s",
                customerId,
                mergeResultRemoteUserProfile?.selectedProfile
            )
        // Nothing is pushed or logged to file when either input is missing.
        if (customerId == null || mergeResultRemoteUserProfile == null) {
            return false
        }

        // Without a locally saved time, the current time is sent as the profile's saved time.
        val savedTime = getLocalUserProfileSavedTime() ?: getCurrentTime()
        val delUnSelectedPresetProfile = delUnSelectedPresetProfile(mergeResultRemoteUserProfile)
        delUnSelectedPresetProfile.copy(
            product = PRODUCT,
            savedTime  = savedTime,
        ).let { pushProfile ->
            val pushResult = accountRepository.pushUserProfile(customerId, pushProfile)
            // ETag, processed flag, synced time and both backups are written only when the push
            // result carries an ETag. A null result or missing ETag leaves all local state
            // unchanged.
            pushResult?.eTag?.let { newETag ->
                quantumPreferencesDataSource.setUserProfileETag(newETag)
                quantumPreferencesDataSource.updateProcessedOverride(true)
                quantumPreferencesDataSource.updateUserProfileSyncedTime(
                    customerId,
                    getCurrentTime()
                )
                // The pushed profile is passed as both the remote and the original profile.
                backupRemoteUserProfile(newETag, pushProfile, pushProfile, "push")
                val backupData = json.encodeToString(pushProfile)
                File(
                    fileBackupDir,
                    BACKUP_REMOTE_USERPROFILE_FILENAME
                ).safeWriteText(backupData)
            }
            Timber.tag("UserProfileRepository")
                .i(
                    "pushRemoteUserProfile: pushResult=%s, customerId=%s",
                    pushResult,
                    customerId
                )
            // Written after every push attempt, including failed ones, so the last attempted
            // payload is always on disk.
            saveLogFile(
                BACKUP_PUSH_REMOTE_USERPROFILE_FILENAME,
                json.encodeToString(pushProfile)
            )
            // True whenever the service returned any result, even one without an ETag, so callers
            // cannot tell whether the ETag and sync state were updated.
            return pushResult != null
        }
    }
}
