/*
 * Sends a user profile's spatial-sound setting to a connected device. setDevice returns early when
 * sendCommand is false or the pid lacks the feature in SupportFeatureTypeConfig. Otherwise it
 * converts property.value and calls setSpatialSound inside runCatching, so failures there are
 * logged, not thrown. setSpatialSound reads the first value of DataHolder's availability and
 * current-info flows. It skips unavailable or unchanged states and sends a
 * SpatialSoundInfoSetMessage through the DeviceManager.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.SpatialSoundInfoSetMessage
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileSpatialSoundInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileSpatialSoundInfo
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction

import kotlin.Lazy

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

/**
 * deviceManager is Lazy, so the DeviceManager is only resolved when a message is actually sent.
 */
class SetSpatialSoundInfoFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>
) : SetDeviceFunction {
    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean
    ) {
        logger.d("setDevice: sendCommand=%s", sendCommand)
        if (!sendCommand) return
        val nowFeature = FeatureType.SpatialSoundInfo
        // An unsupported product is logged as an error and nothing is sent.
        if (!SupportFeatureTypeConfig.support(pid, nowFeature)) {
            logger.e("${pid.pid2ProductName()} dont support set ${nowFeature.key} feature")
            return
        }
        runCatching {
            val setValue = property.value.toUserProfileSpatialSoundInfo()
            setSpatialSound(setValue)
        }.onFailure {
            logger.e(it, "setSpatialSound")
        }
    }
    private suspend fun setSpatialSound(value: UserProfileSpatialSoundInfo) {
        val available = dataHolder.spatialSoundAvailability.firstOrNull()
        logger.d("setSpatialSound: spatialSound available=%s", available?.available)
        // A null availability, meaning the flow ended without a value, counts as available; only
        // an explicit false stops the send.
        if (available != null && !available.available) {
            logger.d("setSpatialSound: spatialSound available=false return")
            return
        }
        val oldValue = dataHolder.spatialSoundInfo.firstOrNull()?.state?.code
        val newValue = value.status?.value
        logger.d("setSpatialSound: oldValue=%s,newValue=%s", oldValue, newValue)
        // Raw codes are compared, so a current code of 1 and a requested code of 1 send nothing;
        // both being null also returns here.
        if (oldValue == newValue) {
            logger.d("oldValue==newValue return")
            return
        }
        // A null newValue, or one that matches no State code, ends the call without sending or
        // logging.
        val setSpatialSoundState = SpatialSoundInfo.State.entries.find { newValue != null && it.code == newValue } ?: return
        logger.d("setSpatialSound: setSpatialSoundState=%s", setSpatialSoundState)
        setSpatialSoundState(setSpatialSoundState)
        logger.d("setSpatialSound: end async")
    }

    private suspend fun setSpatialSoundState(spatialSound: SpatialSoundInfo.State) {
        deviceManager.value.sendMessage(SpatialSoundInfoSetMessage(spatialSound))
    }

    /**
     * Re-tags on every access, because a Timber tag applies only to the next log call.
     */
    private val logger get() = Timber.tag("SetSpatialSoundInfoFunction")
}
