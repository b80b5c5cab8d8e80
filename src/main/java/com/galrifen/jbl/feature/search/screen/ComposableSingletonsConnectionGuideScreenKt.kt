/*
 * Holds two composable lambdas as single shared values. One fills a RowScope slot with the
 * quick-start-guide string on one line, cut with an ellipsis when it is too long. The other lays
 * out ConnectionGuideContent in a top-start Column from a default UiState, with callbacks that do
 * nothing.
 */
package com.galrifen.jbl.feature.search.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.galrifen.jbl.feature.search.R
import com.galrifen.jbl.feature.search.viewmodel.ConnectionGuideViewModel

internal object `ComposableSingletons$ConnectionGuideScreenKt` {
    val checkQuickStartGuideButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.check_quick_start_guide),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }

    val connectionGuidePreview: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // onQsgClick takes a title and a URL and ignores both, as the other two empty
            // callbacks ignore their calls.
            ConnectionGuideContent(
                state = ConnectionGuideViewModel.UiState(),
                onBackPress = { },
                onQsgClick = { title, qsgUrl -> },
                onDownLoadClick = { })
        }
    }
}
