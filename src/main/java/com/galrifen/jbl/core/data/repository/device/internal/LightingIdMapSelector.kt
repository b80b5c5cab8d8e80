/*
 * Reads the last selected lighting id map out of user data.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.model.data.UserData

internal class LightingIdMapSelector {
    fun select(data: UserData) = data.lastSelectedLightingIdMap
}
