/*
 * Shows a bottom sheet that lists four gesture actions and reports the one the user taps.
 * TwsAirGestureDialog puts the content inside QuantumBottomSheet and passes it a combined
 * callback, so a tap first calls onGestureSelected and then onDismissRequest. The content only
 * marks as selected the row whose GestureType equals currentGesture. The preview draws the dialog
 * with AmbientAware selected and empty callbacks.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtwsair

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.headband.ButtonGestureItem
import com.galrifen.jbl.feature.gesture.model.GestureType

/**
 * TWS Air 手势设置对话框
 * 使用通用 QuantumBottomSheet 组件实现
 * @param currentGesture 当前选中的手势
 * @param onDismissRequest 关闭对话框回调
 * @param onGestureSelected 手势选择回调
 */
@Composable
fun TwsAirGestureDialog(
    currentGesture: GestureType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit
) {
    QuantumBottomSheet(
        onDismissRequest = onDismissRequest
    ) {
        // remember keyed on both callbacks keeps the same lambda across recompositions while the
        // caller passes the same instances, so the rows get a stable click handler; a new callback
        // from the caller builds a new lambda.
        val onGestureSelectedAndDismiss = remember(onGestureSelected, onDismissRequest) {
            { gesture: GestureType ->
                onGestureSelected(gesture)
                // Dismiss runs after selection, so the caller gets the choice before the sheet
                // closes; tapping the row that is already selected still reports that gesture and
                // closes the sheet.
                onDismissRequest()
            }
        }

        TwsAirGestureDialogContent(
            currentGesture = currentGesture,
            onGestureSelected = onGestureSelectedAndDismiss
        )
    }
}

@Composable
private fun TwsAirGestureDialogContent(
    currentGesture: GestureType,
    onGestureSelected: (GestureType) -> Unit
) {
    // The rows come in a fixed order: AmbientAware, Volume, Play, None. Each row remembers its own
    // click lambda keyed on onGestureSelected, so it is rebuilt only when that callback changes.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
    ) {
        // 定义菜单项样式
        val itemModifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)

        // 环境穿透选项
        val onAmbientAware = remember(onGestureSelected) {
            { onGestureSelected(GestureType.AmbientAware) }
        }
        // occupied is false on every row. selected compares against currentGesture, so at most one
        // of the four rows is marked; any other GestureType value leaves all four unmarked.
        ButtonGestureItem(
            modifier = itemModifier.clickable(
                enabled = true,
                onClick = onAmbientAware
            ),
            actionName = stringResource(R.string.ambient_sound_control_2),
            occupied = false,
            selected = currentGesture == GestureType.AmbientAware
        )

        // 音量选项
        val onVolume = remember(onGestureSelected) {
            { onGestureSelected(GestureType.Volume) }
        }
        ButtonGestureItem(
            modifier = itemModifier.clickable(
                enabled = true,
                onClick = onVolume
            ),
            actionName = stringResource(R.string.volume_control),
            occupied = false,
            selected = currentGesture == GestureType.Volume
        )

        // 播放选项
        val onPlay = remember(onGestureSelected) {
            { onGestureSelected(GestureType.Play) }
        }
        ButtonGestureItem(
            modifier = itemModifier.clickable(
                enabled = true,
                onClick = onPlay
            ),
            actionName = stringResource(R.string.playback_control),
            occupied = false,
            selected = currentGesture == GestureType.Play
        )

        // 无选项 (None)
        val onNone = remember(onGestureSelected) {
            { onGestureSelected(GestureType.None) }
        }
        // The None option takes its label from the empty string resource.
        ButtonGestureItem(
            modifier = itemModifier.clickable(
                enabled = true,
                onClick = onNone
            ),
            actionName = stringResource(R.string.empty),
            occupied = false,
            selected = currentGesture == GestureType.None
        )

        // Adds bottom space equal to the system bar insets so the last row is not drawn under the
        // navigation bar.
        Spacer(
            Modifier.windowInsetsBottomHeight(
                WindowInsets.systemBars
            )
        )
    }
}

/**
 * Both callbacks do nothing here, so tapping a row in the preview neither changes the selection
 * nor closes the sheet.
 */
@ThemePreviews
@Composable
private fun TwsAirGestureDialogPreview() {
    QuantumTheme {
        TwsAirGestureDialog(
            currentGesture = GestureType.AmbientAware,
            onDismissRequest = {},
            onGestureSelected = {}
        )
    }
}
