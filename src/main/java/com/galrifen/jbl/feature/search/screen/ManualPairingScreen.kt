/*
 * Shows a manual Bluetooth pairing guide driven by the UI state of ManualPairingViewModel.
 * ManualPairingScreen collects that state with lifecycle awareness and passes it to
 * ManualPairingContent, which shows a spinner while loading and the guide once the state is
 * Success. The guide pages through help images with dot indicators, lists pairing steps looked up
 * from the product name, and opens a dialog for further help. Once the device connects during this
 * flow, the screen calls onBackClick by itself, but only while the screen is resumed.
 */
package com.galrifen.jbl.feature.search.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ConnectionStatusBluetooth
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Sync
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.search.R
import com.galrifen.jbl.feature.search.model.ManualPairData
import com.galrifen.jbl.feature.search.viewmodel.ManualPairingViewModel
import com.galrifen.jbl.feature.search.viewmodel.ManualPairingViewModel.UiState
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * The getter builds a new tagged tree on every access, because a Timber tag applies only to the
 * next log call.
 */
private val logger get() = Timber.tag("Search-ManualPairingScreen")

/**
 * Bluetooth pairing (manual) page containing
 * [ManualPairingContent], a scaffold with [QuantumToolbar] and a loading indicator when needed.
 */
@Composable
fun ManualPairingScreen(
    viewModel: ManualPairingViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onPairingQsgClick: (title: String, url: String) -> Unit,
) {
    // Collection stops while the lifecycle is below STARTED, so the value can lag behind the view
    // model while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the state itself, so one debug line is logged for each distinct state the screen
    // receives.
    LaunchedEffect(uiState) {
        logger.d("state=$uiState")
    }

    ManualPairingContent(uiState, onBackClick, onPairingQsgClick)
}

@Composable
internal fun ManualPairingContent(
    state: ManualPairingViewModel.UiState,
    onBackClick: () -> Unit,
    onPairingQsgClick: (title: String, url: String) -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.manual_pairing,
                onBackClick = onBackClick,
            )
        },
        snackbarHost = {},
        content = {
            when(state) {
                // The when covers Loading and Success, and only Loading shows the centered
                // progress indicator in place of the guide.
                UiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    QuantumCircularProgressIndicator()
                }
                is UiState.Success -> ManualPairingSuccessContent(state, onBackClick, onPairingQsgClick)
            }
        }
    )
}

