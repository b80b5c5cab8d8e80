/*
 * Implements AccountNetworkDataSource with Retrofit. One OkHttpClient and one AccountApiService
 * are built at construction; each override then wraps its arguments in a request model, calls the
 * service and maps the reply to a domain value. Token handling goes through the getTokens,
 * saveTokens and clearTokens callbacks, which are handed to the refresh-token interceptor. The API
 * key is cached in the apiKey field, which the key interceptor reads and fills by calling
 * requestApiKey against configUrl on the same service. User-profile calls return the body or
 * result together with the etag response header.
 */
package com.galrifen.jbl.core.account.internal

import android.app.Application
import androidx.tracing.trace
import com.galrifen.jbl.core.account.internal.interceptor.AppInfoInterceptor
import com.galrifen.jbl.core.account.internal.interceptor.GetApiKeyInterceptor
import com.galrifen.jbl.core.account.internal.interceptor.GzipRequestInterceptor
import com.galrifen.jbl.core.account.internal.interceptor.RefreshTokenInterceptor
import com.galrifen.jbl.core.account.internal.interceptor.TimeoutInterceptor
import com.galrifen.jbl.core.account.internal.model.AccountSupport
import com.galrifen.jbl.core.account.internal.model.Tokens
import com.galrifen.jbl.core.account.internal.model.reqeust.CheckExistenceRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.LoginRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.LogoutRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.RegisterRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.ResetPasswordRequest
import com.galrifen.jbl.core.account.internal.model.reqeust.UpdateAccountInfoRequest
import com.galrifen.jbl.core.account.internal.model.response.GetAccountInfoResponse
import com.galrifen.jbl.core.account.internal.model.response.LoginResponse
import com.galrifen.jbl.core.account.internal.model.response.SupportResponse
import com.galrifen.jbl.core.account.model.PushUserProfileResult
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.account.model.UserProfileWithETag
import com.galrifen.jbl.core.model.data.AccountExistence
import com.galrifen.jbl.core.model.data.AccountInfo
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import timber.log.Timber

// Timber's tag applies only to the next log call, so it is set anew on each access.
private val logger: Timber.Tree
    get() = Timber.tag("RetrofitAccountNetworkDataSource")

/**
 * Passes fields positionally into AccountInfo's constructor, so this order must match its
 * parameter order; swapping two fields of the same type would still compile.
 */
internal fun GetAccountInfoResponse.toCustomerInfo() = AccountInfo(
        customerId,
        customerNo,
        email,
        firstName,
        lastName,
        enabled,
        creationDate,
        hashedLogin,
        lastLoginTime,
        lastModified,
        lastVisitTime,
        login,
        preferredLocale,
        previousLoginTime,
        previousVisitTime,
        authType,
        cAddtoEmailList,
        cAuthURL,
        cAuthURLCreationTime,
        cAuthURLExpireTime,
        cAuthorizedTime,
        cCountryCode,
        cCredentialsEnabled,
        cHAJBLegacyExported,
        cHAJBSFRAExported,
        cIsActive,
        cNewsletterSubscription,
        cProfileUpdated,
        cServiceCloudProfileID,
        cSfscRegisteredSite,
        cSimonDataRequest,
        cSimonDataResponse,
        cToken
)

/**
 * The three token callbacks are not used directly here; they go unchanged to
 * RefreshTokenInterceptor.
 */
