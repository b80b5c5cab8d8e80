/*
 * Holds a static composable lambda that previews TwsGestureDialog.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtws

import androidx.compose.runtime.Composable
import com.galrifen.jbl.feature.gesture.model.GestureType

/**
 * TwsGestureDialog手势配置拉起的弹窗 Composable Singletons
 * 职责：为Android标准预览功能提供静态Composable函数容器
 */
object ComposableSingletonsTwsGestureDialog {

    /**
     * Opens the dialog with Volume as the current gesture, and its dismiss and selection callbacks
     * do nothing.
     */
    @JvmStatic
    val volumeDialogPreview: @Composable () -> Unit = {
        TwsGestureDialog(
            currentGesture = GestureType.Volume,
            onDismissRequest = {},
            onGestureSelected = {},
        )
    }
}
