/*
 * Handles each app condition from the repository's flow. On launch it first initialises the stored
 * and temporary profiles, and then acts on the condition only while the repository's shared
 * processAppConditionEventsIng flag is false. Launch and device-connected conditions set that flag
 * and queue events through repository.trySendEvent. A connected device with an address gets a
 * DeviceConnectedEvent before the MergeLocalAndRemoteEvent that both conditions send. Other
 * condition types, and any condition arriving while the flag is true, send nothing, and nothing in
 * this class clears the flag.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Collects appConditionEvents.flow and sends DeviceConnectedEvent / MergeLocalAndRemoteEvent
 * when not already processing. Uses repository state and methods.
 */
internal class AppConditionCollector(
    private val repository: UserProfileRepositoryImpl,
) : FlowCollector<UserProfileRepositoryImpl.AppCondition> {

    override suspend fun emit(value: UserProfileRepositoryImpl.AppCondition) {
        Timber.tag("UserProfileRepository")
            .d(
                "init appConditionEvents.flow collect processAppConditionEventsIng=%s, condition=%s",
                repository.processAppConditionEventsIng,
                value::class.java.simpleName,
            )
        // Entering the app reads the stored and temporary profiles, whatever else is in progress.
        if (value is UserProfileRepositoryImpl.AppCondition.AppLaunched) {
            repository.userProfileManager.initUserProfile()
            repository.tempUserProfileManager.init()
        }
        if (repository.processAppConditionEventsIng.not()) {
            when (value) {
                is UserProfileRepositoryImpl.AppCondition.AppLaunched,
                is UserProfileRepositoryImpl.AppCondition.DeviceConnected,
                -> {
                    // The flag is set before any event is queued, so a condition emitted after
                    // this point finds it true and sends nothing.
                    repository.processAppConditionEventsIng = true
                    if (value is UserProfileRepositoryImpl.AppCondition.DeviceConnected) {
                        // A DeviceConnected with a null address skips its own event but still
                        // reaches the merge below.
                        value.address?.let { _ ->
                            Timber.tag("UserProfileRepository")
                                .d("is AppCondition.DeviceConnected ${value}")
                            repository.trySendEvent(
                                Event.DeviceConnectedEvent(value.address!!)
                            )
                        }
                    }
                    // This is queued after the device event, so the connected address is sent
                    // first.
                    repository.trySendEvent(Event.MergeLocalAndRemoteEvent)
                }

                else -> Unit
            }
        } else {
            Timber.tag("UserProfileRepository")
                .d("processAppConditionEventsIng is true return")
        }
    }
}
