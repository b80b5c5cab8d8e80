/*
 * Holds the custom ProfileItem list and PassParams that SyncUserProfileResult.NeedUserOperation
 * hands back.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import com.galrifen.jbl.core.account.model.ProfileItem
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either is absent.
 */
@Serializable
data class UserOperationData(
    val customProfileItems: List<ProfileItem>,
    val passParams: PassParams
)
