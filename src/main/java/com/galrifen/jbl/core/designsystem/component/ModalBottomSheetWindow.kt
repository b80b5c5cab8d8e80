/*
 * Hosts a composition in a separate panel window that is added through WindowManager and sits on
 * the host view's application window token. Calls must follow an order: construct the window, then
 * call setCustomContent, then show, and finally dismiss. setCustomContent supplies the parent
 * composition context and the content, and only after that does attaching create a composition.
 * dismiss clears the borrowed view tree owners and removes the window at once. The key handling
 * makes back presses follow the properties, and layout direction only changes through
 * superSetLayoutDirection.
 */
package com.galrifen.jbl.core.designsystem.component

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * Plain holder read by the window. securePolicy decides FLAG_SECURE, a false isFocusable adds
 * FLAG_NOT_FOCUSABLE, and shouldDismissOnBackPress gates the back key.
 */
class ModalBottomSheetProperties(
    val securePolicy: SecureFlagPolicy,
    val isFocusable: Boolean,
    val shouldDismissOnBackPress: Boolean,
)

object ModalBottomSheetDefaults {
    /**
     * Defaults: inherit the host's secure flag, take focus, and dismiss on back.
     */
    fun properties(
        securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        isFocusable: Boolean = true,
        shouldDismissOnBackPress: Boolean = true,
    ) = ModalBottomSheetProperties(securePolicy, isFocusable, shouldDismissOnBackPress)
}

/**
 * A window of its own above the activity's, filling the screen, that hosts a modal sheet's
 * composition. The back key asks [onDismissRequest] when the properties allow it.
 */
internal class ModalBottomSheetWindow(
    private val properties: ModalBottomSheetProperties,
    private val onDismissRequest: () -> Unit,
    private val composeView: View,
    popupId: Any,
) : AbstractComposeView(composeView.context) {

    /**
     * This view is the root of its own window, so the owners are copied from composeView;
     * otherwise lookups through the view tree would find none.
     */
    init {
        id = android.R.id.content
        setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())
        // Builds the saveable state key from popupId, so windows with different ids keep separate
        // saved state.
        setTag(androidx.compose.ui.R.id.compose_view_saveable_id_tag, "Popup:$popupId")
        // Lets children draw outside this view's bounds.
        clipChildren = false
    }

    private val windowManager =
        composeView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * A full-screen, translucent panel anchored bottom-start; it resizes for the soft keyboard and
     * may extend past the screen's limits.
     */
    private val params = WindowManager.LayoutParams().apply {
        gravity = Gravity.BOTTOM or Gravity.START
        type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        format = PixelFormat.TRANSLUCENT
        @Suppress("DEPRECATION")
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The token is read once, here, so composeView must already be attached when this window
        // is built; a detached view gives no token to show() with.
        token = composeView.applicationWindowToken
        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        // Whether the host window is secure, as isFlagSecureEnabled reports, is passed to the
        // policy, which then decides on FLAG_SECURE.
        if (properties.securePolicy.shouldApplySecureFlag(composeView.isFlagSecureEnabled())) {
            flags = flags or WindowManager.LayoutParams.FLAG_SECURE
        }
        if (!properties.isFocusable) {
            flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }
    }

    /**
     * Backed by Compose state, so replacing it recomposes Content; it starts empty.
     */
    private var content: @Composable () -> Unit by mutableStateOf({})

    /**
     * Stays false until setCustomContent runs, so attaching earlier creates no composition without
     * a parent context.
     */
    override var shouldCreateCompositionOnAttachedToWindow: Boolean = false
        private set

    @Composable
    override fun Content() {
        content()
    }

    /**
     * Must run before show(); the parent context and content have to be in place before the flag
     * lets attachment compose.
     */
    fun setCustomContent(parent: CompositionContext, content: @Composable () -> Unit) {
        setParentCompositionContext(parent)
        this.content = content
        shouldCreateCompositionOnAttachedToWindow = true
    }

    /**
     * Adding the view attaches it, and with the flag set this creates the composition.
     */
    fun show() {
        windowManager.addView(this, params)
    }

    /**
     * Clears the lifecycle and saved-state owners first, then detaches synchronously.
     */
    fun dismiss() {
        setViewTreeLifecycleOwner(null)
        setViewTreeSavedStateRegistryOwner(null)
        windowManager.removeViewImmediate(this)
    }

    /**
     * With dismissal allowed, both down and up of back are consumed, and only an uncanceled up
     * calls onDismissRequest, so one press requests once; other keys pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && properties.shouldDismissOnBackPress) {
            if (event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                onDismissRequest()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    // The direction comes from the composition through superSetLayoutDirection only.
    override fun setLayoutDirection(layoutDirection: Int) {}

    /**
     * Maps the Compose direction to the matching View constant; the when covers both values.
     */
    fun superSetLayoutDirection(layoutDirection: LayoutDirection) {
        super.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
                LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
            }
        )
    }
}
