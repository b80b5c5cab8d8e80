/*
 * Applies the equalizer selected in a user profile property to a connected device through the
 * equalizer manager. setDevice checks feature support, the address, the product and its EQ config
 * range, then reads the device-settings equalizer and the profile selection. Each of these checks
 * logs and returns when it fails. It next stores the device's custom equalizers locally through
 * EqualizerHelper and gets back an id map, stopping there when sendCommand is false. Otherwise it
 * resolves the selected equalizer, skips it if it matches the current one, picks the id to send,
 * calls setEqualizer and polls the manager's setting flag for up to five seconds.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.internal.extensions.toEqualizer
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.extensions.toEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.EqualizerHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileEqualizerItem
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction
import com.galrifen.jbl.core.model.data.categoryIsCustom
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Every dependency is Lazy and is resolved through value only when it is used, so building this
 * object resolves none of them.
 */
class SetEqualizerFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>,
    val equalizerManager: Lazy<EqualizerManager>,
    val productRepository: Lazy<ProductRepository>,
) : SetDeviceFunction {
    /**
     * As a getter, this re-applies the tag on every access instead of caching a tagged logger.
     */
    private val logger get() = Timber.tag("SetEqualizerFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property, address: String,
        pid: String,
        sendCommand: Boolean,
    ) {
        if (!SupportFeatureTypeConfig.support(pid, FeatureType.Equalizer)) {
            logger.e("setDevice: ${pid.pid2ProductName()} dont support set ${FeatureType.Equalizer.key} feature")
            return
        }

        logger.d("setDevice: address:%s", address)

        // The parameter type is non-null, so in practice only an empty address stops here.
        if (address.isNullOrEmpty()) {
            logger.e("setDevice: address is null return %s", address)
            return
        }

        val product = productRepository.value.findByPid(pid)
        if (product == null) {
            logger.e("setDevice: product is null return %s", product)
            return
        }

        val eqConfigRange = product.eqConfig?.range ?: run {
            logger.e("setDevice: eq config range is null return")
            return
        }
        val deviceSettingsEqualizer = deviceSettings[FeatureType.Equalizer.key]
            ?.toDeviceSettingsEqualizer() ?: run {
            logger.e("setDevice: device settings deviceSettingsEqualizer  is null return")
            return
        }

        val userProfileEqualizer = property.value.toUserProfileEqualizer()
        // A profile with no selected equalizer id has nothing to apply, so nothing is saved or
        // sent.
        if (userProfileEqualizer.selected?.equalizerId == null) {
            logger.e("setDevice: userProfileEqualizer  is null return userProfileEqualizer=%s", userProfileEqualizer)
            return
        }
        logger.d("setDevice: userProfileEqualizer=%s", userProfileEqualizer)

        val allOriginalPresetEqualizer = equalizerManager.value.loadPresetEqualizers(product.name)
        val allOriginalPresetId = allOriginalPresetEqualizer.map { it.id }.toSet()

        logger.d(
            "setDevice: allOriginalPresetEqualizer=%s,",
            allOriginalPresetEqualizer.map { it.name to it.category })

        // This runs before the sendCommand check, so custom equalizers from device settings are
        // stored even when no command follows. The idMap is later looked up by the selected
        // equalizer's id when it is a preset copy.
        val (_, idMap) = EqualizerHelper.saveCustomEqualizerToLocal(
            allPresetEqualizer = allOriginalPresetEqualizer,
            deviceSettingsEqualizer = deviceSettingsEqualizer,
            pid = pid,
            range = eqConfigRange,
            isAroha = product.isLorvevel(),
            equalizerManager = equalizerManager
        )
        logger.d("setDevice: sendCommand=%s", sendCommand)

        if (!sendCommand) {
            return
        }

        logger.d(
            "setDevice: deviceSettingsEqualizer=%s",
            deviceSettingsEqualizer.settings.map { it["name"] })

        // The match compares the raw content of each setting's "id" field with the profile's
        // selected equalizerId.
        val selectEqualizerDeviceSetting = deviceSettingsEqualizer.settings.firstOrNull {
            val id = it["id"]?.toContent()
            id == userProfileEqualizer.selected?.equalizerId
        }
        // A matching device-settings entry wins. Otherwise the original preset with the same id is
        // used, and the method returns if neither exists.
        var selectedEqualizer = selectEqualizerDeviceSetting?.toUserProfileEqualizerItem()
            ?.toEqualizerItem() ?: allOriginalPresetEqualizer.firstOrNull {
            it.id == userProfileEqualizer.selected?.equalizerId
        }?.toEqualizer()
        ?: run {
            logger.e("setDevice: selectedEqualizer(findSelectedEqualizer) is null return")
            return
        }

        // Preset status depends only on the id being among the product's loaded presets, not on
        // where the item was found.
        val isPreset = allOriginalPresetId.contains(selectedEqualizer.id)
        if (isPreset) {
            val findInPreset =
                allOriginalPresetEqualizer.firstOrNull { it.id == selectedEqualizer.id }
                    ?: run {
                        logger.e("setDevice: findInPreset is null return")
                        return
                    }

            logger.d(
                "setDevice: ${selectedEqualizer.name} is preset ,findInPreset.category=${findInPreset.category}"
            )

            // Category and points come from the original preset, while name and gains stay as
            // resolved. A device-settings entry that reuses a preset id therefore still sends the
            // preset's curve.
            selectedEqualizer =
                selectedEqualizer.copy(
                    category = findInPreset.category,
                    points = findInPreset.toEqualizer().points
                )
        }

        logger.d("setDevice: findSelectedEqualizer=$selectedEqualizer")

        // Id and category are not compared, so an equalizer equal in name, points and gains to the
        // current one is not resent under a different id.
        if (isSame(selectedEqualizer, equalizerManager.value.currentEqualizer)) {
            logger.i("setDevice: eq is same don`t set feature")
            return
        }

        val presetCopy = isPresetCopy(selectedEqualizer, isPreset)
        // Plain presets get an empty id, preset copies the id mapped on save, custom ones keep theirs.
        val equalizerId =
            if (!isPreset || presetCopy) {
                if (presetCopy) {
                    val mapId = idMap[selectedEqualizer.id]
                    logger.d("isPresetCopy: mapid=%s", mapId)
                    mapId
                } else selectedEqualizer.id
            } else ""

        // Null arises only for a preset copy whose id has no entry in idMap. Plain presets get ""
        // and custom items keep their non-null id.
        if (equalizerId == null) {
            logger.e("newEqualizerId is null return")
            return
        }

        // For example, a plain preset with id "x" is sent as a copy with id "", while every other
        // field is unchanged.
        val setValue =
            selectedEqualizer.copy(id = equalizerId)
        equalizerManager.value.setEqualizer(setValue)
        // Returns only after the manager stops reporting a setting in progress, or after the
        // timeout, so later work does not overlap the write.
        delayForFinish()
        logger.d("setDevice:  $property")
        logger.d("setDevice: finish setValue=$selectedEqualizer")
        logger.d("setDevice: finish setEqualizerValue=$setValue")
    }

    /**
     * Returns false for any non-preset, whatever its category. For a preset, it returns true when
     * the category is 230 or categoryIsCustom accepts it.
     */
    private fun isPresetCopy(equalizerItem: EqualizerItem, isPreset: Boolean): Boolean {
        val presetCopy = if (isPreset) {
            equalizerItem.category == 230 ||
                    equalizerItem.category.categoryIsCustom()
        } else false
        logger.d("isPresetCopy: isPresetCopy=%s", presetCopy)
        return presetCopy
    }


    /**
     * Two null items compare as equal, because every null-safe comparison then reduces to null ==
     * null.
     */
    private fun isSame(equalizerItem: EqualizerItem?, equalizerItem2: EqualizerItem?): Boolean {
        val result = equalizerItem?.name == equalizerItem2?.name &&
                equalizerItem?.points == equalizerItem2?.points &&
                equalizerItem?.leftGain == equalizerItem2?.leftGain &&
                equalizerItem?.rightGain == equalizerItem2?.rightGain
        logger.d("isSame: eq1=%s", equalizerItem)
        logger.d("isSame: eq2=%s", equalizerItem2)
        logger.d("isSame: result=%s", result)

        return result
    }

    // Waits up to 5 seconds while the equalizer manager is still applying a setting.
    private suspend fun delayForFinish() {
        // The timeout exception is caught and logged, so a device that stays busy past five
        // seconds does not make setDevice throw.
        runCatching {
            withTimeout(5.seconds) {
                // Polls every 100 ms, which gives roughly fifty checks before withTimeout ends the
                // loop.
                while (equalizerManager.value.getSetting().value) {
                    logger.d("set equalizer delay state=%s", equalizerManager.value.getSetting().value)
                    delay(100.milliseconds)
                }
            }
        }.onFailure {
            logger.e(it, "setDevice: delay")
        }
    }
}
