/*
 * Shows an auto power off card with a switch that turns the feature on or off and a row of three
 * duration tabs. AutoPowerOffScreen collects the view model's UI state and passes it to the
 * stateless AutoPowerOffContent. That content reports switch flips and tab taps back through
 * callbacks, which call setEnable and setLevel. The tab index doubles as the level value, so the
 * highlighted tab and the level sent back use the same numbering.
 */
package com.galrifen.jbl.feature.autopoweroff

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import org.koin.androidx.compose.koinViewModel

/**
 * Gets the view model from Koin unless a caller passes one in. The modifier has no default, so
 * callers must always supply it.
 */
@Composable
fun AutoPowerOffScreen(
    autoPowerOffCardViewModel: AutoPowerOffCardViewModel = koinViewModel(),
    modifier: Modifier
) {
    // The state is collected only while the lifecycle is at least started, and each new UiState
    // recomposes the content below.
    val state by autoPowerOffCardViewModel.uiState.collectAsStateWithLifecycle()

    AutoPowerOffContent(
        modifier = modifier,
        state = state,
        onCheckedChange = { autoPowerOffCardViewModel.setEnable(it) },
        onLevelClick = { autoPowerOffCardViewModel.setLevel(it) }
    )
}

/**
 * Takes plain state and callbacks instead of the view model, so a preview can render it with a
 * fixed UiState and no-op lambdas.
 */
@Composable
internal fun AutoPowerOffContent(
    modifier: Modifier,
    state: AutoPowerOffCardViewModel.UiState,
    onCheckedChange: (Boolean) -> Unit,
    onLevelClick: (Int) -> Unit
) {
    DashboardCard(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.auto_power_off),
                    style = QuantumTheme.typography.heading3,
                )

                // The weighted spacer takes all leftover width, which pushes the switch to the
                // right edge of the row.
                Spacer(modifier = Modifier.weight(1f))

                QuantumSwitch(
                    checked = state.on,
                    onCheckedChange = onCheckedChange,
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(QuantumTheme.colorScheme.bg4)
                    .padding(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // List order sets the level numbers: index 0 is 30 min, 1 is 1 hr and 2 is 2 hr.
                // Reordering this list changes which level each label sends. Each label fills a
                // number into the min or hr string resource.
                val tabs = listOf(
                    stringResource(R.string.min, "30"),
                    stringResource(R.string.hr, "1"),
                    stringResource(R.string.hr, "2")
                )

                // Equal weights split the row width evenly across the three tabs. A tab is
                // highlighted only when state.level equals its index, so a level outside 0 to 2
                // leaves every tab transparent.
                tabs.forEachIndexed { index, title ->
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (state.level == index) {
                                    QuantumTheme.colorScheme.qePrimary
                                } else {
                                    Color.Transparent
                                }
                            )
                            .clickable { onLevelClick(index) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = title,
                            color = QuantumTheme.colorScheme.fgWh
                        )
                    }
                }
            }
        }
    }
}

@ThemePreviews
@Composable
private fun AutoPowerOffContentPreview() {
    // With level 1 the preview shows the 1 hr tab highlighted and the switch on.
    QuantumTheme {
        AutoPowerOffContent(
            modifier = Modifier,
            state = AutoPowerOffCardViewModel.UiState(
                on = true,
                level = 1
            ),
            onCheckedChange = {},
            onLevelClick = {}
        )
    }
}
