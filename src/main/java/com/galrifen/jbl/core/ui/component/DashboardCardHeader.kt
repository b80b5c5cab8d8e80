/*
 * Lays out a one-line card header in Compose, with an optional title slot on the left and an
 * optional trailing slot on the right, both vertically centered. The title sits in a weighted
 * inner row, so it takes whatever width the trailing content leaves. A preview renders the header
 * inside QuantumTheme with an icon and a label.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ViewCarousel
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * The title lambda runs with the inner row's RowScope, while tailing runs with the outer row's
 * scope; a null slot renders nothing.
 */
@Composable
fun DashboardCardHeader(
    modifier: Modifier = Modifier,
    title: @Composable (RowScope.() -> Unit)? = null,
    tailing: @Composable (RowScope.() -> Unit)? = null,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // weight(1f) makes this row take all width left after tailing is measured, so tailing sits
        // at the right edge even when title is null or short.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.weight(1f),
            content = { title?.invoke(this) },
        )
        // The 8.dp gap is added only when tailing exists, so a title-only header has no trailing
        // space.
        tailing?.let {
            Spacer(Modifier.width(8.dp))
            it(this)
        }
    }
}

/**
 * The preview passes only a title, which shows the path with no trailing slot.
 */
@Preview(showBackground = true)
@Composable
private fun DashboardCardHeaderPreview() {
    QuantumTheme {
        DashboardCardHeader(
            title = {
                Icon(
                    imageVector = Icons.Default.ViewCarousel,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.size(24.dp),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "Hero Banners",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                )
            },
        )
    }
}
