/*
 * Builds the cleanup that a Compose DisposableEffect returns. On dispose it sends SILENT_ALL
 * through the callback, then detaches the lifecycle observer.
 */
package com.galrifen.jbl.feature.findmybuds.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.galrifen.jbl.core.data.repository.connection.model.BeepingType

/**
 * The observer passed in must be the same instance that was added to the owner's lifecycle.
 */
class FindMyBudsDisposableEffect(
    private val setFindMyBuds: (BeepingType) -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
): DisposableEffectResult {
    override fun dispose() {
        // Silence all buds and stop observing the lifecycle when leaving the screen
        setFindMyBuds(BeepingType.SILENT_ALL)
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
