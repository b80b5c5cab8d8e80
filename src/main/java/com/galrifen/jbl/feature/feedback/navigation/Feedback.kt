/*
 * Serializable object used as the type-safe navigation route to the feedback screen.
 */
package com.galrifen.jbl.feature.feedback.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Feedback
