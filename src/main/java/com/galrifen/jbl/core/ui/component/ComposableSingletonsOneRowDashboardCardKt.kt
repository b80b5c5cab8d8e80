package com.galrifen.jbl.core.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsOneRowDashboardCardKt {
    /**
     * Arrow shown; the click handler does nothing.
     */
    val `lambda$-2098064768`: @Composable () -> Unit = {
        OneRowDashboardCard(
            onClick = { },
            title = "OneRowDashboardCard",
        )
    }
}
