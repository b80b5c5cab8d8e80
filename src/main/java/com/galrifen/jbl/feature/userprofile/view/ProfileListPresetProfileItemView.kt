/*
 * Renders one preset profile as a 72dp bordered, clickable row: a profile image with an optional
 * save overlay, a one-line title, and a trailing area that swaps between a more button and
 * copy/reset options. The caller owns all state: selected, showOptions and the enabled flags drive
 * the animated border, background and visibility, and every tap is passed out through a callback.
 * Copy and reset taps are checked here first, and a blocked action becomes a string resource id
 * sent to onShowSnackbar instead of the action callback.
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Save
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.userprofile.model.UserProfileItem

/**
 * Nothing here changes showOptions, so the options appear only if the caller flips it, for example
 * in response to onMoreClick.
 */
@Composable
fun ProfileListPresetProfileItemView(
  profile: UserProfileItem,
  selected: Boolean,
  isCopyEnabled: Boolean,
  isResetEnabled: Boolean,
  showOptions: Boolean,
  allowSave: Boolean,
  onItemClick: (UserProfileItem) -> Unit,
  onMoreClick: () -> Unit,
  onCopyClick: () -> Unit,
  onResetClick: () -> Unit,
  onSaveSyncClick: () -> Unit,
  onShowSnackbar: (Int) -> Unit,
  modifier: Modifier = Modifier,
) {
  // Border color and width animate on their own, between fg4 at 2dp when selected and fg3 at 1dp
  // otherwise, so a selection change eases in rather than jumping.
  val borderColor by animateColorAsState(
    targetValue =
      when {
        selected -> QuantumTheme.colorScheme.fg4
        else -> QuantumTheme.colorScheme.fg3
      },
    label = "borderColor",
  )
  val borderWidth by animateDpAsState(
    targetValue =
      when {
        selected -> 2.dp
        else -> 1.dp
      },
    label = "borderWidth",
  )
  // The tint shows only while options are open, marking the row whose menu is expanded.
  val background by animateColorAsState(
    targetValue = if (showOptions) QuantumTheme.colorScheme.bg6 else Color.Transparent,
    label = "backgroundColor",
  )
  val itemImageSize = 48.dp
  val context = LocalContext.current
  // A height of 64dp matches the row's inner height: 72dp minus 4dp padding on top and bottom.
  val optionsModifier = Modifier.height(64.dp)

  // Border and background come before height and padding, so they are drawn over the full 72dp.
  // Clickable comes after the padding, so the tap area is the inner region.
  Row(
    modifier =
      modifier
        .border(width = borderWidth, color = borderColor, shape = RoundedCornerShape(12.dp))
        .background(background, shape = RoundedCornerShape(12.dp))
        .height(72.dp)
        .padding(4.dp)
        .clickable { onItemClick(profile) },
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Spacer(modifier = Modifier.width(8.dp))
    // Image
    Box(
      modifier = Modifier.size(itemImageSize),
      contentAlignment = Alignment.Center,
    ) {
      // The image is chosen from the profile id alone, not from its name.
      AsyncImage(
        model =
          ImageRequest.Builder(context)
            .data(UiConfig.getPresetUserProfileImageOrDefault(profile.id))
            .build(),
        contentDescription = null,
        modifier = Modifier.size(itemImageSize),
      )
      // The save overlay appears only on the selected row when saving is allowed. It is a 44dp
      // dimmed circle inside the 48dp image, and its own clickable takes the tap, so
      // onSaveSyncClick runs instead of onItemClick.
      if (selected && allowSave) {
        Box(
          modifier =
            Modifier.size(48.dp - 4.dp)
              .background(color = Color.Black.copy(alpha = 0.5f), shape = CircleShape)
              .clickable(onClick = onSaveSyncClick),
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
    // Title
    Text(
      text = profile.name,
      modifier = Modifier.weight(1f).alpha(ALPHA_TEXT),
      color = QuantumTheme.colorScheme.fgWh,
      style = QuantumTheme.typography.heading2,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
    // Both rows share one end-aligned Box. The more button fades out at once while the options
    // expand only after a DURATION_MILLIS delay, so the two do not overlap. On the way back the
    // options shrink at once and the button fades in after DELAY_MILLIS.
    Box(modifier = Modifier, contentAlignment = Alignment.CenterEnd) {
      Row(
        modifier = Modifier,
        verticalAlignment = Alignment.Top,
      ) {
        AnimatedVisibility(
          visible = !showOptions,
          enter = fadeIn(animationSpec = tween(DURATION_MILLIS, DELAY_MILLIS)),
          exit = fadeOut(animationSpec = tween(DURATION_MILLIS, 0)),
        ) {
          ProfileItemMoreButtonView(
            onClick = onMoreClick,
            modifier = Modifier.fillMaxHeight(),
          )
        }
      }
      Row(modifier = Modifier, verticalAlignment = Alignment.Top) {
        AnimatedVisibility(
          visible = showOptions,
          enter = expandHorizontally(animationSpec = tween(DURATION_MILLIS, DURATION_MILLIS)),
          exit = shrinkHorizontally(animationSpec = tween(DURATION_MILLIS, 0)),
        ) {
          // A disabled copy still reacts, with a snackbar message. For selected=true and
          // allowSave=true the user is asked to save first; in every other case the profile limit
          // is reported.
          val onCopyClickAction: () -> Unit = {
            if (isCopyEnabled) {
              onCopyClick()
            } else {
              val msg =
                if (selected && allowSave) R.string.please_save_unsaved_changes_2
                else R.string.maximum_profile_limit_reached
              onShowSnackbar(msg)
            }
          }
          // A disabled reset does nothing and shows no message, unlike copy. When reset is enabled
          // but this row is unselected and a preset copy, the user is asked to switch to it first.
          val onResetClickAction: () -> Unit = {
            if (isResetEnabled) {
              if (!selected && profile.isPresetCopy) {
                onShowSnackbar(R.string.please_switch_to_this)
              } else onResetClick()
            }
          }
          ProfileListPresetProfileItemOptionsView(
            isCopyEnabled = isCopyEnabled,
            isResetEnabled = isResetEnabled,
            onCopyClick = onCopyClickAction,
            onResetClick = onResetClickAction,
            modifier = optionsModifier,
          )
          // The spacer is inside the animated content, so it expands and shrinks with the options.
          Spacer(modifier = Modifier.width(4.dp))
        }
      }
    }
  }
}
