/*
 * Serializable, argument-free route object for the legal navigation destination.
 */
package com.galrifen.jbl.feature.legal.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Legal
