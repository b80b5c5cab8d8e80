/*
 * Serializable holder of optional heading, subheading and locale strings, each defaulting to null
 * when absent.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class TextInfo (val heading:String? = null, val locale:String? = null, val subheading:String? = null)
