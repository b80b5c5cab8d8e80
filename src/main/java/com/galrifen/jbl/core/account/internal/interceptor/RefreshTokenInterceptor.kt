/*
 * Adds a "customer-token" header to Retrofit calls whose method carries AccessToken but not
 * RefreshToken. When such a call gets a 401, it refreshes the tokens and replays the request once.
 * Tokens are read, saved and cleared through the injected suspend functions, wrapped in
 * runBlocking, so intercept blocks the calling OkHttp thread. A lock serializes refreshes, and
 * lastRefreshTime throttles them. A 401 that arrives within five seconds of the last attempt skips
 * the network and retries with whatever tokens are stored. If refreshing fails, the original 401
 * response is returned unchanged.
 */
package com.galrifen.jbl.core.account.internal.interceptor

import com.galrifen.jbl.core.account.internal.AccountApiService
import com.galrifen.jbl.core.account.internal.annotation.AccessToken
import com.galrifen.jbl.core.account.internal.annotation.RefreshToken
import com.galrifen.jbl.core.account.internal.model.Tokens
import com.galrifen.jbl.core.account.internal.model.reqeust.RefreshTokenRequest
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.HttpException
import retrofit2.Invocation
import timber.log.Timber

/**
 * accountApiService is called again on every refresh. saveTokens receives the access token, its
 * expiry, the refresh token and its expiry, in that order.
 */
internal class RefreshTokenInterceptor(
    private val accountApiService: () -> AccountApiService,
    private val getTokens: suspend () -> Tokens?,
    private val saveTokens: suspend (String, Long, String, Long) -> Unit,
    private val clearTokens: suspend () -> Unit,
) : Interceptor {

    private val logger: Timber.Tree
        get() = Timber.tag("RefreshTokenInterceptor")

    private val reentrantLock = ReentrantLock()
    /**
     * Starts one interval in the past so the first 401 goes through a real refresh instead of the
     * throttled path.
     */
    private var lastRefreshTime = Clock.System.now() - intervalRefreshTokens

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!needAccessToken(request)) {
            return chain.proceed(request)
        }

        // The first attempt uses whatever access token is stored. With none stored, the request
        // goes out without the header.
        val response = chain.proceed(addToken(request))
        logger.d("intercept: response.code=%s", response.code)

        if (!isForbidden(response.code)) {
            return response
        }

        val refreshed = refreshTokens()
        if (!refreshed) {
            return response
        }

        // OkHttp refuses to proceed again while the previous response is still open, so it is
        // closed before the retry.
        try {
            response.close()
        } catch (e: Throwable) {
            logger.e(e, "Failed to close")
        }

        // addToken reads the tokens again, so the retry carries the token saved by this or another
        // thread's refresh.
        return chain.proceed(addToken(request))
    }

    /**
     * Returns whether a retry is worth making. Example: threads A and B both get 401. A refreshes
     * at t=0 while B waits on the lock. B enters at t=0.2s, sees less than 5s elapsed and retries
     * with A's new token if tokens are stored.
     */
    private fun refreshTokens(): Boolean {
        reentrantLock.withLock {
            // Refreshed a moment ago: retry with the stored tokens, if any
            if (Clock.System.now() - lastRefreshTime < intervalRefreshTokens) {
                return runBlocking { getTokens() } != null
            }

            val tokens = runBlocking { getTokens() } ?: return false

            try {
                val refresh = runBlocking {
                    accountApiService().refreshAccessToken(
                        refreshToken = RefreshTokenRequest(refreshToken = tokens.refreshToken)
                    )
                }

                logger.w("refreshTokens: response=%s", refresh)

                runBlocking {
                    saveTokens(
                        refresh.accessToken,
                        refresh.expiresIn,
                        refresh.refreshToken,
                        refresh.refreshTokenExpiresIn
                    )
                }

                lastRefreshTime = Clock.System.now()
            } catch (e: HttpException) {
                logger.e(e, "Failed to refresh token")
                // A 401 from the refresh call means the refresh token was rejected, so the stored
                // tokens are cleared.
                if (e.code() == 401) {
                    runBlocking { clearTokens() }
                }
                // Failures also stamp the time, so for five seconds other 401s return based only
                // on whether tokens are still stored.
                lastRefreshTime = Clock.System.now()
                return false
            } catch (e: Exception) {
                logger.e(e, "Failed to refresh token")
                lastRefreshTime = Clock.System.now()
                return false
            }

            return true
        }
    }

    private fun addToken(request: Request): Request {
        val builder = request.newBuilder()
        val headers = request.headers.newBuilder()

        val tokens = runBlocking { getTokens() }
        tokens?.accessToken?.let { accessToken ->
            headers.add("customer-token", accessToken)
        }
        // Logs "***" when a token was added and null otherwise, never the token itself.
        logger.d("intercept: add token(%s) for %s", tokens?.accessToken?.let { "***" }, request.url)

        return builder.headers(headers.build()).build()
    }

    /**
     * RefreshToken wins over AccessToken. Requests without a Retrofit Invocation tag, and any
     * failure while reading annotations, get no token.
     */
    private fun needAccessToken(request: Request): Boolean {
        try {
            val invocation = request.tag(Invocation::class.java) ?: return false
            val method = invocation.method() ?: return false

            var needToken = false

            for (annotation in method.annotations) {
                if (annotation is RefreshToken) {
                    return false
                }
            }

            for (annotation in method.annotations) {
                if (annotation is AccessToken) {
                    needToken = true
                    break
                }
            }

            return needToken
        } catch (e: Throwable) {
            logger.e(e, "Failed to read annotation")
            return false
        }
    }

    /**
     * Only 401 leads to a refresh attempt.
     */
    private fun isForbidden(code: Int): Boolean {
        return code == 401
    }

    companion object {

        private const val CODE_TOKEN_EXPIRED = 401

        private val intervalRefreshTokens = 5.seconds
    }
}
