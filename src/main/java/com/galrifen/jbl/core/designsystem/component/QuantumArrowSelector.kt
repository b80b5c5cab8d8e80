/*
 * Shows a row with a circular left arrow, a pager of caller-supplied pages that cannot be swiped
 * by hand, and a circular right arrow. The caller owns the index: a tap on an arrow only reports
 * the neighbouring index through onIndexChange, and the pager moves once the caller passes that
 * index back as currentIndex. A launched effect moves the pager to each new currentIndex,
 * animating one-step moves and jumping for larger ones. Each arrow's enabled state and tint come
 * from the pager's current page, and its circle colour comes from its own press state.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import kotlin.math.abs

/**
 * @param currentIndex 当前选中的选项，使用时，会双向绑定
 * @param pageSize 选项数量，必须大于 0
 * @param onIndexChange 索引选项改变回调
 */
@Composable
fun QuantumArrowSelector(
    modifier: Modifier = Modifier,
    colors: QuantumArrowSelectorColors = QuantumArrowSelectorDefaults.colors(),
    currentIndex: Int = 0,
    pageSize: Int,
    onIndexChange: (index: Int) -> Unit,
    pageContent: @Composable (index: Int) -> Unit,
) {
    // These checks run on every recomposition and throw IllegalArgumentException, so a caller that
    // shrinks pageSize must clamp currentIndex in the same update.
    require(pageSize > 0) { "items size($pageSize) must > 0" }
    require(currentIndex in (0 until pageSize)) { "currentIndex($currentIndex) must be in range [0, ${pageSize - 1}]" }
    // The pager takes the page count as a lambda; keying remember on pageSize keeps one lambda
    // instance until the size changes.
    val pageCount = remember(pageSize) { { pageSize } }
    // initialPage is read only when the state is first created; later index changes reach the
    // pager through the effect below.
    val pageState = rememberPagerState(initialPage = currentIndex, pageCount = pageCount)
    // Keyed on both values, so a new currentIndex cancels a scroll still running from the previous
    // one and starts over from the page reached so far.
    LaunchedEffect(currentIndex, pageSize) {
        // 相邻页动画滚动，否则直接跳转
        if (currentIndex != pageState.currentPage) {
            // Example: on page 3, currentIndex 4 animates one step, while currentIndex 7 jumps
            // straight to page 7.
            if (abs(currentIndex - pageState.currentPage) == 1) {
                pageState.animateScrollToPage(currentIndex)
            } else {
                pageState.scrollToPage(currentIndex)
            }
        }
    }
    Row(
        modifier = modifier.heightIn(64.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 上一项按钮
        val previousInteractionSource = remember { MutableInteractionSource() }
        // With indication set to null there is no ripple, so this pressed flag, turned into the
        // circle colour, is the only press feedback.
        val previousPressed by previousInteractionSource.collectIsPressedAsState()
        val previousEnabled = pageState.currentPage != 0
        Box(
            Modifier
                .size(32.dp)
                .background(
                    color = colors.circleColor(previousPressed),
                    shape = CircleShape
                )
                .clickable(
                    interactionSource = previousInteractionSource,
                    indication = null,
                    enabled = previousEnabled,
                ) {
                    // The bound is checked again inside the handler; the click reports an index
                    // but never scrolls, so if the caller ignores the callback the pager stays
                    // where it is.
                    if (pageState.currentPage > 0) {
                        onIndexChange(pageState.currentPage - 1)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The same right-pointing icon, turned 180 degrees, serves as the left arrow.
            Icon(
                imageVector = QuantumIcons.ArrowRight,
                contentDescription = null, modifier = Modifier
                    .size(16.dp)
                    .rotate(180f),
                tint = colors.arrowColor(enabled = previousEnabled)
            )
        }

        Spacer(Modifier.width(16.dp))
        // body
        HorizontalPager(
            state = pageState,
            modifier = Modifier.weight(1f),
            userScrollEnabled = false
        ) { index ->
            CompositionLocalProvider(
                LocalContentColor provides colors.contentColor(),
                LocalTextStyle provides QuantumTheme.typography.heading2
            ) {
                // Pages inherit the selector's content colour and the heading2 text style unless
                // they set their own.
                pageContent(index)
            }
        }
        Spacer(Modifier.width(16.dp))
        // 下一项按钮
        val nextInteractionSource = remember { MutableInteractionSource() }
        val nextPressed by nextInteractionSource.collectIsPressedAsState()
        // Example: with pageSize 10, this arrow is disabled on page 9.
        val nextEnabled = pageState.currentPage != (pageState.pageCount - 1)
        Box(
            Modifier
                .size(32.dp)
                .background(
                    color = colors.circleColor(nextPressed),
                    shape = CircleShape
                )
                .clickable(
                    interactionSource = nextInteractionSource,
                    indication = null,
                    enabled = nextEnabled,
                ) {
                    // Mirrors the left arrow: only an index below the last page is reported, and
                    // the move still depends on the caller passing it back.
                    if (pageState.currentPage < pageState.pageCount - 1) {
                        onIndexChange(pageState.currentPage + 1)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // Unrotated, so it points right.
            Icon(
                imageVector = QuantumIcons.ArrowRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.arrowColor(enabled = nextEnabled)
            )
        }
    }
}

/**
 * In the preview, one hoisted position state drives the selector, and two extra buttons change the
 * index from outside it.
 */
@Preview
@Composable
private fun QuantumArrowSelectorPerview() {
    QuantumTheme {
        var position by remember {
            mutableIntStateOf(0)
        }

        Column(
            Modifier
                .padding(8.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Arrow taps and the buttons below write the same position, so both paths move the
                // pager through currentIndex.
                QuantumArrowSelector(
                    modifier = Modifier
                        .weight(1f)
                        .background(color = QuantumTheme.colorScheme.bg1)
                        .clip(RoundedCornerShape(8.dp))
                        .padding(horizontal = 8.dp),
                    pageSize = 10,
                    currentIndex = position,
                    onIndexChange = { position = it }
                ) {
                    Text("hello $it")
                }
                Spacer(Modifier.width(8.dp))
                // Clamping to 0 here and to 9 below keeps the index inside pageSize 10, so the
                // require checks pass; each tap changes the index by at most one, so the pager
                // animates.
                TextButton(onClick = { position = (position - 1).coerceAtLeast(0) }) {
                    Text("pre")
                }
                TextButton(onClick = { position = (position + 1).coerceAtMost(9) }) {
                    Text("next")
                }
            }
        }
    }
}
