/*
 * Two profile kinds, each tagged with a fixed Int code.
 */
package com.galrifen.jbl.feature.userprofile.model

import kotlinx.serialization.Serializable

@Serializable
enum class ProfileType(val code: Int) {
    Preset(0),
    Custom(1),
}
