/*
 * Shows a bottom sheet where the user picks either the local or the remote user profile when the
 * two differ, then passes the picked one to a confirm callback. The public dialog puts the content
 * inside a bottom sheet. The content keeps one nullable selection state, shared by two profile
 * cards and the confirm button. Each card flips that selection when tapped, shows an icon based on
 * its type and selection, and prints its last-modified time in the device's time zone. A badge
 * marks whichever profile has the strictly newer timestamp. The extension helpers at the end map
 * each profile type to its drawable and label resources.
 */
package com.galrifen.jbl.core.ui.feature.userprofile

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar

import kotlin.time.Instant

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format.char

@Composable
fun UserProfileReplaceSelectionDialog(
    onDismissRequest: () -> Unit,
    localProfile: UserProfileSelectionItem,
    remoteProfile: UserProfileSelectionItem,
    onConfirmClick: (UserProfileSelectionItem) -> Unit,
) {
    QuantumBottomSheet(onDismissRequest = onDismissRequest) {
        // The confirm callback is wrapped in a lambda remembered on onConfirmClick, so the content
        // gets the same instance across recompositions until the callback changes. Dismissal goes
        // to both the sheet and the content's close button.
        ProfileReplaceSelectionContent(
            onDismissRequest = onDismissRequest,
            localProfile = localProfile,
            remoteProfile = remoteProfile,
            onConfirmClick = remember(onConfirmClick) {
                { selectedProfile: UserProfileSelectionItem ->
                    onConfirmClick(selectedProfile)
                }
            },
        )
    }
}

@Composable
fun ProfileReplaceSelectionContent(
    onDismissRequest: () -> Unit,
    localProfile: UserProfileSelectionItem,
    remoteProfile: UserProfileSelectionItem,
    onConfirmClick: (UserProfileSelectionItem) -> Unit,
) {
    // Starts at null, meaning nothing is chosen. The state is recreated, and so cleared, whenever
    // either profile item changes, because both items are the remember keys.
    val selectedItem = remember(localProfile, remoteProfile) {
        mutableStateOf<UserProfileSelectionItem?>(null)
    }
    Column(modifier = Modifier) {
        QuantumBottomSheetTopAppBar(
            title = stringResource(R.string.resolve_profile_conflict),
            onCloseClick = onDismissRequest,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.a_difference_has_been),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = QuantumTheme.typography.body1Light,
            color = QuantumTheme.colorScheme.fg1,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // isLatest uses a strict greater-than. For example, remote 1700 against local 1600 badges
        // only the remote card, and equal timestamps badge neither card.
        ProfileTypeView(
            item = remoteProfile,
            isSelected = remoteProfile == selectedItem.value,
            isLatest = remoteProfile.lastModified > localProfile.lastModified,
            onSelectedChange = remember(remoteProfile, selectedItem) {
                {
                    // Selecting this card replaces any other selection, because both cards write
                    // the same state, so at most one card is selected. Deselecting writes null,
                    // which disables the confirm button again.
                    selectedItem.value = if (it) remoteProfile else null
                }
            },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(24.dp))
        ProfileTypeView(
            item = localProfile,
            isSelected = localProfile == selectedItem.value,
            isLatest = localProfile.lastModified > remoteProfile.lastModified,
            onSelectedChange = remember(localProfile, selectedItem) {
                {
                    selectedItem.value = if (it) localProfile else null
                }
            },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(24.dp))
        QuantumButton(
            onClick = remember(selectedItem, onConfirmClick) {
                {
                    // The let call runs onConfirmClick only when a profile is selected; a null
                    // selection does nothing.
                    selectedItem.value?.let(onConfirmClick)
                }
            },
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp),
            enabled = selectedItem.value != null,
            content = {
                Text(text = stringResource(R.string.confirm))
            },
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The spacer's height equals the system bars' bottom inset, so the button stays above the
        // navigation bar when the sheet reaches the bottom of the screen.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}

@Composable
private fun ProfileTypeView(
    item: UserProfileSelectionItem,
    isSelected: Boolean,
    isLatest: Boolean,
    onSelectedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The border color animates between fg4 and fgDisable whenever isSelected changes, instead of
    // switching at once.
    val borderColor by animateColorAsState(
        targetValue = if (isSelected) {
            QuantumTheme.colorScheme.fg4
        } else {
            QuantumTheme.colorScheme.fgDisable
        }
    )
    Box(
        modifier = modifier
            .border(
                width = 2.dp,
                color = borderColor,
                shape = RoundedCornerShape(8.dp),
            )
            .clickable(
                onClick = remember(isSelected, onSelectedChange) {
                    {
                        // The click sends the inverse of the current state, so tapping a card that
                        // is already selected asks the parent to deselect it.
                        onSelectedChange(!isSelected)
                    }
                },
            )
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AsyncImage(
                    model = item.type.drawableResourceId(isSelected),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(item.type.stringResourceId),
                        style = QuantumTheme.typography.heading2,
                        color = QuantumTheme.colorScheme.fg1,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The format is built once and remembered across recompositions. It renders
                    // year-month-day, then a space, then hour:minute:second.
                    val dateTimeFormat = remember {
                        LocalDateTime.Format {
                            year()
                            char('-')
                            monthNumber()
                            char('-')
                            day()
                            char(' ')
                            hour()
                            char(':')
                            minute()
                            char(':')
                            second()
                        }
                    }
                    // lastModified is read as seconds since the Unix epoch. It is converted to
                    // wall-clock time in the device's current default time zone, so the same value
                    // can show different text on devices in different zones.
                    val lastModifiedLocalDateTime = Instant.fromEpochSeconds(item.lastModified)
                        .toLocalDateTime(TimeZone.currentSystemDefault())
                    Text(
                        text = stringResource(
                            R.string.modified,
                            dateTimeFormat.format(lastModifiedLocalDateTime),
                        ),
                        style = QuantumTheme.typography.body1Light,
                        color = QuantumTheme.colorScheme.fg2,
                    )
                }
            }
        }
        // The badge is a child of the outer Box, aligned to its top-end corner. It draws on top of
        // the padded content rather than taking up space in the row.
        if (isLatest) {
            AsyncImage(
                model = R.drawable.user_profile_newer_box,
                contentDescription = null,
                modifier = Modifier
                    .size(60.dp, 31.dp)
                    .align(Alignment.TopEnd),
            )
        }
    }
}

/**
 * Four drawables are possible: a local icon and a cloud icon, each with a selected and an
 * unselected variant. The card's isSelected flag picks the variant.
 */
fun UserProfileType.drawableResourceId(selected: Boolean): Int {
    return if (selected) {
        when (this) {
            UserProfileType.Local -> R.drawable.user_profile_local_selected
            UserProfileType.Remote -> R.drawable.user_profile_cloud_selected
        }
    } else {
        when (this) {
            UserProfileType.Local -> R.drawable.user_profile_local
            UserProfileType.Remote -> R.drawable.user_profile_cloud
        }
    }
}

/**
 * Local maps to the local-profile label and Remote maps to the cloud-profile label. The card's
 * heading uses this label.
 */
val UserProfileType.stringResourceId: Int
    get() = when (this) {
        UserProfileType.Local -> R.string.local_profile
        UserProfileType.Remote -> R.string.cloud_profile
    }
