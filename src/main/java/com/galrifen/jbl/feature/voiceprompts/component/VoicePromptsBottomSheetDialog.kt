/*
 * Shows a modal bottom sheet in its own dialog window. The public composable passes its layout to
 * a private host, which creates a ModalBottomSheetWindow once and draws the caller's content there
 * through the parent composition. The host shows the window when it enters composition and tears
 * it down when it leaves. Inside the window, a tap-to-dismiss scrim and a Surface placed at the
 * sheet state's offset share one measured sheet height, from which both derive the same fade
 * value. Two small helpers read FLAG_SECURE from a view's window and resolve a SecureFlagPolicy
 * against it.
 */
package com.galrifen.jbl.feature.voiceprompts.component

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.SecureFlagPolicy
import com.galrifen.jbl.core.designsystem.component.ModalBottomSheetDefaults
import com.galrifen.jbl.core.designsystem.component.ModalBottomSheetProperties
import com.galrifen.jbl.core.designsystem.component.ModalBottomSheetWindow
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetDefaults
import com.galrifen.jbl.feature.product.component.SheetState
import com.galrifen.jbl.core.designsystem.component.modalBottomSheetAnchors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import kotlin.uuid.Uuid

/**
 * Voice Prompts–only modal bottom sheet hosted in its own dialog window.
 *
 * A full-screen scrim dismisses the sheet on tap; while the sheet is moving, the scrim and the
 * sheet fade and scale with the sheet's offset.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoicePromptsBottomSheetDialog(
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties(),
    insets: WindowInsets = WindowInsets(0)
) {
    VoicePromptsBottomSheetPopup(
        properties = properties,
        onDismissRequest = onDismissRequest,
        insets = insets
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            val fullHeight = constraints.maxHeight
            // Holds the sheet's measured height, written by onSizeChanged below. It is zero until
            // the first measure, and it is read only in the draw and graphicsLayer lambdas, so a
            // size change reruns those phases rather than recomposing.
            val sheetHeight = remember { mutableIntStateOf(0) }
            val scrimColor = QuantumBottomSheetDefaults.scrimColor
            Canvas(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) { detectTapGestures { onDismissRequest() } }
                        .clearAndSetSemantics {}
            ) {
                // Before the sheet is measured its height is zero, so drawing stops here instead
                // of dividing by zero.
                if (sheetHeight.intValue == 0) return@Canvas
                // The visible fraction is (fullHeight - offset) / sheetHeight, and this maps a
                // fraction of 0.8..1 onto an alpha of 0..1. For example, with fullHeight 2000,
                // sheetHeight 1000 and offset 1100, the fraction is 0.9 and the alpha is 0.5. A
                // fraction below 0.8 gives a negative value.
                val alpha = ((fullHeight - sheetState.requireOffset()) / sheetHeight.intValue - 0.8f) / 0.2f
                drawRect(color = scrimColor, alpha = alpha)
            }
            val isInspectionMode = LocalInspectionMode.current
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .offset {
                            // In inspection mode the sheet sits at the top and the sheet state's
                            // offset is never read.
                            if (isInspectionMode) {
                                IntOffset(0, 0)
                            } else {
                                // This lambda runs during placement, so a changing offset moves
                                // the sheet without recomposing.
                                IntOffset(x = 0, y = sheetState.requireOffset().toInt())
                            }
                        }.graphicsLayer {
                            if (!isInspectionMode && sheetHeight.intValue != 0) {
                                val alpha =
                                    ((fullHeight - sheetState.requireOffset()) / sheetHeight.intValue - 0.8f) / 0.2f
                                // When the sheet is fully shown the alpha is exactly 1, and the
                                // layer keeps its default alpha and scale.
                                if (alpha != 1f) {
                                    this.alpha = alpha
                                    // This maps alpha 0..1 onto scale 0.8..1; for example, an
                                    // alpha of 0.5 gives a scale of 0.9.
                                    val scale = alpha * 0.2f + 0.8f
                                    scaleX = scale
                                    scaleY = scale
                                }
                            }
                        }.modalBottomSheetAnchors(
                            sheetState = sheetState,
                            fullHeight = fullHeight.toFloat()
                        ).onSizeChanged { sheetHeight.intValue = it.height },
                shape = QuantumBottomSheetDefaults.expandedShape,
                color = QuantumBottomSheetDefaults.containerColor,
                contentColor = QuantumTheme.colorScheme.fg1,
                border = QuantumBottomSheetDefaults.borderStroke,
                content = { content() }
            )
        }
    }
    // The show call is keyed on the sheetState instance, so it launches once per state while that
    // state reports an expanded anchor.
    if (sheetState.hasExpandedState) {
        LaunchedEffect(sheetState) { sheetState.show() }
    }
}

/** Hosts [content] in a [ModalBottomSheetWindow] that is shown while this call stays in composition. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VoicePromptsBottomSheetPopup(
    properties: ModalBottomSheetProperties,
    onDismissRequest: () -> Unit,
    insets: WindowInsets,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // This id survives configuration changes through saved state and is handed to the window.
    val id = rememberSaveable { Uuid.random().toString() }
    // This links the window's separate composition to the caller's, so composition locals such as
    // the theme reach the sheet content.
    val parentComposition = rememberCompositionContext()
    // The window's content is set only once, so it reads this updated state to always call the
    // latest content lambda.
    val currentContent by rememberUpdatedState(content)
    val layoutDirection = LocalLayoutDirection.current
    val dialog =
        remember {
            ModalBottomSheetWindow(properties, onDismissRequest, view, id).apply {
                setCustomContent(parentComposition) {
                    Box(
                        modifier =
                            Modifier
                                .semantics { popup() }
                                .windowInsetsPadding(insets)
                                .then(if (Build.VERSION.SDK_INT >= 33) Modifier.imePadding() else Modifier),
                        contentAlignment = Alignment.TopStart
                    ) {
                        currentContent()
                    }
                }
            }
        }

    DisposableEffect(dialog) {
        // The window is shown first, and then the layout direction captured when this effect
        // started is applied to it.
        dialog.show()
        dialog.superSetLayoutDirection(layoutDirection)
        // When the call leaves composition, the window's composition is disposed before the window
        // is dismissed.
        onDispose {
            dialog.disposeComposition()
            dialog.dismiss()
        }
    }
}

/**
 * Returns true only when the root view's layout params are WindowManager.LayoutParams with the
 * FLAG_SECURE bit set; any other params, or null, give false.
 */
internal fun View.isFlagSecureEnabled(): Boolean {
    val windowParams = rootView.layoutParams as? WindowManager.LayoutParams
    if (windowParams != null) {
        return (windowParams.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
    }
    return false
}

/**
 * SecureOn and SecureOff ignore the parent, while Inherit returns whatever the parent window
 * reports.
 */
internal fun SecureFlagPolicy.shouldApplySecureFlag(
    isSecureFlagSetOnParent: Boolean
): Boolean =
    when (this) {
        SecureFlagPolicy.SecureOff -> false
        SecureFlagPolicy.SecureOn -> true
        SecureFlagPolicy.Inherit -> isSecureFlagSetOnParent
    }
