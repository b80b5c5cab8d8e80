/*
 * Lists the three desktop targets that each get a display name and a download link.
 */
package com.galrifen.jbl.feature.search.model

enum class Platform {
    Windows,
    MacOsArm64,
    MacOsX64
}
