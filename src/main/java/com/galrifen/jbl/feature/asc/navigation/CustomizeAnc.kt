/*
 * Serializable start route of the nested ANC flow, carrying the device address.
 */
package com.galrifen.jbl.feature.asc.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CustomizeAnc(val address:String)
