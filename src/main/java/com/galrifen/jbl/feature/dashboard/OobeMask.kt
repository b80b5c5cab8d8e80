/*
 * Draws a guided-tour overlay. It dims the whole screen, leaves a rounded hole around one target
 * item, and places a tip bubble with previous/next/done buttons above or below that hole.
 * MaskViewWrap fades the overlay in once the hole's rect animation and the bubble's position
 * animation have both reported Finish and no scroll is running, and fades it out before calling
 * fadeOut. MaskView writes screen sizes into the shared MaskState. Whenever the step, the
 * scroll-in-progress flag or updateCount changes, it asks toCardPosition for the item's rect,
 * which may first scroll the column so the item and bubble fit. The hole's rect and the bubble's Y
 * are animated, and their finish listeners set the MaskState flags that MaskViewWrap watches.
 */
package com.galrifen.jbl.feature.dashboard

import androidx.annotation.StringRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateRectAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.QuantumButtonStroke
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.abs

/**
 * Length in milliseconds of the overlay fade; the click handlers also wait this long before
 * calling fadeOut, so the fade ends first.
 */
private const val DEFAULT_ANIMATION_DURATION = 500


/**
 * A getter, so Timber's one-time tag is set again before every log call.
 */
private val logger get() = Timber.tag("OobeMask")

/**
 * Hosts the overlay and a button in the status and title bar area. The bubble's done action and
 * that button both set the fade target to 0, run their callback, wait DEFAULT_ANIMATION_DURATION
 * and then call fadeOut, launched in state.coroutineScope rather than a scope tied to this
 * composable.
 */
@Composable
fun MaskViewWrap(
    state: MaskState,
    fadeOut: () -> Unit,
    onDoneClick: () -> Unit,
    onLaterClick: () -> Unit,
) {
    // Fade target: 0 hidden, 1 shown. It starts at 0, so the overlay stays invisible until the
    // LaunchedEffect at the end sets it to 1.
    val fadeInOut = remember {
        mutableFloatStateOf(0f)
    }
    // Animates the Box alpha linearly toward fadeInOut over 500 ms; the finish listener only logs,
    // with a second message when the end value is 0 or below.
    val alphaAnim = animateFloatAsState(
        fadeInOut.floatValue, animationSpec =
        tween(
            DEFAULT_ANIMATION_DURATION,
            easing = LinearEasing
        ),
        label = "oobeAlphaAnim",
        finishedListener = {
            logger.w("oobe fade inout anim $it")
            if (it <= 0f) {
                logger.w("oobe fade out anim finish")
            }
        }

    )

    Box(modifier = Modifier
        .fillMaxSize()
        .alpha(alphaAnim.value), contentAlignment = Alignment.TopStart) {
        val density = LocalDensity.current
        // Status bar plus title bar height converted from px to dp; the button's Box takes this
        // height so it spans that area.
        val titleBarHeight = with(density) {
            (state.statusBarHeightPx + state.titleBarHeightPx).toDp()
        }
        val statusBarHeight = with(density) {
            state.statusBarHeightPx.toDp()
        }
        // The trailing lambda is the bubble's done action on the last step.
        MaskView(state = state) {
            fadeInOut.floatValue = 0f
            state.coroutineScope.launch {
                onDoneClick.invoke()
                delay(DEFAULT_ANIMATION_DURATION.toLong())
                fadeOut()
            }
        }

        // Drawn after MaskView, so it lies on top of the dim layer and gets clicks first; its
        // button sits 20 dp below the status bar at the end side.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(titleBarHeight), contentAlignment = Alignment.CenterEnd
        ) {
            // Runs onLaterClick, while the bubble's done button runs onDoneClick; both then fade
            // out the same way.
            QuantumOutlinedButton(
                onClick = {
                    fadeInOut.floatValue = 0f
                    state.coroutineScope.launch {
                        onLaterClick.invoke()
                        delay(DEFAULT_ANIMATION_DURATION.toLong())
                        fadeOut()
                    }
                }, modifier = Modifier
                    .padding(top = statusBarHeight + 20.dp, end = 24.dp)
                    .heightIn(min = 40.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.done), style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight(500),
                        color = Color.White,
                        lineHeight = 17.sp,
                        letterSpacing = 0.44.sp,
                        textAlign = TextAlign.Center,
                    ), modifier = Modifier.padding(vertical = 10.dp, horizontal = 4.dp)
                )
            }
        }
    }

    // Fades in only when the hole rect and the bubble position have both reported Finish and the
    // column is not scrolling. It never sets the target back to 0, so once shown the overlay stays
    // visible while later steps animate; only the click handlers hide it.
    LaunchedEffect(key1 = state.rectAnimState,state.popYAnimState, state.scrollState.isScrollInProgress) {
        logger.w("ractanimstate=%s, popplaceyanim=%s, scrollvalue=%s, isScrollInProgress=%s",state.rectAnimState,state.popYAnimState,state.scrollState.value, state.scrollState.isScrollInProgress)
        if (state.rectAnimState == MaskState.MaskAnimState.Finish && state.popYAnimState == MaskState.MaskAnimState.Finish && !state.scrollState.isScrollInProgress) {
            fadeInOut.floatValue = 1f
        }
    }

}

