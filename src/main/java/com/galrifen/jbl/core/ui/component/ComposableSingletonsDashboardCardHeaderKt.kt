/*
 * Builds a preview-style sample of a dashboard card header from composable lambdas stored as
 * values. The outermost lambda puts a DashboardCard in a padded column and hands it the card
 * lambda, which passes the title and action lambdas to DashboardCardHeader. The switch stays
 * checked because its change handler does nothing.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard

// Sample header title: a long two-line text followed by an info icon.
internal val dashboardCardHeaderSampleTitle: @Composable (RowScope.() -> Unit) = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The text is repeated four times so it overflows. Weight with fill false lets it shrink
        // to leave room for the icon without stretching past its own width, and the rest is cut to
        // two lines with an ellipsis.
        Text(
            text = "DashboardCardHeader title text".repeat(4),
            modifier = Modifier.weight(1.0f, fill = false),
            textAlign = TextAlign.Left,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = QuantumTheme.typography.heading3,
        )
        // This keeps a 4dp gap between the title text and the icon.
        Spacer(Modifier.width(4.dp))
        // A null content description marks the icon as decorative for accessibility services.
        Icon(
            imageVector = QuantumIcons.Info,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = QuantumTheme.colorScheme.fg3,
        )
    }
}

// Sample header action: a checked switch that ignores changes.
internal val dashboardCardHeaderSampleAction: @Composable (RowScope.() -> Unit) = {
    QuantumSwitch(
        checked = true,
        enabled = true,
        onCheckedChange = {},
    )
}

/**
 * The arguments are positional, so their order must match DashboardCardHeader's parameter order:
 * modifier, then title, then action.
 */
internal val dashboardCardHeaderSampleCard: @Composable (ColumnScope.() -> Unit) = {
    DashboardCardHeader(
        Modifier.fillMaxWidth().padding(16.dp),
        dashboardCardHeaderSampleTitle,
        dashboardCardHeaderSampleAction,
    )
}

internal val dashboardCardHeaderSample: @Composable (() -> Unit) = {
    Column(Modifier.padding(16.dp)) {
        // The card lambda is typed as a ColumnScope receiver to match DashboardCard's content
        // slot.
        DashboardCard(content = dashboardCardHeaderSampleCard)
    }
}
