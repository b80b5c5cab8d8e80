package com.galrifen.jbl.core.account.internal.interceptor

import com.galrifen.jbl.core.account.internal.annotation.GzipRequired
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import timber.log.Timber

/**
 * 自动对标记了 @GzipRequired 的 Retrofit 请求 Body 进行 gzip 压缩。
 *
 * - 仅当方法级注解命中且请求带 body 时才压缩；
 * - 已有 Content-Encoding / 无 body 直接放行，避免重复压缩。
 */
object GzipRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // This is checked before the annotation so that a body already encoded is never compressed
        // twice.
        if (request.body == null || request.header("Content-Encoding") != null) {
            logger().d("intercept: skip gzip for request without body or already encoded")
            return chain.proceed(request)
        }

        if (!needGzipCompression(request)) {
            logger().d("intercept: skip gzip for request not requiring compression")
            return chain.proceed(request)
        }

        logger().i(
            "intercept: compress request with gzip, method=${request.method}, url=${request.url}"
        )
        return chain.proceed(compressRequest(request))
    }

    private fun needGzipCompression(request: Request): Boolean {
        return runCatching {
            // Requests without a Retrofit Invocation tag are never compressed.
            val annotations = request.tag(Invocation::class.java)?.method()?.annotations
                ?: return false

            annotations.any { it is GzipRequired }
        }.onFailure {
            // If the annotations cannot be read, the body is sent uncompressed.
            logger().e(it, "needGzipCompression: failed to check annotations")
        }.getOrDefault(false)
    }

    internal fun compressRequest(request: Request): Request {
        // Accept-Encoding is left to OkHttp, which asks for gzip itself and then unzips a gzip
        // response; set here, the response would reach the converter still compressed.
        return request.newBuilder()
            .gzip()
            .build()
    }

    private fun logger() = Timber.tag("GzipRequestInterceptor")
}
