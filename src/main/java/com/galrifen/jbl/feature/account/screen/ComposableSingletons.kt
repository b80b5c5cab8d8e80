/*
 * Holds composable lambdas for a profile update screen: single-line field labels, an animated
 * error-tip block, an empty slot and two preview renderings of ProfileUpdateContent. Because they
 * are fields of a singleton object, each lambda is created once and the same instance is handed
 * out on every use.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.feature.account.R
import com.galrifen.jbl.feature.account.view.AccountActionErrorTips
import com.galrifen.jbl.feature.account.viewmodel.ProfileUpdateViewModel

object ComposableSingletonsProfileUpdateScreenKt {

  /**
   * Renders nothing, for a composable slot that must be filled but should stay blank.
   */
  internal val emptyContent: @Composable () -> Unit = {}

  /**
   * Long or translated label text is cut with an ellipsis on one line instead of wrapping and
   * growing the field.
   */
  internal val firstNameLabel: @Composable () -> Unit = {
    Text(
      stringResource(R.string.first_name),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )
  }

  internal val lastNameLabel: @Composable () -> Unit = {
    Text(
      stringResource(R.string.last_name),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )
  }

  internal val emailAddressLabel: @Composable () -> Unit = {
    Text(
      stringResource(R.string.email_address),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )
  }

  /**
   * The AnimatedVisibilityScope receiver lets this be passed as AnimatedVisibility content; the
   * body uses nothing from the scope.
   */
  internal val actionErrorTips: @Composable AnimatedVisibilityScope.() -> Unit = {
    Column {
      AccountActionErrorTips()
      // The gap sits inside the animated column, so it appears and disappears together with the
      // tips.
      Spacer(Modifier.height(16.dp))
    }
  }

  // Preview content in the loading state
  internal val loadingPreview: @Composable () -> Unit = {
    ProfileUpdateContent(
      ProfileUpdateViewModel.UiState.Loading,
      {},
      "",
      "",
      false,
      {},
      {},
      {},
      {},
      {}
    )
  }

  // Preview content with a loaded sample account
  internal val successPreview: @Composable () -> Unit = {
    ProfileUpdateContent(
      ProfileUpdateViewModel.UiState.Success(
        AccountInfo("", "", "alex.sample@example.com", "Alex", "Sample", true),
        false,
        true,
        false,
        true
      ),
      {},
      "",
      "",
      false,
      {},
      {},
      {},
      {},
      {}
    )
  }
}
