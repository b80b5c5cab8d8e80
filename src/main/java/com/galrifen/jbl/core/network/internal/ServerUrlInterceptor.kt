package com.galrifen.jbl.core.network.internal

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the server that stands in for all of the app's web hosts, e.g. "http://127.0.0.1:8080".
 */
const val SERVER_URL_PROPERTY = "quantum.server.url"

/**
 * While the system property [SERVER_URL_PROPERTY] is set, sends each request to that server with
 * the original host as the first path segment: https://legal-storage.example/general/legal.json
 * goes to http://127.0.0.1:8080/legal-storage.example/general/legal.json. Unset, requests go to
 * their own hosts.
 */
internal object ServerUrlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val server = System.getProperty(SERVER_URL_PROPERTY)?.toHttpUrlOrNull()
        if (server == null || (request.url.host == server.host && request.url.port == server.port)) {
            return chain.proceed(request)
        }
        val url = request.url.newBuilder()
            .scheme(server.scheme)
            .host(server.host)
            .port(server.port)
            .encodedPath("/${request.url.host}${request.url.encodedPath}")
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
