/*
 * Declares the contract for handlers that take one device Response and apply it to the active user
 * profile through the given repository, identified by a pid string.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.helper.provideJsonConfig
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem

import kotlinx.serialization.json.Json

interface FeatureProcessor {

    /**
     * Has a getter and no backing field, so provideJsonConfig() is called again on every access.
     */
    val json: Json get() = provideJsonConfig()

    suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile : ProfileItem
    )
}
