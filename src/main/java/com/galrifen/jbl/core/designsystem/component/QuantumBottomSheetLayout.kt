/*
 * Hosts composable content inside a classic Android view so it can be attached to a window and
 * hit-tested against touch events. setContent binds the parent composition context, stores the
 * content in snapshot state that Content() reads, turns on composition-on-attach and builds the
 * composition right away. isInsideContent checks a MotionEvent against the bounds of the first
 * child, offset by this view's own position.
 */
package com.galrifen.jbl.core.designsystem.component

import android.content.Context
import android.view.MotionEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

internal class QuantumBottomSheetLayout(
    context: Context
) : AbstractComposeView(context) {

    private var content: @Composable () -> Unit by mutableStateOf({})

    fun setContent(parent: CompositionContext, content: @Composable () -> Unit) {
        setParentCompositionContext(parent)
        this.content = content
        // This flag stays false until setContent runs, so attaching to a window before a parent
        // context and content exist does not build a composition.
        shouldCreateCompositionOnAttachedToWindow = true
        createComposition()
    }

    override var shouldCreateCompositionOnAttachedToWindow: Boolean = false
        private set

    @Composable
    override fun Content() {
        content()
    }

    fun isInsideContent(event: MotionEvent): Boolean {
        // Rejects infinite and NaN coordinates
        if (!(event.x.absoluteValue <= Float.MAX_VALUE && event.y.absoluteValue <= Float.MAX_VALUE)) {
            return false
        }

        // The first child holds the composed content; without one, no point can count as inside.
        val contentView = getChildAt(0) ?: return false
        val left = left + contentView.left
        val right = left + contentView.width
        val top = top + contentView.top
        val bottom = top + contentView.height
        // Both ends of each range are inclusive. For example, this view's left of 10 and a child
        // left of 5 and width of 100 give 15..115, so x = 115.4 rounds to 115 and counts as
        // inside.
        return event.x.roundToInt() in left..right && event.y.roundToInt() in top..bottom
    }
}