@Composable
private fun ManualPairingSuccessContent(
    success: UiState.Success,
    onBackClick: () -> Unit,
    onPairingQsgClick: (title: String, url: String) -> Unit,
) {
    // Tracking the lifecycle state as Compose state restarts the effect below whenever the screen
    // moves between lifecycle states, such as coming back from the background.
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    LaunchedEffect(lifecycleState, success.connected, success.initConnectState) {
        // Any state from RESUMED upward passes, so a connection that arrives while the screen is
        // paused is acted on only when it resumes.
        if (lifecycleState >= Lifecycle.State.RESUMED) {
            // When connecting through a manual flow, automatically return to the calling page
            if (success.connected && success.initConnectState == false) {
                // The device is connected, and initConnectState is exactly false (not true, and
                // not null if it is nullable), meaning it was not connected when the screen
                // opened. This navigates away only for a connection made during this flow.
                onBackClick()
            }
        }
    }

    // Held in remember, so the dialog flag survives recomposition but resets if this composable
    // leaves the composition.
    var showDialog by remember { mutableStateOf(false) }
    // Keyed on the name, so the resource lookup runs again only when the product name changes.
    val data = remember(success.name) {
        // The name must map to product resources, because the non-null assertion throws a
        // NullPointerException when the lookup returns null.
        val productResources = UiConfig.getProductResources(success.name)!!
        ManualPairData(
            name = success.name,
            helpImages = listOf(
                productResources.defaultProductImage,
                productResources.defaultProductImage,
            ),
            enterPairingTextResId = productResources.enterPairingTextResId,
            connectBluetoothTextResId = productResources.connectBluetoothTextResId
        )
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        val helpImages = data.helpImages
        // The lambda is remembered per list size, so the pager gets a stable page-count provider.
        // With the two images above, it reports 2 pages.
        val pageCount = remember(helpImages.size) { { helpImages.size } }
        val pagerState = rememberPagerState(pageCount = pageCount)
        HorizontalPager(
            modifier = Modifier
                .fillMaxWidth()
                .height(228.dp),
            state = pagerState,
        ) { page ->
            HelpImageItemView(
                modifier = Modifier.fillMaxSize(),
                imageRes = data.helpImages[page],
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // One dot is drawn per help image. The dot whose index equals pagerState.currentPage
            // uses fg1, and the others use fgDisable. For example, with 2 pages on page 1, the
            // second dot is highlighted.
            repeat(helpImages.size) { iteration ->
                val color = if (pagerState.currentPage == iteration) QuantumTheme.colorScheme.fg1 else QuantumTheme.colorScheme.fgDisable
                Box(
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 6.dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(color)
                )
            }
        }
        // The comparison is exact and case-sensitive, so any name that differs from this literal,
        // even only in letter case, shows the resource-backed pairing-mode text.
        if (!success.name.contentEquals("QUANTUM STREAM WIRELESS", ignoreCase = false)) {
            Spacer(modifier = Modifier.height(24.dp))
            TextItemView(
                modifier = Modifier.fillMaxWidth(),
                leftIcon = QuantumIcons.Sync,
                title = stringResource(R.string.enter_pairing_mode),
                des = stringResource(data.enterPairingTextResId)
            )
        } else {
            Spacer(modifier = Modifier.height(24.dp))
            TextItemView(
                modifier = Modifier.fillMaxWidth(),
                leftIcon = QuantumIcons.Sync,
                title = "TBC",
                des = "TBC",
            )
        }
        // The same exact match hides the Bluetooth step for that one product name, so that product
        // shows only one step item.
        if (!success.name.contentEquals("QUANTUM STREAM WIRELESS", ignoreCase = false)) {
            Spacer(modifier = Modifier.height(32.dp))
            // Resolved before the call so the product's connect text is looked up once here and
            // passed in as the description.
            val connectBluetoothString = stringResource(data.connectBluetoothTextResId)
            TextItemView(
                modifier = Modifier.fillMaxWidth(),
                leftIcon = QuantumIcons.ConnectionStatusBluetooth,
                title = stringResource(R.string.connect_to_bluetooth),
                des = connectBluetoothString
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.still_cannot_connect_to),
                color = QuantumTheme.colorScheme.fg1,
                style = QuantumTheme.typography.body3Light,
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The click only sets showDialog, and the dialog itself is composed after the Column.
            Text(
                modifier = Modifier.clickable {
                    showDialog = true
                },
                text = stringResource(R.string.learn_more),
                color = QuantumTheme.colorScheme.qeSecondary,
                style = QuantumTheme.typography.body3,
            )
        }
    }

    // The dialog sits outside the Column, so it overlays the guide instead of taking layout space.
    // Dismissing it clears the flag, and the dialog gets the QSG url together with the callback to
    // open it.
    if (showDialog) {
        CantConnectDialog(
            success.qsgUrl,
            onDismissRequest = {
                showDialog = false
            },
            onPairingQsgClick = onPairingQsgClick
        )
    }
}

@Composable
private fun HelpImageItemView(modifier: Modifier, @DrawableRes imageRes: Int) {
    Box(modifier = modifier.padding(16.dp), contentAlignment = Alignment.Center) {
        // A drawable resource id is passed to Coil as the model and scaled with Fit inside the 16
        // dp padding, so the whole image stays visible.
        AsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = imageRes,
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )
    }
}

@ThemePreviews
@Composable
private fun ManualPairingContentPreview() {
    QuantumTheme {
    }
}
