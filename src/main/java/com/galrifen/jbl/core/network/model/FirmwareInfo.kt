/*
 * Holds one firmware release's version, URL, checksum and keyed OTA descriptions, with an optional
 * lower version bound and the checksum modelled as a closed set of variants.
 */
package com.galrifen.jbl.core.network.model

import com.galrifen.jbl.core.model.data.Version

data class FirmwareInfo(
    val version: Version,
    val url: String,
    val checksum: Checksum,
    val otaDescriptions: Map<String, OtaDescription>,

    /**
     * Lower version bound for this firmware; [Version.EMPTY] when not set.
     */
    val onlySupportGreaterThan: Version = Version.EMPTY
) {

    /**
     * Sealed, so a when over Checksum can cover None, Md5 and Sha256 exhaustively without an else
     * branch.
     */
    sealed interface Checksum {
        val value: String

        data object None : Checksum {
            override val value: String
                get() = ""
        }

        data class Md5(override val value: String) : Checksum

        data class Sha256(override val value: String) : Checksum
    }
}
