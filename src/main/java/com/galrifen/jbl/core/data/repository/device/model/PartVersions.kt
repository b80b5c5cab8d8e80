/*
 * Holds the firmware, case and dongle version strings as one value.
 */
package com.galrifen.jbl.core.data.repository.device.model

data class PartVersions(val firmware: String, val caseVersion: String, val dongleVersion: String)
