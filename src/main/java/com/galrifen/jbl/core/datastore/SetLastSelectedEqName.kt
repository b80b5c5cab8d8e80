/*
 * Returns a copy of the preferences with the last selected EQ name replaced by the given name.
 */
package com.galrifen.jbl.core.datastore

internal suspend fun setLastSelectedEqName(value: UserPreferences, name: String): UserPreferences =
    value.copy(lastSelectedEqName = name)