/**
 * Draws the dim layer with the hole, places the tip bubble and drives step changes. Screen sizes
 * and realStatusBarHeightPx are written into MaskState during composition, before effects or
 * drawing read them.
 */
@Composable
private fun MaskView(
    state: MaskState, onDoneClick: () -> Unit
) {
    val localConfig = LocalConfiguration.current
    val width = localConfig.screenWidthDp
    var height = localConfig.screenHeightDp
    val localDensity = LocalDensity.current

    // screenHeightPx adds statusBarHeightPx to the configured height; e.g. 800 dp at density 3
    // plus a 72 px statusBarHeightPx gives 2472 px.
    state.run {
        screenWidthPx = with(localDensity) {
            width.dp.toPx()
        }
        screenHeightPx = with(localDensity) {
            height.dp.toPx()
        } + statusBarHeightPx
    }

    // Gap in px between the hole and the bubble, also passed to toCardPosition as padding.
    val defCornerPx = with(localDensity) {
        16.dp.toPx()
    }

    val defCornerSizePx = with(localDensity) {
        10.dp.toPx()
    }

    // 创建一个半径为defaultCornerSizePx的圆角
    val defaultCornerSize = CornerRadius(defCornerSizePx, defCornerSizePx)

    // The inset top goes px to dp and back to px, so the value stays in px; in this file it is
    // only logged and shown in the debug overlay.
    state.realStatusBarHeightPx = with(localDensity) {
        WindowInsets.statusBars.getTop(this).toDp().toPx()
    }


    // Logs the screen size whenever either computed dimension changes.
    LaunchedEffect(key1 = state.screenWidthPx, key2 = state.screenHeightPx) {
        logger.w(
            "sw x sh=%s,x%s realStatusBarHeightPx=%s",
            state.screenWidthPx,
            state.screenHeightPx,
            state.realStatusBarHeightPx
        )
    }

    // Measured bubble height in px, set by onSizeChanged; it is 0 until the first layout, so the
    // first placement ignores the bubble's height.
    val tipsViewHeightState = remember { mutableFloatStateOf(0f) }


    // 计算 初始焦点的TargetRect
    val focusInitState: MutableState<Rect> =
        remember { mutableStateOf(Rect(0f, 0f, state.screenWidthPx, 0f)) }
    // Target rect of the hole. It starts as a zero-height rect across the top of the screen, and
    // toCardPosition replaces it. Its y values are content coordinates when followColumnScroll is
    // set, otherwise window coordinates.
    val targetData = focusInitState.value
    // 焦点动画
    val animRectAnim: State<Rect> = animateRectAsState(
        targetValue = targetData, tween(
            300, easing = LinearEasing
        ), "rectAnim"
    ) {
        // Runs when the 300 ms rect animation reaches its target; the LaunchedEffect keyed on
        // focusInitState.value sets it back to Runing when a new target arrives.
        state.rectAnimState = MaskState.MaskAnimState.Finish
        logger.w("rect anim finish")
    }

    //绘制
    Canvas(modifier = Modifier
        .fillMaxSize()
        .clickable {
            // 只消耗事件核心函数
        }) {

        // When followColumnScroll is set the rect is in content coordinates, so the scroll value
        // is subtracted to draw the hole where the item sits on screen now.
        val cardRect = animRectAnim.value

        // 适应滚动偏移 cardRect 位置
        val rec = Rect(
            cardRect.left,
            cardRect.top.minus(if (state.followColumnScroll) state.scrollState.value.toFloat() else 0f),
            cardRect.right,
            cardRect.bottom.minus(if (state.followColumnScroll) state.scrollState.value.toFloat() else 0f)
        )
        // 以圆角矩形路径作为镂空区域
        state.clipPath.reset()
        state.clipPath = Path()
        state.clipPath.addRoundRect(
            RoundRect(
                rect = rec,
                defaultCornerSize
            )
        )
        state.clipPath.close()
        val clip = state.clipPath


        // 设置路径为剪贴区域
        with(drawContext) {
            // Keeps the draw size so it can be put back after restore.
            val size = size
            // Saves the canvas so the clip affects only this fill; restore in finally removes it
            // even if drawing throws. ClipOp.Difference excludes the rounded rect, so the
            // full-size black fill with alpha state.alpha dims everything except the hole.
            canvas.save()
            try {
                // 应用路径
                transform.clipPath(clip, clipOp = ClipOp.Difference)

                // 绘制阴影或填充颜色
                drawRect(
                    color = Color(0f, 0f, 0f, state.alpha),
                    topLeft = Offset.Zero,
                )

            } finally {
                canvas.restore()
                this.size = size
            }
        }


    }



    // Debug overlay with guide lines and metrics, shown only when showAssistantsLine is set.
    if (state.showAssistantsLine) {
        DrawAssistantsInfo(state, animRectAnim.value)
    }

    // 提示气泡放下
    val bubbleTipsY = remember {
        mutableFloatStateOf(0f)
    }
    // Target Y for the bubble's drop animation; it is fed from posY only when popTipAnim is set.
    val initCardPlaceY = bubbleTipsY.floatValue
    // Animates the bubble's Y over 200 ms; on finish it marks popYAnimState Finish, which
    // MaskViewWrap needs before fading in.
    val popPlaceYAnimState = animateFloatAsState(initCardPlaceY, tween(200, easing = LinearEasing), label = "placeyAnimData", finishedListener = {
        state.popYAnimState = MaskState.MaskAnimState.Finish
        logger.w("popPlaceY 动画执行完毕${state.popYAnimState}")
    })

    // Bubble top placed above the hole: hole top minus bubble height minus the 16 dp gap, shifted
    // by scroll when the rect is in content coordinates. E.g. top 900, bubble 300, gap 48, no
    // scroll gives 552.
    var posY = animRectAnim.value.top - tipsViewHeightState.floatValue - defCornerPx - (if (state.followColumnScroll) state.scrollState.value.toFloat() else 0f)
    // If that would overlap the status and title bars, the bubble goes one gap below the hole. The
    // switch is not made while rectAnimState is Runing. E.g. top 400, bubble 300, gap 48 gives 52,
    // which is under a 300 px bar area, so with bottom 700 the bubble goes to 748.
    if ( posY < state.statusBarHeightPx + state.titleBarHeightPx && state.rectAnimState != MaskState.MaskAnimState.Runing) {
        // 顶部放不下，那么放在下方
        posY = animRectAnim.value.bottom + defCornerPx.minus(if (state.followColumnScroll) state.scrollState.value.toFloat() else 0f)
    }
    // 更新Rect 动画
    LaunchedEffect(key1 = focusInitState.value) {
        // reset animstate
        state.rectAnimState = MaskState.MaskAnimState.Runing

    }
    //位置动画
    LaunchedEffect(key1 = bubbleTipsY.floatValue) {
        // reset animstate
        state.popYAnimState = MaskState.MaskAnimState.Runing
    }

    // 动画 逻辑
    LaunchedEffect(key1 = state.currentIndex,state.scrollState.isScrollInProgress, state.updateCount) {
        // 确定位置
        if (!state.scrollState.isScrollInProgress) toCardPosition(
            state, defCornerPx, focusInitState, tipsViewHeightState, state.currentIndex

        )
    }

    // With popTipAnim set, the bubble's target Y follows posY on every composition, so the drop
    // animation heads toward each new value and the keyed effect marks popYAnimState Runing.
    if (state.popTipAnim) {
        bubbleTipsY.floatValue = posY.toFloat()
    }


     // Places the bubble box vertically: at the animated Y when popTipAnim is set, otherwise
     // directly at posY. Reading the animated value inside placement makes only placement rerun as
     // it changes.
     val modifier = Modifier.fillMaxSize().layout { m, c ->
        m.measure(c).run {
            layout(this.width, this.height) {
                if(state.popTipAnim) {
                    place(0, popPlaceYAnimState.value.toInt())
                }
                else {
                    // Without the drop animation no finish listener fires, so the flag is set to
                    // Finish here, where MaskViewWrap's fade-in check can see it.
                    state.popYAnimState = MaskState.MaskAnimState.Finish
                    place(0, posY.toInt())
                }
            }
        }
    }
    // The bubble reports its height back to tipsViewHeightState, which feeds posY and
    // toCardPosition's fit checks on later passes. It indexes targetList by currentIndex, so the
    // list must be non-empty and the index in range.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        //TipsView
        OobeTipsPop(modifier = Modifier.onSizeChanged {
            // 记录气泡高度
            tipsViewHeightState.floatValue = it.height.toFloat()
        }, onPrevious = {
            state.toPrevious()
        }, onNext = {
            state.toNext()
        }, onDone = onDoneClick,
            current = state.currentIndex,
            total = state.targetList.size,
            tipsRes = state.targetList[state.currentIndex].tipsStringResId
        )

    }
}

