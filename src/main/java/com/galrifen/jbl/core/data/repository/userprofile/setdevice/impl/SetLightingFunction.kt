/*
 * Applies a user profile's lighting property to a connected device. setDevice first checks that
 * the pid supports the combined lighting feature, then parses the property value. Pid 20ed sends
 * an LED brightness message through DeviceManager. Pids 209e, 20a3, 2149 and 2089 sync custom
 * lighting from deviceSettings into LightingRepository and, when sendCommand is true, pick the
 * selected lighting and launch setLighting on appScope. Both paths compare against the current
 * state and skip sending when nothing changed. Errors thrown while parsing or sending are logged,
 * not rethrown.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.LedBrightnessInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toBoolean
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toLightSettings
import com.galrifen.jbl.core.data.repository.userprofile.helper.LightingHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.helper.toLighting
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLightingInfo

/**
 * The repositories are Lazy and are resolved through value only when a step needs them. appScope
 * outlives the call, so a launched setLighting job can finish after setDevice returns.
 */
class SetLightingFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>,
    val lightingRepository: Lazy<LightingRepository>,
    val appScope: CoroutineScope
) : SetDeviceFunction {

    /**
     * The getter builds the tagged tree on every access, so every log call carries the
     * SetLightingFunction tag.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("SetLightingFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean
    ) {
        val featureType = FeatureType.LightingCombineInfo
        // Unsupported pids exit here, before any parsing, so this case never reaches onFailure.
        if (!SupportFeatureTypeConfig.support(pid, featureType)) {
            logger.e("${pid.pid2ProductName()} dont support set ${featureType.key} feature")
            return
        }

        // runCatching is inline, so each bare return inside it leaves setDevice itself. Exceptions
        // from parsing, repository or messaging calls end up in onFailure.
        runCatching {
            logger.i("setDevice=${pid.pid2DeviceId()}")
            val userProfileLightingInfo =
                property.value.toUserProfileLightingInfo()
            logger.i("setDevice=userProfileLightingInfo=$userProfileLightingInfo")
            when (pid) {
                "20ed" -> {
                    if (!sendCommand) {
                        return
                    }
                    // Status counts as enabled only when it parses to true, so a missing status
                    // means disabled. A missing brightness returns from setDevice without sending
                    // anything.
                    setLedBrightnessInfo(
                        enable = userProfileLightingInfo.status?.value?.toBoolean() == true,
                        brightness = userProfileLightingInfo.brightness?.value ?: return
                    )
                    return
                }

                "209e", "20a3", "2149", "2089" -> {
                    // handled by the lighting settings below
                }

                else -> {
                    // Any other pid passes the feature check but gets no lighting change.
                    return
                }
            }

            // The preset-based pids need the device's own lighting entry, stored under the same
            // feature key.
            val lighting = deviceSettings[FeatureType.LightingCombineInfo.key]?.toDeviceSettingLighting()
            if (lighting == null) {
                logger.e(
                    "device settings " +
                            "deviceSettings Light " +
                            " is null " +
                            "return"
                )
                return
            }

            val presets = getPresetLighting(pid)
            // This runs before the sendCommand check, so the repository is updated even when no
            // command is sent.
            LightingHelper.updateCustomLighting(
                presets.map { it.id }.toSet(),
                prestLightingList = presets,
                pid = pid,
                deviceSettingLighting = lighting,
                lightingRepository = lightingRepository
            )
            logger.d("setDevice: sendCommand=${sendCommand}")
            if (sendCommand) {
                // Looks up the selected lighting in the device settings by each entry's id field.
                val deviceSettingLighting = lighting.settings.find {
                    it["id"]?.toContent() == userProfileLightingInfo.selected?.id
                }
                val findLighting = lightingRepository.value
                    .loadPresets(pid)
                    .find { it.id == userProfileLightingInfo.selected?.id }
                val lighting = deviceSettingLighting?.toLightSettings()
                val enable =
                    userProfileLightingInfo.status?.value?.toBoolean() == true
                logger.d(
                    "lighting name=${lighting?.name}," +
                            "id=${lighting?.id}, " +
                            "enable=${enable} ,findLighting.name=${findLighting?.name}"
                )
                val settingLighting = lighting?.toLighting()
                // Data from the device settings wins over a stored preset with the same id. If
                // neither is found, setDevice returns without sending.
                val requestLighting = if (settingLighting != null) {
                    settingLighting
                } else if (findLighting != null) {
                    findLighting
                } else {
                    return
                }

                // Only the first emitted pair of enable flag and lighting is read. A null pair
                // makes the comparison below fail, so a set is launched.
                val currentLighting = lightingRepository.value
                    .getCurrentLighting()
                    .firstOrNull()
                val currentEnable = currentLighting?.first
                val currentDeviceLighting = currentLighting?.second
                // Sending is skipped only when enable, id, logo, ring and notch all match the
                // current state.
                if (currentEnable == enable &&
                    currentDeviceLighting?.id == requestLighting.id &&
                    currentDeviceLighting.logo == requestLighting.logo &&
                    currentDeviceLighting.ring == requestLighting.ring &&
                    currentDeviceLighting.notch == requestLighting.notch
                ) {
                    logger.i("lighting id、data and enable is same dont set return")
                } else {
                    logger.d("setLighting: start ")
                    // The job runs on IO in appScope and is not awaited. The end log follows at
                    // once, and failures inside the job are not caught by runCatching.
                    appScope.launch(Dispatchers.IO) {
                        logger.d(
                            "setLighting " +
                                    "name=${requestLighting.name}, " +
                                    "enable=${enable}"
                        )
                        lightingRepository.value
                            .setLighting(enable, requestLighting)
                    }
                    logger.d("setLighting: end ")
                }
            }
        }.onFailure {
            logger.e(it, "setDevice")
        }
    }

    private suspend fun getPresetLighting(pid: String): List<Lighting> {
        return lightingRepository.value
            .loadPresets(pid)
    }

    private suspend fun setLedBrightnessInfo(
        enable: Boolean,
        brightness: Int
    ) {
        // If the value held in DataHolder equals the new one, no message is sent.
        val oldValue = dataHolder.ledBrightnessInfo.firstOrNull()
        val newValue = LedBrightnessInfo(enable, brightness)
        logger.d("sedLedBrightnessInfo: oldValue=${oldValue}, newValue=${newValue},")
        if (oldValue == newValue) {
            logger.d("oldValue==newValue return")
            return
        }
        setLedBrightnessInfo(newValue)
        logger.d("sedLedBrightnessInfo: end async")

    }

    /**
     * This overload always sends; the caller decides whether a change is needed.
     */
    private suspend fun setLedBrightnessInfo(newValue: LedBrightnessInfo) {
        deviceManager.value
            .sendMessage(
                LedBrightnessInfoSetMessage(newValue)
            )
    }

}
