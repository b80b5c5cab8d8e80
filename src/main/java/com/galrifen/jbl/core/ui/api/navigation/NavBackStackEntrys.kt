/*
 * Reports whether a back stack entry's lifecycle is exactly RESUMED, not merely started.
 */
package com.galrifen.jbl.core.ui.api.navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry

fun NavBackStackEntry.isResumed(): Boolean {
    return lifecycle.currentState == Lifecycle.State.RESUMED
}
