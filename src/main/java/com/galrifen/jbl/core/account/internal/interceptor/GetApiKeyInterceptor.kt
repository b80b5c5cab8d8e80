/*
 * Adds an `x-api-key` header to each outgoing OkHttp request, except requests whose Retrofit
 * method carries `RequestApiKey`, which go out unchanged. Before adding the header, it checks the
 * stored key under a lock. If that key is null or empty, it fetches one through `requestApiKey`,
 * decrypts it and saves it with `setApiKey`. `addApiKey` then reads the stored key again and puts
 * it in the header. The suspend callbacks run through `runBlocking`, so they block the calling
 * OkHttp thread.
 */
package com.galrifen.jbl.core.account.internal.interceptor

import com.galrifen.jbl.core.account.internal.annotation.RequestApiKey
import com.galrifen.jbl.core.account.internal.encrpyt.decrypt
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import timber.log.Timber

class GetApiKeyInterceptor(
    private val requestApiKey: suspend () -> String?,
    private val getApiKey: suspend () -> String?,
    private val setApiKey: suspend (String) -> Unit,
) : Interceptor {

    private val reentrantLock = ReentrantLock()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logger().d("intercept: ${request.url}")

        if (isRequestApiKey(request)) return chain.proceed(request)

        // The lock makes concurrent requests wait while one of them fetches a key, so later
        // callers find it already stored through `getApiKey`.
        reentrantLock.withLock {
            execRequestApiKey()
        }

        val requestApiKey = addApiKey(request)

        return chain.proceed(requestApiKey)
    }

    /**
     * 请求apiKey
     */
    private fun execRequestApiKey() = runBlocking {
        var apiKey: String? = getApiKey()
        logger().d("requestApiKey: getApiKey()=${apiKey.redacted()}")
        if (apiKey.isNullOrEmpty()) {
            // Any exception from the fetch or from `decrypt` becomes null, so nothing is stored
            // and the request goes on without the header.
            apiKey = runCatching {
                logger().d("request Api key start")
                val apiKeySource = requestApiKey()
                apiKeySource?.let {
                    logger().d("requestApiKey: apiKeySource=${it.redacted()}")
                    decrypt(it)
                }
            }.getOrNull()
        }
        // A key that came from `getApiKey` is written back unchanged as well.
        apiKey?.let {
            setApiKey(it)
        }
        logger().d("requestApiKey: decryptApiKey=${apiKey.redacted()}")
    }

    private fun isRequestApiKey(request: Request): Boolean {
        return runCatching {
            // The `return false` here exits `isRequestApiKey` itself; a request with no
            // `Invocation` tag counts as unannotated.
            val annotations =
                request.tag(Invocation::class.java)?.method()?.annotations ?: return false

            annotations.forEach {
                if (it is RequestApiKey) return true
            }

            false
        }.onFailure {
            logger().e(it, "Failed to read annotation")
        }.getOrElse {
            false
        }
    }

    /**
     * 加apiKey
     */
    private fun addApiKey(request: Request): Request {
        val newRequestBuilder = request.newBuilder()
        val newHeadersBuilder = request.headers.newBuilder()
        //加apiKey
        val apiKey = runBlocking { getApiKey() }
        apiKey?.let {
            // `add` appends, so an `x-api-key` header already on the request stays next to the new
            // one.
            newHeadersBuilder.add("x-api-key", it)
        }
        logger().d("addApiKey: apiKey=%s", apiKey.redacted())

        return newRequestBuilder.headers(newHeadersBuilder.build()).build()
    }

    // Keeps secret values out of the log while still showing whether one is present
    private fun String?.redacted(): String? = if (this.isNullOrEmpty()) this else "***"

    private fun logger() = Timber.tag("GetApiKeyInterceptor")
}
