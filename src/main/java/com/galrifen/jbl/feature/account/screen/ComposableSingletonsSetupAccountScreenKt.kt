/*
 * Keeps ready-made composable lambdas as values on one object, so callers can pass the same
 * instances wherever a composable slot is needed. The values are a preview of the setup-account
 * content, an error-tips block for animated content, an empty slot, and two single-line name
 * labels. Each value is created once, when the object is first accessed.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.feature.account.view.AccountActionErrorTips
import com.galrifen.jbl.feature.account.viewmodel.SetupAccountViewModel

@Suppress("Unused")
object `ComposableSingletons$SetupAccountScreenKt` {
    internal val setupAccountPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The preview state shows a repeat setup with the input region open and no loading,
            // and every callback is a no-op, so interactions in the preview change nothing.
            SetupAccountContent(
                uiState = SetupAccountViewModel.UiState(
                    isFirstSetup = false,
                    isInputRegionOpen = true,
                    isLoading = false
                ),
                onSubmit = {},
                onCheckInput = { _, _ -> },
                onSelectFavoriteDevice = {},
                onOpenInputRegion = {},
                onCloseInputRegion = {},
                onRestart = {})
        }
    }

    /**
     * The AnimatedVisibilityScope receiver gives this lambda the shape of AnimatedVisibility
     * content.
     */
    internal val actionErrorTips: @Composable AnimatedVisibilityScope.() -> Unit =
        {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AccountActionErrorTips()
                // Leaves a 16dp gap below the tips, so following content does not sit directly
                // against them.
                Spacer(Modifier.height(16.dp))
            }
        }


    /**
     * Draws nothing, for slots that need a composable but should show no content.
     */
    internal val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Limits the label to one line and ends longer text with an ellipsis instead of wrapping.
     */
    internal val firstNameLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(com.galrifen.jbl.feature.account.R.string.first_name),
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    internal val lastNameLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(com.galrifen.jbl.feature.account.R.string.last_name),
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
