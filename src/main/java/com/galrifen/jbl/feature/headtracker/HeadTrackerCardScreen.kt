/*
 * Shows a dashboard card with a head-tracker title and a switch. The entry composable collects the
 * view model's UI state with lifecycle awareness and hands it, with a remembered callback, to a
 * stateless content composable, which the preview also drives with fixed state. The switch shows
 * state.on, state.enable sets the card's enabled flag, and toggles go to setEnable.
 */
package com.galrifen.jbl.feature.headtracker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun HeadTrackerCardScreen(
    headTrackerCardViewModel: HeadTrackerCardViewModel = koinViewModel()
) {
    val state by headTrackerCardViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the view model, so recompositions reuse one lambda and a new one is built only when
    // a different view model is passed.
    val onCheckedChange = remember(headTrackerCardViewModel) {
        { enable: Boolean -> headTrackerCardViewModel.setEnable(enable) }
    }
    HeadTrackerCardContent(state, onCheckedChange)
}

@Composable
private fun HeadTrackerCardContent(state: HeadTrackerCardViewModel.UiState, onCheckedChange: (Boolean) -> Unit) {
    DashboardCard(enabled = state.enable) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.headtracker),
                style = QuantumTheme.typography.heading3
            )
            // Weighted spacer takes all leftover width, pushing the switch to the row's end.
            Spacer(modifier = Modifier.weight(1f))
            QuantumSwitch(checked = state.on, onCheckedChange = onCheckedChange)
        }
    }
}

@Preview
@Composable
private fun HeadTrackerCardContentPreview() {
    QuantumTheme {
        // Both flags are true and the callback is a no-op, so toggling the preview changes
        // nothing.
        HeadTrackerCardContent(HeadTrackerCardViewModel.UiState(enable = true, on = true), {})
    }
}
