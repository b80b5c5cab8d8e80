/*
 * Plain data class pairing a Version with a URL string and a SHA-256 digest string.
 */
package com.galrifen.jbl.core.network.model

import com.galrifen.jbl.core.model.data.Version

data class ToneInfo(
    val version: Version,
    val url: String,
    val sha256: String
)
