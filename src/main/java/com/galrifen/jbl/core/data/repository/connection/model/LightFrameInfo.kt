/*
 * Serializable Response with an enable flag and optional key frames for the logo, ring and notch;
 * each part is null when absent.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import com.galrifen.jbl.core.model.data.LightingKeyFrames
import kotlinx.serialization.Serializable

@Serializable
data class LightFrameInfo(
    val enable: Boolean = false,
    val logo: LightingKeyFrames? = null,
    val ring: LightingKeyFrames? = null,
    val notch: LightingKeyFrames? = null,
) : Response
