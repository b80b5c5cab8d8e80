/*
 * Holds a sample lambda that renders OneRowDashboardCard with a fixed title and an empty click
 * handler.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsOneRowDashboardCardKt {
    val oneRowDashboardCardSample: @Composable () -> Unit = {
        OneRowDashboardCard(
            onClick = { },
            title = "OneRowDashboardCard",
        )
    }
}
