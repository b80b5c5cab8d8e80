/*
 * Holds the steps for applying a user-profile game/chat balance to a device. setDevice returns
 * unless sendCommand is true and the product id supports FeatureType.GameChatBalance.
 * setGameChatBalance scales a UserProfileGameChatBalanceInfo level into a fraction and compares it
 * with the percent held in DataHolder's gameChatBalanceInfo flow. It sends a
 * GameChatBalanceSetMessage through the lazily obtained DeviceManager only when the value has
 * changed.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.GameChatBalanceSetMessage
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileGameChatBalanceInfo
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

class SetGameChatBalanceFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>
) : SetDeviceFunction {
    private val logger
        get() = Timber.tag("SetGameChatBalanceFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean
    ) {
        // The log call comes before the sendCommand check, so calls that are skipped are still
        // recorded.
        logger.d( "setDevice: sendCommand=%s", sendCommand)
        if (!sendCommand){
            return
        }

        val type = FeatureType.GameChatBalance
        if (!SupportFeatureTypeConfig.support(pid, feature = type)){
            logger.e( "${pid.pid2ProductName()} dont support set ${type.key} feature" )
            return
        }
    }

    private suspend fun setGameChatBalance(value: UserProfileGameChatBalanceInfo) {
        // Rejecting a missing level or level value here keeps the !! unwraps below from throwing
        // NullPointerException.
        if (value.level?.value == null){
            logger.e( "setGameChatBalance: value is null return value=%s", value )
            return
        }
        val oldPercent = dataHolder.gameChatBalanceInfo.firstOrNull()?.percent
        // Dividing by 100f yields a Float fraction: a level of 75 becomes 0.75.
        val percent = value.level!!.value!! / 100f
        logger.d("setGameChatBalance: oldPercent=%s, percent=%s, value=%s", oldPercent, percent, value)
        // This is an exact Float comparison, and a null oldPercent never matches, so in that case
        // the message is sent.
        if (oldPercent == percent) {
            return
        }
        deviceManager.value.sendMessage(GameChatBalanceSetMessage(percent = value.level!!.value!! / 100f))
        logger.d("setGameChatBalance: end async")
    }
}
