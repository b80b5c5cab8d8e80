/*
 * Shows a web page from the view model's webView (its url, title and receiveWebViewTitle flag) in
 * a full-screen Compose layout with a toolbar above it. onCreate applies the language and
 * edge-to-edge setup, then composes everything else. The composable keeps a WebView state, a
 * navigator and two callback objects across recompositions. The web client logs each navigation it
 * is asked about. The chrome client sends page titles into the toolbar's title state. Back steps
 * through WebView history and finishes the activity when none is left, and a thin progress bar
 * shows until loading reaches Finished.
 */
package com.galrifen.jbl.feature.web

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.widget.FrameLayout
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.util.LanguageUtils
import com.galrifen.jbl.core.designsystem.component.AccompanistWebChromeClient
import com.galrifen.jbl.core.designsystem.component.AccompanistWebViewClient
import com.galrifen.jbl.core.designsystem.component.LoadingState
import com.galrifen.jbl.core.designsystem.component.QuantumLinearProgressIndicator
import com.galrifen.jbl.core.designsystem.component.WebView
import com.galrifen.jbl.core.designsystem.component.rememberWebViewNavigator
import com.galrifen.jbl.core.designsystem.component.rememberWebViewState
import com.galrifen.jbl.core.designsystem.foundation.defaultDarkScrim
import com.galrifen.jbl.core.designsystem.foundation.defaultLightScrim
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.BaseActivity
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class WebViewActivity : BaseActivity() {
    /**
     * A getter, so each use calls Timber.tag(TAG) again and applies the tag to the next log call.
     */
    private inline val logger get() = Timber.tag(TAG)

    /**
     * Resolved lazily through Koin; its webView supplies the url, the initial title and the flag
     * that decides whether page titles replace it.
     */
    private val webViewViewModel by viewModel<WebViewViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setLang(this)
        enableEdgeToEdge()
        setContent {
            // Keyed on the constant true, so this runs once each time the content enters
            // composition. It sets a transparent status bar and the default scrims on the
            // navigation bar. Each detectDarkMode lambda returns true, so both bars always use
            // their dark scrim and light icons.
            DisposableEffect(true) {
                enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.auto(
                        lightScrim = Color.Transparent.toArgb(),
                        darkScrim = Color.Transparent.toArgb(),
                    ) { true },
                    navigationBarStyle = SystemBarStyle.auto(
                        lightScrim = defaultLightScrim,
                        darkScrim = defaultDarkScrim,
                    ) { true }
                )
                // Nothing is set up that needs undoing, but DisposableEffect must return an
                // onDispose result.
                onDispose { }
            }
            QuantumTheme {
                // Only the bottom safe-drawing inset is padded; the top is left so content can
                // draw behind the transparent status bar.
                Column(
                    modifier = Modifier.windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom)),
                ) {
                    val webview = webViewViewModel.webView
                    val rememberWebViewState = rememberWebViewState(url = webview.url)
                    val navigator = rememberWebViewNavigator()
                    // remember with no keys keeps one client instance across recompositions, so
                    // the WebView is not handed a new client each time.
                    val callback = remember {
                        object : AccompanistWebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: android.webkit.WebView,
                                request: WebResourceRequest
                            ): Boolean {
                                // Logs the page's current url and the requested path, then defers
                                // to the base class, so navigation handling itself is unchanged.
                                val url1 = view.url
                                val url2 = request.url.path
                                logger.d("setWebViewClient: url1  $url1 url2:$url2")
                                return super.shouldOverrideUrlLoading(view, request)
                            }
                        }
                    }
                    // Starts from the view model title, or an empty string when it is null; only
                    // the chrome client below changes it.
                    var titleStr by remember {
                        mutableStateOf(webview.title ?: "")
                    }
                    val chromeClient = remember {
                        object : AccompanistWebChromeClient() {
                            override fun onReceivedTitle(view: android.webkit.WebView, title: String?) {
                                super.onReceivedTitle(view, title)
                                // A page title replaces the toolbar title only when the flag is
                                // set and the title is non-empty. For example, a null or "" title
                                // leaves the previous text in place.
                                if (webview.receiveWebViewTitle && !title.isNullOrEmpty()) {
                                    titleStr = title
                                }
                            }
                        }
                    }
                    QuantumToolbar(
                        title = titleStr,
                        modifier = Modifier.fillMaxWidth(),
                        onBackClick = remember(navigator, this@WebViewActivity) {
                            {
                                // Goes back in WebView history first; the activity is finished
                                // only when there is no page to go back to.
                                if (navigator.canGoBack) {
                                    navigator.navigateBack()
                                } else {
                                    finish()
                                }
                            }
                        },
                    )
                    val loadingState = rememberWebViewState.loadingState
                    // The bar is composed only while loading is not Finished, so it disappears
                    // once a load completes.
                    if (loadingState !is LoadingState.Finished) {
                        QuantumLinearProgressIndicator(
                            progress = remember(loadingState) {
                                {
                                    // The progress is read inside a lambda. Loading gives its own
                                    // progress and Initializing gives 0f. The Finished branch
                                    // keeps the when exhaustive and is never reached behind the
                                    // check above.
                                    when (val x = loadingState) {
                                        is LoadingState.Loading -> x.progress
                                        LoadingState.Initializing -> 0f
                                        LoadingState.Finished -> 1f
                                    }
                                }
                            },
                            modifier = Modifier.fillMaxWidth().height(1.dp)
                        )
                    }
                    WebView(
                        state = rememberWebViewState,
                        modifier = Modifier.fillMaxSize(),
                        navigator = navigator,
                        onCreated = remember(this@WebViewActivity, webview) {
                            {
                                // Runs on the newly created android.webkit.WebView to configure it
                                // before use.
                                it.apply {
                                    // Returning true consumes every long click, so the view's
                                    // default long-press handling never runs.
                                    setOnLongClickListener { true }
                                    // Lets the Compose background show through while the page has
                                    // not painted.
                                    setBackgroundColor(android.graphics.Color.TRANSPARENT)
                                    settings.let {
                                        var agentStr = it.userAgentString
                                        logger.d("agentStr 1:  $agentStr")
                                        // Strips the "; wv" token from the default user agent; if
                                        // the token is absent, the string stays the same.
                                        agentStr = agentStr.replace("; wv", "")
                                        it.userAgentString = agentStr
                                        logger.d("agentStr 2:  ${it.userAgentString}")
                                        // JavaScript is enabled so the page's scripts run.
                                        it.javaScriptEnabled = true
                                        // Together with useWideViewPort, the page honours its
                                        // viewport and starts zoomed out to fit the screen width.
                                        it.loadWithOverviewMode = true
                                        it.useWideViewPort = true
                                        it.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                                        // With zoom support off and both control flags false, the
                                        // user cannot zoom at all.
                                        it.setSupportZoom(false)
                                        it.builtInZoomControls = false //隐藏原生的缩放控件
                                        it.displayZoomControls = false
                                    }
                                    logger.d("onCreate: url=${webview.url}")
                                }
                            }
                        },
                        client = callback,
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        ),
                        chromeClient = chromeClient,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The tag used by logger for every debug line in this activity.
         */
        private const val TAG = "WebViewActivity"
    }
}
