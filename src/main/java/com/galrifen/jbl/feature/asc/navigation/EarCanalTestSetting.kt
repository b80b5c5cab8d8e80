/*
 * Serializable navigation route holding the address for the ear-canal test setting.
 */
package com.galrifen.jbl.feature.asc.navigation

import kotlinx.serialization.Serializable

@Serializable
data class EarCanalTestSetting(val address: String)
