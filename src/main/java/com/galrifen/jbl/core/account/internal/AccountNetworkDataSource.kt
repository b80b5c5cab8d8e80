/*
 * Declares the account operations as suspend functions over plain values and domain models.
 * RetrofitAccountNetworkDataSource implements each one by building a request for AccountApiService
 * and mapping the reply. login is the only one that hands back a raw response type.
 */
package com.galrifen.jbl.core.account.internal

import com.galrifen.jbl.core.account.internal.model.AccountSupport
import com.galrifen.jbl.core.account.internal.model.response.LoginResponse
import com.galrifen.jbl.core.account.model.PushUserProfileResult
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.account.model.UserProfileWithETag
import com.galrifen.jbl.core.model.data.AccountExistence
import com.galrifen.jbl.core.model.data.AccountInfo

internal interface AccountNetworkDataSource {

    suspend fun checkExistence(
            email: String
    ): AccountExistence

    /**
     * Returns the new customerId, which the Retrofit implementation takes from RegisterResponse.
     */
    suspend fun register(
            email: String,
            firstName: String,
            lastName: String,
            password: String,
            subscribe: Boolean
    ): String

    suspend fun resetPassword(email: String)

    suspend fun updateAccountInfo(
            customerId: String,
            firstName: String,
            lastName: String,
            subscribe: Boolean
    ): AccountInfo

    suspend fun getAccountInfo(customerId: String): AccountInfo

    suspend fun login(
            email: String,
            password: String
    ): LoginResponse

    suspend fun logout(
            refreshToken: String
    )

    suspend fun getUserProfile(
            customerId: String
    ): UserProfileWithETag

    suspend fun getUserProfileETag(
            customerId: String
    ): String

    /**
     * Null signals a failed push; the Retrofit implementation returns it for any non-cancellation
     * exception or a missing etag header.
     */
    suspend fun pushUserProfile(
            customerId: String,
            userProfile: UserProfile
    ): PushUserProfileResult?

    suspend fun checkSupport(): AccountSupport
}
