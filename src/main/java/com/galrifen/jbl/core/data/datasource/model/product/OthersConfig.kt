/*
 * Serializable holder whose smartAudioVideo is null when the encoded input omits it.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class OthersConfig(
	val smartAudioVideo: SmartAudioVideo? = null
)
