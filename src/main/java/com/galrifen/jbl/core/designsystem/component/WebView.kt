package com.galrifen.jbl.core.designsystem.component

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * What a [WebView] shows and how far the current page has loaded.
 */
class WebViewState(url: String) {
    /** The address to load; the WebView loads it whenever it changes. */
    var url: String by mutableStateOf(url)

    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set

    var pageTitle: String? by mutableStateOf(null)
        internal set
}

@Composable
fun rememberWebViewState(url: String): WebViewState =
    remember { WebViewState(url) }.apply { this.url = url }

/**
 * Moves the WebView it is passed to through its history.
 */
class WebViewNavigator {
    var canGoBack: Boolean by mutableStateOf(false)
        internal set

    internal var webView: android.webkit.WebView? = null

    fun navigateBack() {
        webView?.goBack()
    }
}

@Composable
fun rememberWebViewNavigator(): WebViewNavigator = remember { WebViewNavigator() }

/**
 * Keeps [WebViewState] and [WebViewNavigator] up to date as pages start, finish and join the
 * history. Subclasses call super to keep that.
 */
open class AccompanistWebViewClient : WebViewClient() {
    internal lateinit var state: WebViewState
    internal lateinit var navigator: WebViewNavigator

    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        state.loadingState = LoadingState.Loading(0f)
    }

    override fun onPageFinished(view: android.webkit.WebView, url: String?) {
        super.onPageFinished(view, url)
        state.loadingState = LoadingState.Finished
    }

    override fun doUpdateVisitedHistory(view: android.webkit.WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        navigator.canGoBack = view.canGoBack()
    }
}

/**
 * Reports the page title and load progress into [WebViewState]. Subclasses call super to keep
 * that.
 */
open class AccompanistWebChromeClient : WebChromeClient() {
    internal lateinit var state: WebViewState

    override fun onReceivedTitle(view: android.webkit.WebView, title: String?) {
        super.onReceivedTitle(view, title)
        state.pageTitle = title
    }

    override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (state.loadingState !is LoadingState.Finished) {
            state.loadingState = LoadingState.Loading(newProgress / 100f)
        }
    }
}

/**
 * An Android WebView showing [state]'s address. [onCreated] runs once on the new view, before the
 * first load; back presses go back in its history while it has one.
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (android.webkit.WebView) -> Unit = {},
    client: AccompanistWebViewClient = remember { AccompanistWebViewClient() },
    chromeClient: AccompanistWebChromeClient = remember { AccompanistWebChromeClient() },
    layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    ),
) {
    var webView by remember { mutableStateOf<android.webkit.WebView?>(null) }
    BackHandler(enabled = navigator.canGoBack) { navigator.navigateBack() }

    LaunchedEffect(webView, state.url) {
        webView?.let { if (it.url != state.url) it.loadUrl(state.url) }
    }

    client.state = state
    client.navigator = navigator
    chromeClient.state = state

    AndroidView(
        factory = { context ->
            android.webkit.WebView(context).apply {
                onCreated(this)
                this.layoutParams = layoutParams
                webChromeClient = chromeClient
                webViewClient = client
            }.also {
                navigator.webView = it
                webView = it
            }
        },
        modifier = modifier,
        onRelease = { navigator.webView = null },
    )
}
