/*
 * Contract for getting OTA firmware info and related downloads for a product and pid.
 */
package com.galrifen.jbl.core.data.datasource.internal.product

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import java.io.File
import java.io.FileNotFoundException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow

interface OtaConfigLoader {
    /**
     * Streams OTA info for the given product and pid as a Flow.
     */
    fun otaInfo(product: Product, pid: String): Flow<OtaInfo>
    /**
     * Suspends until OTA info is loaded, with a default timeout of twenty seconds.
     */
    suspend fun loadOtaInfo(product: Product, pid: String, timeout: Duration = 20.seconds): OtaInfo
    fun startDownloadingOta(product: Product, pid: String, firmware: FirmwareInfo, part: Part)

    /**
     * The annotation exposes FileNotFoundException as a checked exception to Java callers.
     */
    @Throws(FileNotFoundException::class)
    suspend fun downloadVoicePromptsFile(product: Product, pid: String, language: String): File
}
