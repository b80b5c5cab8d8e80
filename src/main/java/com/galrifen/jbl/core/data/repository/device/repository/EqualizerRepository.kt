/*
 * Declares the contract for equalizer operations keyed by device address, product name or
 * equalizer id, plus a default helper that builds unique names for copies. Presets are loaded per
 * product and applied by category. Custom equalizers are loaded, updated and deleted by id. The
 * naming helper and the companion limits share MAX_BYTES_EQ_NAME as the byte budget for a name.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.api.limitBytes
import com.galrifen.jbl.core.api.stringLength
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerCheckResult
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.quavorio.control.message.EqualizerCategory
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.Flow

/**
 * The opt-in is required because the default id arguments call the experimental kotlin.uuid API.
 */
@OptIn(ExperimentalUuidApi::class)
interface EqualizerRepository {

    fun getLastSelectedEqualizerName(): Flow<String>

    fun getCurrentEqualizer(): Flow<EqualizerSettings>

    fun customEqualizers(address: String): Flow<List<CustomEqualizer>>

    suspend fun setPresetEqualizer(
        address: String,
        category: EqualizerCategory,
    ): EqualizerSettings

    suspend fun loadPresetEqualizers(productName: String): List<PresetEqualizer>

    suspend fun loadCustomEqualizerById(id: String): CustomEqualizer

    suspend fun setCustomEqualizer(equalizer: CustomEqualizer): EqualizerSettings

    suspend fun deleteCustomEqualizerById(id: String)

    suspend fun resetPresetEqualizersByAddress(address: String)

    suspend fun checkDeviceEqualizer(
        productName: String,
        address: String,
        category: EqualizerCategory,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
    ): EqualizerCheckResult

    /**
     * When the caller passes no id, a new random UUID string is generated on each call.
     */
    suspend fun duplicateEqualizer(
        productName: String,
        address: String,
        equalizerName: String,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
        sourceCategory: EqualizerCategory,
        id: String = Uuid.random().toString(),
    ): CustomEqualizer

    suspend fun extendPresetEqualizer(
        productName: String,
        address: String,
        sourceName: String,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
        sourceCategory: EqualizerCategory,
        id: String = Uuid.random().toString(),
    ): CustomEqualizer

    suspend fun updateEqualizer(
        productName: String,
        id: String,
        name: String,
        bands: List<CustomEqualizer.Band>,
    ): CustomEqualizer

    /**
     * Returns the first "base (n)" with n counting up from 1 that is not already in usedNames. The
     * base is sourceName without any trailing " (n)", cut to fit the byte limit.
     */
    fun generateEqualizerNameForDuplicating(
        usedNames: Set<String>,
        sourceName: String,
    ): String {
        // Matches names that end in a space and a parenthesised number and have at least one
        // character before them, such as "Bass (2)" but not "Bass(2)".
        val regex = Regex("^(.+?)\\s\\(\\d+\\)$")

        // Strip an existing " (n)" suffix before numbering again
        var currentName = if (regex.matches(sourceName)) {
            val i = sourceName.lastIndexOf('(')
            // For "Bass (2)", lastIndexOf('(') is 5 and substring(0, 4) gives "Bass"; the minus
            // one drops the space before the parenthesis.
            sourceName.substring(0, i - 1)
        } else {
            sourceName
        }

        // With usedNames {"Bass (1)"}, the first pass yields "Bass (1)", which is taken, so the
        // loop returns "Bass (2)".
        var n = 1
        var generatedName: String

        // currentName is reassigned to its truncated form, so each pass trims the already trimmed
        // base.
        do {
            // Leave room for " (" + n + ")" within the byte limit
            currentName = currentName
                .limitBytes(MAX_BYTES_EQ_NAME - 3 - n.stringLength())

            generatedName = "$currentName ($n)"
            n++
        } while (generatedName in usedNames)

        return generatedName
    }

    companion object {
        const val MAX_EQ_COUNT = 10

        /**
         * Byte budget for a whole generated name, its " (n)" suffix included.
         */
        const val MAX_BYTES_EQ_NAME = 16

        const val BASE_NAME_FOR_PUSHING = "My EQ"

        val supportedBandCount: List<Int> = listOf(8, 10)
    }
}
