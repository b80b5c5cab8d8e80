/*
 * Serves as the cleanup result of a Compose disposable effect, removing the given observer from
 * the owner's lifecycle when the effect leaves composition.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ProductsScreenObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val eventObserver: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(eventObserver)
    }
}
