package com.galrifen.jbl.feature.userprofile.screen.preview

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@ThemePreviews
@Composable
private fun ProfileListContentPreview() {
    QuantumTheme {
        // Null focusRequester and currentDrag plus Rect.Zero bounds let the preview render without
        // live focus or measured item bounds; every callback does nothing.
        ProfileListContent(
            profiles = sampleProfileList,
            headerItem = sampleMyProfileHeaderItem,
            focusRequester = null,
            currentDrag = null,
            itemsBounds = Rect.Zero,
            gridState = rememberLazyGridState(),
            onDrag = {},
            onDragStart = {},
            onDragEnd = {},
            onCloseButtonClick = {},
            onAddEditButtonClick = {},
            onResetButtonClick = {},
        )
    }
}