/**
 * 物品在全屏下位置
 * @param [padding]内补护满边距，也就是物品焦点，要缩放的宽高 padding 的距离
 */
private fun toCardPosition(
    state: MaskState, padding: Float, targetRect: MutableState<Rect>, cardHeight: MutableFloatState, currentIdx: Int
) {

    // Called only while no scroll is running. The item's rect is looked up by nameKey; with no
    // entry in positionMap nothing changes and the hole stays where it is.
    val targetInfo = state.targetList[currentIdx]
    var itemInfo = state.positionMap[targetInfo.nameKey]

    if (itemInfo != null) {
        // True when the item is shorter than the screen height less the title bar, the gap and
        // columnMarginTopPx.
        val isLowerHeight = itemInfo.h < (state.screenHeightPx - state.titleBarHeightPx  - padding - state.columnMarginTopPx)
        // 此处转回当前窗口的Y位置
        val yPosInScreen = itemInfo.y - state.scrollState.value
        val canScrollUp = state.scrollState.value > 0
        val canScrollDown = state.scrollState.value < state.scrollState.maxValue
        // Case 1: the item's bottom is below screenHeightPx minus the gap and the column can still
        // scroll down. It scrolls just far enough to put the bottom one gap above the screen edge;
        // e.g. y on screen 2000, h 400, screen 2400, gap 48 gives 48. For a first-step item too
        // tall to fit, the distance is 0.
        if (itemInfo.y + itemInfo.h - state.scrollState.value > state.screenHeightPx - padding && canScrollDown) {
            // 在屏幕(非常规)下方外，需要滚动
            val distance =
                if (!isLowerHeight && currentIdx == 0) 0f
                else itemInfo.h + yPosInScreen - state.screenHeightPx + padding
            // The scroll runs in state.coroutineScope, not the effect's scope, so this job keeps
            // going when isScrollInProgress flips and the effect restarts. When the flag turns
            // false again, the effect reruns and calls this function with the new scroll value.
            state.coroutineScope.launch {
                state.scrollState.animateScrollBy(
                    distance.toFloat(),
                    animationSpec = tween(200, easing = LinearEasing)
                )
                // Without followColumnScroll the rect must be in window coordinates, so after the
                // scroll it waits another 210 ms and sets y to the captured content y minus the
                // new scroll value.
                if (!state.followColumnScroll) {
                    // 滚动结束后按当前滚动值修正位置
                    delay(210L)
                    itemInfo = state.positionMap[targetInfo.nameKey]!!.copy(
                        x = itemInfo!!.x,
                        y = itemInfo!!.y.minus(state.scrollState.value),
                        w = itemInfo!!.w,
                        h = itemInfo!!.h
                    )
                }
            }.invokeOnCompletion {
                // invokeOnCompletion runs once the job ends, whether normally or cancelled, and
                // hands the final rect to the hole animation; with followColumnScroll the rect is
                // still in content coordinates and the drawing subtracts the scroll.
                targetRect.value = itemInfo!!.toRect()
            }
            logger.w("item 在屏幕下方外面区域 yInScreen=%s, distance=%s,screenHeightPx=%s,realsh=%s",yPosInScreen,distance, state.screenHeightPx, state.screenHeightPx-padding-state.columnMarginTopPx)
        } else if (canScrollUp && yPosInScreen.minus(cardHeight.floatValue).minus(padding) < state.columnMarginTopPx) {
            // 上方在屏幕(非常规)上方外，需要滚动, 打开气泡的空间不足以显示时，这时候要往下滑动
            val safeArea = state.topSafeHeight + cardHeight.floatValue + padding
            // Case 2: the column can scroll up and the bubble would not fit between
            // columnMarginTopPx and the item's top, so it scrolls by a negative distance. E.g.
            // topSafeHeight 300, bubble 300, gap 48 gives safeArea 648; with y on screen 400 and
            // columnMarginTopPx 500, distance = 648 - 400 + 148 + 10 = 406.
            val distance = safeArea - yPosInScreen + (abs(state.columnMarginTopPx-safeArea)) + 10
            state.coroutineScope.launch {
                state.scrollState.animateScrollBy(
                    -distance.toFloat(),
                    animationSpec = tween(200, easing = LinearEasing)
                )

                // Same window-coordinate correction as in the downward case.
                if (!state.followColumnScroll) {
                    // 滚动结束后按当前滚动值修正位置
                    delay(210L)
                    itemInfo = state.positionMap[targetInfo.nameKey]!!.copy(
                        x = itemInfo!!.x,
                        y = itemInfo!!.y.minus(state.scrollState.value),
                        w = itemInfo!!.w,
                        h = itemInfo!!.h
                    )
                }
            }.invokeOnCompletion {
                targetRect.value = itemInfo!!.toRect()
            }
            logger.w("item(%s)=%s, scrollY=%s, 在屏幕上方外面区域或不够显示 yInScreen=%s, distance=%s",currentIdx,itemInfo,state.scrollState.value,yPosInScreen,-distance)
        } else itemInfo?.run {
            // Case 3: no scroll is needed; rightY is only logged.
            val rightY = state.topSafeHeight + cardHeight.floatValue + padding
            logger.w("item(%s)=%s, 不滚动 yInScreen=%s, rightY=%s, statusBarHeight=%s, canScrollUp=%s, canScrollDown=%s",
                currentIdx,itemInfo,yPosInScreen,rightY, state.statusBarHeightPx,canScrollDown,canScrollUp)
            // Keeps content coordinates when the drawing follows scroll; otherwise it converts y
            // to window coordinates with the current scroll value.
            val h = if(state.followColumnScroll) this else copy(y = this.y.minus(state.scrollState.value))
            targetRect.value = h.toRect()
        }
    }

}


