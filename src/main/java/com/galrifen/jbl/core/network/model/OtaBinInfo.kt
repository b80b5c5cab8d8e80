/*
 * Holds a download URL, MD5 hash and Version for an OTA binary.
 */
package com.galrifen.jbl.core.network.model

import com.galrifen.jbl.core.model.data.Version

data class OtaBinInfo(
    val url: String,
    val md5: String,
    val version: Version,
)
