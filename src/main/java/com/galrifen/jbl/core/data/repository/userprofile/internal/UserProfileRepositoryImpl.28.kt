package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One shared instance serves both interfaces.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val json: Json,
    private val fileBackupDir: File,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {
        /**
         * Unknown keys are skipped on decode, defaults are written and null fields are omitted.
         */
        private fun jsonBuilderConfig(builder: JsonBuilder) {
            builder.apply {
                prettyPrint = true
                ignoreUnknownKeys = true
                encodeDefaults = true
                explicitNulls = false
            }
        }
    }

    // region file backup json start

    private fun safeReadText(file: File): String? {
        // Only a missing file gives null; a read error still throws.
        if (!file.exists()) return null
        return file.readText()
    }

    private fun safeWriteText(file: File, text: String): Boolean {
        // Write errors are logged and reported as false instead of thrown.
        return file.runCatching {
            writeText(text)
        }.onFailure {
            Timber.tag("UserProfileRepository").e(it, "Failed to write to file: ${file.path}")
        }.isSuccess
    }

    /**
     * 本地保存远程账户信息
     */
    private fun backupRemoteUserProfile(
        eTag: String?,
        remoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile,
        originalRemoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile,
        extString: String,
    ) {
        // No failure here reaches the caller.
        runCatching {
            // Encoding runs before the cleanup, so a serialization failure leaves the existing
            // backups untouched.
            val remoteUserProfile2 = json.encodeToString(
                com.galrifen.jbl.core.account.model.UserProfile.serializer(), remoteUserProfile
            )
            // A null eTag yields "remote_userprofile_tag_null.json".
            val fileName = "remote_userprofile_tag_${eTag}.json"
            Timber.tag("UserProfileRepository")
                .d("backupRemoteUserProfile: save remote file name=%s", fileName)
            // region del fileBackupDir
            runCatching {
                // Every earlier file with this prefix is removed first, so at most one remote
                // backup is kept; a failed cleanup is logged and the write still happens.
                if (fileBackupDir.exists()) {
                    fileBackupDir.listFiles()?.let {
                        it.forEach {
                            if (it.isFile && it.name.startsWith(
                                    "remote_userprofile_tag_"
                                )
                            ) {
                                it.delete().also { delResult ->
                                    Timber.tag("UserProfileRepository")
                                        .d(
                                            "backupRemoteUserProfile: del file=%s, del result=%s",
                                            it.name, delResult
                                        )
                                }
                            }
                        }
                    }
                }
            }.onFailure { error ->
                Timber.tag("UserProfileRepository").e("backupRemoteUserProfile: del backup remote file fail")
            }
            // endregion del fileBackupDir
            safeWriteText(File(fileBackupDir, fileName), remoteUserProfile2)
        }.onFailure { error ->
            Timber.tag("UserProfileRepository").e(error, "backupRemoteUserProfile")
        }
    }
}
