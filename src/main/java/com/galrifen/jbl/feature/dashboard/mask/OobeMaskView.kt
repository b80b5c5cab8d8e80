/*
 * Draws a dimmed full-screen overlay with a rounded hole over one target card, scrolls the card
 * list so that card is visible, and places a tip pop-up above or below the hole. A keyed effect
 * reads the card's recorded position from the state, scrolls the column, and then moves the hole
 * rectangle. The hole rectangle, the measured tip height and the scroll value feed popYOffset,
 * which sets where the tip is placed. The state's rectAnimState and popYAnimState fields are set
 * to Running or Finished so that other code can tell when motion has settled.
 */
package com.galrifen.jbl.feature.dashboard.mask

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlin.math.max

import timber.log.Timber

/**
 * Used for the list scroll and the tip pop animation; the hole animation passes its own timing.
 */
private const val DEFAULT_DURATION_MILLIS = 300

/**
 * OOBE 蒙版效果。
 * - 根据用户传入的target_list和position_map，调整列表的滚动位置，显示对应卡片的位置
 * - 镂空该卡片
 * - 显示对应的引导文案等
 */
@Composable
fun OobeMaskView(
    state: MaskState,
    modifier: Modifier = Modifier,
    onDoneClick: () -> Unit,
) {
    // TipCard 的高度
    var rectSize by remember { mutableFloatStateOf(0f) }

    // 动画状态
    val rectAnimatable = remember {
        // The converter maps the four edges to one vector, so each edge is animated on its own.
        // Rect.Zero is the start value, and later code treats it as "no hole placed yet".
        Animatable(
            Rect.Zero,
            TwoWayConverter<Rect, AnimationVector4D>(
                { rect -> AnimationVector4D(rect.left, rect.top, rect.right, rect.bottom) },
                { vector -> Rect(vector.v1, vector.v2, vector.v3, vector.v4) }
            )
        )
    }

    // Keyed on the value itself, so this restarts and logs on every animation frame.
    LaunchedEffect(rectAnimatable.value) {
        logger.v("rectAnimatable.value=%s", rectAnimatable.value)
    }

    Box(modifier = modifier) {
        // The empty clickable takes every touch on the overlay, including touches inside the hole,
        // so nothing underneath can be clicked.
        Spacer(
            modifier = Modifier
                .fillMaxSize()
                .clickable { }
                .drawWithCache {
                    // The Path is made once per cache and is reset on each draw, so one object is
                    // reused across frames.
                    val path = Path()
                    onDrawBehind {
                        path.reset()
                        val rect = rectAnimatable.value
                        // Reading scrollState.value here makes the overlay redraw on scroll. When
                        // following, the hole shifts up by the scrolled amount, for example by
                        // -300px after a 300px scroll.
                        val scrollOffset =
                            if (state.followColumnScroll) -state.scrollState.value else 0
                        path.addRoundRect(
                            RoundRect(
                                rect.left,
                                rect.top + scrollOffset,
                                rect.right,
                                rect.bottom + scrollOffset,
                                CornerRadius(
                                    10.dp.toPx()
                                )
                            )
                        )
                        path.close()

                        // 启用路径剪裁，才能实现镂空的效果
                        // 剪切掉 path 代表的区域
                        clipPath(path, ClipOp.Difference) {
                            // 指定蒙版的透明度和颜色
                            drawRect(Color.Black.copy(alpha = state.alpha))
                        }
                    }
                }
        )

        // Holds the tip's animated Y in pixels; it is only driven when popTipAnim is true.
        val popYAnimatable = remember { Animatable(0F) }

        // 滚动到目标卡片时底部预留的空间（导航栏高度 + 16dp），让目标内容显示完全
        val safeDrawing = WindowInsets.safeDrawing
        val density = LocalDensity.current
        // For example, 16dp at density 2 is 32px; with a 48px bottom inset the buffer is 80px.
        val columnTargetScrollBuffer =
            with(density) { 16.dp.toPx() } + safeDrawing.getBottom(density)

        // These are snapshot copies used as effect keys. List and Map equality compare contents,
        // so the effect restarts only when the contents change.
        val targetList = state.targetList.toList()
        val positionMap = state.positionMap.toMap()
        val currentIndex = state.currentIndex

        // 索引指示发生变化时，动态调整列表的滚动位置
        // 保证 “设置卡片” 及其 “蒙版” 和 TipCard 都能够完整显示
        //
        // currentIndex/targetList/positionMap are keys so that the effect restarts
        // when any of them changes.
        LaunchedEffect(currentIndex, targetList, positionMap) {
            logger.v("currentIndex=%s, targetList=%s, positionMap.keys=%s", state.currentIndex, targetList, positionMap)

            // currentIndex must be within targetList, otherwise this throws.
            val targetItem = targetList[state.currentIndex]
            // If the card has no recorded position, the effect ends and the hole stays where it
            // was.
            val scrollTargetPosition = positionMap[targetItem.cardName] ?: return@LaunchedEffect
            val targetScrollOffset: Float

            // 如果卡片过高（即超过可用区域的高度），则以“顶边”对齐
            if (scrollTargetPosition.height >
                state.scrolledColumnRect.bottom - state.scrolledColumnRect.top - columnTargetScrollBuffer
            ) {
                targetScrollOffset = scrollTargetPosition.y
            } else {
                // 否则将卡片的“底边”对齐到可用区域的底部
                val targetViewportBaseCenterY =
                    scrollTargetPosition.bottom -
                            (state.scrolledColumnRect.bottom - state.scrolledColumnRect.top -
                                    columnTargetScrollBuffer)
                // For example, a card bottom of 1500 gives 1500-920 = 580, which leaves the card
                // bottom 80px above the column's bottom. A card bottom of 600 gives -320, which is
                // clamped to 0.
                targetScrollOffset = max(0f, targetViewportBaseCenterY)
            }

            state.scrollState.animateScrollTo(
                targetScrollOffset.toInt(),
                tween(DEFAULT_DURATION_MILLIS, easing = LinearEasing)
            )

            // The position is in column-content coordinates; the next steps turn it into overlay
            // coordinates.
            var rect = scrollTargetPosition
            // 绘制时仅在该属性为true的时候才会加上列表的滚动量
            // 所以当关闭了滚动跟随的时候，在这里抵消掉其滚动量
            if (!state.followColumnScroll) {
                // This runs after the scroll has finished, so it subtracts the final scroll value.
                rect = rect.copy(y = rect.y - state.scrollState.value)
            }
            // 加上滚动容器的顶部偏移
            rect = rect.copy(y = rect.y + state.scrolledColumnRect.top)

            // While Running, popYOffset keeps the tip above the card and does not flip it below.
            state.rectAnimState = MaskAnimState.Running

            // The first target snaps into place, while later targets glide for 300ms after a 100ms
            // delay.
            if (rectAnimatable.value != Rect.Zero) {
                rectAnimatable.animateTo(
                    rect.toRect(),
                    tween(300, 100)
                )
            } else {
                rectAnimatable.snapTo(
                    rect.toRect()
                )
            }

            state.rectAnimState = MaskAnimState.Finished
        }

        val tipPopYOffset = with(LocalDensity.current) { 16.dp.toPx() }
        // Recomputed whenever the hole, tip height, buffer, scroll, column top or animation state
        // changes.
        val popYOffset = remember(
            rectAnimatable.value, rectSize,
            columnTargetScrollBuffer,
            state.followColumnScroll,
            state.scrollState.value, state.scrolledColumnRect.top,
            state.rectAnimState
        ) {
            // 由于列表滚动的时候top/bottom 值不会跟着变，所以手动减去滚动偏移量
            val realTopOffset =
                if (state.followColumnScroll) state.scrollState.value else 0
            // Tip top = hole top - tip height - 16dp gap, minus the scroll when following. For
            // example, 400 - 200 - 32 - 0 = 168.
            val cardByY = (rectAnimatable.value.top - rectSize - tipPopYOffset) - realTopOffset

            // Below the column top, the tip moves under the hole (hole bottom + buffer - scroll),
            // but only after the hole stops moving.
            if (cardByY < state.scrolledColumnRect.top) {
                // TipCard 超出滚动容器顶部时，改为显示在目标卡片的下方
                if (state.rectAnimState != MaskAnimState.Running) {
                    rectAnimatable.value.bottom + columnTargetScrollBuffer -
                            if (state.followColumnScroll) state.scrollState.value else 0
                } else cardByY
            } else cardByY
        }

        // popYOffset is taken when the effect starts, so later changes only apply when popTipAnim
        // toggles again.
        LaunchedEffect(state.popTipAnim) {
            if (state.popTipAnim) {
                state.popYAnimState = MaskAnimState.Running
                popYAnimatable.animateTo(popYOffset, tween(DEFAULT_DURATION_MILLIS))
                state.popYAnimState = MaskAnimState.Finished
            }
        }

        // The tip is shown only once a hole rectangle has been set.
        if (rectAnimatable.value != Rect.Zero) {
            Box(modifier = Modifier
                .fillMaxSize()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // Reading popYAnimatable inside placement re-places the tip on each frame
                    // without recomposing it. The non-animated branch also marks popYAnimState as
                    // Finished.
                    layout(placeable.width, placeable.height) {
                        placeable.place(
                            0,
                            if (!state.popTipAnim) {
                                // 首次加载时不需要动画，不过要保证popYAnimState变更为Finished
                                state.popYAnimState = MaskAnimState.Finished
                                popYOffset.toInt()
                            } else
                                popYAnimatable.value.toInt()
                        )
                    }
                }
            ) {
                OobeTipsPopUp(
                    Modifier.onSizeChanged {
                        // The measured tip height feeds rectSize, which changes popYOffset.
                        rectSize = it.height.toFloat()
                    },
                    stringResource(id = state.targetList[state.currentIndex].tipResId),
                    state.currentIndex,
                    state.targetList.size,
                    state::toPrevious,
                    state::toNext,
                    onDoneClick
                )
            }
        }

        // The assistant info receives the current, possibly mid-animation, hole rectangle.
        if(state.showAssistantInfo) {
            OobeAssistantInfo(
                state,
                rectAnimatable.value
            )
        }
    }
}

/**
 * Each use calls Timber.tag with this tag.
 */
private val logger: Timber.Tree
    get() = Timber.tag("OobeMaskView")
