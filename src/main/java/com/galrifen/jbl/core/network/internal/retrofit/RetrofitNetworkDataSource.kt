/*
 * Implements NetworkDataSource on top of RetrofitApiService and maps wire models into the module's
 * public models. The Retrofit proxy is built once, when the class is constructed. The OkHttp call
 * factory is resolved lazily, on the first request. Results come back either as passthrough calls
 * or as small conversions, such as resolving OTA file names against the config URL or dropping an
 * incomplete banner config to null.
 */
package com.galrifen.jbl.core.network.internal.retrofit

import androidx.tracing.trace
import com.galrifen.jbl.core.network.NetworkDataSource
import com.galrifen.jbl.core.network.internal.model.BannerConfig
import com.galrifen.jbl.core.network.model.BannersInfo
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.LegalInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.network.model.ProductUrls
import com.galrifen.jbl.core.network.model.ToneInfo
import com.galrifen.jbl.core.network.model.Urls
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import org.koin.core.annotation.Single
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlin.Lazy

private const val QUANTUM_BASE_URL = "https://files.example"

@Single(binds = [NetworkDataSource::class])
internal class RetrofitNetworkDataSource(
    networkJson: Json,
    okhttpCallFactory: Lazy<Call.Factory>,
) : NetworkDataSource {
    /**
     * trace labels the Retrofit construction as a named section in system traces.
     */
    private val networkApi = trace("RetrofitNetworkDataSource") {
        Retrofit.Builder()
            .baseUrl(QUANTUM_BASE_URL)
            .callFactory {
                okhttpCallFactory.value.newCall(it)
            }
            .addConverterFactory(
                networkJson.asConverterFactory("application/json".toMediaType()),
            )
            .build()
            .create(RetrofitApiService::class.java)
    }

    override suspend fun loadOtaInfo(url: String): OtaInfo {
        val networkConfig = networkApi.loadOtaConfig(url)

        val baseUrl = url.substringBeforeLast("/")

        val firmware = networkConfig.firmware.let {
            FirmwareInfo(
                version = it.version,
                url = "$baseUrl/${it.bin}",
                checksum = FirmwareInfo.Checksum.Sha256(it.sha256),
                otaDescriptions = it.otaDescriptions,
                onlySupportGreaterThan = it.onlySupportGreaterThan,
            )
        }

        // Each tone keeps its map key, and its bin is resolved against the same base URL as the
        // firmware.
        val tone = networkConfig.tone?.mapValues { (_, tone) ->
            ToneInfo(
                version = tone.version,
                url = "$baseUrl/${tone.bin}",
                sha256 = tone.sha256,
            )
        }

        // A config without a tone section yields an empty map rather than null.
        return OtaInfo(
            pid = networkConfig.pid,
            firmware = firmware,
            tone = tone.orEmpty(),
        )
    }

    /**
     * This uses the OTA-specific endpoint, while the legal and banner downloads share
     * downloadFile.
     */
    override suspend fun downloadOtaFile(url: String): ResponseBody =
        networkApi.downloadOtaFile(url)

    override suspend fun loadLegalInfo(url: String): LegalInfo = networkApi.loadLegalInfo(url)

    override suspend fun downloadLegalFile(url: String): ResponseBody =
        networkApi.downloadFile(url)

    override suspend fun loadBannerConfig(url: String): BannerConfig? {
        // Returns null if mc or info is absent, and again below if the key x is missing. This
        // means a config without a usable key produces no BannerConfig at all.
        val info = networkApi.loadBannerApiKey(url).mc?.info ?: return null
        val apiKey = info.x ?: return null
        return BannerConfig(apiKey = apiKey, bannerInterval = info.bannerInterval)
    }

    override suspend fun getBanners(
        url: String,
        appId: String,
        appVersion: String,
        apiKey: String,
    ): BannersInfo {
        return networkApi.getBanners(
            url = url,
            appId = appId,
            appVersion = appVersion,
            apiKey = apiKey,
        )
    }

    override suspend fun downloadBannerImage(url: String): ResponseBody =
        networkApi.downloadFile(url)

    /**
     * Each wire entry is copied field by field into ProductUrls, keeping the response order and
     * updateDate.
     */
    override suspend fun loadProductUrls(url: String): Urls {
        return networkApi.loadModelLink(url).let { response ->
            Urls(
                updateDate = response.updateDate,
                urlsList = response.urls.map { url ->
                    ProductUrls(
                        name = url.name,
                        qsg = url.qsg,
                        faq = url.faq,
                        pid = url.pid,
                        qsgV2 = url.qsgV2,
                    )
                },
            )
        }
    }
}
