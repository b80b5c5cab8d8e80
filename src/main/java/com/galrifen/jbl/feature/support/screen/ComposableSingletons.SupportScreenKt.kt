/*
 * Defines four composable lambdas that lay out the content of buttons, plus one that renders
 * SupportContent from a fixed UiState. The four button lambdas take RowScope as receiver, so they
 * must be invoked inside a Row; that scope is also what gives them Modifier.weight. Three of them
 * place a trailing icon at the row's end by putting a weighted Spacer between the label and the
 * icon. The preview lambda wires every SupportContent callback to a no-op, so interacting with it
 * changes no state.
 */
package com.galrifen.jbl.feature.support.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.Link
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.feature.support.R
import com.galrifen.jbl.feature.support.viewmodel.SupportViewModel

/**
 * Button contents and preview content shared by the support screen.
 */
object `ComposableSingletons$SupportScreenKt` {
    /**
     * The label is limited to one line and truncated with an ellipsis, so a long translation
     * cannot wrap. Unlike the other three buttons, it has no trailing icon.
     */
    internal val restoreFactorySettingsButton: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.restore_factory_settings),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    /**
     * The Spacer with weight(1f) takes all width left after the label and icon, which pushes the
     * Link icon to the row's end. A null contentDescription marks the icon as decorative.
     */
    internal val quickStartGuideButton: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.quick_start_guide))
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            imageVector = QuantumIcons.Link,
            contentDescription = null,
            modifier = Modifier.size(28.8.dp),
        )
    }

    /**
     * The label is a fixed literal, unlike the other buttons, whose labels come from string
     * resources.
     */
    internal val autoCycleUpgradeButton: @Composable (RowScope.() -> Unit) = {
        Text(text = "Auto Cycle Upgrade")
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier.size(28.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The 20dp arrow is centred in a 28dp box, which leaves 4dp on each side.
            Icon(
                imageVector = QuantumIcons.ArrowRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
    }

    /**
     * This uses the same layout as autoCycleUpgradeButton, with the label taken from
     * R.string.tutorial.
     */
    internal val tutorialButton: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.tutorial))
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier.size(28.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = QuantumIcons.ArrowRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
    }

    /**
     * Every UiState field is passed by name, so adding a UiState parameter without a default
     * breaks this call until it is supplied. All eight callbacks are empty lambdas, and the three
     * two-argument ones ignore both of their parameters.
     */
    internal val supportScreenPreview: @Composable (() -> Unit) = {
        val uiState = SupportViewModel.UiState(
            userAlias = "00:00:00:00:00:00",
            enableServiceCentersLink = true,
            lowBatteryReminder = false,
            isShowDeviceTest = true,
            serviceCentersUrl = "http://www.vendor.example",
            quickStartGuideUrl = "http://www.vendor.example",
            version = "1.0.1",

            updateState = SupportViewModel.UpdateState.EarBud(
                version = Version.EMPTY,
            ),
            isEnableRecommendation = true,
            enableDeviceUsageSummary = false,
        )
        SupportContent(
            uiState = uiState,
            restoreFactorySettings = {},
            tutorial = {},
            showMfiLogToggle = {},
            updateLogFileState = {},
            onShareLogFile = {},
            updateService = { _, _ -> },
            onQuickGuideClick = { _, _ -> },
            onAutoCycleUpgradeClick = { _, _ -> },
        )
    }
}
