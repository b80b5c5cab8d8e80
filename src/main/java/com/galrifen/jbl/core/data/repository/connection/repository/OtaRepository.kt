/*
 * Declares the contract for over-the-air updates: fetching update info and stored OTA files by
 * product id, loading voice-prompt settings and files, downloading firmware for one part, then
 * starting, cancelling or finishing an update. startDownloadOta and startOta return nothing, so
 * callers follow progress, running state, status and part versions through the exposed flows.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.OtaStatus
import com.galrifen.jbl.core.data.repository.connection.model.UpgradeInfo
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.database.model.OtaFile
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.network.model.ToneInfo

import java.io.File
import java.io.FileNotFoundException

import kotlin.jvm.Throws

import kotlinx.coroutines.flow.Flow

interface OtaRepository {
    fun otaInfo(productName: String, pid: String): Flow<OtaInfo>
    fun getOtaFilesByPid(pid: String): Flow<List<OtaFile>>
    suspend fun loadVoicePromptsConfig(pid: String): Map<String, ToneInfo>
    /**
     * The annotation makes FileNotFoundException a declared checked exception for Java callers of
     * implementations.
     */
    @Throws(FileNotFoundException::class)
    suspend fun downloadVoicePromptsFile(pid: String, language: String): File
    suspend fun getOtaFile(pid: String, part: Part): File
    fun startDownloadOta(
        pid: String,
        product: Product,
        firmware: FirmwareInfo,
        part: Part
    )

    fun startOta(
        checkAi: Int,
        deviceProtocol: String,
        upgradeInfo: UpgradeInfo
    )
    fun cancelOta()
    fun markOtaFinished()

    val partVersions: Flow<PartVersions>

    val otaProgress: Flow<Int>
    val isOtaGoing: Flow<Boolean>
    val otaStatus: Flow<OtaStatus>

    /**
     * Groups the version strings for the main firmware, the case and the dongle so partVersions
     * emits them together.
     */
    data class PartVersions (
        val firmware: String,
        val caseVersion: String,
        val dongleVersion: String,
    )
}
