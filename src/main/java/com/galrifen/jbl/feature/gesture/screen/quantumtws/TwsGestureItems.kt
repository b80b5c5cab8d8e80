/*
 * Draws a gesture settings column: a dropdown button labelled with the current gesture title, a
 * card listing what tap, double tap, triple tap and tap-and-hold do, and a call control card
 * below. All texts come as string resource ids from gestureShowText, so the caller picks the
 * wording and this code only lays it out. When the gesture type is AmbientAware, the single-tap
 * row becomes a set of checkboxes backed by a local copy of aaCheckBoxStatus. Each accepted
 * checkbox change is sent upward through onCheckBoxClick. Dropdown clicks and voice assistant
 * clicks are passed straight to the caller's callbacks.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtws

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumDropDownButton
import com.galrifen.jbl.core.designsystem.component.QuantumTextButton
import com.galrifen.jbl.core.designsystem.icon.GestureDoubleTap
import com.galrifen.jbl.core.designsystem.icon.GestureTap
import com.galrifen.jbl.core.designsystem.icon.GestureTapHold
import com.galrifen.jbl.core.designsystem.icon.GestureTripleTap
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.tws.CallControlCard
import com.galrifen.jbl.feature.gesture.component.tws.CheckBoxType
import com.galrifen.jbl.feature.gesture.component.tws.TabChooseItemPlayBackVaControl
import com.galrifen.jbl.feature.gesture.component.tws.TabChooserItem
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAACheckBoxStatus
import com.galrifen.jbl.feature.gesture.model.QuantumTwsGestureShowTexts
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag runs on every access. Timber applies a tag
 * only to the next log call, so each log line gets the tag.
 */
private val logger: Timber.Tree
    get() = Timber.tag("QuantumTwsGestureScreen")

@Composable
fun TwsGestureItems(
    modifier: Modifier,
    currentGestureType: GestureType,
    gestureShowText: QuantumTwsGestureShowTexts,
    aaCheckBoxStatus: QuantumTwsAACheckBoxStatus,
    fromVoiceAssistant: Boolean,
    isTws: Boolean,
    onVoiceAssistantClick: () -> Unit,
    onCheckBoxClick: (QuantumTwsAACheckBoxStatus) -> Unit,
    onClick: () -> Unit,
) {
    Column(modifier = modifier) {
        QuantumDropDownButton(
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(44.dp)
        ) {
            Text(stringResource(gestureShowText.titleGesture))
        }
        Spacer(modifier = Modifier.height(20.dp))
        QuantumCard(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            containerColor = QuantumTheme.colorScheme.bg2
        ) {
            // If the title resource id equals R.string.empty, the card is drawn with nothing
            // inside it. The dropdown above still shows that title.
            if (gestureShowText.titleGesture != R.string.empty) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                ) {
                    Spacer(modifier = Modifier.height(20.dp))
                    // Keyed on aaCheckBoxStatus, so a new status from the caller throws away local
                    // edits and starts again from the caller's value. Until then, edits live only
                    // in this state.
                    val state = remember(aaCheckBoxStatus) {
                        mutableStateOf(aaCheckBoxStatus)
                    }
                    // Keyed on state and onCheckBoxClick, so the lambda is rebuilt only when one
                    // of them changes. It reads state.value when called, not when built, so it
                    // always counts the latest local selection. Example: with NoiseCancel and
                    // AmbientAware set (count 2), unchecking AmbientAware is ignored. Checking Off
                    // is applied and makes the count 3. With all three set, another check is
                    // ignored, while an uncheck is applied and brings the count back to 2.
                    val onCheckBoxChange = remember(state, onCheckBoxClick) {
                        { checkboxType: CheckBoxType, check: Boolean ->
                            val checkCount = (if (state.value.checkBoxNoiseCancel) 1 else 0) +
                                ((if (state.value.checkBoxAmbientAware) 1 else 0)) +
                                ((if (state.value.checkBoxOff) 1 else 0))
                            // At least two modes must stay selected
                            if (checkCount == 2 && !check) {
                            } else if (checkCount == 3 && check) {
                            } else {
                                // Only the field that matches the clicked checkbox is changed.
                                // copy keeps the other two flags as they were.
                                when (checkboxType) {
                                    CheckBoxType.NoiseCancelling -> {
                                        state.value = state.value.copy(
                                            checkBoxNoiseCancel = check,
                                        )
                                    }

                                    CheckBoxType.AmbientAware -> {
                                        state.value = state.value.copy(
                                            checkBoxAmbientAware = check,
                                        )
                                    }

                                    CheckBoxType.Off -> {
                                        state.value = state.value.copy(
                                            checkBoxOff = check,
                                        )
                                    }
                                }
                                // Logs only changes that were accepted. The blocked branches above
                                // return without logging and without calling back.
                                logger.d("checkboxType=$checkboxType check=$check ${state.value}")
                                // The caller gets the full updated status, not just the one flag.
                                // If the caller passes that status back in, the remember key
                                // changes and the local state is rebuilt from it.
                                onCheckBoxClick(state.value)
                            }
                        }
                    }
                    // In AmbientAware mode the tap row becomes the interactive checkbox control.
                    // In every other mode it is a read-only row showing the signalTap text.
                    if (currentGestureType == GestureType.AmbientAware) {
                        TabChooseItemPlayBackVaControl(
                            icon = QuantumIcons.GestureTap,
                            title = stringResource(R.string.tap),
                            modifier = Modifier.fillMaxWidth(),
                            aaCheckBoxStatus = state.value,
                            onCheckBoxClick = onCheckBoxChange
                        )
                    } else {
                        TabChooserItem(
                            icon = QuantumIcons.GestureTap,
                            title = stringResource(R.string.tap),
                            desc = stringResource(gestureShowText.signalTap),
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // The double and triple tap rows always appear whenever the card body is
                    // shown. Only the tap row and the tap-and-hold row depend on the mode or the
                    // texts.
                    TabChooserItem(
                        icon = QuantumIcons.GestureDoubleTap,
                        title = stringResource(R.string.double_tap),
                        desc = stringResource(gestureShowText.doubleTap),
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    TabChooserItem(
                        icon = QuantumIcons.GestureTripleTap,
                        title = stringResource(R.string.triple_tap),
                        desc = stringResource(gestureShowText.tripleTap),
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The tap-and-hold row, and the spacer above it, are left out entirely when
                    // its resource id is R.string.empty. That way no gap is left at the bottom of
                    // the list.
                    if (gestureShowText.realTapAndHoldLongPress != R.string.empty) {
                        Spacer(modifier = Modifier.height(24.dp))
                        TabChooserItem(
                            icon = QuantumIcons.GestureTapHold,
                            title = stringResource(R.string.tap_hold),
                            desc = stringResource(gestureShowText.realTapAndHoldLongPress),
                            desc2 = gestureShowText.tapAndHoldSecondLineDesc
                                ?.let { stringResource(it) },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    // The voice assistant button appears only for the PlayVoiceAssistant gesture
                    // type.
                    if (currentGestureType == GestureType.PlayVoiceAssistant) {
                        Spacer(Modifier.height(24.dp))
                        QuantumTextButton(
                            onClick = onVoiceAssistantClick,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp),
                            enabled = !fromVoiceAssistant && isTws
                        ) {
                            Text(
                                text = stringResource(id = gestureShowText.voiceAssistant),
                                style = QuantumTheme.typography.body1Light,
                            )
                            Spacer(
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Outside the QuantumCard, so it is shown whatever the gesture type and whatever the
        // texts.
        CallControlCard(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
        )
    }
}
