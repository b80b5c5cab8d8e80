package com.galrifen.jbl.feature.legal.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.feature.legal.R
import com.galrifen.jbl.feature.legal.viewmodel.LegalViewModel

/**
 * Stateless composable bodies held once, so each use reuses one lambda instance.
 */
object `ComposableSingletons$LegalScreenKt` {
  /**
   * Empty content; invoking it draws nothing.
   */
  internal var `lambda$-924396934`: @Composable () -> Unit = {}
    private set

  /**
   * The label's weight takes the leftover row width, pushing the arrow to the trailing edge after
   * a 4dp gap.
   */
  internal var `lambda$976464954`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.end_user_license_agreement),
            modifier = Modifier.weight(1.0f))
    Spacer(Modifier.width(4.dp))
    Icon(imageVector = QuantumIcons.ArrowRight, contentDescription = null)
  }
    private set

  /**
   * Same row layout as the EULA entry, different label.
   */
  internal var `lambda$2013488227`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.harman_privacy_statement),
            modifier = Modifier.weight(1.0f))
    Spacer(Modifier.width(4.dp))
    Icon(imageVector = QuantumIcons.ArrowRight, contentDescription = null)
  }
    private set

  internal var `lambda$2006107906`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.open_source_licenses),
            modifier = Modifier.weight(1.0f))
    Spacer(Modifier.width(4.dp))
    Icon(imageVector = QuantumIcons.ArrowRight, contentDescription = null)
  }
    private set

  /**
   * Preview-style content: UiState(true) with no-op callbacks, so clicks do nothing.
   */
  internal var `lambda$-1860785604`: @Composable () -> Unit = {
    LegalContent(LegalViewModel.UiState(true), {}, {}, {}, {})
  }
    private set
}
