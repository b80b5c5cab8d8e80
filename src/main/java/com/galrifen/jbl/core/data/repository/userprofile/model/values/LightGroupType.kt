/*
 * Enum of light groups, each carrying a fixed integer code from 0 to 2.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

enum class LightGroupType(val code: Int) {
    Logo(0),
    Ring(1),
    Notch(2)
}
