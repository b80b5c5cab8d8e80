/*
 * Applies a stored power profile setting to a connected device. setDevice checks the sendCommand
 * flag and whether the product supports each feature, parses the property value into a
 * UserProfilePower, and then handles auto power off and standby mode one after the other. Each of
 * the two reads the device's current value from a DataHolder flow and sends a DeviceManager
 * message only when the new value differs. The private extensions at the bottom of the file turn a
 * minute count or an AutoOffInfo into the AutoPowerOff or AutoOffInfo form.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.quavorio.sdk.message.StandbyMode
import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.AutoOffInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.SetAutoStandbyModeList
import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfilePower
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfilePower
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction

import kotlin.Lazy

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

class SetPowerFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>,
) :
    SetDeviceFunction {
    /**
     * A getter, so each log call builds a fresh tagged tree instead of holding one.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("SetPowerFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean
    ) {
        logger.d("setDevice: sendCommand=%s", sendCommand)
        // With sendCommand false, nothing is parsed, checked or sent.
        if (!sendCommand) return
        val featureType = FeatureType.Power
        // If the parent Power feature is unsupported, the method returns before it parses the
        // property value, so neither sub-setting runs.
        if (!SupportFeatureTypeConfig.support(pid, featureType)) {
            logger.e("${pid.pid2ProductName()} dont support set ${featureType.key} feature")
            return
        }

        // This value is parsed once and shared by both sub-settings below.
        val value = property.value.toUserProfilePower()

        // Auto Power Off
        try {
            // Each sub-setting has its own try, so a throw here (from sendMessage, for example) is
            // logged and the standby step still runs.
            val featureType2 = FeatureType.SubPowerAutoPowerOffLevel
            if (!SupportFeatureTypeConfig.support(pid, featureType2)) {
                logger.e("${pid.pid2ProductName()} dont support set ${featureType2.key} feature")
            } else {
                setAutoPowerOff(value)
            }
        } catch (e: Throwable) {
            logger.e(e, "setAutoPowerOff")
        }

        // Auto Standby Mode
        try {
            val featureType2 = FeatureType.SubPowerStandbyStatus
            if (!SupportFeatureTypeConfig.support(pid, featureType2)) {
                logger.e("${pid.pid2ProductName()} dont support set ${featureType2.key} feature")
            } else {
                val standby = value.standby
                // If standby or its inner value is null, the standby mode is left untouched.
                standby?.value?.let {
                    setAutoStandbyModeList(it)
                }
            }
        } catch (e: Throwable) {
            logger.e(e, "setAutoStandbyModeList")
        }
    }

    private suspend fun setAutoPowerOff(value: UserProfilePower) {
        // Takes the flow's first emission as the current device state. If the flow ends empty, the
        // old fields are null, so the comparison below can never match and the message is sent.
        val oldValue = dataHolder.autoOffInfo.firstOrNull()
        val oldEnable = oldValue?.enable
        val oldMinutes = oldValue?.minutes

        // A level of 0 gives AutoOffInfo(false, 0). A level that matches none of HalfHour, OneHour
        // or TwoHours gives enabled with the OneHour minutes.
        val newValue = value.autoPowerOffLevel?.value?.toAutoOffInfo()
        logger.d("setAutoPowerOff: oldValue=%s, value=%s", oldValue, value)
        if (newValue == null) {
            logger.d("setAutoPowerOff: newValue=%s", newValue)
            return
        }
        // 没有变化
        val realValue: Boolean = newValue.enable
        val realMinute: Int? = newValue.minutes
        // This skips sending only when both enable and minutes match. For example, old (true, 30)
        // and new (true, 30) send nothing, but old (true, 30) and new (false, 0) send a message.
        if (oldEnable == realValue && oldMinutes == realMinute) return
        logger.d("setAutoPowerOff:realValue=%s:%s", realValue, realMinute)
        // Reading .value on the Lazy creates the DeviceManager on first use.
        deviceManager.value.sendMessage(
            AutoOffInfoMessage(
                enable = realValue,
                minutes = realMinute
            )
        )
        logger.d("setAutoPowerOff: end async")
    }

    private suspend fun setAutoStandbyModeList(value: Int) {
        val oldValue = dataHolder.standby.firstOrNull()
        // The incoming Int is matched against enum ordinals, so a value outside the entries' range
        // gives null.
        val newValue = StandbyModeType.entries.firstOrNull { it.ordinal == value }
        logger.d("setAutoStandbyModeList: oldValue=%s, newValue=%s,", oldValue, newValue)
        // Returns without sending when the mode is unchanged or the index did not match an entry.
        if (oldValue == newValue || newValue == null) {
            logger.d("oldValue==newValue return")
            return
        }
        setAutoStandbyModeList(newValue)
        logger.d("setAutoStandbyModeList: end async")
    }

    private suspend fun setAutoStandbyModeList(mode: StandbyModeType) {
        val sendValue = generateStandbyMode(mode)
        deviceManager.value.sendMessage(SetAutoStandbyModeList(sendValue))
    }

    /**
     * Builds a list of the two modes where the chosen one is flagged 1 and the other 0. For
     * example, KeepAncMode gives NormalMode=0 and KeepAncMode=1.
     */
    private fun generateStandbyMode(modeType: StandbyModeType): List<StandbyMode> {
        val standbyList: List<StandbyMode>
        when (modeType) {
            StandbyModeType.NormalMode -> {
                standbyList = listOf(
                    StandbyMode(StandbyMode.ModeType.NormalMode, 1),
                    StandbyMode(StandbyMode.ModeType.KeepAncMode, 0),
                )
            }

            StandbyModeType.KeepAncMode -> {
                standbyList = listOf(
                    StandbyMode(StandbyMode.ModeType.NormalMode, 0),
                    StandbyMode(StandbyMode.ModeType.KeepAncMode, 1),
                )
            }
        }
        logger.d("generateStandbyMode standbyList:$standbyList")
        return standbyList
    }

}

