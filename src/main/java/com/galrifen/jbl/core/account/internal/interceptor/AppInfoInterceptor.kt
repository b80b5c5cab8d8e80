/*
 * Adds app identity headers to Retrofit calls that opt in through an annotation on their interface
 * method. The interceptor reads that method from the request's Invocation tag; requests without
 * the annotation or without the tag go on unchanged. The version name is looked up once, on first
 * use, and reused for every later request.
 */
package com.galrifen.jbl.core.account.internal.interceptor

import android.app.Application
import com.galrifen.jbl.core.account.internal.QUANTUM_HTTP_X_HARMAN_APP_ID
import com.galrifen.jbl.core.account.internal.QUANTUM_HTTP_X_HARMAN_APP_VERSION
import com.galrifen.jbl.core.account.internal.annotation.AppInfoRequired
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

/**
 * Adds the app's id and version to the requests of methods marked AppInfoRequired.
 */
internal class AppInfoInterceptor(private val application: Application) : Interceptor {

    /**
     * If the package lookup throws or gives a null version name, "1.0.0" is sent instead.
     */
    private val versionName: String by lazy {
        runCatching { application.packageManager.getPackageInfo(application.packageName, 0).versionName }.getOrNull()
            ?: "1.0.0"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Retrofit attaches the Invocation tag, so requests built elsewhere have none and fall
        // through to the unchanged path.
        val annotations = request.tag(Invocation::class.java)?.method()?.annotations
        if (annotations?.any { it is AppInfoRequired } != true) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header(QUANTUM_HTTP_X_HARMAN_APP_ID, application.packageName)
                .header(QUANTUM_HTTP_X_HARMAN_APP_VERSION, versionName)
                .build()
        )
    }
}
