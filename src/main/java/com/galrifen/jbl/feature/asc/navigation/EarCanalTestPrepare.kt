/*
 * Serializable navigation route holding the address for ear-canal test preparation.
 */
package com.galrifen.jbl.feature.asc.navigation

import kotlinx.serialization.Serializable

@Serializable
data class EarCanalTestPrepare(val address: String)
