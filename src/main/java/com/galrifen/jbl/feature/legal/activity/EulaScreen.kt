/*
 * Shows a legal document screen driven by a view model's UI state. EulaScreen collects that state
 * and passes it to EulaContent, which draws a toolbar titled by the legal type and, below it,
 * either a spinner or the loaded content. Loaded content that starts with an http or https scheme
 * is opened in an embedded WebView with a thin progress bar; any other string is shown as
 * scrollable plain text. Both content paths end with a spacer the height of the bottom
 * safe-drawing inset.
 */
package com.galrifen.jbl.feature.legal.activity

import android.graphics.Color
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.core.designsystem.component.AccompanistWebChromeClient
import com.galrifen.jbl.core.designsystem.component.AccompanistWebViewClient
import com.galrifen.jbl.core.designsystem.component.LoadingState
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumLinearProgressIndicator
import com.galrifen.jbl.core.designsystem.component.WebView
import com.galrifen.jbl.core.designsystem.component.rememberWebViewNavigator
import com.galrifen.jbl.core.designsystem.component.rememberWebViewState
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.legal.R
import com.galrifen.jbl.feature.legal.viewmodel.EulaViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A computed getter, so Timber.tag runs on every access and the tag applies only to the single log
 * call that follows.
 */
private val logger: Timber.Tree
    get() = Timber.tag("EulaScreen")

@Composable
fun EulaScreen(eulaViewModel: EulaViewModel = koinViewModel(), onBackClick: () -> Unit) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes
    // EulaContent.
    val state by eulaViewModel.uiState.collectAsStateWithLifecycle()

    EulaContent(
        modifier = Modifier.fillMaxSize(),
        state = state,
        onBackClick = onBackClick,
    )
}

@Composable
fun EulaContent(
    modifier: Modifier,
    state: EulaViewModel.UiState,
    onBackClick: () -> Unit,
) {
    Column(modifier) {
        // The when is an expression with no else branch, so a new LegalType value will not compile
        // until it is given a title here.
        val titleResId =
            when (state.legalType) {
                LegalType.Eula -> R.string.end_user_license_agreement
                LegalType.PrivacyStatement -> R.string.harman_privacy_statement
            }
        QuantumToolbar(
            title = stringResource(titleResId),
            modifier = Modifier.fillMaxWidth(),
            onBackClick = onBackClick,
        )

        Box(Modifier.fillMaxSize()) {
            when (state) {
                is EulaViewModel.UiState.Loading -> {
                    QuantumCircularProgressIndicator(Modifier.fillMaxSize().wrapContentSize())
                }

                is EulaViewModel.UiState.Success -> {
                    val content = state.content
                    if (content.startsWith("http://") || content.startsWith("https://")) {
                        WebContent(Modifier.fillMaxSize(), content)
                    } else {
                        TextContent(Modifier.fillMaxSize(), content)
                    }
                }
            }
        }
    }
}

@Composable
private fun WebContent(modifier: Modifier, url: String) {
    // SideEffect runs after every successful recomposition, so the URL is logged each time this
    // recomposes, not just once.
    SideEffect { logger.d("web: url=$url") }
    Column(modifier) {
        val webViewState = rememberWebViewState(url)
        val navigator = rememberWebViewNavigator()
        // With no keys, remember keeps one client instance across recompositions instead of giving
        // the WebView a new client each time.
        val webViewClient =
            remember {
                object : AccompanistWebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest,
                    ): Boolean {
                        logger.d("setWebViewClient: request.url=${request.url} request.url.path=${request.url.path}")
                        // Only logs the request; the decision to override is left to the base
                        // client.
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
        val webChromeClient = remember { AccompanistWebChromeClient() }

        // The bar shows while loading is not Finished and is 1 dp high. It reads 0 while
        // Initializing and the reported progress while Loading.
        when (val loadingState = webViewState.loadingState) {
            is LoadingState.Finished -> Unit // Don't show progress indicator

            else ->
                QuantumLinearProgressIndicator(
                    progress = {
                        when (loadingState) {
                            is LoadingState.Initializing -> 0f
                            is LoadingState.Loading -> loadingState.progress
                            is LoadingState.Finished -> 1f
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                )
        }

        // In onCreated, the long-click listener returns true, which consumes long presses. The
        // transparent background lets the screen behind show through. weight(1f) gives the WebView
        // whatever height the progress bar and bottom spacer leave free.
        WebView(
            state = webViewState,
            layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ),
            navigator = navigator,
            client = webViewClient,
            chromeClient = webChromeClient,
            onCreated = { webView ->
                webView.setOnLongClickListener { true }

                webView.setBackgroundColor(Color.TRANSPARENT)
                webView.settings.apply {
                    // Drop the WebView marker from the user agent
                    var agentStr = userAgentString
                    logger.d("agentStr 1:  $agentStr")
                    // Removes every "; wv" occurrence. For example, "(Linux; Android 13; wv)"
                    // becomes "(Linux; Android 13)", and a string without the marker is left
                    // unchanged.
                    agentStr = agentStr.replace("; wv", "")
                    userAgentString = agentStr
                    logger.d("agentStr 2:  $userAgentString")

                    // Scripts on the loaded page can run.
                    javaScriptEnabled = true
                    // Together with the wide viewport, the page is zoomed out to fit the screen
                    // width. Single-column layout and the disabled zoom settings below keep the
                    // text at a fixed scale.
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                    setSupportZoom(false)
                    builtInZoomControls = false
                    displayZoomControls = false
                }
            },
            modifier = Modifier.fillMaxWidth().weight(1f),
        )

        // Keeps the end of the page clear of the system bars at the bottom edge.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
}

@Composable
private fun TextContent(modifier: Modifier, text: String) {
    // verticalScroll is applied before padding, so the 16 dp padding scrolls along with the text
    // instead of staying fixed around the viewport.
    Column(modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(text, color = QuantumTheme.colorScheme.fg1)
        // Placed inside the scrolling column, so the bottom inset space shows only once the text
        // has been scrolled to its end.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
}
