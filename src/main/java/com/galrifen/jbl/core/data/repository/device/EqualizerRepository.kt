/*
 * Defines the equalizer contract: observing the active and last-selected EQ, applying preset or
 * custom EQs, and storing, loading and deleting custom EQs per headset PID. The only logic here,
 * generateEqualizerNameForDuplicating, builds a unique copy name that stays within
 * MAX_BYTES_EQ_NAME. The operations that create a custom EQ default their id to a fresh random
 * Uuid string on each call. Preset reads are keyed by product name, by id set or as maps, and
 * presetEqualizerCountMap gives counts per key.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.api.limitBytes
import com.galrifen.jbl.core.api.stringLength
import com.galrifen.jbl.core.data.repository.connection.model.EqualizerSettings
import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerCheckResult
import com.galrifen.jbl.core.database.model.CustomEqualizer
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.Flow

interface EqualizerRepository {

    fun getCurrentEqualizer(): Flow<EqualizerSettings>

    fun getLastSelectedEqualizerName(): Flow<String?>

    suspend fun setPresetEqualizer(pid: String, category: Int): EqualizerSettings

    /**
     * Strips any existing " (n)" suffix, then tries "prefix (1)", "prefix (2)" and so on until the
     * candidate is not in usedNames. With an empty usedNames the result is "prefix (1)". For
     * example, "Rock (2)" with usedNames {"Rock (1)"} gives prefix "Rock", rejects "Rock (1)" and
     * returns "Rock (2)".
     */
    fun generateEqualizerNameForDuplicating(usedNames: Set<String>, sourceName: String): String {
        // Matches only names that end in one whitespace, a parenthesised run of digits and nothing
        // after it, so "Rock (2)" matches while "Rock(2)" and "Rock (a)" do not.
        val baseRegexp = Regex("^(.+?)\\s\\(\\d+\\)$")

        var namePrefix =
            if (baseRegexp.matches(sourceName)) {
                // lastIndexOf('(') finds the suffix's bracket even when the prefix contains
                // brackets, and the -1 drops the space before it: for "A (b) (3)" the bracket is
                // at index 6, giving substring(0, 5) = "A (b)".
                sourceName.substring(0, sourceName.lastIndexOf('(') - 1)
            } else {
                sourceName
            }

        var nameSuffix: String
        var index = 1
        do {
            // leave room for " (" and ")" around the index
            namePrefix = namePrefix.limitBytes(MAX_BYTES_EQ_NAME - 3 - index.stringLength())
            nameSuffix = "$namePrefix ($index)"
            index += 1
        } while (usedNames.contains(nameSuffix))

        return nameSuffix
    }

    suspend fun setCustomEqualizer(equalizer: CustomEqualizer): EqualizerSettings

    /**
     * Duplicate an existing Equalizer
     *
     * @param pid: Headset PID
     * @param equalizerName: new EQ name
     * @param leftGain
     * @param rightGain
     * @param bands: List of Band
     * @param sourceCategory: Source equalizer category
     */
    suspend fun duplicateEqualizer(
        pid: String,
        equalizerName: String,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
        sourceCategory: Int,
        id: String = Uuid.random().toString(),
    ): CustomEqualizer

    /**
     * Extend an existing Equalizer
     *
     * @param pid: Headset PID
     * @param sourceName: Source equalizer name
     * @param leftGain
     * @param rightGain
     * @param bands: List of Band
     * @param sourceCategory: Source equalizer category
     */
    suspend fun extendPresetEqualizer(
        pid: String,
        sourceName: String,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
        sourceCategory: Int,
        id: String = Uuid.random().toString(),
    ): CustomEqualizer?

    suspend fun updateEqualizer(pid: String, id: String, name: String, bands: List<CustomEqualizer.Band>): CustomEqualizer?

    suspend fun checkDeviceEqualizer(
        pid: String,
        name: String,
        category: Int,
        leftGain: Float,
        rightGain: Float,
        bands: List<CustomEqualizer.Band>,
    ): EqualizerCheckResult

    /**
     * Load detail of CustomEqualizer from DB
     */
    suspend fun loadCustomEqualizerById(
        pid: String,
        id: String,
    ): CustomEqualizer?

    fun customEqualizers(pid: String): Flow<List<CustomEqualizer>>

    suspend fun deleteCustomEqualizerById(id: String)

    suspend fun resetPresetEqualizersByPid(pid: String)

    suspend fun loadPresetEqualizers(productName: String): List<PresetEqualizer>

    suspend fun loadAllPresetEqualizerIds(): Set<String>

    suspend fun loadAllPresetEqualizers(): List<PresetEqualizer>

    suspend fun loadAllPresetEqualizersMap(): Map<String, List<PresetEqualizer>>

    suspend fun replaceCustomEqualizersByPid(pid: String, customEqualizers: List<CustomEqualizer>)

    suspend fun presetEqualizerCountMap(): Map<String, Int>

    companion object {
        // MAX_BYTES_EQ_NAME is the only companion member read in this file, where it sets the name
        // budget in generateEqualizerNameForDuplicating.
        const val MAX_EQ_COUNT = 30

        const val BASE_NAME_FOR_PUSHING = "My EQ"

        const val EQ_NAME_FLAT = "FLAT"
        const val MAX_BYTES_EQ_NAME = 32

        val supportedBandCount = listOf(8, 10)
    }
}
