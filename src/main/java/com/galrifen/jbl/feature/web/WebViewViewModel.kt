/*
 * Reads the typed WebView route arguments that navigation stored in this screen's saved state.
 */
package com.galrifen.jbl.feature.web

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.galrifen.jbl.feature.web.navigation.WebView
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class WebViewViewModel(
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Decoded once when the view model is created, so later changes to the handle are not
     * reflected.
     */
    val webView = handle.toRoute<WebView>()
}
