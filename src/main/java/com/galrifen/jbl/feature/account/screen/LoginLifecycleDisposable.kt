/*
 * Lets a Compose DisposableEffect detach a lifecycle observer when the effect leaves composition
 * or its keys change.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LoginLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Otherwise the observer keeps receiving lifecycle events.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
