package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.Cancel
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/** Top bar for bottom sheet layouts
 * @param title Composable lambda for the title content
 * @param modifier Modifier for the top bar
 * @param onCloseClick Callback for the close button click; no close button is shown when null
 */
@Composable
fun QuantumBottomSheetTopAppBar(
    title: @Composable () -> Unit,
    onCloseClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // The close row sits above the title rather than beside it, so a long title never overlaps
        // the button.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weighted spacer pushes the close button to the end edge. Its 28dp height matches
            // the button, so the title sits at the same offset whether or not the button is shown.
            Spacer(
                modifier = Modifier
                    .height(28.dp)
                    .weight(1f)
            )
            if (onCloseClick != null) {
                // Modifier order matters. The click area and the circle background cover the full
                // 28dp, and the 6dp padding then shrinks the glyph to 16dp (28 - 2 × 6).
                Icon(
                    imageVector = QuantumIcons.Cancel,
                    contentDescription = "close",
                    modifier = Modifier
                        .size(28.dp)
                        .clickable(onClick = onCloseClick)
                        .background(QuantumTheme.colorScheme.bg4, CircleShape)
                        .padding(6.dp)
                )
            }
        }
        // These are only defaults for the title slot. The String overload always passes its own
        // color, taken from the caller's LocalContentColor outside this provider, so fgWh does not
        // reach that title unless the caller supplies it.
        CompositionLocalProvider(
            LocalTextStyle provides QuantumTheme.typography.heading2,
            LocalContentColor provides QuantumTheme.colorScheme.fgWh
        ) {
            title()
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/** Top bar for bottom sheet layouts with simple text title
 * @param title Title of the top bar
 * @param modifier Modifier for the top bar
 * @param onCloseClick Callback for the close button click; no close button is shown when null
 * @param titleColor Title color
 */
@Composable
fun QuantumBottomSheetTopAppBar(
    title: String,
    onCloseClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    titleColor: Color = LocalContentColor.current,
) = QuantumBottomSheetTopAppBar(
    title = {
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth(),
            text = title,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = titleColor,
        )
    },
    onCloseClick = onCloseClick,
    modifier = modifier,
)
