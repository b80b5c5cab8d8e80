package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Separates the recently used section from the profile sections of the list.
 */
@Composable
internal fun SectionDivider(modifier: Modifier = Modifier) {
    Divider(modifier = modifier.padding(horizontal = 16.dp))
}
