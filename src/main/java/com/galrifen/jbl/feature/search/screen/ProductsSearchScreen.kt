/*
 * Shows a product catalogue: it collects the view model's UI state, splits its items into a
 * headsets tab (Headband and Tws types) and a microphones tab (Wireless type), and filters both by
 * text typed into a search dialog. Each tab is a page of a horizontal pager that holds a
 * two-column grid, and the tab row and the pager share one pager state. Tapping a product sends it
 * to one of two callbacks, picked by its guide type. The screen also leaves through onBackClick
 * when the state reports a connection while it is resumed.
 */
package com.galrifen.jbl.feature.search.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumTabRow
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Search
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumShadowToolbar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.search.R
import com.galrifen.jbl.feature.search.viewmodel.ProductsSearchViewModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * The getter runs on each use, so every log call gets a fresh Timber.tag, which in Timber applies
 * only to the next log call made on that thread.
 */
private inline val logger: Timber.Tree get() = Timber.tag("ProductsSearchScreen")

@Composable
fun ProductsSearchScreen(
    viewModel: ProductsSearchViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onItemClick: (title: String, url: String) -> Unit,
    onConnectionGuideClick: (deviceName: String) -> Unit,
) {
    // The default minimum active state is STARTED, so collection stops while the screen is stopped
    // and resumes with the latest value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The effect restarts whenever the collected state changes by equality, so each distinct state
    // is logged once.
    LaunchedEffect(uiState) {
        logger.d("state=$uiState")
    }

    ProductsSearchContent(
        state = uiState,
        onBackClick = onBackClick,
        onItemClick = onItemClick,
        onConnectionGuideClick = onConnectionGuideClick,
    )
}

