/*
 * Shows a fixed notice that the account is not activated yet, with an email illustration and
 * message centred in the free space and a full-width button near the bottom. The public screen
 * forwards straight to a private content composable, which a themed preview also renders. The only
 * input is the back callback, wired to both the toolbar and the button, and no state is held.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.core.ui.component.QuantumToolbar

@Composable
fun ActivateAccountScreen(onBackClick: () -> Unit) {
  ActivateAccountContent(onBackClick = onBackClick)
}

@Composable
private fun ActivateAccountContent(onBackClick: () -> Unit) {
  // An empty snackbarHost means no snackbar can appear on this screen.
  QuantumScaffold(
    modifier = Modifier.fillMaxSize(),
    topBar = {
      QuantumToolbar(
        R.string.activate_your_account,
        onBackClick = onBackClick,
      )
    },
    snackbarHost = {},
  ) {
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // weight(1f) gives this inner column all the height left after the button and bottom
      // spacers, so the image and text sit centred in the free space while the button stays at the
      // bottom.
      Column(
        modifier = Modifier.fillMaxWidth().weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        AsyncImage(
          model = R.drawable.account_email,
          contentDescription = "Email sent",
          modifier = Modifier.size(96.dp),
        )

        Spacer(Modifier.height(48.dp))

        Text(
          modifier = Modifier.padding(horizontal = 32.dp),
          text = stringResource(R.string.you_haven_t_activated),
          style = QuantumTheme.typography.body2Light,
          color = QuantumTheme.colorScheme.fg1,
          textAlign = TextAlign.Center,
        )
      }

      // Invokes the same callback as the toolbar back action.
      QuantumButton(
        modifier = Modifier.padding(horizontal = 52.dp).fillMaxWidth().height(48.dp),
        onClick = onBackClick,
        content = {
          Text(
            text = stringResource(R.string.back_to_your_account),
            color = QuantumTheme.colorScheme.utility1,
          )
        },
      )
      Spacer(modifier = Modifier.height(32.dp))
      // Adds the bottom safe-drawing inset below the fixed 32.dp gap, keeping the button clear of
      // the navigation bar or gesture area.
      Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
  }
}

@ThemePreviews
@Composable
private fun ActivateAccountContentPreview() {
  // The trailing empty lambda is the onBackClick, so the preview's back actions do nothing.
  QuantumTheme { ActivateAccountContent {} }
}
