/*
 * Shows a dismissible setup prompt card on the dashboard, driven by the view model's UI state.
 * SetupCardScreen collects that state and hands a stable markDone callback to SetupCardContent,
 * which draws nothing unless setupVisible is true. Tapping the card passes the state's address to
 * onShowSetupGuide. The close icon opens a bottom sheet whose confirm button calls markDone, and
 * both of its buttons stay disabled while marking is true.
 */
package com.galrifen.jbl.feature.setup.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.feature.setup.viewmodel.SetupCardViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SetupCardScreen(
    setupCardViewModel: SetupCardViewModel = koinViewModel(),
    modifier: Modifier,
    onShowSetupGuide: (String) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so the card only recomposes from
    // state while it is on screen.
    val uiState by setupCardViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the view model, so the same lambda instance is reused across recompositions and
    // only rebuilt if a different view model is injected.
    val onDismiss = remember(setupCardViewModel) { { setupCardViewModel.markDone() } }

    SetupCardContent(
        modifier = modifier,
        state = uiState,
        onDismiss = onDismiss,
        onShowSetupGuide = onShowSetupGuide,
    )
}

@Composable
private fun SetupCardContent(
    modifier: Modifier,
    state: SetupCardViewModel.UiState,
    onDismiss: () -> Unit,
    onShowSetupGuide: (String) -> Unit,
) {
    // Returning before the remember below drops the sheet flag from composition, so if the card is
    // hidden and later shown again the sheet starts closed.
    if (!state.setupVisible) return

    // Plain remember, not rememberSaveable, so an open sheet is closed again after a configuration
    // change.
    val showCancelSheet = remember { mutableStateOf(false) }

    // Confirming does not clear this flag itself; the sheet goes away only through its own dismiss
    // request or when the state stops marking the card visible.
    if (showCancelSheet.value) {
        SetupCancelDialog(
            marking = state.marking,
            onDismissRequest = { showCancelSheet.value = false },
            onConfirmRequest = onDismiss,
        )
    }

    val tealCard = QuantumTheme.colorScheme.bluetooth
    val white = Color.White

    // Keyed on the whole state, so any state change rebuilds the lambda and it always sends the
    // current address rather than a stale one.
    val onCardClick =
        remember(onShowSetupGuide, state) {
            { onShowSetupGuide(state.address) }
        }

    DashboardCard(
        modifier = modifier.clickable(onClick = onCardClick),
        colors = CardDefaults.cardColors(
            containerColor = tealCard,
            contentColor = white,
            disabledContainerColor = tealCard.copy(alpha = 0.5f),
            disabledContentColor = white.copy(alpha = 0.5f),
        ),
    ) {
        // The 84dp minimum height keeps the card's size steady when the two text lines are short.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 84.dp)
                    .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text whatever width is left after the 8dp spacer and the 40dp
            // close button, so long text wraps instead of pushing the button off the card.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = "Set Up Headphones",
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "Let’s help you to get the best performance for your headphones",
                    style = QuantumTheme.typography.body3Light,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // This only opens the confirmation sheet; nothing is marked done until the sheet's
            // confirm button is pressed.
            QuantumIconButton(
                onClick = { showCancelSheet.value = true },
                modifier = Modifier.size(40.dp),
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Cancel Set Up Headphones",
                )
            }
        }
    }
}

/**
 * ModalBottomSheet is marked experimental in Material 3, so the opt-in is required to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SetupCancelDialog(
    marking: Boolean,
    onDismissRequest: () -> Unit,
    onConfirmRequest: () -> Unit,
) {
    // Swiping the sheet down or tapping outside it goes through onDismissRequest, which only
    // resets the flag and leaves the setup state unchanged.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Dismiss This Section?",
                style = QuantumTheme.typography.heading2,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "You can still find it in \"Support &gt; Set Up Headphones\"",
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(28.dp))
            // Disabled while marking is true, so a second press cannot trigger markDone again
            // while the first request is still running.
            Button(
                onClick = onConfirmRequest,
                modifier = Modifier
                    .padding(horizontal = 60.dp)
                    .fillMaxWidth(),
                enabled = !marking,
            ) {
                Text(text = "Remaining the Set-Up")
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Behaves exactly like dismissing the sheet: the card stays and can be dismissed again
            // later.
            OutlinedButton(
                onClick = onDismissRequest,
                modifier = Modifier
                    .padding(horizontal = 60.dp)
                    .fillMaxWidth(),
                enabled = !marking,
            ) {
                Text(text = "Do It Later")
            }
        }
    }
}
