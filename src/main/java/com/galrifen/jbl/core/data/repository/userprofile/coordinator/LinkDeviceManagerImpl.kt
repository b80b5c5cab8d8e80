/*
 * Forwards device responses to the user profile side through UserProfileRepositoryLink, as
 * Event.ResponseWarpEvent tagged with the product name. handleResponse drops heartbeat and mic
 * notification messages. It sends the rest from a coroutine launched in appScope on the IO
 * dispatcher. AscAdvancedInfo is first split into one response per supported part. The link is
 * Lazy and is resolved on its first .value access, either in setAddress or in the launched
 * coroutine.
 */
package com.galrifen.jbl.core.data.repository.userprofile.coordinator

import com.galrifen.jbl.core.coroutines.IODispatcher
import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.model.AppAliveHeartbeatRequestFromDevice
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.split.AscAdvanceInfoSplitManualAdaptiveAncLevel
import com.galrifen.jbl.core.data.repository.connection.model.split.AscAdvancedInfoAmbientAwareLevel
import com.galrifen.jbl.core.data.repository.connection.model.split.AscAdvancedInfoSplitAdaptiveAnc
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.annotation.Qualifier
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [LinkDeviceManager::class])
class LinkDeviceManagerImpl(
    @Qualifier(IODispatcher::class) private val ioDispatcher: CoroutineDispatcher,
    private val appScope: CoroutineScope,
    internal val userProfileLink: Lazy<UserProfileRepositoryLink>
): LinkDeviceManager {

    /**
     * A getter, because Timber.tag applies only to the next log call, so each use needs the tag
     * set again.
     */
    private val logger get() = Timber.tag("LinkDeviceManager")

    override fun setAddress(address: String?) {
        userProfileLink.value.address = address
    }

    override suspend fun handleResponse(
        currentDevice: CurrentDevice,
        productName: String,
        response: Response
    ) {
        // These types return before any logging or launch, so they never reach the link.
        if(response is AppAliveHeartbeatRequestFromDevice || response is MicNotificationInfo) {
            return
        }

        logger.i("userProfile handleResponse: currentDevice=%s, response=$response ${response.javaClass}", currentDevice)
        // handleResponse returns once the coroutine is launched, without waiting for the send.
        // Separate calls run as separate coroutines on the IO dispatcher, so the code does not
        // order their events.
        appScope.launch(ioDispatcher) {
            // Example: adaptiveAnc NotSupported, manualAdaptiveAncLevel a Level.Data with level 3,
            // and ambientAwareLevel NotSupported yield one
            // AscAdvanceInfoSplitManualAdaptiveAncLevel(3) event. If no part is supported nothing
            // is sent, and the whole AscAdvancedInfo is never forwarded itself.
            if (response is AscAdvancedInfo) {
                // Forward each supported part of AscAdvancedInfo as its own response
                listOfNotNull(
                    response.adaptiveAnc.takeIf { it != AscAdvancedInfo.AdaptiveAnc.NotSupported }
                        ?.let { AscAdvancedInfoSplitAdaptiveAnc(it.code) },
                    (response.manualAdaptiveAncLevel as? Level.Data)
                        ?.takeIf { response.manualAdaptiveAncLevel != Level.NotSupported }
                        ?.let { AscAdvanceInfoSplitManualAdaptiveAncLevel(it.level) },
                    (response.ambientAwareLevel as? Level.Data)
                        ?.takeIf { response.ambientAwareLevel != Level.NotSupported }
                        ?.let { AscAdvancedInfoAmbientAwareLevel(it.level) }
                )
                    .forEach { responseSplitItem ->
                        logger.i("split AscAdvancedInfo responseSplitItem=$responseSplitItem")
                        userProfileLink.value.trySendEvent(Event.ResponseWarpEvent(productName, responseSplitItem))
                    }
            } else {
                userProfileLink.value.trySendEvent(Event.ResponseWarpEvent(productName, response))
            }
        }
    }

}
