/*
 * Wraps a NavHostController as a (String, String?) callback that hands the url and optional title
 * straight to navigateToWebView.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.web.navigation.navigateToWebView

internal class WebViewNavigator52(
    private val navController: NavHostController,
) : (String, String?) -> Unit {
    override fun invoke(
        url: String,
        title: String?,
    ) {
        navController.navigateToWebView(url, title)
    }
}
