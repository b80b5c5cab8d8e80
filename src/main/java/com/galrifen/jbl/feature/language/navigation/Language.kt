/*
 * Type-safe serializable navigation route object for the language screen.
 */
package com.galrifen.jbl.feature.language.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Language
