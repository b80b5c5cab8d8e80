/*
 * Applies a user-profile gesture property to a connected device by implementing SetDeviceFunction.
 * setDevice checks the send flag and whether the pid supports the gesture feature. It normalises
 * the gesture list stored in DataHolder and converts the profile's gestures into device
 * GestureInfo entries through GestureInfoMapper. It returns early when the two sorted lists are
 * equal; otherwise it sends SetGestureStatus messages through DeviceManager in a pid-specific
 * order. getGestureInfo pairs one GestureInfoMessage with a one-shot listener to await a
 * GestureInfos reply within a timeout.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.MessageListener
import com.galrifen.jbl.core.data.repository.connection.message.GestureInfoMessage
import com.galrifen.jbl.core.data.repository.connection.message.ResetGestureStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetGestureStatus
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.GestureRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileGestureInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.GestureInfoMapper
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds

/**
 * Both collaborators are Kotlin Lazy, so DeviceManager and GestureRepository are only resolved on
 * the first .value access inside a send or query.
 */
class SetGestureInfosFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>,
    val gestureRepository: Lazy<GestureRepository>,
) : SetDeviceFunction {

    // A Timber tag only applies to the next log call, so it is set again on every access
    private val logger: Timber.Tree
        get() = Timber.tag("SetGestureInfosFunction")

    /**
     * Only pid and property.value decide what is sent; deviceSettings, propertyMap and address are
     * not read here. Every early return leaves the device untouched.
     */
    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean,
    ) {
        logger.d("setDevice: sendCommand=%s", sendCommand)
        if (sendCommand.not()) {
            return
        }
        val featureType = FeatureType.GestureInfo
        // The support check runs before DataHolder is read, so an unsupported pid never waits on
        // the stored gesture flow.
        if (
            SupportFeatureTypeConfig.support(
                pid = pid,
                feature = featureType,
            ).not()
        ) {
            logger.e(pid.pid2ProductName() + " dont support set " + featureType.key + " feature")
            return
        }

        // Stored gestures are normalised before comparing. Every entry is forced to on = true
        // to match the new list. For pid "20bd", ids 0x05 and 0x06 are dropped. The list is sorted
        // by gestureId so that list equality does not depend on order. If nothing is stored, this
        // is null and never equals the new list, so the command is always sent.
        val oldValue =
            dataHolder.gestureStatusInfo.firstOrNull()?.gestureList?.mapNotNull {
                when {
                    pid == "20bd" -> {
                        if (it.gestureId == 0x05 || it.gestureId == 0x06) null else it.copy(on = true)
                    }
                    else -> {
                        it.copy(on = true)
                    }
                }
            }?.sortedBy {
                it.gestureId
            }

        oldValue?.forEach {
            logger.d("dataHolder.oldValue=%s", it.toLegacyString())
        }
        logger.d("property.value=%s", property.value)
        // A profile value with no gestures section is treated as nothing to apply, not as a
        // request to clear gestures.
        val gesturesValue = property.value.toUserProfileGestureInfo().gestures;
        if (gesturesValue == null) {
            logger.d("gesturesValue is null return gesturesValue=%s", gesturesValue)
            return
        }

        // lost data
        var code = 0
        // Each gesture missing an effect or an action sets bit 0x01, so one incomplete entry
        // aborts the whole update. This also guarantees that the !! operators below cannot throw.
        for (gesture in gesturesValue.value) {
            if (gesture.effect == null || gesture.action == null) {
                code = code or 0x01
            }
        }
        if (code != 0) {
            logger.d("gesturesValue.effect or action is null return gesturesValue=%s", gesturesValue)
            return
        }
        // The profile's action becomes gestureId and its effect becomes actionId, and the mapper
        // then translates both for this pid. For example, with two profile gestures where one maps
        // to -1, newSetValue ends up with a single entry, sorted by gestureId.
        val newSetValue = gesturesValue.value.map {
            GestureInfo(
                it.action!!,
                it.effect!!,
                true
            )
        }
            .map {
                it.copy(
                    gestureId = GestureInfoMapper.userProfileGestureId2AppGestureId(
                        pid,
                        it.gestureId
                    ),
                    actionId = GestureInfoMapper.userProfileActionId2AppActionId(
                        pid,
                        it.actionId
                    ),
                )
                    .also { gestureInfo ->
                        logger.d(
                            "action(gestureId)=%s->%s, effect(actionId)=%s->%s",
                            it.gestureId,
                            gestureInfo.gestureId,
                            it.actionId,
                            gestureInfo.actionId
                        )
                        // This only logs the failure; the filterNot step below is what drops the
                        // entry.
                        if (gestureInfo.gestureId == -1 || gestureInfo.actionId == -1) {
                            logger.e("error action or effect is -1 please check")
                        }
                    }
            }
            .filterNot {
                // filter -1 gesture
                it.gestureId == -1 || it.actionId == -1
            }
            .sortedBy {
                it.gestureId
            }
        ;


        logger.d(
            "SetGestureInfosFunction: oldValue(%s)=%s",
            oldValue?.size ?: 0,
            Json.encodeToString(oldValue)
        )
        logger.d(
            "SetGestureInfosFunction: newValue(%s)=%s",
            newSetValue.size,
            Json.encodeToString(newSetValue)
        )
        var newValue = true;
        // The lists are compared element by element and in order, which is why both were sorted by
        // gestureId. For example, a stored [{1,2,off}] normalises to [{1,2,on}], and if the
        // profile yields {1,2,on}, no message is sent.
        if (oldValue == newSetValue) {
            newValue = false;
        }
        if (newValue.not()){
            // dont need set
            logger.e("oldValue == newSetValue return not set")
            return
        }
        logger.d("SetGestureInfosFunction: oldValue==newValue=%s", newValue.not())

        // Three send sequences exist. The first group sends two messages per gesture and then
        // queries the device. The second group sends the whole list in one message with no reset.
        // Every other pid gets one global reset followed by one batch.
        when (pid) {
            "2089", "209e", "2149", "20a3" -> {
                // 0x2089 0x209e 0x2149 0x20a3
                newSetValue.map {
                    // First pass: each gesture is sent alone with actionId 0x00, so n gestures
                    // produce n messages before any real value is written.
                    it.copy(
                        actionId = 0x00
                    )
                }.forEach {
                    logger.d("reSet SetValue=%s", it.toLegacyString())
                    setGestures(listOf(it), true)
                }
                // Second pass: each gesture is sent alone again with its mapped actionId, giving
                // 2n messages in total.
                newSetValue.forEach {
                    logger.d("setGestures newSetValue=%s", it.toLegacyString())
                    setGestures(listOf(it), true)
                }

                logger.d("newSetValue=%s", newSetValue)
                // The query runs one second after the last set message. Any failure, including a
                // thrown exception, is swallowed, so setDevice still reaches its final log.
                try {
                    delay(1.seconds)
                    logger.d("910s getGestureInfo(all)=%s", newSetValue)
                    gestureRepository.value.getGestureInfo(0xFF)
                } catch (e: Throwable) {
                    // ignore
                }
            }
            "2126", "2128", "2140", "213d" -> {
                // 0x2126 0x2128 0x2140 0x213d ---
                setGestures(
                    newSetValue,
                    true
                )
            }
            else -> {
                // The reset is awaited before the batch, so the batch is the only gesture state
                // sent after clearing.
                resetAllGesture()
                setGestures(
                    newSetValue,
                    true
                )
                logger.d(
                    "newSetValue.size=%s,%s=%s",
                    newSetValue.size,
                    pid.pid2ProductName(),
                    newSetValue.map { it.toLegacyString() }
                )
            }
        }
        logger.d("setDevice: finish")

    }

    private suspend fun resetAllGesture() {
        deviceManager.value.sendMessage(
            ResetGestureStatus(
                0xFF
            )
        )
    }

    /**
     * The enable flag is passed straight into the message; every call in this class passes true.
     */
    private suspend fun setGestures(gestures: List<GestureInfo>, enable: Boolean) {
        deviceManager.value.sendMessage(
            SetGestureStatus(
                enable,
                gestures
            )
        )
    }


    /**
     * Suspends until the first GestureInfos response arrives or 10 seconds pass. On timeout,
     * withTimeout cancels the inner wait, invokeOnCancellation removes the listener, and the
     * timeout exception reaches the caller.
     */
    private suspend fun getGestureInfo(type: Int): GestureInfos {
        val deviceManager = deviceManager.value
        val message = GestureInfoMessage(type);
        return withTimeout(
            10.seconds
        ) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : MessageListener {
                    override fun onResponse(response: Response) {
                        // Responses of any other type are ignored, and the listener stays
                        // registered for the next one.
                        when (response) {
                            is GestureInfos -> {
                                // Unregistering before resume keeps a later GestureInfos from
                                // resuming the same continuation a second time, which would throw.
                                deviceManager.unregisterMessageListener(this)
                                continuation.resume(response)
                            }

                            else -> {

                            }
                        }
                    }
                }
                continuation.invokeOnCancellation {
                    deviceManager.unregisterMessageListener(listener)
                }
                // The listener is registered before the message is sent, so a reply that arrives
                // immediately is not missed.
                deviceManager.registerMessageListener(listener)
                deviceManager.sendMessage(message)
            }
        }
    }
}
