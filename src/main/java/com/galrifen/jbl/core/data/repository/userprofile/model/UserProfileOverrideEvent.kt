/*
 * Closed set of override outcomes: three stateless singletons, and one case carrying local and
 * remote replace records with the remote profile.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import com.galrifen.jbl.core.account.model.UserProfile

sealed interface UserProfileOverrideEvent {
    data object Pass : UserProfileOverrideEvent

    data object Reject : UserProfileOverrideEvent

    data object DoNothing : UserProfileOverrideEvent

    /**
     * Only userOperationData is nullable here.
     */
    data class UserOperation(
        val userOperationData: UserOperationData?,
        val localUserProfileReplace: UserProfileReplace,
        val remoteUserProfileReplace: UserProfileReplace,
        val remoteUserProfile: UserProfile,
    ) : UserProfileOverrideEvent
}
