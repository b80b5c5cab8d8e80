/*
 * Draws one custom user profile as a rounded, outlined row: a coloured circular avatar, the
 * profile name, and a trailing area that switches between a "more" button and edit/copy/delete
 * options. The composable keeps no state of its own; its animated border, background and
 * visibility all follow the `selected` and `showOptions` parameters. Every click goes out through
 * a callback. When edit or copy is disabled, the click is turned into a snackbar message, chosen
 * by which condition blocked it.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.QuantumIcon
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Save
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

@Composable
fun ProfileListCustomProfileItemView(
    userProfileItem: UserProfileItem,
    selected: Boolean,
    isCopyEnabled: Boolean,
    isEditEnabled: Boolean,
    isDeleteEnabled: Boolean,
    showOptions: Boolean,
    allowSave: Boolean,
    onItemClick: (UserProfileItem) -> Unit,
    onMoreClick: () -> Unit,
    onEditClick: () -> Unit,
    onCopyClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onSaveSyncClick: () -> Unit,
    onShowSnackbar: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each `animate*AsState` value eases toward its new target when `selected` or `showOptions`
    // changes, instead of jumping; here the outline moves from fg3 to fg4 when the item becomes
    // selected.
    val borderColor by animateColorAsState(
        targetValue = if (selected) QuantumTheme.colorScheme.fg4 else QuantumTheme.colorScheme.fg3,
        label = "borderColor",
    )
    // The outline grows from 1dp to 2dp on selection, so a selected item reads as thicker and not
    // only recoloured.
    val borderWidth by animateDpAsState(
        targetValue = if (selected) 2.dp else 1.dp,
        label = "borderWidth",
    )
    // The row is filled with bg6 only while the options are open, and is transparent otherwise.
    val backgroundColor by animateColorAsState(
        targetValue = if (showOptions) QuantumTheme.colorScheme.bg6 else Color.Transparent,
        label = "backgroundColor",
    )
    // Modifier order matters here: border and background come before the padding, so they cover
    // the full row. `clickable` comes after the padding, so the tappable area excludes the outer
    // 4dp inset.
    Row(
        modifier = modifier
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(12.dp),
            )
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(4.dp)
            .clickable {
                onItemClick(userProfileItem)
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(8.dp))
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            // `color` is converted with `toInt()` and passed to `Color(Int)`, which reads it as
            // packed ARGB; for example, 0xFFFF0000 gives an opaque red circle.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(Color(userProfileItem.color.toInt()), shape = CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = QuantumIcons.QuantumIcon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .alpha(0.5f),
                )
            }

            // The save overlay appears only when this item is selected and saving is allowed. At
            // 44dp inside the 48dp centred box, it leaves a 2dp ring of the avatar colour showing
            // on every side.
            if (selected && allowSave) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .background(
                            color = Color.Black.copy(alpha = 0.5f),
                            shape = CircleShape,
                        ).clickable {
                            // This inner `clickable` handles the press itself, so tapping the save
                            // overlay calls `onSaveSyncClick` instead of the row's `onItemClick`.
                            onSaveSyncClick()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = QuantumIcons.Save,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = QuantumTheme.colorScheme.fgWh,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.width(16.dp))
        // `weight(1f)` gives the name all the width left after the avatar and the trailing area,
        // and long names are cut to one line with an ellipsis. Preset copies are drawn in the
        // warning colour.
        Text(
            text = userProfileItem.name,
            modifier = Modifier
                .weight(1f)
                .alpha(ALPHA_TEXT),
            color = if (userProfileItem.isPresetCopy) {
                QuantumTheme.colorScheme.warning
            } else {
                QuantumTheme.colorScheme.fgWh
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = QuantumTheme.typography.heading2,
        )
        // Both rows sit in the same end-aligned `Box`, so the more button and the options take the
        // same spot and replace each other in place.
        Box(
            contentAlignment = Alignment.CenterEnd,
        ) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // `tween(duration, delay)` delays the button's fade-in by `DELAY_MILLIS`, while
                // its fade-out starts at once.
                AnimatedVisibility(
                    visible = !showOptions,
                    enter = fadeIn(animationSpec = tween(DURATION_MILLIS, DELAY_MILLIS)),
                    exit = fadeOut(animationSpec = tween(DURATION_MILLIS)),
                ) {
                    ProfileItemMoreButtonView(
                        onMoreClick,
                        Modifier.fillMaxHeight(),
                    )
                }
            }
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // The expansion waits `DURATION_MILLIS`, exactly as long as the button's fade-out
                // takes, so the options start to open only after the button has disappeared.
                // Shrinking starts immediately.
                AnimatedVisibility(
                    visible = showOptions,
                    enter = expandHorizontally(animationSpec = tween(DURATION_MILLIS, DURATION_MILLIS)),
                    exit = shrinkHorizontally(animationSpec = tween(DURATION_MILLIS)),
                ) {
                    Row {
                    ProfileListCustomProfileItemOptionsView(
                        isEditEnabled = isEditEnabled,
                        isCopyEnabled = isCopyEnabled,
                        isDeleteEnabled = isDeleteEnabled,
                        onEditClick = {
                            if (isEditEnabled) {
                                onEditClick()
                            } else {
                                // Edit is disabled here, so the user gets the
                                // `please_switch_to_this` message instead of the edit action.
                                onShowSnackbar(R.string.please_switch_to_this)
                            }
                        },
                        onCopyClick = {
                            if (isCopyEnabled) {
                                onCopyClick()
                            } else {
                                // The blocked copy message depends on state. If selected and
                                // `allowSave` are both true, the `please_save_unsaved_changes_2`
                                // message is shown. If either is false, the
                                // `maximum_profile_limit_reached` message is shown.
                                if (allowSave && selected) {
                                    onShowSnackbar(R.string.please_save_unsaved_changes_2)
                                } else {
                                    onShowSnackbar(R.string.maximum_profile_limit_reached)
                                }
                            }
                        },
                        onDeleteClick = {
                            if (isDeleteEnabled) {
                                // A disabled delete is ignored silently, with no snackbar, unlike
                                // edit and copy.
                                onDeleteClick()
                            }
                        },
                        modifier = Modifier.height(64.dp),
                    )
                    // This spacer is inside the animated row, so its 4dp gap expands and shrinks
                    // together with the options.
                    Spacer(modifier = Modifier.width(4.dp))
                    }
                }
            }
        }
    }
}
