/*
 * Declares the closed set of messages for user-profile edits, device connections, wrapped
 * responses and sync requests. Because Event is sealed, a `when` over it can cover every case
 * without an else branch. Events that carry a CompletableDeferred<Boolean> let the sender suspend
 * until a true or false outcome arrives, so whoever handles them must complete it or the sender
 * waits forever; the rest are one-way.
 */
package com.galrifen.jbl.core.data.repository.userprofile.event

import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.JsonElement

sealed interface Event {
    /**
     * Data objects carry no payload, so every instance is the same singleton and compares equal.
     */
    data object MergeLocalAndRemoteEvent : Event

    data class SelectedProfileAndSetDeviceEvent(
        val deferred: CompletableDeferred<Boolean>,
        val profileId: String,
    ) : Event

    data class DeleteProfileAndSetDeviceEvent(
        val deferred: CompletableDeferred<Boolean>,
        val profileId: String,
    ) : Event

    data class ResetPresetCopyProfileEvent(
        val deferred: CompletableDeferred<Boolean>,
        val profileId: String,
    ) : Event

    data class AddProfileItemEvent(
        val deferred: CompletableDeferred<Boolean>,
        val id: String,
        val name: String,
        val color: UInt,
    ) : Event

    /**
     * Unlike UpdateTempProfileNameColorEvent below, this variant has no deferred, so its sender
     * cannot await the result.
     */
    data class UpdateProfileNameColorEvent(
        val profileId: String,
        val profileName: String,
        val color: UInt,
    ) : Event

    data class UpdateTempProfileNameColorEvent(
        val deferred: CompletableDeferred<Boolean>,
        val profileId: String,
        val profileName: String,
        val color: UInt,
    ) : Event

    data class AddCustomProfileEvent(
        val profileId: String,
        val profileName: String,
        val color: UInt,
    ) : Event

    data class RemoveCustomProfile(
        val profileId: String,
    ) : Event

    data class DeviceConnectedEvent(
        val address: String,
    ) : Event

    /**
     * isFakeResponse defaults to false, so ordinary construction marks the response as real unless
     * the caller opts in.
     */
    data class ResponseWarpEvent(
        val productName: String,
        val response: Response,
        val isFakeResponse: Boolean = false
    ) : Event

    /**
     * The deferred is nullable and defaults to null, so an operation can be sent without waiting;
     * a handler must complete it with a null-safe call.
     */
    data class RunOperationEvent(
        val deferred: CompletableDeferred<Boolean>? = null,
        val operation: Operation
    ) : Event

    /**
     * Bundles other Event values into one message; the default empty list yields a sync request
     * with no nested events.
     */
    data class ManualSyncUserProfileEvent(
        val events: List<Event> = emptyList()
    ) : Event

    data class AddProfileEvent(
        val profileItem: ProfileItem
    ) : Event

    data class UpdatePropertyEvent(
        val profileId: String,
        val pid: String,
        val key: String,
        val value: JsonElement
    ) : Event

    data class UpdateTempPropertyEvent(
        val pid: String,
        val key: String,
        val value: JsonElement
    ) : Event

    data class UpdateTempDeviceSettingEvent(
        val pid: String,
        val key: String,
        val value: JsonElement
    ) : Event

    data class UpdateProductDeviceSetting(
        val pid: String,
        val key: String,
        val value: JsonElement
    ) : Event

    data class RemovePropertyEvent(
        val profileId: String,
        val pid: String,
        val key: String
    ) : Event

    data object UpdateAllProductCustomEqualizerAndLightEvent : Event

    /**
     * As with RunOperationEvent, the deferred is optional, so a clear can be fired without
     * awaiting its outcome.
     */
    data class ClearTempUserProfileDevicesEvent(
        val deferred: CompletableDeferred<Boolean>? = null
    ) : Event

    data class CopyProfileEvent(
        val deferred: CompletableDeferred<Boolean>,
        val sourceProfileId: String,
        val sourceProfileName: String,
    ) : Event

    data class RemoteOverrideLocalEvent(
        val deferred: CompletableDeferred<Boolean>,
        val remoteUserProfile: UserProfile
    ) : Event

    data class LocalOverrideRemoteEvent(
        val deferred: CompletableDeferred<Boolean>
    ) : Event

    /**
     * Carries only the profile id and no deferred, so the update cannot be awaited.
     */
    data class UpdateActiveProfileGuidEvent(val profileId: String) : Event
}
