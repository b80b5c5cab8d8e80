/*
 * Centres one button in a box; pressing it calls onResetUserProfile, and this composable does no
 * reset work itself.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.component.QuantumButton

@Composable
fun ResetUserProfileItem(
    modifier: Modifier = Modifier,
    onResetUserProfile: () -> Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The click handler is passed through directly, so any confirmation or reset logic sits
        // with the caller.
        QuantumButton(onClick = onResetUserProfile) {
            Text(text = "Reset user profile")
        }
    }
}
