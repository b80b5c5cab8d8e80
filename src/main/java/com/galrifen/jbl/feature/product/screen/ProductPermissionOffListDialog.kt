/*
 * Shows a bottom sheet that asks for one runtime permission, chosen by Android version: nearby
 * devices on API 31 (S) and later, location before that. The public dialog builds the sheet and
 * passes the permission row to the private item composable, along with a handler that calls the
 * confirm callback and then the dismiss callback. Cancel, the close action and outside dismissal
 * all call only onDismissRequest. The dialog keeps no state of its own, so the caller decides when
 * it is shown and what confirm does.
 */
package com.galrifen.jbl.feature.product.screen

import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.QuantumSurface
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Location
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.feature.product.R

@Composable
fun ProductPermissionOffListDialog(
    onDismissRequest: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    // Calls confirm before dismiss, so the caller's action starts before the close request, and
    // the sheet is asked to close after every row tap, whatever confirm does.
    fun handleConfirmClick() {
        onConfirmClick()
        onDismissRequest()
    }

    // The same callback serves system dismissal and the close button, so every exit other than a
    // row tap goes through one path.
    QuantumBottomSheetDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.permissions),
        onCloseClick = onDismissRequest,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.grant_permission_to_put),
                    style = QuantumTheme.typography.body1Light,
                    color = QuantumTheme.colorScheme.fg1,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Nearby devices permission on Android 12+, location permission before
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Both branches use the location icon and the same click handler; only the label
                // resource differs between versions.
                ProductPermissionOffListItem(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    icon = QuantumIcons.Location,
                    textResId = R.string.nearby_permission,
                    onClick = { handleConfirmClick() },
                )
            } else {
                ProductPermissionOffListItem(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    icon = QuantumIcons.Location,
                    textResId = R.string.location_permission,
                    onClick = { handleConfirmClick() },
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.no_personal_information_will),
                    style = QuantumTheme.typography.body2Light,
                    color = QuantumTheme.colorScheme.fg1,
                )
            }

            // These two spacers together leave 44dp between the explanation text and the Cancel
            // button.
            Spacer(modifier = Modifier.height(16.dp))
            Spacer(modifier = Modifier.height(28.dp))
            // Cancel only dismisses and never calls onConfirmClick.
            QuantumOutlinedButton(
                modifier = Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                onClick = onDismissRequest,
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    style = QuantumTheme.typography.body1Light,
                )
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * The whole surface takes the click, so tapping anywhere on the row, not just the Allow label,
 * runs onClick; textResId must be a string resource id because stringResource resolves it.
 */
@Composable
private fun ProductPermissionOffListItem(
    modifier: Modifier,
    icon: ImageVector,
    textResId: Int,
    onClick: () -> Unit,
) {
    QuantumSurface(
        modifier = modifier,
        onClick = onClick,
        shape = RoundedCornerShape(8.dp),
        color = QuantumTheme.colorScheme.bg1,
        contentColor = QuantumTheme.colorScheme.fg1,
    ) {
        // Because heightIn comes before padding, the 16dp padding sits inside the 72dp minimum, so
        // content gets at least 40dp of height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 72.dp)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With contentDescription null the icon is not announced, and the row's text label
            // carries the meaning.
            Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(8.dp))
            // Weight 1f gives the label all width left after the icon, spacers and Allow box, so a
            // long label wraps instead of pushing Allow off the row.
            Text(text = stringResource(textResId), modifier = Modifier.weight(1f), style = QuantumTheme.typography.body1Light)
            Spacer(modifier = Modifier.width(8.dp))
            // The minimum size applies before the 8dp padding, so the box is at least 56x40dp
            // overall, leaving at least 40x24dp for the Allow text.
            Box(
                modifier = Modifier
                    .sizeIn(minWidth = 56.dp, minHeight = 40.dp)
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.allow),
                    style = QuantumTheme.typography.body1,
                    color = QuantumTheme.colorScheme.bluetooth,
                )
            }
        }
    }
}
