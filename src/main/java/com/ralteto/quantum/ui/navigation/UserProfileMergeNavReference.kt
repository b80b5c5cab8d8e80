package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.feature.userprofile.navigation.navigateToUserProfileMerge

/**
 * A one-argument callback that casts its stored receiver to NavHostController and passes the given
 * UserOperationData on to the profile-merge navigation. A receiver of any other type throws
 * ClassCastException.
 */
private class UserProfileMergeNavReference(private val receiver: Any) :
    (UserOperationData) -> Unit {
    override fun invoke(operationData: UserOperationData) =
        (receiver as NavHostController).navigateToUserProfileMerge(operationData)
}
