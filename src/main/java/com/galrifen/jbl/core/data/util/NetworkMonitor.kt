/*
 * Exposes connectivity as a Flow of Boolean online states.
 */
package com.galrifen.jbl.core.data.util

import kotlinx.coroutines.flow.Flow

interface NetworkMonitor {
    val isOnline: Flow<Boolean>
}
