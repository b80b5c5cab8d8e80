package com.galrifen.jbl.feature.safesound

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
internal fun SafeSoundCardPreview() {
    SafeSoundCardContent(
        modifier = Modifier,
        state = SafeSoundCardViewModel.UiState(
            isEnabled = true,
        ),
        verify = remember { { _, _ -> true } },
        onToggle = remember { {} },
    )
}
