/*
 * Closed set of retry outcomes, each wrapping either a profile sync result or an override event,
 * so when-expressions over it can be exhaustive.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

sealed interface RetryResult {

    data class RetrySyncUserProfileResult(
        val syncUserProfileResult: SyncUserProfileResult,
    ) : RetryResult

    data class RetryUserProfileOverrideEventResult(
        val userProfileOverrideEvent: UserProfileOverrideEvent,
    ) : RetryResult
}
