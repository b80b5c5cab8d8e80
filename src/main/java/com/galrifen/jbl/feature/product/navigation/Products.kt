/*
 * Serializable singleton used as the type-safe route key for the products destination.
 */
package com.galrifen.jbl.feature.product.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Products