/**
 * Debug overlay on its own full-size Canvas. It outlines the target rect and the screen bounds,
 * and marks the four screen corners and the columnMarginTopPx point. It draws limit lines at
 * screenHeightPx minus spaceDpPx and at columnMarginTopPx, and prints layout metrics under the
 * status bar.
 */
@Composable
private fun DrawAssistantsInfo(state: MaskState, rect: Rect, measure: TextMeasurer = rememberTextMeasurer()) {
    Canvas(Modifier.fillMaxSize()) {
        // 1. 绘制目标矩形
        val pos = rect.toPosition()
        val dashEffect = Stroke(width = 2.dp.toPx())
        // The outline is shifted by scroll in the same way as the hole, so the two line up.
        drawRect(
            state.colorAssistLine, Offset(pos.x, pos.y.minus(if (state.followColumnScroll) state.scrollState.value else 0)), Size(pos.w, pos.h), style = dashEffect
        )

        // 绘制屏幕边框
        val screenEffect = Stroke(width = 5.dp.toPx())
        drawRect(
            state.colorAssistLine, Offset(0f, 0f), Size(state.screenWidthPx, state.screenHeightPx), style = screenEffect
        )
        //绘制 4 个角的点 的位置
        drawPoints(
            listOf(
                Offset(0f, 0f), Offset(state.screenWidthPx, 0f), Offset(
                    0f,
                    state.screenHeightPx,
                ), Offset(state.screenWidthPx, state.screenHeightPx)
            ), pointMode = PointMode.Points, color = state.cornersPointColor, strokeWidth = 10.dp.toPx()
        )
        drawPoints(
            listOf(Offset(10.dp.toPx(),  state.columnMarginTopPx)),
            pointMode = PointMode.Points, color = state.cornersPointColor, strokeWidth = 10.dp.toPx()
        )

        // 绘制 可用的 最大高度 极限位置
        drawLine(state.limitLineColor, Offset(10.dp.toPx(), state.screenHeightPx.minus(state.spaceDpPx)), Offset(state.screenWidthPx, state.screenHeightPx.minus(state.spaceDpPx)))

        //绘制 边距 位置极限
        drawLine(state.limitLineColor, Offset(10.dp.toPx(), state.columnMarginTopPx ), Offset(state.screenWidthPx, state.columnMarginTopPx))

        // draw debug text

        val content = buildAnnotatedString {
            append("wxh : ${state.screenWidthPx}x${state.screenHeightPx} , ")
            append("statusbarHeightPx : ${state.statusBarHeightPx}/${state.realStatusBarHeightPx} \n")
            append("titalbarHeightPx : ${state.titleBarHeightPx} , ")
            append("columnMarginTopPx : ${state.columnMarginTopPx} \n")
            append("currentIndex : ${state.currentIndex} , ")
            append("listSize : ${state.targetList.size} , ")
            append("positionMapSize : ${state.positionMap.size} \n")
            // Indexes targetList with currentIndex, so the overlay needs a valid current step.
            val cr = state.targetList[state.currentIndex]
            append("currentPosition : ${state.positionMap[cr.nameKey]} \n")
            append("scrollValue : ${state.scrollState.value} \n")
        }
        drawText(
            measure.measure(
                content, TextStyle(
                    color = state.cornersPointColor,
                    fontSize = 12.sp
                )
            ), topLeft = Offset(10.dp.toPx(), state.statusBarHeightPx)
        )
    }
}

