/*
 * Builds WebView routes and registers them as an activity destination, so navigating to a WebView
 * launches WebViewActivity.
 */
package com.galrifen.jbl.feature.web.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.activity
import com.galrifen.jbl.feature.web.WebViewActivity

/**
 * Title stays null and the flag false unless the caller passes them.
 */
fun NavController.navigateToWebView(
    url: String,
    title: String? = null,
    receiveWebViewTitle: Boolean = false,
    navOptions: NavOptions? = null
) = navigate(WebView(url, title, receiveWebViewTitle), navOptions)

fun NavGraphBuilder.webViewScreen() =
    activity<WebView> {
        // The route's arguments reach the activity through its launch intent, not a composable.
        activityClass = WebViewActivity::class
    }
