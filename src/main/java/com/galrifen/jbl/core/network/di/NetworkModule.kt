/*
 * Provides the HTTP stack as Koin singletons, wired in a chain through injection. A base
 * OkHttpClient carries ServerUrlInterceptor and optional logging. A Call.Factory derived from that
 * client adds timeouts and longer OTA read timeouts for each request. A Coil ImageLoader then
 * fetches through that Call.Factory, so image requests share the same interceptors and limits.
 */
package com.galrifen.jbl.core.network.di

import android.app.Application
import androidx.tracing.Trace
import coil3.ImageLoader
import coil3.Uri
import coil3.annotation.ExperimentalCoilApi
import coil3.memoryCacheMaxSizePercentWhileInBackground
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import coil3.svg.SvgDecoder
import coil3.util.Logger
import com.galrifen.jbl.core.json.CoreModule
import com.galrifen.jbl.core.network.internal.ServerUrlInterceptor
import com.galrifen.jbl.core.network.internal.constant.TAG_OTA
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.LoggingEventListener
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

@Module(includes = [CoreModule::class, InternalNetworkModule::class])
@OptIn(ExperimentalCoilApi::class)
class NetworkModule {
    /**
     * Both logging dependencies are nullable, so logging is attached only when such definitions
     * are provided; the try/finally closes the trace section even if building throws.
     */
    @Single(binds = [OkHttpClient::class])
    fun httpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor?,
        loggingEventListenerFactory: LoggingEventListener.Factory?,
    ): OkHttpClient =
        Trace.beginSection("QuantumOkHttpClient").let {
            try {
                OkHttpClient
                    .Builder()
                    .addInterceptor(ServerUrlInterceptor)
                    .apply {
                        // Application interceptors run in the order they are added, so the logger
                        // sees requests after ServerUrlInterceptor has processed them.
                        httpLoggingInterceptor?.let(::addInterceptor)
                        loggingEventListenerFactory?.let(::eventListenerFactory)
                    }.build()
            } finally {
                Trace.endSection()
            }
        }

    /**
     * newBuilder keeps the base client's interceptors, pool and dispatcher and only layers
     * timeouts and another interceptor on top.
     */
    @Single(binds = [Call.Factory::class])
    fun callFactory(httpClient: OkHttpClient): Call.Factory =
        httpClient
            .newBuilder()
            .callTimeout(2, TimeUnit.MINUTES)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // Requests tagged as OTA get a longer read timeout
                return@addInterceptor when (request.tag()) {
                    // The tag is matched by equality with TAG_OTA; such requests get 60 s instead
                    // of 20 s per read, still capped by the 2-minute call timeout.
                    TAG_OTA ->
                        chain
                            .withConnectTimeout(10, TimeUnit.SECONDS)
                            .withWriteTimeout(10, TimeUnit.SECONDS)
                            .withReadTimeout(1, TimeUnit.MINUTES)
                            .proceed(request)
                    else -> chain.proceed(request)
                }
            }.build()

    /**
     * Images go through callFactory, so they inherit its timeouts and interceptors.
     */
    @Single
    fun imageLoader(
        application: Application,
        callFactory: Call.Factory,
        logger: Logger?,
    ) = ImageLoader
        .Builder(application)
        .components {
            // The OkHttp fetcher is registered for Coil Uri data.
            add(
                OkHttpNetworkFetcherFactory(callFactory),
                Uri::class,
            )
            // Adds SVG decoding beside the default formats.
            add(SvgDecoder.Factory())
        }.memoryCacheMaxSizePercentWhileInBackground(0.5)
        .crossfade(true)
        .apply {
            // Logging is enabled only when a Logger is injected.
            logger?.let(::logger)
        }.build()
}
