/*
 * Serves as the cleanup result of a Compose disposable effect; on disposal it only logs the held
 * boolean state's current value and changes nothing.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import timber.log.Timber

class ProductsSuccessContentDisposable(private val productsSuccessContentDelegate: MutableState<Boolean>) :
    DisposableEffectResult {
    override fun dispose() {
        Timber.tag("ProductsScreen").d("onDispose: thisProcessFirstIn=%s", productsSuccessContentDelegate.value)
    }
}
