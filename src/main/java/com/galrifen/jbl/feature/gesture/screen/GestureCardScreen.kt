/*
 * Renders the gesture dashboard card. GestureCardScreen collects the view model's UI state with
 * lifecycle awareness and passes it to the stateless GestureCardContent. A tap goes to the
 * caller's onClick with the device address, or, while a call is active, queues a snackbar message
 * stored as a string resource id. The preview renders the content from a fixed state, without a
 * view model.
 */
package com.galrifen.jbl.feature.gesture.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.viewmodel.GestureCardViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

private val logger: Timber.Tree
    get() = Timber.tag("GestureCardScreen")

@Composable
fun GestureCardScreen(
    gestureCardViewModel: GestureCardViewModel = koinViewModel(),
    modifier: Modifier,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onClick: (String) -> Unit
) {
    val state by gestureCardViewModel.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so the state is logged on each
    // recomposition, not only when it changes.
    SideEffect {
        logger.d("state=$state")
    }
    GestureCardContent(
        modifier = modifier,
        state = state,
        onClick = onClick,
        onShowSnackbar = onShowSnackbar,
    )
}

@Composable
internal fun GestureCardContent(
    modifier: Modifier, state: GestureCardViewModel.UiState,
    onClick: (String) -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    // 0 means no snackbar message is pending
    var snackbarMessageId by remember { mutableIntStateOf(0) }
    // The text is resolved here during composition because stringResource is composable and cannot
    // be called inside the LaunchedEffect coroutine.
    val snackbarMessage =
        if (snackbarMessageId == 0) {
            null
        } else {
            stringResource(snackbarMessageId)
        }

    // Keyed on the id, so the effect restarts whenever a message is queued. Resetting the id to 0
    // after onShowSnackbar returns lets a later tap with the same message change the key again and
    // show it once more.
    LaunchedEffect(snackbarMessageId) {
        if (snackbarMessage != null) {
            onShowSnackbar(snackbarMessage, null)
            snackbarMessageId = 0
        }
    }

    DashboardCard(
        modifier = modifier,
        onClick = {
            if (state.calling) {
                // Only records the id. The resulting recomposition restarts the effect above,
                // which shows the snackbar.
                snackbarMessageId = R.string.this_feature_is_temporarily
            } else {
                onClick(state.address)
            }
        },
        mask = !state.enable,
    ) {
        Text(
            text = "Gesture",
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        Text(
            text = "Detect gestures left, right and tap to call out the GA (google assistant)",
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@ThemePreviews
@Composable
private fun GestureCardContentPreview() =
    QuantumTheme {
        GestureCardContent(
            modifier = Modifier,
            state = GestureCardViewModel.UiState(address = "123456"),
            onClick = {},
            onShowSnackbar = { _, _ -> false }
        )
    }
