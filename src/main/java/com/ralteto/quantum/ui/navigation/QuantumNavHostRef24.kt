/*
 * Wraps a NavHostController as a two-argument callback passing the title and the URL, which may be
 * null, straight to navigateToWebView.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.web.navigation.navigateToWebView

internal class QuantumNavHostRef24(private val navController: NavHostController) :
    Function2<String, String?, Unit> {
    override fun invoke(title: String, url: String?) {
        navController.navigateToWebView(title, url)
    }
}
