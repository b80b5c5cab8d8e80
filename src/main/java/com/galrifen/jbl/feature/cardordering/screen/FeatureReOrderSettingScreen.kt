/*
 * Shows a settings screen where the user drags feature cards into a new order.
 * FeatureReOrderSettingScreen reads state and the item list from the view model and passes them
 * down with two callbacks. Each step of a drag calls moveItems, and updateList runs once when the
 * drag ends. OrderList ties those callbacks to the reorder state and a showPlace flag.
 * OrderListItem and DrawPlaceView use that flag and the dragged index to draw the lifted card
 * above an outlined placeholder slot.
 */
package com.galrifen.jbl.feature.cardordering.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel

import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Handle
import com.galrifen.jbl.core.designsystem.icon.OrderLongDotLeftBottom
import com.galrifen.jbl.core.designsystem.icon.OrderLongDotLeftTop
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.cardordering.R
import com.galrifen.jbl.feature.cardordering.model.OrderItem
import com.galrifen.jbl.feature.cardordering.reorderable.draggedItem
import com.galrifen.jbl.feature.cardordering.reorderable.rememberReorderState
import com.galrifen.jbl.feature.cardordering.reorderable.ReorderableState
import com.galrifen.jbl.feature.cardordering.reorderable.reorderable
import com.galrifen.jbl.feature.cardordering.viewmodel.FeatureReOrderSettingViewModel
import com.galrifen.jbl.feature.cardordering.viewmodel.FeatureReOrderSettingViewModel.UiState

import timber.log.Timber

/**
 * The getter builds the tagged logger on each access, so every log line from this screen carries
 * the screen tag.
 */
private val logger get() = Timber.tag("FeatureReOrderSettingScreen")

@Composable
fun FeatureReOrderSettingScreen(
    featureReOrderSettingViewModel: FeatureReOrderSettingViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    val state by featureReOrderSettingViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on state, so the effect restarts and logs once for each distinct UiState value
    // emitted.
    LaunchedEffect(key1 = state) {
        logger.d("state=$state")
    }

    // The list is read straight from the view model, not through uiState, so it must be a
    // Compose-observable list for moves to recompose the rows.
    val orderItems = featureReOrderSettingViewModel.orderItems

    // Remembered against the view model, so the lambda keeps its identity across recompositions
    // and OrderList's own remember(onMove) is not rebuilt.
    val onMove = remember(featureReOrderSettingViewModel) {
        { fromIndex: Int, toIndex: Int -> featureReOrderSettingViewModel.moveItems(fromIndex, toIndex) }
    }

    // Drag positions are ignored here, because updateList works from the view model's current
    // list, which moveItems has already reordered step by step.
    val onDragEnd = remember(featureReOrderSettingViewModel) {
        { _: Int, _: Int -> featureReOrderSettingViewModel.updateList() }
    }

    FeatureReOrderSettingContent(
        state = state,
        items = orderItems,
        onBackClick = onBackClick,
        onMove = onMove,
        onDragEnd = onDragEnd
    )
}

@Composable
internal fun FeatureReOrderSettingContent(
    state: UiState,
    items: List<OrderItem>,
    onBackClick: () -> Unit,
    onMove: (Int, Int) -> Unit,
    onDragEnd: (Int, Int) -> Unit,
) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { QuantumToolbar(title = stringResource(id = R.string.re_order), onBackClick = onBackClick) },
        snackbarHost = { }
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = stringResource(id = R.string.re_order_the_features),
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.5f)
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                color = QuantumTheme.colorScheme.fg1,
                style = QuantumTheme.typography.body2Light,
            )

            // The list stays hidden until the view model reports it is initialized, so an empty or
            // partial list is never shown for dragging.
            if (state.initialized) {
                // Preference list
                OrderList(
                    modifier = Modifier.fillMaxSize(),
                    list = items,
                    onMove = onMove,
                    onDragEnd = onDragEnd
                )
            }
        }
    }
}

//region preference list
@Composable
private fun OrderList(
    modifier: Modifier = Modifier,
    list: List<OrderItem>,
    onMove: (Int, Int) -> Unit,
    onDragEnd: (Int, Int) -> Unit
) {
    val density = LocalDensity.current
    val insets = WindowInsets.safeDrawing
    // Bottom safe-drawing inset converted to dp
    val bottomInset = remember(density, insets) { insets.getBottom(Density(density.density)) / density.density }

    // Starts true and is shared by all rows. A move step sets it true and drag end sets it false,
    // so placeholder slots show while rows shift.
    var showPlace by remember { mutableStateOf(true) }
    // onMove and onDragEnd wrap the caller's callbacks so that each one also flips showPlace.
    val state = rememberReorderState(
        onMove = remember(onMove) {
            { fromIndex, toIndex ->
                onMove(fromIndex, toIndex)
                showPlace = true
            }
        },
        canDragFrom = remember(list) {
            { index ->
                index < list.size
            }
        },
        canDragTo = remember(list) {
            { index ->
                index < list.size
            }
        },
        onDragEnd = remember(onDragEnd) {
            { fromIndex, toIndex ->
                onDragEnd(fromIndex, toIndex)
                showPlace = false
            }
        }
    )

    LazyColumn(
        state = state.listState,
        contentPadding = PaddingValues(bottom = bottomInset.dp),
        modifier = Modifier.reorderable(state).then(modifier),
    ) {
        itemsIndexed(list) { index, item ->
            OrderListItem(
                item = item,
                index = index,
                state = state,
                showPlace = showPlace
            )
        }

        // A fixed 72 dp blank row at the end gives room below the last card. It is the extra index
        // that canDragFrom and canDragTo exclude.
        item {
            Spacer(modifier = Modifier.height(72.dp))
        }
    }
}

