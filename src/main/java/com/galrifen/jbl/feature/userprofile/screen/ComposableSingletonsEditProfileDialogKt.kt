/*
 * Holds composable lambdas that each show one localized string in a Text, so callers can reuse the
 * same label and button contents. The two button lambdas take a RowScope receiver, so they only
 * fit row-scoped content slots.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.feature.userprofile.R

// Shared composable lambdas used by the edit profile dialog.
object ComposableSingletonsEditProfileDialogKt {
    @Suppress("ktlint:standard:property-naming")
    internal val profileNameLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.profile_name))
    }

    @Suppress("ktlint:standard:property-naming")
    internal val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.confirm))
    }

    /**
     * Reads the cancel_2 resource from this feature's R rather than a plain cancel key.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel_2))
    }
}
