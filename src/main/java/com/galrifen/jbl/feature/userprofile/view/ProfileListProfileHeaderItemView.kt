/*
 * Draws a profile-list section header: an 8 dp gap, then the title text followed by a muted info
 * icon, inset 16 dp from each side. Only the title-and-icon group reacts to taps, calling the
 * caller's callback. A weighted spacer after the group keeps it at the start of the row.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
internal fun ProfileListProfileHeaderItemView(
  title: String,
  onTitleClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = modifier,
  ) {
    // This leaves a fixed 8 dp gap above the header text.
    Spacer(Modifier.height(8.dp))

    Row(
      modifier = Modifier.padding(horizontal = 16.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top,
    ) {
      // The click target is only the text and icon, so taps on the side padding or on the trailing
      // spacer do nothing.
      Row(
        modifier = Modifier.clickable(onClick = onTitleClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = title,
          color = QuantumTheme.colorScheme.fgWh,
          style = QuantumTheme.typography.body1,
        )

        Spacer(Modifier.width(8.dp))

        // The icon has no description, so it is decorative, and the clickable group's merged
        // semantics give screen readers the title text.
        Icon(
          imageVector = QuantumIcons.Info,
          contentDescription = null,
          modifier = Modifier.size(20.dp),
          tint = QuantumTheme.colorScheme.fgDisable,
        )
      }

      // Weight 1 lets this spacer take whatever width is left in the padded row, keeping the title
      // group at the start.
      Spacer(Modifier.weight(1f))
    }
  }
}
