package com.galrifen.jbl.core.data.repository.product.datasource

import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import java.io.File
import java.io.FileNotFoundException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow

/**
 * Load OTA configuration file for a product.
 *
 * Note: This section is about the OTA configurations, not the OTA files (firmware...)
 */
interface OtaConfigLoader {
    /**
     * Load OTA configuration for a product.
     *
     * @param product product to load OTA configuration for
     * @param pid device PID
     * @param timeout timeout for loading the OTA configuration. Default is 20 seconds
     */
    suspend fun loadOtaInfo(
        product: Product,
        pid: String,
        timeout: Duration = 20.seconds,
    ): OtaInfo


    /**
     * Get OTA configuration for a product.
     */
    fun otaInfo(product: Product, pid: String): Flow<OtaInfo>

    /**
     * Download the voice prompts file for a product, device, and language.
     *
     * @param product product to download the voice prompts file for
     * @param pid device PID
     * @param language language to download the voice prompts file for
     */
    @Throws(FileNotFoundException::class)
    suspend fun downloadVoicePromptsFile(product: Product, pid: String, language: String): File

    /**
     * Start downloading OTA file for a firmware.
     *
     * @param product product associated to the OTA part and file
     * @param pid device PID
     * @param firmware firmware info
     * @param part firmware part
     */
    fun startDownloadingOta(
        product: Product,
        pid: String,
        firmware: FirmwareInfo,
        part: Part,
    )
}
