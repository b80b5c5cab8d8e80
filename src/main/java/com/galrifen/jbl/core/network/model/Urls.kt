/*
 * Serializable wrapper pairing an update date string with a list of ProductUrls entries.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Urls (val updateDate:String, val urlsList:List<ProductUrls>)
