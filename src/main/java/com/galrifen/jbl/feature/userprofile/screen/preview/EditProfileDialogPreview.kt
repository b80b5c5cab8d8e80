package com.galrifen.jbl.feature.userprofile.screen.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.galrifen.jbl.feature.userprofile.screen.EditProfileContent
import kotlinx.collections.immutable.persistentSetOf

/**
 * Previews the dialog for a new profile with no names taken; every callback does nothing.
 */
@Preview
@Composable
private fun EditProfileDialogPreview() {
    EditProfileContent(
        onDismissRequest = {  },
        editingProfile = null,
        profileList = persistentSetOf(),
        onSaveClick = {  }
    )
}
