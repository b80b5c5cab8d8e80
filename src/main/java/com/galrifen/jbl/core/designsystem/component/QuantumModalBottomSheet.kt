/*
 * Shows a modal bottom sheet in its own popup window, with a tap-to-dismiss scrim and a surface
 * that slides, fades and scales with the sheet's drag offset. The boolean SheetState uses false
 * for hidden and true for expanded. The surface's measured height feeds modalBottomSheetAnchors,
 * which places both anchors. The sheet's offset from the top then drives both the scrim alpha and
 * the surface's fade and scale. ModalBottomSheetPopup creates the window once, shows it when it
 * enters composition and dismisses it when it leaves.
 */
package com.galrifen.jbl.core.designsystem.component

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.imePadding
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.SecureFlagPolicy
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.product.component.DraggableAnchors
import com.galrifen.jbl.feature.product.component.SheetState
import com.galrifen.jbl.feature.product.component.rememberSheetState
import java.util.UUID
import kotlin.math.max

@Composable
fun QuantumModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    shape: Shape = QuantumBottomSheetDefaults.expandedShape,
    stroke: BorderStroke = QuantumBottomSheetDefaults.borderStroke,
    containerColor: Color = QuantumBottomSheetDefaults.containerColor,
    contentColor: Color = QuantumTheme.colorScheme.fg1,
    tonalElevation: Dp = QuantumBottomSheetDefaults.elevation,
    scrimColor: Color = QuantumBottomSheetDefaults.scrimColor,
    windowInsets: WindowInsets = QuantumBottomSheetDefaults.windowInsets,
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties(),
    content: @Composable ColumnScope.() -> Unit
) {
    // The dismiss request goes through the state's confirmValueChange(false) first, so a
    // caller-supplied veto can keep the sheet open. onDismissRequest runs only when that check
    // returns true.
    val closeSheet: () -> Unit = remember(sheetState, onDismissRequest) {
        {
            if (sheetState.anchoredDraggableState.confirmValueChange(false)) {
                onDismissRequest()
            }
        }
    }

    ModalBottomSheetPopup(
        properties = properties,
        onDismissRequest = onDismissRequest,
        windowInsets = windowInsets
    ) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // fullHeight is the popup's full available height in pixels, and the anchors are
            // measured from it. dialogSize stays 0 until the surface is first measured.
            val fullHeight = constraints.maxHeight
            var dialogSize by remember { mutableIntStateOf(0) }

            if (scrimColor != Color.Unspecified) {
                // Tap handling is attached only while the sheet is visible, and the scrim's
                // semantics are cleared so accessibility services skip it.
                val dismissSheet = if (sheetState.isVisible) {
                    Modifier
                        .pointerInput(closeSheet) {
                            detectTapGestures { closeSheet() }
                        }
                        .clearAndSetSemantics { }
                } else {
                    Modifier
                }
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .then(dismissSheet)
                ) {
                    // The guard avoids dividing by zero before the first measurement. Example:
                    // with fullHeight 1000 and dialogSize 500, the hidden offset of 600 gives
                    // (400/500 - 0.8)/0.2 = 0, and the expanded offset of 500 gives 1.
                    if (dialogSize != 0) {
                        // Scrim fades in over the last 20% of the sheet's height.
                        drawRect(
                            color = scrimColor,
                            alpha = ((fullHeight - sheetState.requireOffset()) / dialogSize - 0.8f) / 0.2f
                        )
                    }
                }
            }

            val isInspectionMode = LocalInspectionMode.current

            Surface(
                modifier = modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .offset {
                        // In preview mode the sheet is pinned to the top and the sheet offset is
                        // never read.
                        if (isInspectionMode) {
                            IntOffset(0, 0)
                        } else {
                            IntOffset(0, sheetState.requireOffset().toInt())
                        }
                    }
                    .graphicsLayer {
                        if (!isInspectionMode && dialogSize != 0) {
                            // Fade and scale the sheet in while its top 80% is revealed.
                            val progress = ((fullHeight - sheetState.requireOffset()) / dialogSize - 0.8f) / 0.2f
                            // At progress 1 nothing is assigned, so the layer keeps its default
                            // alpha and scale of 1. Example: progress 0.5 gives alpha 0.5 and
                            // scale 0.9.
                            if (progress != 1f) {
                                alpha = progress
                                val scale = progress * 0.2f + 0.8f
                                scaleX = scale
                                scaleY = scale
                            }
                        }
                    }
                    .modalBottomSheetAnchors(
                        sheetState = sheetState,
                        fullHeight = fullHeight.toFloat()
                    )
                    .onSizeChanged { dialogSize = it.height },
                shape = shape,
                color = containerColor,
                contentColor = contentColor,
                tonalElevation = tonalElevation,
                border = stroke,
            ) {
                Column(Modifier.fillMaxWidth()) {
                    content()
                }
            }
        }
    }

    // show() runs once for each sheetState instance, in the first composition where
    // hasExpandedState is true.
    if (sheetState.hasExpandedState) {
        LaunchedEffect(sheetState) {
            sheetState.show()
        }
    }
}

