/*
 * Holds a three-part numeric version and orders versions numerically, while keeping the exact text
 * it was parsed from; parsing and kotlinx serialization both go through fromString.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable(with = VersionKSerializer::class)
data class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val rawString: String,
) : Comparable<Version> {
    /**
     * Compares major, then minor, then patch, stopping at the first part that differs; for
     * example, 1.10.0 against 1.9.5 returns 1, so it sorts later.
     */
    override fun compareTo(other: Version): Int =
        if ((major - other.major) != 0) {
            (major - other.major)
        } else if ((minor - other.minor) != 0) {
            (minor - other.minor)
        } else {
            patch - other.patch
        }

    override fun toString(): String = "$major.$minor.$patch"

    companion object {
        val EMPTY: Version = Version(0, 0, 0, "0.0.0")

        /**
         * Returns EMPTY unless there are exactly three dot-separated integers, so "1.2" and
         * "1.x.3" both become 0.0.0.
         */
        fun fromString(version: String): Version {
            version.split(".").let {
                if (it.size != 3) return EMPTY

                return Version(
                    major = it[0].toIntOrNull() ?: return EMPTY,
                    minor = it[1].toIntOrNull() ?: return EMPTY,
                    patch = it[2].toIntOrNull() ?: return EMPTY,
                    rawString = version,
                )
            }
        }
    }
}
