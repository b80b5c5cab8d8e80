/*
 * Describes one OTA file for a pid, version and part, with its MD5.
 */
package com.galrifen.jbl.core.database.model

import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.Version

data class OtaFile(val pid: String, val version: Version, val file: String, val md5: String, val part: Part)
