/*
 * Holds one composable lambda that shows the confirm string from the core UI resources, not this
 * feature's, inside a Text with a RowScope receiver.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.ui.R

// Shared composable lambdas used by the profile merge screen.
object ComposableSingletonsUserProfileMergeScreenKt {
    @Suppress("ktlint:standard:property-naming")
    internal val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.confirm))
    }
}
