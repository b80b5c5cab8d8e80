/*
 * Shows the row of option buttons for one custom profile, with a two-step delete. A single
 * remembered flag chooses between the normal button row and a delete confirmation row, and
 * AnimatedContent cross-fades between them. Pressing the remove button only sets the flag. A timed
 * effect, the close button and the confirm box all clear it again. The parent's delete callback
 * runs only from the confirm box.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.icon.Close
import com.galrifen.jbl.core.designsystem.icon.Duplicate
import com.galrifen.jbl.core.designsystem.icon.Edit
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Remove
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.R

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Parents supply the enabled flags and callbacks for edit, copy and delete. The confirmation state
 * lives inside this composable, so parents never see it.
 */
@Composable
fun ProfileListCustomProfileItemOptionsView(
    isEditEnabled: Boolean,
    isCopyEnabled: Boolean,
    isDeleteEnabled: Boolean,
    onEditClick: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember keeps the flag across recompositions only. It starts as false, so the normal row
    // shows first.
    var showDeleteView by remember { mutableStateOf(false) }

    // Hide the delete confirmation again after a short time
    LaunchedEffect(showDeleteView) {
        // The effect restarts on every change of the flag, including the change back to false.
        // Only a change to true should start the timer.
        if (showDeleteView) {
            // Any change to the flag before the 3 seconds pass cancels this coroutine, because the
            // flag is the effect key. For example, tapping close after 1 second cancels the
            // pending reset, and no late write happens.
            delay(3.seconds)
            showDeleteView = false
        }
    }

    // The content reads the lambda's showDelete rather than the outer flag. This lets the outgoing
    // row keep its own layout while it fades out.
    AnimatedContent(
        targetState = showDeleteView,
        modifier = modifier,
        transitionSpec = {
            fadeIn() togetherWith fadeOut()
        },
        label = "ProfileListCustomProfileItemOptionsView_AnimatedContent",
    ) { showDelete ->
        Row(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .width(176.dp)
                    .background(
                        color = QuantumTheme.colorScheme.bgOverlay,
                        shape = RoundedCornerShape(6.dp),
                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showDelete) {
                Spacer(
                    modifier =
                        Modifier.width(2.dp),
                )
                // Cancels the confirmation without calling any parent callback.
                QuantumIconButton(
                    onClick = {
                        showDeleteView = false
                    },
                    modifier = Modifier.size(48.dp),
                ) {
                    Icon(
                        imageVector = QuantumIcons.Close,
                        contentDescription = null,
                        tint = QuantumTheme.colorScheme.fg3,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives the confirm box whatever width is left in the 176dp row: 176 -
                // 2 - 48 - 8 - 12 = 106dp.
                Box(
                    modifier =
                        Modifier
                            .height(28.dp)
                            .weight(1f)
                            .border(
                                width = 1.dp,
                                color = QuantumTheme.colorScheme.warning,
                                shape = RoundedCornerShape(4.dp),
                            ).background(
                                color = QuantumTheme.colorScheme.warning.copy(alpha = 0.15f),
                                shape = RoundedCornerShape(4.dp),
                            ).clickable {
                                // The parent callback runs first, then the row switches back. A
                                // throw from the callback would skip the reset.
                                onDeleteClick()
                                showDeleteView = false
                            },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.delete),
                        color = QuantumTheme.colorScheme.fg1,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = QuantumTheme.typography.body3,
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
            } else {
                // This is the normal mode. Each button gets its own enabled flag and callback, and
                // the buttons are separated by 16dp spacers.
                OptionsButtonView(
                    icon = QuantumIcons.Edit,
                    isEnabled = isEditEnabled,
                    onClick = onEditClick,
                )
                Spacer(modifier = Modifier.width(16.dp))
                OptionsButtonView(
                    icon = QuantumIcons.Duplicate,
                    isEnabled = isCopyEnabled,
                    onClick = onCopyClick,
                )
                Spacer(modifier = Modifier.width(16.dp))
                // The remove button opens the confirmation instead of calling onDeleteClick. The
                // isDeleteEnabled check keeps the confirmation closed even if a click gets through
                // while delete is disabled.
                OptionsButtonView(
                    icon = QuantumIcons.Remove,
                    isEnabled = isDeleteEnabled,
                    onClick = {
                        if (isDeleteEnabled) showDeleteView = true
                    },
                )
            }
        }
    }
}
