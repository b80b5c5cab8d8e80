/*
 * Serializable singleton that can serve as a type-safe navigation route named Testing.
 */
package com.galrifen.jbl.feature.testing.navigation

import kotlinx.serialization.Serializable

@Serializable data object Testing
