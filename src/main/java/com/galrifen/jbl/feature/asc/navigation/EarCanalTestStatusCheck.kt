/*
 * Serializable route type that carries the device address to the status-check destination.
 */
package com.galrifen.jbl.feature.asc.navigation

import kotlinx.serialization.Serializable

@Serializable
data class EarCanalTestStatusCheck(val address: String)
