/*
 * Keeps one shared composable lambda that draws the design-system cancel icon at 24 dp, so callers
 * reuse a single instance.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Cancel

internal object ComposableSingletonsProfileListCustomProfileItemOptionsView {
    /**
     * Java callers read this as a plain static field, without a getter.
     */
    @JvmField
    val cancelIcon: @Composable (() -> Unit) = {
        Icon(imageVector = QuantumIcons.Cancel, contentDescription = null, modifier = Modifier.size(24.dp))
    }
}
