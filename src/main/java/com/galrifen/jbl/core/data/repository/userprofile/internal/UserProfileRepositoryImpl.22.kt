package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.Operation
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.helper.SetPropertyToDeviceHelper
import com.galrifen.jbl.core.data.repository.userprofile.helper.toContent
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import kotlin.Lazy
import kotlinx.serialization.json.JsonElement
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One Koin singleton is bound to both interfaces, so both resolve to the same instance.
 */
@Single(
    binds = [
        UserProfileRepository::class,
        UserProfileRepositoryLink::class
    ],
)
class UserProfileRepositoryImpl(
    private val productRepository: ProductRepository,
    private val userProfileManager: UserProfileManager,
    private val equalizerManager: Lazy<EqualizerManager>,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val setupPropertyToDeviceHelper: SetPropertyToDeviceHelper
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {
        const val TAG = "UserProfileRepository"
        const val DEFAULT_PROFILE_ITEM_UUID = "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Process update operation event by updating the corresponding settings on the device.
     *
     * @param event The update operation event to be processed.
     */
    private suspend fun processUpdateOperationEvent(event: Event.RunOperationEvent) {
        // This reads equalizerManager, which creates it on first use, outside the try block, so a
        // failure here is not caught below.
        Timber.tag(TAG).i("processUpdateOperationEvent: deviceAddress=${equalizerManager.value.address}")
        val start = System.currentTimeMillis()
        try {
            val deviceAddress = getAddress()
            val operation = event.operation
            // With no address, the lookup uses an empty string. A null device leaves product null,
            // so no operation is run.
            val device = quantumDeviceRepository.selectByAddress(deviceAddress ?: "")
            val product = device?.let { productRepository.findByProductName(it.name) }
            when (operation) {
                is Operation.SetPropertyToDevice -> {
                    Timber.tag(TAG).d("SetupPropertyToDevice: operation =$operation")
                    Timber.tag(TAG).d("SetupPropertyToDevice: product =$product")
                    if (product != null) {
                        val activeProfile = userProfileManager.getActiveProfile()
                        Timber.tag(TAG).d("SetupPropertyToDevice: activeProfile=%s,", activeProfile?.profileName)
                        activeProfile ?: run {
                            Timber.tag(TAG).e("SetupPropertyToDevice: activeProfile is null return")
                            // Returning here, or from the other early returns, skips the "cost"
                            // log after the try block.
                            return
                        }
                        val originDeviceMap = activeProfile.devices
                            .firstOrNull { it["name"]?.toContent() == Extension.pid2DeviceId(product.pid) }
                            .orEmpty()
                        // Preset profiles use only their own map; they are never merged with a
                        // source or saved back.
                        val isPresetProfile = userProfileManager.isPresetProfile(activeProfile.profileId)

                        val devices = if (isPresetProfile) {
                            originDeviceMap
                        } else {
                            val sourceId = activeProfile.sourceId ?: DEFAULT_PROFILE_ITEM_UUID
                            val sourceProfile = userProfileManager.findSourceProfile(sourceId)
                            val sourceDeviceMap = loopFindDeviceMap(product.pid, sourceProfile).orEmpty()
                            // The right-hand map wins on duplicate keys, so the active profile's
                            // own values override those from the source profile, and the source
                            // only fills in keys the active profile lacks.
                            sourceDeviceMap + originDeviceMap
                        }
                        // A map found by name always holds a "name" entry, so one entry or none
                        // means there is no setting to send.
                        if (devices.size > 1) {
                            val userProfile = userProfileManager.getUserProfile().value
                            if (userProfile != null && !isPresetProfile) {
                                Timber.tag(TAG).d("SetPropertyToDevice: update deviceMap")
                                val deviceId = Extension.pid2DeviceId(product.pid)
                                // Drops every entry for this device id, then appends the merged
                                // map, so the saved profile keeps one map per device, now with the
                                // source values filled in.
                                val updatedDeviceMap = activeProfile.devices
                                    .filter { it["name"]?.toContent() != deviceId } + devices
                                val updateProfileItems = userProfile.profileItems.map {
                                    if (it.profileId == activeProfile.profileId) {
                                        activeProfile.copy(devices = updatedDeviceMap)
                                    } else {
                                        it
                                    }
                                }
                                userProfileManager.saveUserProfile(userProfile.copy(profileItems = updateProfileItems))
                            }
                            val productDeviceSetting = userProfileManager.getProductDeviceSetting(product.pid).orEmpty()
                            setupPropertyToDeviceHelper.setAllPropertyToDevice(
                                productDeviceSetting = productDeviceSetting,
                                profileName = activeProfile.profileName.value,
                                deviceMap = devices,
                                deviceAddress = getAddress(),
                                pid = product.pid,
                                sendCommand = operation.sendCommand
                            )
                        } else {
                            Timber.tag(TAG).e("SetPropertyToDevice: device is null or empty return=%s", devices)
                            return
                        }
                    }
                }

                // Unknown operations are ignored.
                Operation.UnKnown -> Unit
            }
            Timber.tag(TAG).d("updateOperation: value=$event")
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e, "processUpdateOperationEvent")
        }
        Timber.tag(TAG).d("processUpdateOperationEvent: cost=${System.currentTimeMillis() - start}ms")
    }

}
