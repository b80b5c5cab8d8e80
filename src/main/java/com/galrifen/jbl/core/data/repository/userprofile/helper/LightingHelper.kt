/*
 * Decides which lighting profiles read from a device's settings are kept as custom lightings, then
 * hands them to LightingRepository. isPresetCopyLighting tells a pure preset from an edited copy
 * of one by comparing it with the locally known preset that has the same id. updateCustomLighting
 * converts each settings entry to Lighting, keeps only preset copies and non-preset entries, and
 * stores them for the pid.
 */
package com.galrifen.jbl.core.data.repository.userprofile.helper

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toLightSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingLighting
import timber.log.Timber

object LightingHelper {

    /**
     * Timber.tag applies only to the next log call, so the getter re-tags on every use.
     */
    private val logger get() = Timber.tag("LightingHelper")

    /**
     * 是预设lighting的拷贝
     * @return true 则为预设的拷贝; false 则为自定义lighting（预设|自定义）
     * **/
    fun isPresetCopyLighting(
        presetLightIds: Set<String>,
        presetLightingList: List<Lighting>,
        lighting: Lighting,
        pid: String
    ): Boolean {
        // A profile counts as a copy only if its id is a preset id, that preset exists in
        // presetLightingList, the names match, and at least one of logo, ring or notch differs. An
        // id that is in the set but missing from the list falls through to false.
        if (presetLightIds.contains(lighting.id)) {  // deviceLighting是否是 预设|预设的拷贝
            val localPreset = presetLightingList.firstOrNull { it.id == lighting.id }
            if (localPreset != null && localPreset.name == lighting.name && (localPreset.logo != lighting.logo || localPreset.ring != lighting.ring || localPreset.notch != lighting.notch)) {
                logger.d("isPresetCopyLighting: localPreset log=%s,ring=%s,notch=%s", localPreset.logo, localPreset.ring, localPreset.notch)
                logger.d("isPresetCopyLighting: ...lighting log=%s,ring=%s,notch=%s", lighting.logo, lighting.ring, lighting.notch)
                logger.i("isPresetCopyLighting:${pid.pid2DeviceId()} ${lighting.name} is preset copy")
                return true
            }else{
                logger.d("isPresetCopyLighting:${pid.pid2DeviceId()} ${lighting.name} is pure preset")
            }

        }else{
            logger.d("isPresetCopyLighting:${pid.pid2DeviceId()} ${lighting.name} is pure custom")
        }
        return false
    }

    // update deviceLightings to repo
    suspend fun updateCustomLighting(
        presetLightIds: Set<String>,
        prestLightingList: List<Lighting>,
        pid: String,
        deviceSettingLighting: DeviceSettingLighting,
        lightingRepository: Lazy<LightingRepository>,
    ) {
        // Entries with a preset id that are unchanged presets are dropped here, so only their
        // edited copies survive.
        val preset = deviceSettingLighting.settings
            .filter { it["id"]?.toContent() in presetLightIds }
            .map { it.toLightSettings().toLighting() }
            .filter { isPresetCopyLighting(presetLightIds, prestLightingList, it, pid) }
        // Non-preset entries are ordered by createTime, and an entry without one sorts as if it
        // were created now.
        val customs = deviceSettingLighting.settings
            .filter { it["id"]?.toContent() !in presetLightIds }
            .map { it.toLightSettings().toLighting() }
            .sortedBy { it.createTime ?: getCurrentTime() }
        // Preset copies come first, followed by the sorted customs.
        val customLightings = preset + customs
        logger.d("updateCustomLightings: =%s", customLightings.map { it.name })
        // The Lazy repository is resolved only here, after all conversion is done.
        lightingRepository.value.updateCustomLightings(pid, customLightings)
    }

}
