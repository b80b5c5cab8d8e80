package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.account.model.UserProfile as RemoteUserProfile
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * Koin binds this one singleton to both interfaces, so both resolve to the same instance.
 */
@Single([UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl internal constructor(
    private val accountRepository: AccountRepository,
    private val userProfileManager: UserProfileManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val json: Json,
    private val fileBackupDir: File,
) : UserProfileRepository, UserProfileRepositoryLink {
    companion object {
        private const val TAG = "UserProfileRepository"
    }

    /**
     * Completes deferred once with true on success or false on any failure; with no deferred the
     * outcome is only logged.
     */
    private suspend fun processLocalOverrideRemoteEvent(
        deferred: CompletableDeferred<Boolean>? = null,
    ) {
        Timber.tag(TAG).d("processLocalOverrideRemoteEvent:")
        // A missing local profile, a missing customerId or a failed push all end in onFailure, and
        // resetSyncState runs after either outcome.
        runCatching {
                // 获取本地用户配置数据
                val localUserprofile = getUserProfile().value ?: throw Exception("localUserprofile is null")
                // 获取用户CustmerId
                val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
                    ?: throw Exception("customerId is null")
                // 获取本地用户配置数据保存时间
                val localSavedTime = getLocalUserProfileSavedTime() ?: getCurrentTime()
                // 将本地UserProfile转远端UserProfile
                val remoteUserProfile = MergeHelper.toRemoteUserProfile(localUserprofile)
                //删除远端UserProfile中user_presets中未勾选的PresetProfile
                val filterPushProfile = delUnSelectedPresetProfile(remoteUserProfile)
                    .copy(platform = "android", updatedTime = localSavedTime)
                // 上传本地UserProfile数据到远端UserProfile
                val pushResult = accountRepository.pushUserProfile(
                    customerId = customerId,
                    userprofile = filterPushProfile
                )
                // Local state, ETag and backups change only when the push returned an eTag; the
                // local profile gets the same updatedTime that was pushed, so both sides carry one
                // timestamp.
                if (pushResult != null && pushResult.eTag != null) {
                    // 更新已处理远端的覆盖数据事件
                    quantumPreferencesDataSource.updateProcessedOverride(isProcessed = true)
                    // 保存UPdateTime
                    userProfileManager.saveUserProfile(
                        userProfile = localUserprofile.copy(updatedTime = localSavedTime)
                    )
                    //更新已同步状态
                    quantumPreferencesDataSource.updateUserProfileSyncedResult(
                        customerId = customerId,
                        isSynced = true
                    )
                    //更新UserProfile同步时间
                    quantumPreferencesDataSource.updateUserProfileSyncedTime(
                        customerId = customerId,
                        syncedTime = getCurrentTime()
                    )
                    //更新相应ETag
                    quantumPreferencesDataSource.setUserProfileETag(pushResult.eTag)
                    // 备份远端 UserProfile
                    backupRemoteUserProfile(
                        eTag = pushResult.eTag!!,
                        oldRemoteUp = filterPushProfile,
                        newRemoteUp = filterPushProfile,
                        event = "push"
                    )
                    // Serialized with the remote serializer so the file holds the exact payload
                    // that was pushed.
                    val pushProfileListString = json.encodeToString(
                        serializer = RemoteUserProfile.serializer(),
                        value = filterPushProfile,
                    )
                    File(fileBackupDir, "backup_remote_userprofile.json").safeWriteText(pushProfileListString)
                }
                // 写入同步结果
                saveSyncResult(pushResult != null)

                Timber.tag(TAG).d("processLocalOverrideRemoteEvent: end pushResult=%s", pushResult)

                // Thrown only after saveSyncResult so a failed push is still recorded before
                // runCatching turns it into the failure path and completes the deferred with
                // false.
                if (pushResult == null) throw Exception("push to remote fail")
            }
            .onSuccess {
                deferred?.complete(true)
            }
            .onFailure {
                Timber.tag(TAG).e(it, "processLocalOverrideRemoteEvent: onFailure")
                deferred?.complete(false)
            }
            .also {
                // always reset sync state after processing
                resetSyncState()
            }
    }
}