@Composable
private fun ProductsSearchContent(
    state: ProductsSearchViewModel.UiState,
    onBackClick: () -> Unit,
    onItemClick: (title: String, url: String) -> Unit,
    onConnectionGuideClick: (deviceName: String) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    // Reading the lifecycle as Compose state makes this effect restart on lifecycle changes as
    // well as on the two flags. For example, if connected turns true while the screen is paused,
    // nothing happens until the owner is RESUMED again, and then onBackClick fires.
    LaunchedEffect(
        key1 = lifecycleState,
        key2 = state.connected,
        key3 = state.initConnectState,
    ) {
        // Leave the screen once a device is connected while the screen is resumed
        if (lifecycleState >= Lifecycle.State.RESUMED && state.connected && !state.initConnectState)
            onBackClick()
    }

    // The dialog flag uses plain remember and is reset on activity recreation, while searchText
    // uses rememberSaveable and survives it.
    var showSearch by remember { mutableStateOf(false) }
    var searchText by rememberSaveable { mutableStateOf("") }

    val modifier = Modifier.fillMaxSize()

    QuantumScaffold(
        modifier = modifier,
        topBar = {
            QuantumShadowToolbar(
                titleResId = R.string.jbl_quantum_products,
                onBackClick = onBackClick,
                actions = {
                    Icon(
                        imageVector = QuantumIcons.Search,
                        contentDescription = "search",
                        modifier = Modifier.clickable { showSearch = true },
                        tint = QuantumTheme.colorScheme.fgWh
                    )
                },
            )
        },
        bottomBar = {},
        content = { padding ->
            Column(modifier = Modifier.fillMaxSize().padding(padding)) {
                val headsetsTitle = stringResource(R.string.headsets)
                val microphonesTitle = stringResource(R.string.microphones_2)
                // The lists are rebuilt only when the items or the search text change. The text is
                // trimmed first, so "  one " matches a showName of "Quantum ONE" regardless of
                // case, and a blank search keeps every item. Items of any other earphone type
                // appear in neither tab.
                val tabs = remember(state.items, searchText) {
                    val search = searchText.trim()
                    listOf(
                        headsetsTitle to state.items.filter {
                            (it.showName.contains(search, ignoreCase = true) || search.isEmpty()) &&
                                    (it.earphoneType == ProductsSearchViewModel.EarphoneType.Headband ||
                                            it.earphoneType == ProductsSearchViewModel.EarphoneType.Tws)
                        },
                        microphonesTitle to state.items.filter {
                            (it.showName.contains(search, ignoreCase = true) || search.isEmpty()) &&
                                    it.earphoneType == ProductsSearchViewModel.EarphoneType.Wireless
                        },
                    )
                }

                // The page count lambda reads tabs.size, so the pager always has one page per tab
                // entry, which is two here.
                val pagerState = rememberPagerState { tabs.size }
                val scope = rememberCoroutineScope()

                // selectedIndex follows currentPage, so swiping the pager also moves the tab
                // highlight. Tapping a tab jumps to its page without animation, using a scope tied
                // to this composition.
                QuantumTabRow(
                    modifier = Modifier.height(40.dp),
                    selectedIndex = pagerState.currentPage,
                    texts = tabs.map { it.first }
                ) { index -> scope.launch { pagerState.scrollToPage(index) } }

                Spacer(modifier = Modifier.height(24.dp))
                // The page index passed to the content lambda indexes the same tabs list the tab
                // row uses, so titles and grids stay aligned.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize()
                ) {
                    ProductsGrid(
                        products = tabs[it].second,
                        onItemClick = onItemClick,
                        onConnectionGuideClick = onConnectionGuideClick,
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        },
    )

    if (showSearch) {
        SearchDialog(
            hintText = stringResource(id = R.string.search),
            searchText = searchText,
            onCloseClick = { showSearch = false },
            onValueChange = {
                logger.d("onValueChange: input=$it")
                searchText = it
            },
        )
    }
}

@Composable
private fun ProductsGrid(
    products: List<ProductsSearchViewModel.ProductItem>,
    onItemClick: (title: String, url: String) -> Unit,
    onConnectionGuideClick: (deviceName: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val gridState = rememberLazyGridState()
    // The grid uses two fixed columns with 12dp gaps both ways and 16dp of horizontal padding at
    // the edges.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier,
        state = gridState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        items(products) { item ->
            ProductGridItem(
                item = item,
                onConnectionGuideClick = onConnectionGuideClick,
                onItemClick = onItemClick
            )
        }
        // A full-width trailing item spanning both columns leaves empty space below the last row
        // of products.
        item(span = {
            GridItemSpan(2)
        }) { Box(Modifier.fillMaxWidth().height(16.dp).padding(vertical = 16.dp)) }
    }
}

@Composable
private fun ProductGridItem(
    item: ProductsSearchViewModel.ProductItem,
    onItemClick: (title: String, url: String) -> Unit,
    onConnectionGuideClick: (deviceName: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title is resolved during composition because stringResource is composable and cannot be
    // called inside the click lambda.
    val specsQsgStr = stringResource(R.string.quick_start_guide)
    Column(
        modifier = modifier.clickable {
            // Connection guides pass the guide's pid as the device name. Qsg guides open the guide
            // URL titled with the quick start guide string.
            when (val guide = item.guide) {
                is ProductsSearchViewModel.Guide.Connection -> onConnectionGuideClick(guide.pid)
                is ProductsSearchViewModel.Guide.Qsg -> onItemClick(specsQsgStr, guide.url)
            }
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .border(1.dp, QuantumTheme.colorScheme.bg3, RoundedCornerShape(12.dp))
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(
                    QuantumTheme.colorScheme.bg1,
                    RoundedCornerShape(12.dp)
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Resources are looked up by item.name, not showName. The !! throws during composition
            // if the lookup returns null for that name.
            val productResources = UiConfig.getProductResources(item.name)!!
            // Coil loads the default product image asynchronously and fits it inside a square box
            // with 8dp padding.
            AsyncImage(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxSize(),
                model = productResources.defaultProductImage,
                contentDescription = "device image",
                contentScale = ContentScale.Fit,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        val textStyle = QuantumTheme.typography.body2Light
        // Step-based auto-size shrinks the text from the style's font size down to 7sp to fit one
        // line. It is ellipsized only if the name still overflows at 7sp.
        BasicText(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = item.showName,
            style = textStyle.merge(color = QuantumTheme.colorScheme.fg1),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = 7.sp,
                maxFontSize = textStyle.fontSize,
            )
        )
    }
}