/**
 * Zero or negative means Off. An exact match on HalfHour, OneHour or TwoHours minutes gives that
 * entry, and any other positive count gives OneHour. For example, 45 gives OneHour.
 */
private fun Int.toAutoPowerOff(): AutoPowerOffRepository.AutoPowerOff {
    return when {
        this <= 0 -> AutoPowerOffRepository.AutoPowerOff.Off
        this == AutoPowerOffRepository.AutoPowerOff.HalfHour.minutes -> AutoPowerOffRepository.AutoPowerOff.HalfHour
        this == AutoPowerOffRepository.AutoPowerOff.OneHour.minutes -> AutoPowerOffRepository.AutoPowerOff.OneHour
        this == AutoPowerOffRepository.AutoPowerOff.TwoHours.minutes -> AutoPowerOffRepository.AutoPowerOff.TwoHours
        else -> AutoPowerOffRepository.AutoPowerOff.OneHour
    }
}

private fun Int.toAutoOffInfo(): AutoOffInfo {
    return when {
        // Keeps the incoming number as minutes, so -5 becomes AutoOffInfo(false, -5), not 0.
        this <= 0 -> AutoOffInfo(false, this)

        this == AutoPowerOffRepository.AutoPowerOff.HalfHour.minutes -> AutoOffInfo(
            true,
            AutoPowerOffRepository.AutoPowerOff.HalfHour.minutes
        )

        this == AutoPowerOffRepository.AutoPowerOff.OneHour.minutes -> AutoOffInfo(
            true,
            AutoPowerOffRepository.AutoPowerOff.OneHour.minutes
        )

        this == AutoPowerOffRepository.AutoPowerOff.TwoHours.minutes -> AutoOffInfo(
            true,
            AutoPowerOffRepository.AutoPowerOff.TwoHours.minutes
        )

        else -> AutoOffInfo(true, AutoPowerOffRepository.AutoPowerOff.OneHour.minutes)
    }
}

/**
 * A disabled info maps to Off whatever its minutes are. When enabled, unmatched minutes give
 * OneHour, the same fallback as the Int version.
 */
private fun AutoOffInfo.toAutoPowerOff(): AutoPowerOffRepository.AutoPowerOff {
    return when {
        !enable -> AutoPowerOffRepository.AutoPowerOff.Off
        minutes == AutoPowerOffRepository.AutoPowerOff.HalfHour.minutes -> AutoPowerOffRepository.AutoPowerOff.HalfHour
        minutes == AutoPowerOffRepository.AutoPowerOff.OneHour.minutes -> AutoPowerOffRepository.AutoPowerOff.OneHour
        minutes == AutoPowerOffRepository.AutoPowerOff.TwoHours.minutes -> AutoPowerOffRepository.AutoPowerOff.TwoHours
        else -> AutoPowerOffRepository.AutoPowerOff.OneHour
    }
}
