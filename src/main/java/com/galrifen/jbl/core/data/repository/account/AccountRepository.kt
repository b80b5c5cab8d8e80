/*
 * Declares the account operations of the data layer. Flows observe the current account and a
 * support flag, while suspending calls cover sign-in, registration, account edits and user profile
 * sync keyed by customer id.
 */
package com.galrifen.jbl.core.data.repository.account

import com.galrifen.jbl.core.account.UserProfileNotFoundException
import com.galrifen.jbl.core.account.model.PushUserProfileResult
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.account.model.UserProfileWithETag
import com.galrifen.jbl.core.model.data.AccountExistence
import com.galrifen.jbl.core.model.data.AccountInfo
import kotlinx.coroutines.flow.Flow

interface AccountRepository {

    /**
     * These are input length bounds. Nothing in this interface enforces them, so callers or
     * implementations must check against them.
     */
    companion object {
        const val MAX_COUNT_EMAIL    = 255

        const val MAX_COUNT_PASSWORD = 255
        const val MIN_COUNT_PASSWORD = 8

        const val MAX_COUNT_NAME     = 40
    }

    fun initialize()

    fun getAccountInfo(): Flow<AccountInfo?>

    fun getSupport(): Flow<Boolean>

    suspend fun login(
        email: String,
        password: String
    ): AccountInfo

    suspend fun logout(): Boolean

    suspend fun resetPassword(email: String)

    suspend fun register(
        email: String,
        firstName: String,
        lastName: String,
        password: String,
        subscribe: Boolean
    ): String

    suspend fun checkExistence(email: String): AccountExistence

    suspend fun getAccountInfo(customerId: String): AccountInfo

    suspend fun updateAccountInfo(
        customerId: String,
        firstName: String,
        lastName: String,
        subscribe: Boolean,
    ): AccountInfo

    @Throws(UserProfileNotFoundException::class)
    suspend fun getUserProfile(customerId: String): UserProfileWithETag

    suspend fun getUserProfileETag(customerId: String): String

    /**
     * The result may be null, so callers must handle a missing outcome.
     */
    suspend fun pushUserProfile(customerId: String, userProfile: UserProfile): PushUserProfileResult?
}
