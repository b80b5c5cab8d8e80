/*
 * Bundles a customer ID, a list of events and a user profile merged from local and remote data
 * into one serializable value.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model

import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import kotlinx.serialization.Serializable

@Serializable
data class PassParams(
    val events: List<Event>,
    val customerId: String,
    val mergeLocalRemoteResultUserprofile: UserProfile,
)
