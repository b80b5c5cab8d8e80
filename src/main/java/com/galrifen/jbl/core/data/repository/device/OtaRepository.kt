/*
 * Declares firmware update and voice-prompt file access. startDownloadOta only starts a download,
 * and stored OtaFile rows are observed per PID through getOtaFilesByPid, while getOtaFile returns
 * a File for a PID and part, or null. Part versions and OtaInfo are exposed as flows, and voice
 * prompts are fetched as a File per PID and language alongside a map of ToneInfo.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.device.model.PartVersions
import com.galrifen.jbl.core.database.model.OtaFile
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.FirmwareInfo
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.network.model.ToneInfo
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.Flow

interface OtaRepository {

    /**
     * Neither suspends nor returns anything.
     */
    fun startDownloadOta(
        pid: String,
        product: Product,
        firmware: FirmwareInfo,
        part: Part,
    )

    fun getOtaFilesByPid(pid: String): Flow<List<OtaFile>>

    suspend fun getOtaFile(pid: String, part: Part): File?

    fun getPartVersions(): Flow<PartVersions>

    fun otaInfo(productName: String, pid: String): Flow<OtaInfo?>

    /**
     * The annotation lets Java callers see FileNotFoundException, and Kotlin callers must catch it
     * themselves, since Kotlin does not force checked exceptions.
     */
    @Throws(FileNotFoundException::class)
    suspend fun downloadVoicePromptsFile(
        pid: String,
        language: String,
    ): File

    suspend fun loadVoicePromptsConfig(pid: String): Map<String, ToneInfo>

    companion object {
        // A single shared Version instance built in the companion, so each caller sees the same
        // object.
        val LOCAL_OTA_VERSION = Version(99, 99, 99, "99.99.99")
    }
}
