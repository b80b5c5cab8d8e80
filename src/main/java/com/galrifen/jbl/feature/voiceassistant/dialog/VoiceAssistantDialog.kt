/*
 * Shows a bottom-sheet dialog where the user picks which earbud, left, right or both, should
 * trigger the voice assistant. VoiceAssistantDialog puts the content inside
 * QuantumBottomSheetDialog, and both dismissing the sheet and its close action call
 * onDismissRequest. The content loads product-specific gesture images from UiConfig by product
 * name, turns each side's current gesture id into a label, and lays out two SubItemView cards side
 * by side. No selection state is kept here: a tap reports the side and its new checked value
 * through onClick, and the caller must pass updated leftChecked and rightChecked back in. The Next
 * button stays disabled until at least one side is checked.
 */
package com.galrifen.jbl.feature.voiceassistant.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumRadio
import com.galrifen.jbl.core.designsystem.component.QuantumRadioDefaults
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.TwsLeftBattery
import com.galrifen.jbl.core.designsystem.icon.TwsRightBattery
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.voiceassistant.R
import com.galrifen.jbl.feature.voiceassistant.helper.GestureUiUtils
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantSettingViewModel

/**
 * leftChecked and rightChecked default to false, so a caller that leaves them out gets both cards
 * unselected and Next disabled.
 */
@Composable
fun VoiceAssistantDialog(
    uiState: VoiceAssistantSettingViewModel.UiState,
    leftGesture: String,
    rightGesture: String,
    leftChecked: Boolean = false,
    rightChecked: Boolean = false,
    onClick: (LeftRight, Boolean) -> Unit,
    onNextClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    QuantumBottomSheetDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.set_up_voice_assistant),
        onCloseClick = onDismissRequest
    ) {
        VoiceAssistantDialogContent(
            uiState, leftGesture, rightGesture, leftChecked, rightChecked, onClick, onNextClick
        )
    }
}

