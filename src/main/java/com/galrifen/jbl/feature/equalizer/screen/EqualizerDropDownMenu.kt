/*
 * Shows a half-transparent full-screen overlay with a scrolling list of equalizer items placed
 * right under an anchor rectangle given in pixels. The caller owns visibility through
 * showDropDown. A back press, a tap on the overlay and a tap on an item all end in
 * onDismissRequest, and a tap on an item reports it through onClick first. The overlay fades while
 * the list expands from and shrinks toward its top edge, and both animations use the same duration
 * so they finish together.
 */
package com.galrifen.jbl.feature.equalizer.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Caps the list height in rows, and any further items scroll. For example, 8 items give 5 × 48dp =
 * 240dp, while 3 items give 144dp with no scrolling.
 */
private const val MAX_VISIBLE_ITEM = 5
/**
 * Duration in milliseconds, shared by the fade, expand and shrink animations.
 */
private const val DEFAULT_ANIMATION_DURATION = 400

@Composable
fun EqualizerDropDownMenu(
    showDropDown: Boolean,
    onDismissRequest: () -> Unit,
    equalizers: List<EqualizerItem>,
    current: EqualizerItem,
    under: Rect,
    onClick: (EqualizerItem) -> Unit,
) {

    // The back handler is registered only while the menu is shown, so a back press then closes the
    // menu instead of reaching other handlers. Once showDropDown turns false it is removed, even
    // while the exit animation is still running.
    if (showDropDown) {
        BackHandler {
            onDismissRequest()
        }
    }

    // AnimatedVisibility keeps its content composed until the fade-out ends, so the list's shrink
    // can play after showDropDown becomes false. Once the exit finishes, the content leaves
    // composition.
    AnimatedVisibility(
        visible = showDropDown,
        enter = fadeIn(
            animationSpec = tween(DEFAULT_ANIMATION_DURATION),
        ),
        exit = fadeOut(
            animationSpec = tween(DEFAULT_ANIMATION_DURATION),
        ),
    ) {
        // A tap anywhere on the dimmed box that the list does not consume dismisses the menu. The
        // top safe-drawing inset pads the box, so the list offset below is measured from a content
        // origin that begins under that inset.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(onClick = onDismissRequest)
                .windowInsetsPadding(
                    insets = WindowInsets.safeDrawing.only(
                        sides = WindowInsetsSides.Top,
                    ),
                ),
        ) {
            // Density turns the anchor's pixel bounds into dp for offset and width. For example, a
            // 600px-wide anchor at density 2.5 gives a 240dp-wide list.
            val density = LocalDensity.current
            val itemHeight = 48.dp
            // Finds the first item whose name matches the current one. A result of -1 becomes null
            // and then index 0, so the list opens scrolled to the current item, or at the top if
            // there is no match.
            val initialFirstVisibleItemIndex = equalizers.indexOfFirst {
                it.name == current.name
            }.takeIf { it != -1 }
            // The initial index applies only when this state is first created. Because the content
            // leaves composition after each exit, every reopening creates a fresh state and
            // scrolls to the current item again.
            val lazyListState = rememberLazyListState(
                initialFirstVisibleItemIndex = initialFirstVisibleItemIndex ?: 0,
                initialFirstVisibleItemScrollOffset = 0,
            )

            // The list is placed right under the anchor; its bounds are in pixels.
            LazyColumn(
                modifier = Modifier
                    .offset(
                        x = (under.bottomLeft.x / density.density).dp,
                        y = (under.bottomLeft.y / density.density).dp,
                    )
                    .animateEnterExit(
                        enter = expandVertically(
                            animationSpec = tween(DEFAULT_ANIMATION_DURATION),
                            expandFrom = Alignment.Top,
                            initialHeight = {
                                0
                            },
                        ),
                        exit = shrinkVertically(
                            animationSpec = tween(DEFAULT_ANIMATION_DURATION),
                            shrinkTowards = Alignment.Top,
                            targetHeight = {
                                0
                            },
                        ),
                    )
                    .width(
                        width = ((under.right - under.left) / density.density).dp,
                    )
                    .height(
                        height = itemHeight.times(
                            equalizers.size.coerceAtMost(
                                maximumValue = MAX_VISIBLE_ITEM,
                            ),
                        ),
                    )
                    .background(
                        color = QuantumTheme.colorScheme.bg3,
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomStart = 8.dp,
                            bottomEnd = 8.dp,
                        ),
                    )
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomStart = 8.dp,
                            bottomEnd = 8.dp,
                        ),
                    ),
                state = lazyListState,
            ) {
                // Selection is compared by name, not by identity, so every item sharing the
                // current item's name is highlighted.
                items(
                    items = equalizers,
                ) { item ->
                    val isSelected = item.name == current.name

                    // Each row's height equals itemHeight, so the list height computed above shows
                    // exactly whole rows. onClick runs before onDismissRequest, which means the
                    // choice is reported while the menu is still shown.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(
                                height = itemHeight,
                            )
                            .clickable(
                                onClick = {
                                    onClick(item)
                                    onDismissRequest()
                                },
                            )
                            .padding(
                                horizontal = 16.dp,
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The selected row uses fg4 with body2, and other rows use fg1 with
                        // body2Light. Names are kept to one unwrapped line and cut with an
                        // ellipsis when they exceed the anchor width.
                        Text(
                            text = item.name,
                            color = if (isSelected) {
                                QuantumTheme.colorScheme.fg4
                            } else {
                                QuantumTheme.colorScheme.fg1
                            },
                            style = if (isSelected) {
                                QuantumTheme.typography.body2
                            } else {
                                QuantumTheme.typography.body2Light
                            },
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}