internal class RetrofitAccountNetworkDataSource(
    private val configUrl: String,
    private val accountBaseUrl: String,
    networkJson: Json,
    accountHttpClient: OkHttpClient?,
    private val getTokens: suspend () -> Tokens?,
    private val saveTokens: suspend (accessToken: String, accessTokenExpiration: Long, refreshToken: String, refreshTokenExpiration: Long) -> Unit,
    private val clearTokens: suspend () -> Unit,
    private val application: Application,
) : AccountNetworkDataSource {
    private val logger: Timber.Tree
        get() = Timber.tag("RetrofitAccountNetworkDataSource")
    // Null until GetApiKeyInterceptor stores a key through setApiKey; only that interceptor's
    // lambdas read or write it.
    private var apiKey: String? = null
    // Built once, inside a trace section named after the class. The interceptors get lambdas
    // rather than the service because accountNetworkApi is not yet assigned while this block runs;
    // the lambdas are invoked only later, during requests.
    private val accountNetworkApi: AccountApiService = trace("RetrofitAccountNetworkDataSource") {
        val refreshTokenInterceptor = RefreshTokenInterceptor(
            accountApiService = { accountNetworkApi },
            getTokens = getTokens,
            saveTokens = saveTokens,
            clearTokens = clearTokens,
        )
        val getApiKeyInterceptor = GetApiKeyInterceptor(
            requestApiKey = { requestApiKey() },
            getApiKey = { apiKey },
            setApiKey = { key -> apiKey = key },
        )
        // A supplied client contributes its existing settings and interceptors through newBuilder;
        // the timeouts set next replace its own.
        val clientBuilder = accountHttpClient?.newBuilder() ?: OkHttpClient.Builder()
        // The 30-second call timeout bounds the whole call, while connect, read and write each get
        // 10 seconds. The application interceptors run in the order added. GetApiKeyInterceptor is
        // a network interceptor, so it runs after them and once per network request, including
        // redirects and retries.
        val client = clientBuilder.callTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(TimeoutInterceptor())
            .addInterceptor(refreshTokenInterceptor)
            .addInterceptor(AppInfoInterceptor(application))
            .addInterceptor(GzipRequestInterceptor)
            .addNetworkInterceptor(getApiKeyInterceptor)
            .build()
        // Relative paths resolve against accountBaseUrl, which Retrofit requires to end in '/'.
        // networkJson converts both request and response bodies.
        val retrofit = Retrofit.Builder()
            .baseUrl(accountBaseUrl)
            .client(client)
            .addConverterFactory(networkJson.asConverterFactory("application/json".toMediaType()))
            .build()
        retrofit.create(AccountApiService::class.java)
    }

    // Uses the same client, so this request also passes through every interceptor. It returns null
    // when ua, info or x is missing.
    private suspend fun requestApiKey(): String? {
        val response = accountNetworkApi.requestApiKey(configUrl)
        return response.ua?.info?.x
    }

    // userManagement must be present in the response, while a missing productRegistration makes
    // both product flags false.
    override suspend fun checkSupport(): AccountSupport {
        val response: SupportResponse = accountNetworkApi.checkSupport()
        return AccountSupport(
            accountSupport = response.userManagement.supported,
            productRegistrationSupport = response.productRegistration?.supported ?: false,
            productRegistrationWarranty = response.productRegistration?.warranty ?: false
        )
    }

    override suspend fun checkExistence(email: String): AccountExistence {
        val request = CheckExistenceRequest(email)
        val response = accountNetworkApi.checkExistence(request)
        return AccountExistence(response.accountExists, response.accountActivated)
    }

    override suspend fun register(
        email: String,
        firstName: String,
        lastName: String,
        password: String,
        subscribe: Boolean,
    ): String {
        val customer = RegisterRequest.Customer(
            email = email,
            lastName = lastName,
            firstName = firstName,
            subscribe = subscribe
        )

        val request = RegisterRequest(customer, password)
        // A non-2xx reply throws HttpException here; on success only customerId is kept.
        val response = accountNetworkApi.register(request)
        return response.customerId
    }

    override suspend fun login(email: String, password: String): LoginResponse {
        val request = LoginRequest(email, password)
        return accountNetworkApi.login(request)
    }

    // The LogoutResponse is discarded, so the caller learns only of failure, as an exception.
    override suspend fun logout(refreshToken: String) {
        val request = LogoutRequest(refreshToken)
        accountNetworkApi.logout(request)
    }

    override suspend fun getAccountInfo(customerId: String): AccountInfo {
        return accountNetworkApi.getAccountInfo(customerId).toCustomerInfo()
    }

    override suspend fun resetPassword(email: String) {
        accountNetworkApi.resetPassword(ResetPasswordRequest(email))
    }

    override suspend fun updateAccountInfo(
        customerId: String,
        firstName: String,
        lastName: String,
        subscribe: Boolean
    ): AccountInfo {
        val request = UpdateAccountInfoRequest(
            firstName = firstName,
            lastName = lastName,
            subscribe = subscribe
        )
        // Maps the account returned by the PUT itself, so no separate fetch follows the update.
        return accountNetworkApi.updateAccountInfo(customerId, request).toCustomerInfo()
    }

    override suspend fun getUserProfile(customerId: String): UserProfileWithETag {
        val response: Response<UserProfile> = accountNetworkApi.getUserProfile(customerId)
        // Since the service returns Response, this 404 check is what turns a missing profile into
        // an HttpException that carries the response.
        if (response.code() == 404) {
            throw HttpException(response)
        }
        // OkHttp header lookup ignores case, so this matches "ETag" too; an absent header passes
        // on as null.
        val newETag: String? = response.headers().get("etag")
        return UserProfileWithETag(response.body()!!, newETag)
    }

    override suspend fun getUserProfileETag(customerId: String): String {
        val response: Response<Void> = accountNetworkApi.getUserProfileETag(customerId)
        // Unlike getUserProfile, a missing etag header is an error here, raised as a
        // NullPointerException.
        return response.headers().get("etag") ?: throw NullPointerException("No ETag found")
    }


    // Reports a push as a PushUserProfileResult holding the new etag, and any failure as null.
    override suspend fun pushUserProfile(
        customerId: String,
        userProfile: UserProfile
    ): PushUserProfileResult? {
        // Any Exception from the call or the ETag check yields null instead of propagating, except
        // cancellation of the call, which is rethrown.
        val response = try {
            // The CancellationException clause must precede the Exception one:
            // CancellationException is itself an Exception and would otherwise be swallowed, which
            // would break coroutine cancellation.
            accountNetworkApi.pushUserProfile(customerId, userProfile)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e(e, "pushUserProfile")
            e.printStackTrace()
            return null
        }
        // Success is judged by the etag header alone; the status code is only logged.
        return try {
            logger.d("pushUserProfile: response code=%s", response.code())
            val newETag: String? = response.headers().get("etag")
            // A missing header throws inside this try, so it ends as null like any other failure.
            PushUserProfileResult(newETag ?: throw NullPointerException("No ETag found"))
        } catch (e: Exception) {
            logger.e(e, "pushUserProfile")
            e.printStackTrace()
            null
        }
    }

}
