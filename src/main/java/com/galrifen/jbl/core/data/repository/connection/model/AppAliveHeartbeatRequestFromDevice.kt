/*
 * A serializable singleton Response with no fields, so every use refers to one shared instance.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data object AppAliveHeartbeatRequestFromDevice : Response
