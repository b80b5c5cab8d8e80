/*
 * Builds a dashboard card header from a title row, with an optional clickable info icon, and
 * passes that row and an optional trailing slot to DashboardCardHeader. The preview draws it
 * inside QuantumTheme with only a title.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * @param title Card title
 * @param textStyle Title style
 * @param onInfoIconClick Callback for Click Info Icon
 */
@Composable
fun DashboardTitleCard(
    title: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = QuantumTheme.typography.heading3,
    onInfoIconClick: (() -> Unit)? = null,
    tailing: (@Composable RowScope.() -> Unit)? = null,
) {
    // The modifier and the title lambda are passed by position, so their order must match
    // DashboardCardHeader's leading parameters.
    DashboardCardHeader(
        modifier,
        {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets a long title shrink so the icon beside it stays
                // visible, without stretching a short title across the row. Text longer than two
                // lines is cut with an ellipsis.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f, fill = false),
                    style = textStyle,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The 4dp gap and the icon are drawn only when a callback is given. A null
                // callback leaves a row with just the title.
                if (null != onInfoIconClick) {
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        imageVector = QuantumIcons.Info,
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(onClick = onInfoIconClick),
                        tint = QuantumTheme.colorScheme.fg3,
                    )
                }
            }
        },
        tailing = tailing,
    )
}

@Preview
@Composable
private fun DashboardTitleCardPreview() {
    QuantumTheme {
        // No onInfoIconClick is passed, so this preview shows the title without the info icon.
        DashboardTitleCard(
            title = "Card Title",
        )
    }

}
