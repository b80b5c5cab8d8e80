/*
 * Renders one selectable row in a profile-merge list: a checkbox, a circle filled with the
 * profile's color holding a faded icon, the profile name, and its last-modified time. Selection is
 * hoisted, so the row shows `selected` as given and only reports taps through `onSelectedChange`;
 * the caller must update its own state for the checkbox to change.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.QuantumIcon
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.viewmodel.UserProfileMergeViewModel

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant

@Composable
fun UserProfileMergeItemView(
    profile: UserProfileMergeViewModel.Profile,
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        QuantumCheckbox(
            checked = selected,
            onCheckedChange = onSelectedChange,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The color is converted to Int, and Color(Int) reads it as packed ARGB, so its top byte
        // sets opacity; an alpha of zero draws no circle.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(
                    color = Color(profile.color.toInt()),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services,
            // and half alpha lets the circle's color show through it.
            Icon(
                imageVector = QuantumIcons.QuantumIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .alpha(0.5f),
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Weight 1f gives the name all width left over by the fixed-size items, pushing the
        // timestamp to the row's end.
        Text(
            text = profile.name,
            modifier = Modifier.weight(1f),
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body2,
        )
        // Because remember emits no layout, this spacer and the next one sit side by side, giving
        // 12 + 8 = 20dp between name and time.
        Spacer(modifier = Modifier.width(12.dp))
        // Formats as "yyyy-MM-dd HH:mm"
        val dateTimeFormat = remember {
            // Kept in remember so recompositions reuse one format object.
            LocalDateTime.Format {
                year(); char('-')
                monthNumber(); char('-')
                day(); char(' ')
                hour(); char(':')
                minute()
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // lastModified is read as epoch seconds and shown in the device's current default zone, so
        // one value can show different times on different devices.
        val formatted = dateTimeFormat.format(
            Instant.fromEpochSeconds(profile.lastModified)
                .toLocalDateTime(TimeZone.currentSystemDefault())
        )
        Text(
            text = formatted,
            color = QuantumTheme.colorScheme.fg2,
            style = QuantumTheme.typography.body3Light,
        )
    }
}
