/*
 * Shows content inside a Box and, when mask is true, dims it through a graphicsLayer alpha and
 * lays a same-size Spacer over it. Two overloads share that layout: the first can swallow pointer
 * input on the overlay or leave it as a bare Spacer, while the second turns a completed tap on the
 * overlay into an onDisabledClick call.
 */
package com.galrifen.jbl.core.designsystem.foundation

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * 디자인 시스템 공통 마스크.
 *
 * - [mask]가 true이고 [alpha]가 1이 아니면 content 전체에 [alpha]로 dim을 적용한다.
 * - [mask]가 true이면 content 위에 같은 크기의 Spacer를 덮는다.
 *   한 버전은 [PointerEventPass.Initial]에서 입력을 소비해 자식으로 전달되지 않게 하고,
 *   다른 버전은 탭을 가로채 onDisabledClick을 호출한다.
 */

private const val DEFAULT_MASK_ALPHA = 0.5f

/**
 * consumePointerInput follows mask unless given, so an unmasked Mask adds no overlay at all.
 */
@Composable
fun Mask(
    modifier: Modifier = Modifier,
    mask: Boolean,
    consumePointerInput: Boolean = mask,
    alpha: Float = DEFAULT_MASK_ALPHA,
    content: @Composable BoxScope.() -> Unit,
) {
    // The alpha lands on the caller's modifier, so the whole Box is faded; for example mask true
    // with alpha 0.5 draws at half opacity, while alpha 1 or mask false adds no layer.
    val contentModifier = if (mask && alpha != 1f) {
        modifier.graphicsLayer { this.alpha = alpha }
    } else {
        modifier
    }
    // content comes first so the Spacer is placed above it and gets pointer events before it.
    Box(contentAlignment = Alignment.TopStart, modifier = contentModifier) {
        content()
        if (mask) {
            if (consumePointerInput) {
                Spacer(
                    modifier = Modifier
                        .matchParentSize()
                        // Initial 단계에서 모든 변경을 먼저 소비해
                        // 자식의 클릭이나 롱프레스로 입력이 전달되지 않게 한다.
                        .pointerInput(Unit) {
                            awaitEachGesture {
                                // The Initial pass runs before content's handlers see the event in
                                // the Main pass; only the event that starts each gesture is
                                // awaited here.
                                awaitPointerEvent(pass = PointerEventPass.Initial)
                                    .changes
                                    .forEach { it.consume() }
                            }
                        },
                )
            } else {
                // The Spacer is left without any pointer handler here.
                Spacer(modifier = Modifier.matchParentSize())
            }
        }
    }
}

@Composable
fun Mask(
    mask: Boolean,
    onDisabledClick: () -> Unit,
    modifier: Modifier = Modifier,
    alpha: Float = DEFAULT_MASK_ALPHA,
    content: @Composable BoxScope.() -> Unit,
) {
    val contentModifier = if (mask && alpha != 1f) {
        modifier.graphicsLayer { this.alpha = alpha }
    } else {
        modifier
    }
    Box(contentAlignment = Alignment.TopStart, modifier = contentModifier) {
        content()
        if (mask) {
            Spacer(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInput(Unit) {
                        awaitEachGesture {
                            // Consuming the press keeps content from acting on it.
                            val down = awaitFirstDown()
                            down.consume()
                            // A null result means the gesture was cancelled, so onDisabledClick
                            // runs only after a completed release.
                            val up = waitForUpOrCancellation()
                            if (up != null) {
                                up.consume()
                                onDisabledClick()
                            }
                        }
                    },
            )
        }
    }
}
