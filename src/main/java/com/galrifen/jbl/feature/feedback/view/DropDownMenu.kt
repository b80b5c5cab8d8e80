/*
 * Shows a dismissible drop-down menu of titles as an overlay, positioned just below a pixel
 * rectangle and matching its width. While visible, a full-screen transparent layer and the system
 * back gesture both call onDismissRequest. The overlay fades in and out while the list itself
 * expands from or shrinks toward its top edge. Tapping a row highlights it, reports its index
 * through onClick and then requests dismissal.
 */
package com.galrifen.jbl.feature.feedback.view

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

// 定义常量
private const val DEFAULT_ANIMATION_DURATION = 200

/**
 * The under rectangle is in pixels and is converted to dp with the current density. The
 * highlighted row is seeded from defaultSelectIndex each time the content enters composition,
 * because AnimatedVisibility disposes its content, and the remembered index with it, once the exit
 * animation finishes.
 */
@Composable
fun FeedbackDropDownMenu(
    showDropDown: Boolean,
    onDismissRequest: () -> Unit,
    issueTitles: List<String>,
    defaultSelectIndex: Int,
    under: Rect,
    onClick: (Int) -> Unit,
) {
    // BackHandler is registered only while showDropDown is true, so a back press closes the menu
    // instead of leaving the screen. During the fade-out, back presses go to other handlers again.
    if (showDropDown) {
        BackHandler {
            onDismissRequest()
        }
    }

    // 1. 使用 AnimatedVisibility 自动处理淡入淡出动画
    AnimatedVisibility(
        visible = showDropDown,
        enter = fadeIn(animationSpec = tween(DEFAULT_ANIMATION_DURATION)),
        exit = fadeOut(animationSpec = tween(DEFAULT_ANIMATION_DURATION))
    ) {
        // The transparent full-screen Box receives taps outside the list and dismisses the menu.
        // The list is drawn above it, so row clicks are handled by the rows first.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(onClick = onDismissRequest)
        ) {
            // Density divides the pixel coordinates into dp. For example, under.bottom = 300 px at
            // density 2.0 gives an offset of 150.dp.
            val density = LocalDensity.current
            // The row height is also the unit for the list height, which is capped at 5.5 rows.
            // For example, 3 titles give 144.dp, while 8 titles give 264.dp, so half of the sixth
            // row shows. An empty list gives 0.dp, leaving only the dismiss layer.
            val itemHeight = 48.dp
            // 2. 管理内部状态
            var selectedIndex by remember { mutableIntStateOf(defaultSelectIndex) }
            val listState = rememberLazyListState()

            // 菜单位于 under 下方，与其等宽，最多显示 5.5 项
            LazyColumn(
                modifier = Modifier
                    .offset(
                        x = (under.bottomLeft.x / density.density).dp,
                        y = (under.bottom / density.density).dp
                    )
                    .animateEnterExit(
                        enter = expandVertically(
                            animationSpec = tween(DEFAULT_ANIMATION_DURATION),
                            initialHeight = { 0 },
                            expandFrom = Alignment.Top
                        ),
                        exit = shrinkVertically(
                            animationSpec = tween(DEFAULT_ANIMATION_DURATION),
                            targetHeight = { 0 },
                            shrinkTowards = Alignment.Top
                        )
                    )
                    .width(((under.right - under.left) / density.density).dp)
                    .height(itemHeight * issueTitles.size.toFloat().coerceAtMost(5.5f))
                    .background(
                        color = QuantumTheme.colorScheme.bg3,
                        shape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                    )
                    .clip(RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)),
                state = listState
            ) {
                // The index passed to onClick is the title's position in issueTitles.
                itemsIndexed(issueTitles) { index, title ->
                    val isSelected = selectedIndex == index
                    // The click order is: update the local highlight, report the index, then
                    // dismiss. The highlight only matters for the remaining fade-out, since the
                    // next opening starts again from defaultSelectIndex.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(itemHeight)
                            .clickable(
                                enabled = true,
                                onClick = {
                                    selectedIndex = index
                                    onClick(index)
                                    onDismissRequest()
                                }
                            )
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The selected row uses fg4 with body2, and the other rows use fg1 with
                        // body2Light. Filling the row width lets TextAlign.Center center the title
                        // across the whole row.
                        Text(
                            text = title,
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = if (isSelected) QuantumTheme.colorScheme.fg4 else QuantumTheme.colorScheme.fg1,
                            textAlign = TextAlign.Center,
                            style = if (isSelected) QuantumTheme.typography.body2 else QuantumTheme.typography.body2Light
                        )
                    }
                }
            }
        }
    }
}
