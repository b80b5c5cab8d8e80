/*
 * Shows a guide to connecting the user's product: a product image, instructions with one phrase
 * highlighted, one row per Platform to copy or download a link, and a quick start guide button
 * when a product is known. ConnectionGuideScreen collects the view model's UiState and passes it
 * to the stateless ConnectionGuideContent, which the preview also drives directly with a fixture.
 * A copy click writes to the clipboard and stores a string resource id, and an effect keyed on
 * that id shows the snackbar and resets it. Navigation and downloads are left to the caller
 * through the callbacks.
 */
package com.galrifen.jbl.feature.search.screen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Copy
import com.galrifen.jbl.core.designsystem.icon.Download
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.search.R
import com.galrifen.jbl.feature.search.model.Platform
import com.galrifen.jbl.feature.search.model.downloadUrl
import com.galrifen.jbl.feature.search.model.showName
import com.galrifen.jbl.feature.search.viewmodel.ConnectionGuideViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag runs on every access; Timber applies a tag
 * only to the next log call.
 */
private val Logger get() = Timber.tag("ConnectionGuideScreen")

@Composable
fun ConnectionGuideScreen(
    connectionGuideViewModel: ConnectionGuideViewModel = koinViewModel(),
    onBackPress: () -> Unit,
    onQsgClick: (String, String) -> Unit,
    onDownLoadClick: (String) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so no state updates arrive while the
    // screen is in the background.
    val state by connectionGuideViewModel.uiState.collectAsStateWithLifecycle()
    // Re-runs only when the new state is not equal to the previous one, so each distinct state is
    // logged once.
    LaunchedEffect(state) {
        Logger.d("state=$state")
    }

    ConnectionGuideContent(
        state,
        onBackPress,
        onQsgClick,
        onDownLoadClick
    )
}

@Composable
internal fun ConnectionGuideContent(
    state: ConnectionGuideViewModel.UiState,
    onBackPress: () -> Unit,
    onQsgClick: (String, String) -> Unit,
    onDownLoadClick: (String) -> Unit,
) {
    // Used by the copy handler to reach the clipboard service, and also serves as that handler's
    // remember key.
    val context = LocalContext.current

    val snackbarHostState = remember { QuantumSnackbarHostState() }
    // Zero means no message is pending; Android resource ids are never zero, so it cannot clash
    // with a real string.
    var snackbarMessageId by remember { mutableIntStateOf(0) }
    // Resolved here during composition because stringResource is composable and cannot be called
    // inside the effect below.
    val snackbarMessage = if (snackbarMessageId == 0) null else stringResource(id = snackbarMessageId)
    // Keyed on the id, so setting the same non-zero id again would not restart it. Resetting to 0
    // after showSnackbar returns lets the next copy fire again. That reset restarts the effect
    // once more, but the message is then null and nothing is shown.
    LaunchedEffect(snackbarMessageId) {
        if(snackbarMessage != null) {
            snackbarHostState.showSnackbar(snackbarMessage)
            snackbarMessageId = 0
        }
    }

    // The toolbar title falls back to the generic guide title when no product is set.
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            val title =
                if (state.product == null) stringResource(R.string.connection_guide) else state.product.showName
            QuantumToolbar(
                title = title,
                onBackClick = onBackPress
            )
        },
        snackbarHost = { QuantumSnackbarHost(hostState = snackbarHostState) }
    ) {
        // Only the inner column scrolls and takes weight(1f), so the quick start guide button
        // stays pinned below it and never scrolls away.
        Column(Modifier.fillMaxSize()) {
            val scrollState = rememberScrollState()

            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .weight(1f)
            ) {
                val currentProduct = state.product
                // Keyed on the product, so the lookup reruns only when the product changes; a null
                // product is looked up by an empty name.
                val quantumProductResources = remember(currentProduct) {
                    mutableStateOf(UiConfig.getProductResources(currentProduct?.name ?: ""))
                }
                // With a product, its default image is used, or the generic device icon when no
                // resources or image are found; with no product, the desktop_qe drawable is shown.
                val productImage =
                    if (state.product != null) {
                        quantumProductResources.value?.defaultProductImage
                            ?: R.drawable.common_device_icon
                    } else {
                        R.drawable.desktop_qe
                    }
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    AsyncImage(
                        model = productImage,
                        modifier = Modifier.size(200.dp),
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth
                    )
                }
                // Passed as a format argument below and then searched for again, so the same text
                // can be bolded in the result.
                val newQuantumEngine = stringResource(id = R.string.new_quantumengine)
                val connectString = if (state.product != null) {
                    stringResource(
                        id = R.string.to_connect_to_your,
                        state.product.showName,
                        newQuantumEngine
                    )
                } else {
                    // With no product, two model names joined by the localized "or" stand in for
                    // the product name.
                    stringResource(
                        id = R.string.to_connect_to_your,
                        "JBL Quantum 360 ${stringResource(id = R.string.or)} JBL Quantum 910",
                        newQuantumEngine
                    )
                }
                // Takes the first occurrence. For example, if the text is 40 characters long and
                // the phrase is 12 characters starting at 28, the bold span covers 28 to 40.
                val startIndex = connectString.indexOf(newQuantumEngine)
                val endIndex = startIndex + newQuantumEngine.length
                val decorString = buildAnnotatedString {
                    append(connectString)
                    //set style
                    addStyle(
                        style = SpanStyle(
                            color = QuantumTheme.colorScheme.fgWh,
                            fontWeight = FontWeight.Bold
                        ), start = startIndex, end = endIndex
                    )
                }
                Text(
                    text = decorString,
                    modifier = Modifier.padding(horizontal = 30.dp, vertical = 16.dp),
                    style = QuantumTheme.typography.body1Light,
                    color = QuantumTheme.colorScheme.fgWh,
                )
                Text(
                    text = stringResource(R.string.open_the_link_below),
                    modifier = Modifier.padding(horizontal = 30.dp),
                    style = QuantumTheme.typography.body1Light,
                    color = QuantumTheme.colorScheme.fgWh,
                )
                Spacer(modifier = Modifier.height(20.dp))

                // One row per Platform entry, in declaration order, each followed by a 20dp gap.
                Platform.entries.forEach {
                    // Remembered by call position inside the loop, which stays stable because the
                    // set of entries is fixed. The context key rebuilds the handler only if the
                    // context changes.
                    val onCopyClick: (String) -> Unit = remember(context){
                        { content: String ->
                            val clipboardManager = context.getSystemService(
                                Context.CLIPBOARD_SERVICE
                            ) as ClipboardManager
                            // The first argument is only the clip's description label; the copied
                            // text is the content.
                            val clip =
                                ClipData.newPlainText("label", content)
                            clipboardManager.setPrimaryClip(clip)
                            // Setting the id here triggers the snackbar effect above.
                            snackbarMessageId = R.string.url_copied_to_clipboard
                        }
                    }
                    PlatformItem(
                        it,
                        onCopyClick,
                        onDownLoadClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .padding(horizontal = 30.dp)
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
            // The quick start guide button exists only when a product is known, because it needs
            // that product's qsgUrl.
            if (state.product != null) {
                val title = stringResource(R.string.quick_start_guide)
                // Keyed on state, so the lambda is rebuilt with the current product's qsgUrl
                // whenever the state changes.
                val onClick = remember(onQsgClick,title,state){
                    {
                        onQsgClick(title, state.product.qsgUrl)
                    } 
                }
                // Padding comes before fillMaxWidth, so the button spans the width minus 52dp on
                // each side.
                QuantumButton(
                    onClick = onClick,
                    modifier = Modifier
                        .padding(horizontal = 52.dp, vertical = 48.dp)
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                ) {
                    Text(
                        text = stringResource(R.string.quick_start_guide),
                        maxLines = 1,
                        textAlign = TextAlign.Center,
                        style = QuantumTheme.typography.body3Bold
                    )
                }
            }
        }
    }
}

