/*
 * Serializable navigation route for the connection guide; its pid may be null.
 */
package com.galrifen.jbl.feature.search.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ConnectionGuide(val pid: String?)
