/*
 * Holds the settings screen's composable lambdas: a toolbar, three row bodies meant to sit inside
 * a Row, and a preview that renders SettingsContent with a fixed UiState. The row bodies for
 * feedback and privacy terms put a label at the start and an icon at the end. The version row
 * stacks a label above the installed version.
 */
package com.galrifen.jbl.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.Link
import com.galrifen.jbl.core.designsystem.icon.Edit
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar

internal val settingsToolbar: @Composable () -> Unit = {
    QuantumToolbar(R.string.app_settings)
}

/**
 * The Spacer weighted 1f takes all leftover row width, which pushes the icon to the trailing edge.
 */
internal val feedbackRow: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.feedback))
    Spacer(Modifier.weight(1f))
    Icon(QuantumIcons.Edit, contentDescription = null)
}

internal val privacyTermsRow: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.privacy_terms))
    Spacer(Modifier.weight(1f))
    Icon(QuantumIcons.Link, contentDescription = null)
}

/**
 * The column fills the row's width so that the label and version stack at the start.
 */
internal val appVersionRow: @Composable RowScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.app_version))
        Spacer(Modifier.height(4.dp))
        // Previews have no real package info, so they show the fallback version.
        val versionName = if (LocalInspectionMode.current) {
            "1.0.0"
        } else {
            val ctx = LocalContext.current
            // Keyed on ctx, the package lookup runs once per context rather than on every
            // recomposition. runCatching turns a failed lookup into null, and a null versionName
            // also falls back to "1.0.0".
            remember(ctx) {
                runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName }
                    .getOrNull() ?: "1.0.0"
            }
        }
        // The version gets a "V" prefix, so versionName 2.3.1 shows as V2.3.1.
        Text(
            text = "V$versionName",
            style = QuantumTheme.typography.body2Light,
            color = QuantumTheme.colorScheme.fg1,
        )
    }
}

/**
 * Every callback is a no-op, so the preview renders with no navigation or side effects.
 */
internal val settingsPreview: @Composable () -> Unit = {
    SettingsContent(
        uiState = SettingsViewModel.UiState(false, true, null, false, "English"),
        onLoginClick = {},
        onFeedbackClick = {},
        onFollowUsClick = {},
        onContactUsClick = {},
        onPrivacyClick = {},
        onUserSwitchClick = {},
        onLanguageClick = {},
        onWebOpen = { _, _ -> },
        onNavigateBack = {},
    )
}
