/*
 * Declares the account HTTP endpoints as a Retrofit interface, which
 * RetrofitAccountNetworkDataSource turns into an implementation bound to its OkHttpClient. Paths
 * are relative to the base URL given there, except requestApiKey, which takes a full URL. Custom
 * annotations such as @AccessToken, @AppInfoRequired, @GzipRequired and @TimeoutSetting mark
 * individual methods beyond their verb and path. Methods that return a model type throw
 * HttpException on a non-2xx status. The user-profile methods return Response instead, so the
 * caller reads the status and headers itself.
 */
package com.galrifen.jbl.core.account.internal

import com.galrifen.jbl.core.account.internal.annotation.AccessToken
import com.galrifen.jbl.core.account.internal.annotation.AppInfoRequired
import com.galrifen.jbl.core.account.internal.annotation.GzipRequired
import com.galrifen.jbl.core.account.internal.annotation.RefreshToken
import com.galrifen.jbl.core.account.internal.annotation.RequestApiKey
import com.galrifen.jbl.core.account.internal.annotation.TimeoutSetting
import com.galrifen.jbl.core.account.internal.model.ApiKeyInfo
import com.galrifen.jbl.core.account.internal.model.reqeust.CheckExistenceRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.LoginRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.LogoutRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.RefreshTokenRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.RegisterRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.ResetPasswordRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.UpdateAccountInfoRequest
import com.galrifen.jbl.core.account.internal.model.response.CheckExistenceResponse
import com.galrifen.jbl.core.account.internal.model.response.GetAccountInfoResponse
import com.galrifen.jbl.core.account.internal.model.response.LoginResponse
import com.galrifen.jbl.core.account.internal.model.response.LogoutResponse
import com.galrifen.jbl.core.account.internal.model.response.RefreshAccessTokenResponse
import com.galrifen.jbl.core.account.internal.model.response.RegisterResponse
import com.galrifen.jbl.core.account.internal.model.response.SupportResponse
import com.galrifen.jbl.core.account.model.UserProfile

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

internal interface AccountApiService {

    @POST("auth/check-existence")
    suspend fun checkExistence(
            @Body request: CheckExistenceRequest
    ): CheckExistenceResponse

    /**
     * With no return type Retrofit discards the body, yet a non-2xx status still throws
     * HttpException.
     */
    @PUT("auth/reset-password-request")
    suspend fun resetPassword(
            @Body request: ResetPasswordRequest
    )

    @POST("auth/login")
    suspend fun login(
            @Body request: LoginRequest
    ): LoginResponse

    @AccessToken
    @TimeoutSetting(timeout = 2_000)
    @POST("auth/logout")
    suspend fun logout(
            @Body logoutRequest: LogoutRequest
    ): LogoutResponse

    @POST("auth/refresh-access-token")
    @RefreshToken
    suspend fun refreshAccessToken(
            @Body refreshToken: RefreshTokenRequest
    ): RefreshAccessTokenResponse

    @POST("customers")
    suspend fun register(
            @Body registerRequest: RegisterRequest
    ): RegisterResponse

    /**
     * Retrofit fills {customer_id} with the URL-encoded customerId.
     */
    @AccessToken
    @GET("customers/{customer_id}")
    suspend fun getAccountInfo(
        @Path("customer_id") customerId: String
    ): GetAccountInfoResponse

    /**
     * Returning Response keeps a non-2xx reply from throwing, so the caller can check the code and
     * read the etag header.
     */
    @GET("customers/{customer_id}/user-profile/quantum-engine")
    @AccessToken
    @AppInfoRequired
    suspend fun getUserProfile(
            @Path("customer_id") customerId: String
    ): Response<UserProfile>

    /**
     * A HEAD on the getUserProfile path returns headers only, hence Response<Void>; the caller
     * takes the etag header from it.
     */
    @HEAD("customers/{customer_id}/user-profile/quantum-engine")
    @AccessToken
    @AppInfoRequired
    suspend fun getUserProfileETag(
            @Path("customer_id") customerId: String
    ): Response<Void>

    /**
     * Sends the profile as the JSON body with an explicit Content-Type header; the reply is read
     * only for its status and etag header.
     */
    @Headers("Content-Type: application/json")
    @AccessToken
    @AppInfoRequired
    @GzipRequired
    @PUT("customers/{customer_id}/user-profile/quantum-engine")
    suspend fun pushUserProfile(
            @Path("customer_id") customerId: String,
            @Body userProfile: UserProfile
    ): Response<Void>

    @AccessToken
    @PUT("customers/{customer_id}")
    suspend fun updateAccountInfo(
        @Path("customer_id") customerId: String,
        @Body request: UpdateAccountInfoRequest
    ): GetAccountInfoResponse

    @RequestApiKey
    @GET
    suspend fun requestApiKey(@Url url: String): ApiKeyInfo

    @GET("feature-flags")
    suspend fun checkSupport(): SupportResponse
}
