/*
 * A profile button is either a preset id or a custom unsigned color value.
 */
package com.galrifen.jbl.core.ui.component

sealed interface UserProfileButtonData {
    data class Preset(val profileId: String) : UserProfileButtonData
    data class Custom(val color: UInt) : UserProfileButtonData
}
