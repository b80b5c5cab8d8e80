/*
 * Entry point for applying a user-profile left/right sound balance setting to a device. setDevice
 * returns at once when sendCommand is false. It logs an error and returns when
 * SupportFeatureTypeConfig reports that the product id does not support
 * FeatureType.LeftRightSoundBalanceInfo.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

class SetLeftRightBalanceFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>
) : SetDeviceFunction {
    private val logger
        get() = Timber.tag("SetLeftRightBalanceFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean
    ) {
        // The log call comes before the sendCommand check, so skipped calls still leave a debug
        // entry.
        logger.d( "setDevice: sendCommand=%s", sendCommand)
        if (!sendCommand){
            return
        }

        val type = FeatureType.LeftRightSoundBalanceInfo
        // pid2ProductName only shapes the error text; whether the call is rejected depends on
        // SupportFeatureTypeConfig.support alone.
        if (!SupportFeatureTypeConfig.support(pid, feature = type)){
            logger.e( "${pid.pid2ProductName()} dont support set ${type.key} feature" )
            return
        }
    }
}
