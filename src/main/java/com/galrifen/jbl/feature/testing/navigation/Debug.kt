/*
 * Serializable singleton used as the type-safe navigation route that shows DebugScreen.
 */
package com.galrifen.jbl.feature.testing.navigation

import kotlinx.serialization.Serializable

@Serializable data object Debug
