/*
 * Adapts a NavHostController into a (url, title) callback that forwards both to navigateToWebView;
 * a null title is passed through as is.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.web.navigation.navigateToWebView

internal class WebViewNavigator51(
    private val navController: NavHostController,
) : (String, String?) -> Unit {
    override fun invoke(
        url: String,
        title: String?,
    ) {
        navController.navigateToWebView(url, title)
    }
}