/**
 * Lays out a wide copy area and a fixed-width download box, both acting on platform.downloadUrl.
 * Both fill the height the caller gives, which is 52dp in this screen, so the download box is
 * square.
 */
@Composable
private fun PlatformItem(
    platform: Platform,
    onCopyClick: (String) -> Unit,
    onDownLoadClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(modifier, verticalAlignment = Alignment.Top) {
        // The copy area takes all width left after the download box and gap. Because clickable
        // follows padding, the touch area is inset by 16dp on each side.
        Row(
            modifier = Modifier
                .background(
                    QuantumTheme.colorScheme.bg6,
                    RoundedCornerShape(8.dp)
                )
                .fillMaxHeight()
                .padding(horizontal = 16.dp)
                .weight(1f)
                .clickable { onCopyClick(platform.downloadUrl) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = platform.showName,
                color = QuantumTheme.colorScheme.notification,
                style = QuantumTheme.typography.body1Light
            )
            // As the only weighted child, this spacer takes all remaining width whatever its
            // weight value, pushing the copy icon to the right edge.
            Spacer(modifier = Modifier.weight(0.5f))
            Icon(
                imageVector = QuantumIcons.Copy,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        }
        Spacer(modifier = Modifier.width(20.dp))
        Box(
            modifier = Modifier
                .background(
                    QuantumTheme.colorScheme.bg6,
                    RoundedCornerShape(8.dp)
                )
                .fillMaxHeight()
                .width(52.dp)
                .clickable { onDownLoadClick(platform.downloadUrl) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = QuantumIcons.Download,
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
        }
    }
}


@ThemePreviews
@Composable
private fun ConnectionGuideContentPreview() {
    QuantumTheme {
        // Previews use a fixture product so the product title, image and quick start guide button
        // are all visible.
        val state by remember(QuantumProductFixture) {
            mutableStateOf(ConnectionGuideViewModel.UiState(QuantumProductFixture.Qh480))
        }
        // No-op callbacks, since the preview does not navigate.
        ConnectionGuideContent(state, {}, { _, _ -> }, { _ -> })
    }
}
