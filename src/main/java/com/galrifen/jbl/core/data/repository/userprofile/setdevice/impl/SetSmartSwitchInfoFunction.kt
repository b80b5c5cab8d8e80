/*
 * Turns a user-profile smart audio/game mode property into a smart switch command for a connected
 * device. setDevice first checks the send flag, then feature support for the pid, then that a
 * product exists for the pid. It then converts the property value and compares it by equality with
 * a value rebuilt from the first smart switch info held in the data holder. Only when they differ
 * does it map the mode code to the product's music, video or normal smart switch info and send it
 * through the device manager, logging and swallowing any throwable.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.SetSmartSwitchStatus
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.getMusicMode
import com.galrifen.jbl.core.data.repository.userprofile.helper.getNormalMode
import com.galrifen.jbl.core.data.repository.userprofile.helper.getUserProfileMode
import com.galrifen.jbl.core.data.repository.userprofile.helper.getVideoMode
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.values.SmartAudioGameModeSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAudioGameMode
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileSmartAudioGameMode
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement

import timber.log.Timber

import kotlin.Lazy
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileSmartAudioGameMode

/**
 * Device manager and product repository are read through Lazy.value, so neither is resolved until
 * the checks before each use have passed.
 */
class SetSmartSwitchInfoFunction
(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>,
    val productRepository: Lazy<ProductRepository>,
    val appScope: CoroutineScope,
) : SetDeviceFunction {

    // The getter calls Timber.tag on every access, so each log call gets the tag.
    private val logger: Timber.Tree
        get() = Timber.tag("SetSmartSwitchInfoFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean
    ) {
        logger.d("setDevice: sendCommand=%s", sendCommand)
        // With sendCommand false, only the log above runs: nothing is converted, compared or sent.
        if (!sendCommand) {
            return
        }
        try {
            // An unsupported pid ends the call before the product repository is touched.
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.SmartAudioGame)) {
                logger.e("${pid.pid2ProductName()} dont support set ${FeatureType.SmartAudioGame.key} feature")
                return
            }
            val product = productRepository.value.findByPid(pid)
            if (product == null) {
                logger.e("product is null return")
                return
            }
            val newSmartAudioGameMode =
                property.value.toUserProfileSmartAudioGameMode()
            // A property whose converted mode, or the mode's value, is null ends the call without
            // sending.
            if (newSmartAudioGameMode.mode == null || newSmartAudioGameMode.mode?.value == null) {
                logger.e("newSmartAudioGameMode is null return newSmartAudioGameMode=%s", newSmartAudioGameMode)
                return
            }
            // Takes the first value the flow yields; if it completes empty, the old value is null
            // and so can never equal the non-null new mode.
            val oldMode = dataHolder.smartSwitchInfo.firstOrNull()
            val oldUserProfileMode = oldMode?.let { product.getUserProfileMode(it) }
            val oldSmartAudioGameMode =
                if (oldUserProfileMode == null) {
                    null
                } else {
                    // Wraps the stored mode's code with the current time so it has the same shape
                    // as the new value for the equality check below.
                    UserProfileSmartAudioGameMode(
                        SmartAudioGameModeSubIntValue(
                            getCurrentTime(),
                            oldUserProfileMode.code
                        )
                    )
                }
            // An equal value means the device already holds this mode, so no message is sent.
            if (newSmartAudioGameMode == oldSmartAudioGameMode) {
                logger.d("oldValue==newValue return")
                return
            }
            // Audio maps to music mode, Game to video mode, and None or any other code to normal
            // mode, so an unknown code still sends a normal-mode command.
            val smartSwitchStatus: SmartSwitchInfo = when (newSmartAudioGameMode.mode?.value) {
                UserProfileAudioGameMode.Audio.code -> {
                    product.getMusicMode()
                }
                UserProfileAudioGameMode.Game.code -> {
                    product.getVideoMode()
                }
                UserProfileAudioGameMode.None.code -> {
                    product.getNormalMode()
                }
                else -> {
                    product.getNormalMode()
                }
            }
            // Only the message is sent here; the data holder's smart switch info is not updated by
            // this method.
            deviceManager.value.sendMessage(SetSmartSwitchStatus(smartSwitchStatus))
            logger.d("SetSmartSwitchInfoFunction: end async setValue=%s", smartSwitchStatus)
        } catch (t: Throwable) {
            logger.e(t, "SetSmartSwitchInfoFunction")
        }

    }

}
