/*
 * Holds composable lambdas for the legal screen: an empty slot, three labelled rows ending in a
 * right arrow, and a preview of LegalContent. Their setters are private, so they cannot be
 * reassigned outside this object.
 */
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

object `ComposableSingletons$LegalScreenKt` {
  internal var emptyContent: @Composable () -> Unit = {}
    private set

  /**
   * A text weight of 1 takes the remaining row width, which keeps the arrow at the trailing edge;
   * the icon has no content description because the text labels the row.
   */
  internal var eulaRow: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.end_user_license_agreement),
            modifier = Modifier.weight(1.0f))
    Spacer(Modifier.width(4.dp))
    Icon(imageVector = QuantumIcons.ArrowRight, contentDescription = null)
  }
    private set

  /**
   * Same layout as eulaRow, labelled with the privacy statement string.
   */
  internal var privacyStatementRow: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.harman_privacy_statement),
            modifier = Modifier.weight(1.0f))
    Spacer(Modifier.width(4.dp))
    Icon(imageVector = QuantumIcons.ArrowRight, contentDescription = null)
  }
    private set

  /**
   * Same layout again, for the open source licenses entry.
   */
  internal var openSourceLicensesRow: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.open_source_licenses),
            modifier = Modifier.weight(1.0f))
    Spacer(Modifier.width(4.dp))
    Icon(imageVector = QuantumIcons.ArrowRight, contentDescription = null)
  }
    private set

  /**
   * Renders LegalContent with UiState(true) and four empty callbacks, so clicks do nothing.
   */
  internal var legalPreview: @Composable () -> Unit = {
    LegalContent(LegalViewModel.UiState(true), {}, {}, {}, {})
  }
    private set
}