@Composable
private fun VoiceAssistantDialogContent(
    uiState: VoiceAssistantSettingViewModel.UiState,
    leftGesture: String,
    rightGesture: String,
    leftChecked: Boolean = false,
    rightChecked: Boolean = false,
    onClick: (LeftRight, Boolean) -> Unit,
    onNextClick: () -> Unit,
) {
    // The !! makes composition throw a NullPointerException if UiConfig returns null for this
    // product name, and remember repeats the lookup only when productName changes.
    val resources = remember(uiState.productName) {
        UiConfig.getProductResources(uiState.productName)!!
    }
    // An unchecked card shows the label for that side's current gesture, resolved through
    // GestureUiUtils.
    val leftStr = GestureUiUtils.getResIdFromGestureId(leftGesture)
    // A side whose current gesture is already playback_voice_assistant_control is not enabled, so
    // its tap handler below does nothing and that side cannot be toggled from this dialog.
    val leftGestureEnable = leftGesture != "playback_voice_assistant_control"
    val rightStr = GestureUiUtils.getResIdFromGestureId(rightGesture)
    val rightGestureEnable = rightGesture != "playback_voice_assistant_control"
    Column(
        Modifier
            .fillMaxWidth()
            .background(QuantumTheme.colorScheme.bg3)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.please_assign_voice_assistance),
            modifier = Modifier.padding(horizontal = 24.dp),
            textAlign = TextAlign.Left,
            style = QuantumTheme.typography.body1Light,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // weight(1f) on both cards splits the row width evenly between them, with a 10dp gap.
        Row {
            // While checked, the card shows the voice assistant label in place of the current
            // gesture, which previews the reassignment.
            SubItemView(
                modifier = Modifier.weight(1f),
                img = resources.leftGestureCtlImgResId,
                str = if (leftChecked) R.string.playback_voice_assistant_control else leftStr,
                lrIcon = QuantumIcons.TwsLeftBattery,
                checked = leftChecked,
                onClick = remember(leftGestureEnable, onClick, leftChecked) {
                    {
                        // The lambda is remembered on the enabled flag, the callback and the
                        // checked state, so it is rebuilt only when one of these changes. It sends
                        // the inverted checked value: tapping an unchecked left card calls
                        // onClick(LeftRight.Left, true).
                        if(leftGestureEnable) onClick(LeftRight.Left, !leftChecked)
                    }
                },
            )
            Spacer(modifier = Modifier.width(10.dp))
            SubItemView(
                modifier = Modifier.weight(1f),
                img = resources.rightGestureCtlImgResId,
                str = if (rightChecked) R.string.playback_voice_assistant_control else rightStr,
                lrIcon = QuantumIcons.TwsRightBattery,
                checked = rightChecked,
                onClick = remember(rightGestureEnable, onClick, rightChecked) {
                    {
                        // Same as the left card but for LeftRight.Right, gated by
                        // rightGestureEnable.
                        if(rightGestureEnable) onClick(LeftRight.Right, !rightChecked)
                    }
                },
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(QuantumIcons.Info, "info", tint = QuantumTheme.colorScheme.fg3)
            Spacer(Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.your_current_gesture_will),
                color = QuantumTheme.colorScheme.fg3,
                style = QuantumTheme.typography.body2Light,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // enabled is leftChecked || rightChecked, so when both are false the button cannot be
        // pressed and onNextClick is never called.
        QuantumButton(
            onClick = onNextClick,
            modifier = Modifier
                .padding(horizontal = 60.dp)
                .fillMaxWidth(),
            enabled = leftChecked || rightChecked,
        ) {
            Text(stringResource(R.string.next))
        }
    }
}

@ThemePreviews
@Composable
private fun VoiceAssistantDialogContentPreview() {
    QuantumTheme {
        // The preview draws the unchecked state with empty gesture ids and a default UiState, so
        // it still needs UiConfig to return resources for that UiState's product name, or the !!
        // above throws.
        VoiceAssistantDialogContent(
            uiState = VoiceAssistantSettingViewModel.UiState(),
            leftGesture = "",
            rightGesture = "",
            onClick = { _, _ -> },
            onNextClick = {},
        )
    }
}

@Composable
private fun SubItemView(
    modifier: Modifier = Modifier,
    @DrawableRes img: Int,
    @StringRes str: Int,
    lrIcon: ImageVector,
    checked: Boolean,
    onClick: () -> Unit,
) {
    // Border, text and background colors all depend on checked, so the selected card is
    // highlighted and the other stays transparent.
    val borderColor =
        if (checked) QuantumTheme.colorScheme.fg4 else QuantumTheme.colorScheme.bg4
    val textColor =
        if (checked) QuantumTheme.colorScheme.fgWh else QuantumTheme.colorScheme.fg3
    val containerColor = if (checked) QuantumTheme.colorScheme.bg6 else Color.Transparent
    // The whole column, card and radio together, is clickable, and the radio's onSelectedChange
    // also calls onClick. Both paths reach the same callback, and the value the radio reports is
    // ignored because the caller's lambda works out the new state itself.
    Column(
        modifier = modifier.clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(16.dp)
                )
                .clip(RoundedCornerShape(16.dp))
                .background(containerColor)
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // An unchecked card draws its image at 0.5 alpha, and a checked card at full opacity.
            Image(
                painter = painterResource(img),
                contentDescription = "img",
                modifier = Modifier
                    .size(80.dp)
                    .alpha(if (checked) 1f else 0.5f),
            )

            Spacer(modifier = Modifier.height(16.dp))
            // Reserve room for two lines of label text
            Box(
                Modifier.height((QuantumTheme.typography.body3Light.lineHeight * 2).value.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label is centered in the fixed-height box, so a one-line or two-line label
                // leaves the card the same height and the two cards stay aligned.
                Text(
                    text = stringResource(str),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    style = QuantumTheme.typography.body3Light,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // A 16dp circle in fg3 holds the 14dp left or right earbud icon passed in as lrIcon.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .background(color = QuantumTheme.colorScheme.fg3, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(lrIcon, "lrIcon", modifier = Modifier.size(14.dp))
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // selected mirrors checked, and enabled is always true. Whether a tap has any effect
        // depends only on the onClick passed in, which ignores taps for a side that is not
        // enabled.
        QuantumRadio(
            selected = checked,
            onSelectedChange = { onClick() },
            modifier = Modifier.size(QuantumRadioDefaults.MinSize),
            enabled = true,
            colors = QuantumRadioDefaults.colors(unselectedBackgroundColor = QuantumTheme.colorScheme.bg6),
        )
    }
}
