/*
 * Lets a Retrofit method set per-call timeouts with TimeoutSetting, read from the request's
 * Invocation tag. The annotated value is split into connect, read and write timeouts. Requests
 * without the annotation keep the client's own timeouts.
 */
package com.galrifen.jbl.core.account.internal.interceptor

import com.galrifen.jbl.core.account.internal.annotation.TimeoutSetting
import java.util.concurrent.TimeUnit
import kotlin.math.max
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import timber.log.Timber

internal class TimeoutInterceptor : Interceptor {

    private val logger: Timber.Tree
        get() = Timber.tag("TimeoutInterceptor")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val timeout = isTimeoutChanged(request)
        // The value is used as milliseconds. Example: 1000 gives connect 500, read 250 and write
        // 250. A value of 3 gives 1, 1 and 1, since 3/4 is 0 and is raised to the 1 ms floor.
        if (timeout != null) {
            return chain
                .withConnectTimeout(max(1, timeout / 2), TimeUnit.MILLISECONDS)
                .withReadTimeout(max(1, timeout / 4), TimeUnit.MILLISECONDS)
                .withWriteTimeout(max(1, timeout / 4), TimeUnit.MILLISECONDS)
                .proceed(request)
        }
        return chain.proceed(request)
    }

    /**
     * Returns the first TimeoutSetting found. Returns null for a missing Invocation or method, no
     * annotation, or any failure while reading.
     */
    private fun isTimeoutChanged(request: Request): Int? {
        try {
            val invocation = request.tag(Invocation::class.java)
                ?: return null
            val method = invocation.method()
                ?: return null

            for (annotation in method.annotations) {
                if (annotation is TimeoutSetting) {
                    return annotation.timeout
                }
            }
        } catch (e: Throwable) {
            logger.e(e, "Failed to read annotation")
        }
        return null
    }
}
