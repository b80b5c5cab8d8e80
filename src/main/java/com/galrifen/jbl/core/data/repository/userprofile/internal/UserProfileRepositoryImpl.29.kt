package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.EqualizerHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.deviceId2Pid
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingLighting
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toDeviceSettingsEqualizer
import com.galrifen.jbl.core.data.repository.userprofile.helper.LightingHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.model.values.DeviceSettingsEqualizer
import com.galrifen.jbl.core.database.model.CustomEqualizer
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single
import timber.log.Timber
import kotlin.Lazy

@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val productRepository: ProductRepository,
    private val equalizerManager: Lazy<EqualizerManager>,
    private val deviceManager: Lazy<DeviceManager>,
    private val lightingRepository: Lazy<LightingRepository>,
    private val quantumDeviceRepository: QuantumDeviceRepository,
) : UserProfileRepository, UserProfileRepositoryLink {
    companion object

    /**
     * Restores the custom equalizers and lightings of every device in the local profile,
     * then re-applies the current equalizer and lighting to the connected device.
     */
    private suspend fun updateAllProductCustomEqualizerAndLight() {
        // Without a cached profile nothing is restored, and the connected device is not refreshed
        // either.
        val localUserProfile = getUserProfile().value
        if (localUserProfile == null) {
            Timber.tag("UserProfileRepository")
                .d("updateAllProductCustomEqualizerAndLight localUserProfile is null return")
            return
        }

        // Each entry is one device's settings. Its "name" field holds the device id, from which
        // the pid is derived.
        localUserProfile.deviceSettings.forEach { deviceSettingsJson ->
            val deviceId = deviceSettingsJson["name"]?.toContent()
            val pid = deviceId?.deviceId2Pid()
            // Entries whose id yields no pid or "unknown" are skipped entirely, for both equalizer
            // and lighting.
            if (pid != null && pid != "unknown") {
                val product = productRepository.findByPid(pid)
                // 更新 equalizer
                if (product != null && product.eqConfig?.range != null) {
                    val deviceSettingsEqualizer: DeviceSettingsEqualizer? =
                        deviceSettingsJson[FeatureType.Equalizer.key]?.toDeviceSettingsEqualizer()
                    // An empty settings list leaves the local equalizers untouched.
                    if (deviceSettingsEqualizer != null && deviceSettingsEqualizer.settings.isNotEmpty()) {
                        val localEqualizers =
                            equalizerManager.value.loadPresetEqualizers(product.name)
                        // A failure is logged and the loop goes on, so one bad device entry does
                        // not stop the others.
                        try {
                            Timber.tag("UserProfileRepository")
                                .d(
                                    "updateAllProductCustomEqualizerAndLight: deviceId=%s, equalisers=%s",
                                    deviceId,
                                    deviceSettingsEqualizer.settings.map { it["name"] })
                            EqualizerHelper.saveCustomEqualizerToLocal(
                                localEqualizers,
                                deviceSettingsEqualizer,
                                pid,
                                product.eqConfig!!.range,
                                product.isLorvevel(),
                                equalizerManager,
                            )
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                            Timber.tag("UserProfileRepository")
                                .e(
                                    throwable,
                                    "updateAllProductCustomEqualizerAndLight.saveCustomEqualizerToLocal error=%s",
                                    deviceId
                                )
                        }
                    }
                }

                // 更新 lighting
                if (product != null) {
                    // Lighting is restored whenever the product is known, even when it has no
                    // equalizer config.
                    val info = deviceSettingsJson[FeatureType.LightingCombineInfo.key]
                    val deviceSettingLighting = info?.toDeviceSettingLighting()
                    if (deviceSettingLighting != null && deviceSettingLighting.settings.isNotEmpty()) {
                        val localLightings = lightingRepository.value.loadPresets(pid)
                        // The set of existing ids is passed along with the full list.
                        val localLightingIds = localLightings.map { it.id }.toSet()
                        try {
                            Timber.tag("UserProfileRepository")
                                .d(
                                    "updateAllProductCustomEqualizerAndLight: deviceId=%s, light=%s",
                                    deviceId,
                                    deviceSettingLighting.settings.map { it["name"] })
                            LightingHelper.updateCustomLighting(
                                localLightingIds,
                                localLightings,
                                pid,
                                deviceSettingLighting,
                                lightingRepository,
                            )
                        } catch (throwable: Throwable) {
                            Timber.tag("UserProfileRepository")
                                .e(
                                    "updateAllProductCustomEqualizerAndLight.updateCustomLightings error=%s",
                                    deviceId
                                )
                        }
                    }
                }
            }
        }

        // 最后更新当前连接设备配置
        try {
            // This runs after the loop so that the connected device gets the customs just
            // restored. first() takes the current status once and does not wait for a connection.
            val appState = deviceManager.value.appState
            val connectState = appState.map { it.connectStatus }.first()
            if (connectState !is ConnectStatus.Connected) {
                Timber.tag("UserProfileRepository")
                    .d("updateAllProductCustomEqualizerAndLight: checkDeviceEqualizer not Connected")
            } else {
                val currentEqualizerItem = equalizerManager.value.getCurrentEqualizer()
                if (currentEqualizerItem != null) {
                    Timber.tag("UserProfileRepository")
                        .d(
                            "updateAllProductCustomEqualizerAndLight: checkDeviceEqualizer=%s",
                            currentEqualizerItem.name
                        )
                    // Bands are paired by index, so type and q must have at least as many entries
                    // as points. A shorter list throws and is dropped by the catch below.
                    equalizerManager.value.checkDeviceEqualizer(
                        equalizerName = currentEqualizerItem.name,
                        equalizerType = currentEqualizerItem.category,
                        leftGains = currentEqualizerItem.leftGain,
                        rightGains = currentEqualizerItem.rightGain,
                        bands = currentEqualizerItem.points.mapIndexed { index, point ->
                            CustomEqualizer.Band(
                                band = point.band,
                                gain = point.value,
                                type = currentEqualizerItem.type[index],
                                q = currentEqualizerItem.q[index],
                            )
                        }
                    )
                }
            }
        } catch (ignored: Throwable) {
            // Best effort: failures are dropped.
        }

        // This is a separate try, so a failed equalizer re-apply does not stop the lighting
        // re-apply.
        try {
            val appState = deviceManager.value.appState
            val connectState = appState.map { it.connectStatus }.first()
            if (connectState !is ConnectStatus.Connected) {
                Timber.tag("UserProfileRepository")
                    .d("updateAllProductCustomEqualizerAndLight: updateCustomLighting not Connected")
            } else {
                // If the flow completes without emitting, there is nothing to re-apply.
                val currentLightingItem = lightingRepository.value.getCurrentLighting().firstOrNull()
                if (currentLightingItem != null) {
                    Timber.tag("UserProfileRepository")
                        .d(
                            "updateAllProductCustomEqualizerAndLight: updateCustomLighting currentLighting=%s",
                            currentLightingItem
                        )
                    val address = getAddress()
                    if (address != null) {
                        // The pid comes from the stored device record for this address, not from
                        // the profile. With no record, the lighting is not sent.
                        val quantumDevice = quantumDeviceRepository.selectByAddress(address)
                        Timber.tag("UserProfileRepository")
                            .d("updateAllProductCustomEqualizerAndLight: quantumDevice=%s", quantumDevice)
                        val devicePid = quantumDevice?.pid
                        if (devicePid != null) {
                            // The three zones of the current lighting are sent together in one
                            // update.
                            val logo: LightingKeyFrames = currentLightingItem.second.logo
                            val ring: LightingKeyFrames = currentLightingItem.second.ring
                            val notch: LightingKeyFrames = currentLightingItem.second.notch
                            lightingRepository.value.updateCustomLighting(
                                devicePid,
                                logo, ring, notch
                            )
                        }
                    }
                }
            }

        } catch (ignored: Throwable) {
            // Best effort: failures are dropped.
        }
    }
}
