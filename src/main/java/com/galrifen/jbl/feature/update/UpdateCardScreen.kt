/*
 * Shows a dashboard card announcing a pending update for the earbuds or the smart case, along with
 * a bottom sheet for dismissing it. UpdateCardScreen collects the view model's UiState and passes
 * it to UpdateCardContent, wiring the view model's markIgnore in as the dismiss action.
 * UpdateCardContent draws nothing unless the state is Success with a non-null updateState. Tapping
 * the card requests OTA for the state's address when enabled. The close button opens
 * UpdateCancelDialog, whose buttons are disabled while marking is true. A preview renders a case
 * update.
 */
package com.galrifen.jbl.feature.update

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
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.ui.base.DashboardCard

@Composable
internal fun UpdateCardScreen(
    model: UpdateCardViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
    onShowOta: (deviceAddress: String) -> Unit
) {
    // Collection is lifecycle-aware, and each new UiState recomposes the content below.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    UpdateCardContent(
        modifier = modifier,
        state = uiState,
        onIgnore = model::markIgnore,
        onShowOta = onShowOta
    )
}

@Composable
private fun UpdateCardContent(
    modifier: Modifier,
    state: UpdateCardViewModel.UiState,
    onIgnore: () -> Unit,
    onShowOta: (deviceAddress: String) -> Unit
) {
    // Any state other than Success renders nothing. The smart cast afterwards lets marking,
    // enable, address and updateState be read directly.
    if (state !is UpdateCardViewModel.UiState.Success) return

    when (val updateState = state.updateState) {
        // A null updateState means there is no update to announce, so neither the card nor the
        // sheet is composed.
        null -> Unit
        else -> {
            // Remembered inside this branch, so if updateState goes null and later returns, the
            // branch re-enters composition and the sheet starts hidden again.
            var showDialog by remember { mutableStateOf(false) }

            // Only onDismissRequest resets showDialog. Confirming just calls onIgnore, so what
            // happens to the sheet afterwards follows from the state that markIgnore produces.
            if (showDialog) {
                UpdateCancelDialog(
                    marking = state.marking,
                    onDismissRequest = { showDialog = false },
                    onConfirmRequest = onIgnore
                )
            }

            DashboardCard(
                modifier = modifier,
                enabled = state.enable,
                onClick = { if (state.enable) onShowOta(state.address) }
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 76.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Default.ExitToApp,
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)
                            .alpha(if (state.enable) 1f else .5f)
                    )
                    Spacer(Modifier.width(8.dp))

                    // The when has no else branch, so it must cover every UpdateState subtype.
                    // Adding a new subtype makes this fail to compile until a message is added
                    // here.
                    val text = when (updateState) {
                        is UpdateCardViewModel.UpdateState.EarBuds -> "Software Update Available!"
                        is UpdateCardViewModel.UpdateState.Case -> "Smart Case Update Available!"
                    }

                    Text(
                        modifier = Modifier.weight(1f),
                        text = text
                    )
                    Spacer(Modifier.width(8.dp))

                    // The close button only opens the confirmation sheet and never calls onIgnore
                    // itself.
                    QuantumIconButton(
                        modifier = Modifier.size(40.dp),
                        onClick = {
                            showDialog = true
                        }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_clear_close),
                            contentDescription = ""
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun UpdateCancelDialog(
    marking: Boolean,
    onDismissRequest: () -> Unit,
    onConfirmRequest: () -> Unit,
) {
    // A swipe-down or scrim tap calls onDismissRequest, which hides the sheet in the same way as
    // Cancel.
    ModalBottomSheet(onDismissRequest, content = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Dismiss This Section?",
                style = QuantumTheme.typography.heading2,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                text = "You can still find it in \"Support > Software\"",
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(28.dp))
            // Both buttons use !marking, so while an ignore request is in progress neither can be
            // pressed again.
            Button(
                modifier = Modifier
                    .padding(horizontal = 60.dp)
                    .fillMaxWidth(),
                enabled = !marking,
                onClick = {
                    onConfirmRequest()
                },
                content = {
                    Text(text = "Dismiss")
                }
            )
            Spacer(Modifier.height(12.dp))
            // Cancel only hides the sheet; the card stays visible.
            OutlinedButton(
                modifier = Modifier
                    .padding(horizontal = 60.dp)
                    .fillMaxWidth(),
                enabled = !marking,
                onClick = onDismissRequest,
                content = {
                    Text(text = "Cancel")
                }
            )
        }
    })
}

@Preview
@Composable
private fun UpdateCardContentPreview() {
    QuantumTheme {
        // Uses a Success state with a Case update and enable true, so the preview shows "Smart
        // Case Update Available!" at full opacity with no-op callbacks.
        UpdateCardContent(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            state = UpdateCardViewModel.UiState.Success(
                marking = false,
                enable = true,
                address = "provideAddress",
                updateState = UpdateCardViewModel.UpdateState.Case(Version.fromString("1.0.0"))
            ),
            onIgnore = {},
            onShowOta = {},
        )
    }
}
