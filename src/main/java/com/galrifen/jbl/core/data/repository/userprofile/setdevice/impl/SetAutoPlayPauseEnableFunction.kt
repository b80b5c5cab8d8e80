/*
 * Applies a user-profile auto play/pause setting to a connected device, as one SetDeviceFunction
 * implementation. setDevice stops early unless sendCommand is true and the product id supports
 * FeatureType.AutoPlayPauseInfo. It then reads the status out of the property value and turns it
 * into a Boolean. setAutoPlayPauseEnable compares that Boolean with the value currently held in
 * DataHolder's autoPlayEnable flow, and sends a SetAutoPlayPauseStatus message through the lazily
 * obtained DeviceManager only when they differ.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.SetAutoPlayPauseStatus
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toBoolean
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileAutoPlayPauseInfo

class SetAutoPlayPauseEnableFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>
) : SetDeviceFunction {
    /**
     * Timber.tag sets the tag for the next log call only, so a getter applies the tag again on
     * every use.
     */
    private val logger
        get() = Timber.tag("SetAutoPlayPauseEnableFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean
    ) {
        logger.d("setDevice: sendCommand=%s", sendCommand)
        // When sendCommand is false, nothing is read from the property and no device message is
        // produced.
        if (!sendCommand){
            return
        }

        val type = FeatureType.AutoPlayPauseInfo
        if (!SupportFeatureTypeConfig.support(pid = pid, feature = type)){
            logger.e("${pid.pid2ProductName()} dont support set ${type.key} feature")
            return
        }

        val value = property.value.toUserProfileAutoPlayPauseInfo()

        // A missing status, or a status without a value, leaves enable null.
        val enable = value.status?.value?.let { it.toBoolean() }

        // A null enable is logged and dropped: no message is sent and no default is applied.
        if (enable==null){
            logger.e("setDevice: setValue is null")
        }else{
            setAutoPlayPauseEnable(enable)
        }
    }

    private suspend fun setAutoPlayPauseEnable(value: Boolean) {
        // firstOrNull takes the first emitted value. An empty flow or a null enable gives a null
        // oldEnable, which never equals a Boolean, so the message is then sent.
        val oldEnable = dataHolder.autoPlayEnable.firstOrNull()?.enable
        logger.d("setAutoPlayPauseEnable: oldEnable=%s, enable=%s, value=%s", oldEnable, value, value)
        if (oldEnable == value){
            logger.d("oldValue==newValue return")
            return
        }
        else {
            // Reading deviceManager.value is the first point where the Lazy DeviceManager instance
            // is obtained.
            deviceManager.value.sendMessage(SetAutoPlayPauseStatus(enable = value))
            logger.d("setAutoPlayPauseEnable: end async")
        }
    }
}
