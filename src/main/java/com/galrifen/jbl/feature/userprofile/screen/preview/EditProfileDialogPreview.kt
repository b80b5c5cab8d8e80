package com.galrifen.jbl.feature.userprofile.screen.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.galrifen.jbl.feature.userprofile.screen.EditProfileContent
import kotlinx.collections.immutable.persistentSetOf

/**
 * Previews the dialog with no name and no colours; every callback does nothing.
 */
@Preview
@Composable
private fun EditProfileDialogPreview() {
    EditProfileContent(
        onOutsizeClick = {  },
        name = null,
        colors = persistentSetOf(),
        addCallback = {  }
    )
}
