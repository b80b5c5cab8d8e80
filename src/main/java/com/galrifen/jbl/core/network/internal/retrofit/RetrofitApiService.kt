/*
 * Declares the Retrofit HTTP contract behind the network data source. Each call takes its full
 * request URL through @Url, so per-call addresses decide the target. The two @Streaming downloads
 * hand back the raw ResponseBody, while the other calls decode JSON into model types.
 */
package com.galrifen.jbl.core.network.internal.retrofit

import com.galrifen.jbl.core.network.internal.model.ApiKeyInfo
import com.galrifen.jbl.core.network.internal.model.ModelLink
import com.galrifen.jbl.core.network.internal.model.OtaConfig
import com.galrifen.jbl.core.network.model.BannersInfo
import com.galrifen.jbl.core.network.model.LegalInfo
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Tag
import retrofit2.http.Url

internal interface RetrofitApiService {
    @Streaming
    @GET
    suspend fun downloadOtaFile(
        @Url url: String,
    ): ResponseBody

    @Streaming
    @GET
    suspend fun downloadFile(
        @Url url: String,
    ): ResponseBody

    @GET
    suspend fun loadOtaConfig(
        @Url url: String,
        @Tag tag: String = "ota",
    ): OtaConfig

    @GET
    suspend fun loadLegalInfo(
        @Url url: String,
    ): LegalInfo

    @GET
    suspend fun loadBannerApiKey(
        @Url url: String,
    ): ApiKeyInfo

    /**
     * The app id and version are appended to url as query parameters, and apiKey goes out as the
     * x-api-key header.
     */
    @GET
    suspend fun getBanners(
        @Url url: String,
        @Query("app-id") appId: String,
        @Query("app-version") appVersion: String,
        @Header("x-api-key") apiKey: String,
    ): BannersInfo

    @GET
    suspend fun loadModelLink(
        @Url url: String,
    ): ModelLink
}
