/*
 * Serializable route object with no arguments for the open source licenses destination.
 */
package com.galrifen.jbl.feature.legal.navigation

import kotlinx.serialization.Serializable

@Serializable
data object OpenSource