/**
 * Tip bubble with text from tipsRes, a step counter, and previous and next buttons aligned to the
 * end. It holds no state; the step index and the callbacks come from the caller.
 */
@Composable
private fun OobeTipsPop(
    modifier: Modifier = Modifier,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onDone: () -> Unit,
    current: Int,
    total: Int,
    @StringRes tipsRes: Int
) {

    // Side padding comes before the background, so the rounded background is inset 16 dp from the
    // screen edges.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .background(QuantumTheme.colorScheme.bg9, RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = tipsRes), modifier = Modifier
                .padding(start = 10.dp, top = 10.dp, end = 10.dp),
            color = QuantumTheme.colorScheme.fgWh,
            style = QuantumTheme.typography.body3Light

        )
        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // current is 0-based, so it shows current + 1; e.g. current 0 with total 5 reads
                // 1/5.
                Text(
                    text = current.plus(1).toString(),
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp)
                        .align(Alignment.CenterVertically),
                    color = QuantumTheme.colorScheme.fgWh,
                    style = QuantumTheme.typography.body3Light
                )
                Text(
                    text = "/${total}",
                    modifier = Modifier
                        .padding(top = 10.dp, end = 10.dp)
                        .align(Alignment.CenterVertically),
                    color = QuantumTheme.colorScheme.fgDisable,
                    style = QuantumTheme.typography.body3Light
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {


                val normalColor = QuantumTheme.colorScheme.fgWh
                val disableColor = QuantumTheme.colorScheme.fgDisable
                // Disabled and greyed on the first step, so onPrevious is not invoked at index 0.
                QuantumOutlinedButton(
                    onPrevious,
                    modifier = Modifier.heightIn(min = 32.dp),
                    border = QuantumButtonStroke(
                        1.dp,
                        disabledColor = if (current == 0) disableColor else normalColor,
                        color = if (current == 0) disableColor else normalColor,
                        pressedColor = if (current == 0) disableColor else normalColor,
                    ),

                    enabled = current != 0,
                    content = {
                        Text(
                            text = stringResource(id = R.string.previous),
                            color = if (current == 0) disableColor else normalColor,
                            style = QuantumTheme.typography.body3Light,
                        )
                    },
                )
                Spacer(modifier = Modifier.width(10.dp))

                // On the last step (current == total - 1) this button calls onDone and shows
                // done_2 instead of next; e.g. with total 5 it switches at current 4.
                QuantumOutlinedButton(
                    onClick = {
                        if (current != total - 1) onNext()
                        else onDone()

                    },
                    modifier = Modifier.heightIn(min = 32.dp),
                    border = QuantumButtonStroke(1.dp, normalColor, normalColor, normalColor)
                ) {
                    Text(
                        text = if (current == total - 1) stringResource(id = R.string.done_2)
                        else stringResource(id = R.string.next),
                        color = normalColor,
                        style = QuantumTheme.typography.body3Light,
                    )
                }

                Spacer(modifier = Modifier.width(10.dp))

            }
        }

    }

}
