/*
 * Shows a full-screen overlay with a 158dp-wide popup menu hung under the bottom-right corner of
 * coverAt, offering a profile row and a reorder row. showOption drives everything: the overlay
 * fades in and out, the menu grows down from and shrinks back to its top edge, and a back press is
 * caught only while it is true. A back press or a tap on the overlay that no row handles calls
 * onDismissRequest. A row tap passes the matching OptionAction to onItemClick. A private helper
 * lays out each row, and a preview renders the menu open.
 */
package com.galrifen.jbl.feature.dashboard.view

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.CardReorder
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.UserProfileButton
import com.galrifen.jbl.core.ui.component.UserProfileButtonData
import com.galrifen.jbl.feature.dashboard.R
import timber.log.Timber

private const val TAG = "PopOptionView"
/**
 * A getter rather than a stored value, because Timber.tag only applies to the next log call, so
 * the tag must be set again on each use.
 */
private val logger get() = Timber.tag(TAG)

/**
 * Milliseconds, shared by the fade and the expand/shrink so the overlay and the menu animate in
 * step.
 */
private const val DEFAULT_ANIMATION_DURATION = 200

@Composable
fun PopOptionView(
    profileTitle: String,
    userProfileButtonData: UserProfileButtonData,
    showOption: Boolean,
    onDismissRequest: () -> Unit,
    coverAt: Rect,
    onItemClick: (action: OptionAction) -> Unit
) {
    // BackHandler is registered only while showOption is true, so back presses reach other
    // handlers once the menu is closed, even while the exit fade still plays.
    if (showOption) {
        BackHandler(onBack = onDismissRequest)
    }

    // Logs the anchor once on entry and again whenever coverAt changes, not on every
    // recomposition.
    LaunchedEffect(key1 = coverAt, block = {
        logger.d("coverAt=$coverAt")
    })
    // AnimatedVisibility keeps the content composed until the exit fade ends, so the menu stays
    // visible while it fades.
    AnimatedVisibility(
        visible = showOption,
        enter = fadeIn(animationSpec = tween(durationMillis = DEFAULT_ANIMATION_DURATION)),
        exit = fadeOut(animationSpec = tween(durationMillis = DEFAULT_ANIMATION_DURATION))
    ) {
        // The full-size clickable Box catches taps anywhere on screen, including menu padding that
        // no row consumes, and turns them into a dismiss.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .clickable(onClick = onDismissRequest),
            contentAlignment = Alignment.TopStart,
        ) {
            // coverAt is in pixels, so it is divided by density to get dp. With the preview's
            // bottom-right at (300, 200) and density 2, that gives x = 150dp - 158dp = -8dp and y
            // = 100dp. The background is drawn with its own rounded shape before clip, and the
            // clip then trims the row ripples to the same 8dp corners.
            val density = LocalDensity.current
            // Right edge of the menu lines up with the bottom-right corner of coverAt
            Column(
                modifier = Modifier
                    .offset(
                        x = (coverAt.bottomRight.x / density.density).dp - 158.dp,
                        y = (coverAt.bottomRight.y / density.density).dp
                    )
                    .animateEnterExit(
                        enter = expandVertically(
                            expandFrom = Alignment.Top,
                            animationSpec = tween(durationMillis = DEFAULT_ANIMATION_DURATION),
                            initialHeight = { 0 }
                        ),
                        exit = shrinkVertically(
                            shrinkTowards = Alignment.Top,
                            animationSpec = tween(durationMillis = DEFAULT_ANIMATION_DURATION),
                            targetHeight = { 0 }
                        )
                    )
                    .width(158.dp)
                    .background(
                        color = QuantumTheme.colorScheme.bg4,
                        shape = RoundedCornerShape(size = 8.dp)
                    )
                    .clip(shape = RoundedCornerShape(size = 8.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Pads the rows 16dp from the menu sides and keeps them 16dp apart, which leaves
                // 126dp of row width.
                Column(
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // UserProfileButton gets its own 28dp modifier and does not use the one the
                    // helper passes in.
                    ActionItemView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = { onItemClick(OptionAction.Profile) }),
                        title = profileTitle,
                        icon = {
                            UserProfileButton(
                                data = userProfileButtonData,
                                modifier = Modifier.size(28.dp)
                            )
                        },
                    )
                    // Chains size onto the passed-in modifier, which the helper has already sized
                    // to 28dp.
                    ActionItemView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = { onItemClick(OptionAction.Reorder) }),
                        title = stringResource(R.string.reorder),
                        icon = {
                            Icon(
                                modifier = it.size(28.dp),
                                imageVector = QuantumIcons.CardReorder,
                                contentDescription = null,
                                tint = QuantumTheme.colorScheme.fgWh
                            )
                        },
                    )
                }
            }
        }
    }
}

/**
 * Lays out one menu row. The caller's modifier carries the click handler and the width, while the
 * icon slot receives a modifier for the caller to use or ignore.
 */
@Composable
private fun ActionItemView(
    title: String,
    icon: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The slot is handed a 28dp size, but the size only applies if the slot uses the modifier.
        icon(Modifier.size(28.dp))
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the title whatever width the icon, spacers and arrow leave, which keeps
        // the arrow at the right edge. A long title is cut to one line ending in an ellipsis
        // instead of wrapping.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = QuantumTheme.typography.body2
        )
        // Keeps at least 13dp between the title and the arrow, even when the title is ellipsized.
        Spacer(modifier = Modifier.width(13.dp))
        // Decorative arrow at half opacity. The null contentDescription keeps accessibility
        // services from announcing it.
        Icon(
            imageVector = QuantumIcons.ArrowRight,
            contentDescription = null,
            modifier = Modifier.alpha(0.5f),
            tint = QuantumTheme.colorScheme.fgWh
        )
    }
}

@ThemePreviews
@Composable
private fun PopOptionViewPreview() {
    // QuantumTheme supplies the colorScheme and typography that the menu and rows read.
    QuantumTheme {
        // With this 300x200 pixel rect, the menu's left edge lands left of the rect's right edge
        // by 158dp, less the rect edge's own dp value, depending on the preview density.
        PopOptionView(
            profileTitle = "Profile",
            userProfileButtonData = UserProfileButtonData.Preset(profileId = "preset_1"),
            showOption = true,
            onDismissRequest = {},
            coverAt = Rect(0f, 0f, 300f, 200f),
            onItemClick = {},
        )
    }
}