@Composable
private fun OrderListItem(
    item: OrderItem,
    index: Int,
    state: ReorderableState,
    showPlace: Boolean
) {
    // The row being dragged gets zIndex 1, so its offset card draws over the rows it passes
    // instead of under them.
    Box(
        modifier = Modifier
            .zIndex(if (state.index == index) 1f else 0f)
    ) {
        // draw place
        if (showPlace) {
            // The placeholder is laid out first with the same padding and 48 dp height as the
            // card. The card therefore covers it exactly until the card is moved away by its drag
            // offset.
            DrawPlaceView(Modifier.fillMaxWidth())
        }

        // The stroke, border colour and background all switch on the same check, state.index ==
        // index, so only the dragged card is shown highlighted.
        val strokeWidth = if (state.index == index) 2.dp else 1.dp
        val borderColor = if (state.index == index) QuantumTheme.colorScheme.fg4 else QuantumTheme.colorScheme.bg3
        val backgroundColor = if (state.index == index) QuantumTheme.colorScheme.gradient2 else QuantumTheme.colorScheme.bg2
        val shape = RoundedCornerShape(8.dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .draggedItem(state.offset.takeIf { state.index == index })
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .clip(shape)
                .border(strokeWidth, borderColor, shape)
                .height(48.dp)
                .background(backgroundColor)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = UiConfig.getReOrderCardShowName(item.name)!!),
                    color = QuantumTheme.colorScheme.fg1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = QuantumTheme.typography.heading2
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    imageVector = QuantumIcons.Handle,
                    contentDescription = "drag handle",
                    tint = QuantumTheme.colorScheme.fg3
                )

                Spacer(modifier = Modifier.width(8.dp))

            }
        }
    }
}

@Composable
private fun DrawPlaceView(modifier: Modifier) {
    // Uses the same 16/8 dp padding, 48 dp height and 8 dp corner radius as the card in
    // OrderListItem, so the outline lines up exactly with the card it sits under.
    val border = modifier
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .height(48.dp)
        .background(
            color = Color.Transparent,
            shape = RoundedCornerShape(8.dp)
        )
        .border(
            width = 2.dp,
            color = QuantumTheme.colorScheme.bg3,
            shape = RoundedCornerShape(8.dp)
        )

    Box(
        modifier = border
    ) {
        // Four corner marks are drawn in bg3. With no align, this one sits top-start, and the
        // others use BottomStart, TopEnd and BottomEnd, each inset 8 dp from its two nearest
        // edges.
        Image(
            imageVector = QuantumIcons.OrderLongDotLeftTop,
            contentDescription = "left top",
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp),
            colorFilter = ColorFilter.tint(QuantumTheme.colorScheme.bg3)

        )

        Image(
            imageVector = QuantumIcons.OrderLongDotLeftBottom,
            contentDescription = "left bottom",
            modifier = Modifier
                .padding(start = 8.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)
                .align(Alignment.BottomStart),
            colorFilter = ColorFilter.tint(QuantumTheme.colorScheme.bg3)
        )

        Image(
            imageVector = QuantumIcons.OrderLongDotLeftBottom,
            contentDescription = "right top",
            modifier = Modifier
                .padding(start = 0.dp, top = 8.dp, end = 8.dp, bottom = 0.dp)
                .align(Alignment.TopEnd),
            colorFilter = ColorFilter.tint(QuantumTheme.colorScheme.bg3)
        )

        Image(
            imageVector = QuantumIcons.OrderLongDotLeftTop,
            contentDescription = "right bottom",
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 8.dp)
                .align(Alignment.BottomEnd),
            colorFilter = ColorFilter.tint(QuantumTheme.colorScheme.bg3)
        )
    }
}
//endregion

@ThemePreviews
@Composable
private fun FeatureReOrderSettingContentPreview() {
    QuantumTheme {
        // Renders the empty-list layout with default UiState and no-op callbacks, so no view model
        // or Koin setup is needed to preview it.
        FeatureReOrderSettingContent(
            state = UiState(),
            items = emptyList(),
            onBackClick = { },
            onMove = { _, _ -> },
            onDragEnd = { _, _ -> }
        )
    }
}
