/*
 * OkHttp interceptor that adds an x-api-key header holding quantumAccountApiKey to every outgoing
 * request, logs each header name at warn level, then hands the rebuilt request down the chain.
 */
package com.galrifen.jbl.core.account.internal.interceptor

import com.galrifen.jbl.core.account.internal.quantumAccountApiKey
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

internal class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var headers = request.headers
        // add appends rather than replaces, so a request already carrying x-api-key ends up with
        // two values.
        headers = headers.newBuilder().add("x-api-key", quantumAccountApiKey).build()
        val newRequest = request.newBuilder().headers(headers).build()

        // Only header names are logged, never their values.
        for (header in newRequest.headers) {
            Timber.tag("HeaderInterceptor").w("header=${header.first}")
        }

        return chain.proceed(newRequest)
    }
}
