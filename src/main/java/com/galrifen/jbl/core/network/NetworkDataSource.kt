/*
 * Declares suspend operations that load parsed product, legal, OTA and banner models from a given
 * URL, and download raw files as OkHttp response bodies.
 */
package com.galrifen.jbl.core.network

import com.galrifen.jbl.core.network.internal.model.BannerConfig
import com.galrifen.jbl.core.network.model.BannersInfo
import com.galrifen.jbl.core.network.model.LegalInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.network.model.Urls
import okhttp3.ResponseBody

interface NetworkDataSource {
    suspend fun loadProductUrls(url: String): Urls

    suspend fun loadLegalInfo(url: String): LegalInfo

    suspend fun loadOtaInfo(url: String): OtaInfo

    /**
     * Unlike the other loaders, this may return null, so callers must handle a missing config.
     */
    suspend fun loadBannerConfig(url: String): BannerConfig?

    suspend fun downloadLegalFile(url: String): ResponseBody

    /**
     * Returns the unread body; the caller streams it and must close it.
     */
    suspend fun downloadOtaFile(url: String): ResponseBody

    suspend fun downloadBannerImage(url: String): ResponseBody

    /**
     * Credentials and app identity are passed on every call rather than held by the source.
     */
    suspend fun getBanners(
        url: String,
        appId: String,
        appVersion: String,
        apiKey: String,
    ): BannersInfo
}
