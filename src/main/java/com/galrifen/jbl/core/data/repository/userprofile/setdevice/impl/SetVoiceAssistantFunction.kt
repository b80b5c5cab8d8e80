/*
 * Turns a user-profile voice assistant setting into a multi-AI status and sends it to the
 * connected device. setDevice first checks sendCommand and whether the pid supports the feature.
 * It then decodes the property value and maps its type code to a VoiceAssistantType, and from that
 * to a MultiAIStatus. It sends SetMultiAIStatus only when that status differs from the first value
 * read from dataHolder.multiAi.
 */
package com.galrifen.jbl.core.data.repository.userprofile.setdevice.impl

import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.SetMultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.values.VoiceAssistantType
import com.galrifen.jbl.core.data.repository.userprofile.setdevice.SetDeviceFunction
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.JsonElement
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileVoiceAssistant

/**
 * The Lazy dependencies are resolved through value inside setDevice: productRepository only after
 * both early checks pass, and deviceManager only when a message is actually sent.
 */
class SetVoiceAssistantFunction(
    val dataHolder: DataHolder,
    val deviceManager: Lazy<DeviceManager>,
    val productRepository: Lazy<ProductRepository>,
    val appScope: CoroutineScope,
) : SetDeviceFunction {

    /**
     * A getter, so the tag is applied on each access rather than stored.
     */
    private val logger get() = Timber.tag("SetVoiceAssistantFunction")

    override suspend fun setDevice(
        deviceSettings: Map<String, JsonElement>,
        propertyMap: Map<String, JsonElement>,
        property: Property,
        address: String,
        pid: String,
        sendCommand: Boolean,
    ) {
        logger.d("setDevice: sendCommand=%s", sendCommand)
        // When sendCommand is false the call does nothing: nothing is looked up, decoded or sent.
        if (!sendCommand) return

        val featureType = FeatureType.VoiceAssistant
        // An unsupported pid returns here, before any product lookup or decoding.
        if (!SupportFeatureTypeConfig.support(pid, featureType)) {
            Timber.tag("SetVoiceAssistantFunction").e(
                "${pid.pid2ProductName()} dont support set ${featureType.key} feature"
            )
            return
        }

        // Any Throwable from the lookup, decoding, flow read or send is logged here, and the call
        // returns normally.
        try {
            val product = productRepository.value.findByPid(pid)

            val userProfileVoiceAssistant = property.value.toUserProfileVoiceAssistant()
            // The type wrapper and its value must both be non-null, or the call logs and returns.
            if (userProfileVoiceAssistant.type == null || userProfileVoiceAssistant.type.value == null) {
                logger.e(
                    "userProfileVoiceAssistant is null return userProfileVoiceAssistant=%s",
                    userProfileVoiceAssistant
                )
                return
            }

            // Entries are matched by code and the first match wins. A code with no matching entry
            // gives null and ends the call below.
            val voiceAssistantType =
                VoiceAssistantType.entries.firstOrNull { it.code == userProfileVoiceAssistant.type?.value }

            logger.d("voiceAssistantType =%s", voiceAssistantType)
            if (voiceAssistantType == null) {
                logger.e("voiceAssistantType is null return")
                return
            }

            // This when has no else branch, so it must cover every VoiceAssistantType entry;
            // adding an entry needs a new branch here.
            val multiAIStatus = when (voiceAssistantType) {
                VoiceAssistantType.Default -> MultiAIStatus.Default
                VoiceAssistantType.Xiaowei -> {
                    // Lorvevel products take their own Xiaowei status. An unknown pid (null product)
                    // falls back to the plain Xiaowei status.
                    if (product != null && product.isLorvevel()) {
                        MultiAIStatus.LorvevelXiaowei
                    } else {
                        MultiAIStatus.Xiaowei
                    }
                }

                VoiceAssistantType.Google -> MultiAIStatus.GoogleAssistant
                VoiceAssistantType.AmazonAlexa -> MultiAIStatus.Alexa
            }

            // If the flow completes without emitting, the old status is null and never matches, so
            // the command is sent. If the stored status is Alexa and the request is AmazonAlexa,
            // nothing is sent.
            if (isSame(dataHolder.multiAi.firstOrNull(), multiAIStatus)) {
                logger.i("isSame return")
                return
            }

            deviceManager.value.sendMessage(SetMultiAIStatus(multiAIStatus))
            logger.d("result=%s", multiAIStatus)
        } catch (throwable: Throwable) {
            logger.e(throwable, "SetVoiceAssistantFunction.setDevice")
        }
    }

    /**
     * Plain equality, so a null old status always counts as different.
     */
    private fun isSame(oldMultiAIStatus: MultiAIStatus?, newMultiAIStatus: MultiAIStatus): Boolean {
        return oldMultiAIStatus == newMultiAIStatus
    }
}