/**
 * Reads FLAG_SECURE from the root view's window parameters. If the root view's layout params are
 * not WindowManager.LayoutParams, the result is false.
 */
internal fun View.isFlagSecureEnabled(): Boolean {
    val windowParams = rootView.layoutParams as? WindowManager.LayoutParams
    if (windowParams != null) {
        return (windowParams.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
    }
    return false
}

/**
 * Only Inherit depends on the parent window; the other two policies are fixed.
 */
internal fun SecureFlagPolicy.shouldApplySecureFlag(
    isSecureFlagSetOnParent: Boolean
): Boolean = when (this) {
    SecureFlagPolicy.SecureOff -> false
    SecureFlagPolicy.SecureOn -> true
    SecureFlagPolicy.Inherit -> isSecureFlagSetOnParent
}

/**
 * The sheet starts hidden (false). By default, every value change is accepted.
 */
@Composable
fun rememberModalBottomSheetState(
    confirmValueChange: (Boolean) -> Boolean = { true }
): SheetState {
    return rememberSheetState(
        confirmValueChange = confirmValueChange,
        initialValue = false
    )
}

/**
 * Example: with fullHeight 1000 and a height of 500, hidden sits at 600 and expanded at 500. A
 * sheet 1200 tall gets expanded at 0, because max keeps it from being placed above the top.
 */
fun Modifier.modalBottomSheetAnchors(
    sheetState: SheetState,
    fullHeight: Float
): Modifier = onSizeChanged { newSize ->
    val anchors = DraggableAnchors {
        // Before measurement (height 0), only the hidden anchor exists, at fullHeight.
        false at if (newSize.height != 0) {
            (fullHeight - newSize.height * 0.8f)
        } else {
            fullHeight
        }
        if (newSize.height != 0) {
            true at max(0f, fullHeight - newSize.height)
        }
    }
    // If the sheet was heading to expanded but no expanded anchor exists yet, the target drops to
    // hidden. Otherwise the target is kept.
    val newTarget = when (sheetState.anchoredDraggableState.targetValue) {
        false -> false
        true -> anchors.hasAnchorFor(true)
    }
    sheetState.anchoredDraggableState.updateAnchors(anchors, newTarget)
}

@Composable
private fun ModalBottomSheetPopup(
    properties: ModalBottomSheetProperties,
    onDismissRequest: () -> Unit,
    windowInsets: WindowInsets,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // The id is saved across recreation, so the popup keeps the same id.
    val id = rememberSaveable { UUID.randomUUID() }
    val parentComposition = rememberCompositionContext()
    // rememberUpdatedState lets the window, which is built once, render the latest content lambda.
    val currentContent by rememberUpdatedState(content)
    val layoutDirection = LocalLayoutDirection.current
    val popupId = id
    val popupLayoutDirection = layoutDirection
    // The window has no remember keys, so it is built in the first composition only. The
    // properties and onDismissRequest it receives are the ones passed in at that point.
    val popupWindow = remember {
        ModalBottomSheetWindow(
            properties = properties,
            onDismissRequest = onDismissRequest,
            composeView = view,
            popupId = popupId
        ).apply {
            setCustomContent(parentComposition) {
                Box(
                    Modifier
                        .semantics {
                            // Marks the content as a popup for accessibility.
                            popup()
                        }
                        .windowInsetsPadding(windowInsets)
                        .then(if (Build.VERSION.SDK_INT >= 33) Modifier.imePadding() else Modifier)
                ) {
                    currentContent()
                }
            }
        }
    }
    // The window is shown when this effect enters composition and is given the composition's
    // layout direction. It is dismissed when the effect is disposed.
    DisposableEffect(popupWindow) {
        popupWindow.show()
        popupWindow.superSetLayoutDirection(popupLayoutDirection)

        onDispose {
            popupWindow.dismiss()
        }
    }
}
