/*
 * A closed set of sync outcomes: success with a SyncSuccessState, plain failure, or a halt that
 * needs user action described by UserOperationData.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

sealed interface SyncUserProfileResult {

    data class SyncUserProfileSuccess(val state: SyncSuccessState): SyncUserProfileResult

    data object SyncUserProfileFail : SyncUserProfileResult

    data class NeedUserOperation(val userOperationData: UserOperationData) : SyncUserProfileResult

}
