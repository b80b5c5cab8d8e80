/*
 * Shows a full-screen dialog with a dimmed backdrop and a single row: a search icon, a text field
 * and a close icon. The field is controlled: it shows searchText and reports each edit through
 * onValueChange. The caller therefore has to feed the new text back in, or typing changes nothing.
 * The hint shows only while searchText is empty.
 */
package com.galrifen.jbl.feature.search.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrifen.jbl.core.designsystem.icon.Close
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Search
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Full-screen search field over the product list. Every edit goes to [onValueChange] at once, so
 * the list behind filters while typing; [onCloseClick] and back close it.
 */
@Composable
internal fun SearchDialog(
    hintText: String,
    searchText: String,
    onCloseClick: () -> Unit,
    onValueChange: (String) -> Unit,
) {
    // Turning off the platform default width lets fillMaxSize cover the whole window; back and
    // outside taps reach onCloseClick through onDismissRequest.
    Dialog(
        onDismissRequest = onCloseClick,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(QuantumTheme.colorScheme.bg0.copy(alpha = 0.9f)),
        ) {
            // Modifier order matters here: the first 16dp padding is a margin outside the bg2
            // background, and the second padding insets the icon and field inside it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(QuantumTheme.colorScheme.bg2)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    QuantumIcons.Search,
                    contentDescription = "leadingIcon",
                    tint = QuantumTheme.colorScheme.fgWh,
                    modifier = Modifier.size(36.dp),
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The weight gives the field all the width left between the fixed-size icons;
                // singleLine keeps Enter from adding new lines.
                BasicTextField(
                    value = searchText,
                    onValueChange = onValueChange,
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    textStyle = QuantumTheme.typography.body1Light.copy(color = QuantumTheme.colorScheme.fgWh),
                    cursorBrush = SolidColor(QuantumTheme.colorScheme.fgWh),
                    decorationBox = { innerTextField ->
                        if (searchText.isEmpty()) {
                            // The hint checks searchText, the caller's value, so it reappears as
                            // soon as the caller passes back an empty string.
                            Text(
                                text = hintText,
                                style = QuantumTheme.typography.body1Light,
                                color = QuantumTheme.colorScheme.fg3,
                            )
                        }
                        innerTextField()
                    },
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The 24dp icon is itself the tap target, and it calls the same onCloseClick as a
                // dialog dismissal.
                Icon(
                    QuantumIcons.Close,
                    contentDescription = "close",
                    tint = QuantumTheme.colorScheme.fgWh,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(onClick = onCloseClick),
                )
            }
        }
    }
}
