/*
 * Holds two shared composable lambdas. One previews SearchDialog with fixed sample text and
 * callbacks that do nothing. The other draws a leading search icon, 36 dp in size and tinted with
 * the theme's fgWh colour.
 */
package com.galrifen.jbl.feature.search.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Search
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

internal object `ComposableSingletons$SearchDialogKt` {
    val searchDialogPreview: @Composable () -> Unit = {
        SearchDialog(
            "SEARCH",
            "AAA",
            onClickIcon = { },
            onProductNameChanged = { }
        )
    }

    val searchIcon: @Composable () -> Unit = {
        Icon(
            QuantumIcons.Search,
            contentDescription = "leadingIcon",
            tint = QuantumTheme.colorScheme.fgWh,
            modifier = Modifier
                .size(36.dp)
        )
    }
}
