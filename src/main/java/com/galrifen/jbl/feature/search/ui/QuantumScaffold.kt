/*
 * Lays out a screen with a top bar, a main content area and an overlaid snackbar, and draws one
 * styled snackbar. SpecialQuantumScaffold paints a themed Surface and hands its three slots to
 * ScaffoldLayout. ScaffoldLayout measures the top bar first, because its tallest height decides
 * both where the content starts and how tall the content may be. The snackbar is then placed over
 * the content, centered horizontally just below the top bar. QuantumSnackbar renders a translucent
 * rounded card with an info icon and a message.
 */
package com.galrifen.jbl.feature.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastMap
import androidx.compose.ui.util.fastMaxBy
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarData
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun SpecialQuantumScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    containerColor: Color = QuantumTheme.colorScheme.bg0,
    contentColor: Color = QuantumTheme.colorScheme.fgWh,
    content: @Composable () -> Unit
) {
    // The Surface fills the background with containerColor and provides contentColor to
    // descendants such as Text and Icon.
    Surface(
        modifier = modifier,
        color = containerColor,
        contentColor = contentColor,
    ) {
        ScaffoldLayout(topBar, content, snackbarHost)
    }
}

@Composable
private fun ScaffoldLayout(
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
    snackbarHost: @Composable () -> Unit
) {
    // SubcomposeLayout is used because the content's constraints depend on the top bar's measured
    // height. Each slot is composed under its own key, so it is recomposed separately.
    SubcomposeLayout { constraints: Constraints ->
        val layoutWidth = constraints.maxWidth
        // The scaffold always reports the parent's maximum width and height, whatever size its
        // children measure to.
        val layoutHeight = constraints.maxHeight

        // Setting the minimums to zero lets children be smaller than the scaffold. For example,
        // exact 1080x2000 parent constraints become 0..1080 by 0..2000.
        val looseConstraints = Constraints(
            minWidth = 0,
            maxWidth = constraints.maxWidth,
            minHeight = 0,
            maxHeight = constraints.maxHeight
        )

        val topBarPlaceables = subcompose(ScaffoldLayoutContent.TopBar, topBar).fastMap { measurable ->
            measurable.measure(looseConstraints)
        }
        // This is the tallest top bar placeable, or 0 when topBar emits nothing, in which case the
        // content starts at y = 0.
        val topBarHeight = topBarPlaceables.fastMaxBy { it.height }?.height ?: 0

        // Subcompose the Snackbars and measure.
        val snackbarPlaceables = subcompose(ScaffoldLayoutContent.Snackbar, snackbarHost).fastMap { measurable ->
            measurable.measure(looseConstraints)
        }
        // This widest snackbar width is used only for horizontal centering, and it is 0 when the
        // host emits nothing.
        val snackbarWidth = snackbarPlaceables.fastMaxBy { it.width }?.width ?: 0

        // Subcompose the content of the screen below the top bar and measure.
        val bodyContentPlaceables = subcompose(ScaffoldLayoutContent.MainContent) { content() }.fastMap { measurable ->
            measurable.measure(looseConstraints.offset(vertical = -topBarHeight))
        }

        // Place all of the child layouts at their respective positions.
        layout(layoutWidth, layoutHeight) {
            topBarPlaceables.fastForEach { it.place(x = 0, y = 0) }
            // The content starts below the top bar.
            bodyContentPlaceables.fastForEach {
                // The content was measured with its maximum height reduced by topBarHeight. For
                // example, 2000 minus a 56-pixel bar gives 1944, so content placed at y = 56 ends
                // at the scaffold's bottom.
                it.place(x = 0, y = topBarHeight)
            }
            // The snackbar is centered horizontally, directly below the top bar.
            snackbarPlaceables.fastForEach {
                // The snackbar is placed after the content, so it draws on top of it. For example,
                // (1080 - 600) / 2 gives x = 240.
                it.place(
                    x = (layoutWidth - snackbarWidth) / 2,
                    y = topBarHeight
                )
            }
        }
    }
}

/**
 * Displays a centered snackbar with an info icon and the message of [data].
 *
 * @param data Optional snackbar data whose message is shown.
 */
@Composable
fun QuantumSnackbar(data: QuantumSnackbarData? = null) {
    // The full-width Box centers the card horizontally, while its height wraps to the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.Center
    ) {
        Surface(
            modifier = Modifier.wrapContentSize(),
            shape = RoundedCornerShape(8.dp),
            color = QuantumTheme.colorScheme.bg7.copy(SNACKBAR_BACKGROUND_ALPHA)
        ) {
            // The Row's width is capped at 320dp, so longer messages wrap inside the card. Each
            // child overrides the Row's Top alignment with CenterVertically.
            Row(
                modifier = Modifier
                    .widthIn(max = 320.dp)
                    .align(Alignment.Center)
                    .padding(vertical = 12.dp, horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    imageVector = QuantumIcons.Info,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(16.dp),
                    tint = QuantumTheme.colorScheme.fg1
                )
                Spacer(modifier = Modifier.width(8.dp))
                // If data, visuals or message is null, an empty string is shown and the card with
                // its icon still renders.
                Text(
                    text = data?.visuals?.message ?: "",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = QuantumTheme.colorScheme.fg1
                )
            }
        }
    }
}

/**
 * Alpha 0.9 keeps the card mostly opaque while letting underlying content show faintly.
 */
private const val SNACKBAR_BACKGROUND_ALPHA = 0.9f
