package com.galrifen.jbl.core.ui.feature.userprofile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.core.ui.R

/**
 * Keeps the label lambda in one object-level value, so every dialog using it shares one instance.
 */
object ComposableSingletonsUserProfileReplaceSelectionDialogKt {
  // Label of the "apply profile" button in the replace selection dialog.
  internal val applyProfileButtonContent: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.apply_profile),
    )
  }
}
