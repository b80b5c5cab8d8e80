/*
 * Turns the equalizer entries of a user profile's device settings into locally stored custom
 * equalizers for one pid. `saveCustomEqualizerToLocal` keeps only entries in the custom category
 * for the current variant. It matches each one by name against the preset list to get a source
 * category and band layout, gives matched entries a fresh UUID and sorts the result by
 * `createdAt`. It then replaces the pid's stored custom equalizers through the `EqualizerManager`
 * and returns the list together with the old-to-new id map. `profileCategoryIdToAppCategory` maps
 * both profile custom category values to the app's custom category and passes all other values
 * through.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.data.repository.connection.model.PresetEqualizer
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.extensions.toCustomEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingsEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.EqualizerCategory
import kotlin.Lazy
import timber.log.Timber
import java.util.UUID

object EqualizerHelper {
    private val logger: Timber.Tree get() = Timber.tag("EqualizerHelper")

    suspend fun saveCustomEqualizerToLocal(
        allPresetEqualizer: List<PresetEqualizer>,
        deviceSettingsEqualizer: DeviceSettingsEqualizer,
        pid: String,
        range: Int,
        isAroha: Boolean,
        equalizerManager: Lazy<EqualizerManager>,
    ): Pair<List<CustomEqualizer>, MutableMap<String, String>> {
        // Filled only for entries that match a preset, keyed by the profile id with the new UUID
        // as the value; it stays empty when nothing matches.
        val needReplaceIdMap: MutableMap<String, String> = mutableMapOf()
        // Entries whose category differs from this value are dropped; the Aroha variant compares
        // against the literal 230 instead of `CODE_CUSTOMIZED`.
        val defCategory = if (!isAroha) {
            EqualizerCategory.CODE_CUSTOMIZED
        } else {
            230
        }
        val customList= deviceSettingsEqualizer.settings.map {
            it.toUserProfileEqualizerItem()
        }.filter { it.category == defCategory }.map {
            // Matching is by exact name and the first preset wins; with no match, `sourceCategory`
            // falls back to `CODE_CUSTOMIZED` and `bands` stays null.
            val presetEqualizer = allPresetEqualizer.firstOrNull { pe -> it.name == pe.name }
            val preEqualizer = presetEqualizer?.toEqualizer()
            val sourceCategory = preEqualizer?.sourceCategory
                ?: EqualizerCategory.CODE_CUSTOMIZED
            // Pairs each point with `type` and `q` at the same index, so both lists need at least
            // as many entries as `points` or indexing throws.
            val bands = preEqualizer?.points?.mapIndexed() { index, item ->
                CustomEqualizer.Band(
                    item.band,
                    item.value,
                    preEqualizer.type[index],
                    preEqualizer.q[index]
                )
            }
            // Only used in the log line below.
            val bandsSame = it.bands == bands
            // 匹配到预设的条目换用新的 id，并记录旧 id 到新 id 的映射
            val id = if (preEqualizer != null) {
                // For example, a matched item with id "a" gets map entry "a" to a new random UUID,
                // and that same value becomes its id; a repeated old id overwrites the earlier
                // entry.
                needReplaceIdMap[it.id] = UUID.randomUUID().toString()
                needReplaceIdMap[it.id]!!
            } else {
                it.id
            }
            logger.d(
                "saveCustomEqualizerToLocal: name=%s, category=%s,sourceCategory=%s, newId=%s , presetInitBands=%s, bandsIsSame=%s",
                it.name,
                it.category,
                sourceCategory,
                id,
                bands?.size,
                bandsSame
            )
            it.copy(
                id = id,
            ).toCustomEqualizer(pid, range, sourceCategory, bands)
        }.sortedBy {
            it.createdAt
        }

        logger.d("saveCustomEqualizerToLocal: %s", customList.map { Pair(it.name,it.sourceCategory) })

        // Runs only after the whole list is built, so an exception during mapping leaves the
        // stored equalizers untouched; reading `value` here is the first use of the lazy manager
        // in this method.
        equalizerManager.value.replaceCustomEqualizersByPid(pid, customList)
        logger.d("saveCustomEqualizerToLocal: deleteByPid=%s=%s", pid, pid.pid2DeviceId())
        return Pair(customList, needReplaceIdMap)
    }

    /**
     * profileCategoryId 指 UserProfile 中均衡器 category 的值
     * 193 与 230 均是 自定义 Category
     */
    fun profileCategoryIdToAppCategory(profileCategoryId: Int): Int {
        return when (profileCategoryId) {
            EqualizerCategory.CODE_CUSTOMIZED -> EqualizerCategory.CODE_CUSTOMIZED
            230 -> EqualizerCategory.CODE_CUSTOMIZED
            else -> profileCategoryId
        }
    }


}
