/*
 * Serializable route type whose fields become the web destination's navigation arguments.
 */
package com.galrifen.jbl.feature.web.navigation

import kotlinx.serialization.Serializable

@Serializable
data class WebView(
    val url: String,
    val title: String?,
    val receiveWebViewTitle: Boolean = false,
)
