package com.galrifen.jbl.core.datastore

// Updates the last selected lighting ID for a given PID.
internal fun updateLastSelectedLightingId(preferences: UserPreferences, id: String?, pid: String): UserPreferences {
    val updatedMap = preferences.lastSelectedLightingIdMap.toMutableMap().also {
        // A null id removes the pid's entry instead of storing null, so an absent key means no
        // selection.
        if (id != null) it[pid] = id else it.remove(pid)
    }
    return preferences.copy(lastSelectedLightingIdMap = updatedMap)
}
