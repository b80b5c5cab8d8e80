/*
 * Shows the check-my-best-fit dashboard card, driven by a view model's UI state that is collected
 * with lifecycle awareness. A tap either calls onClick or, when the state reports mono or calling,
 * queues a snackbar message instead. The message is held as a string resource id and resolved to
 * text during composition. A LaunchedEffect then shows the text and clears the id.
 */
package com.galrifen.jbl.feature.checkmybestfit.screen

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.OneRowDashboardCard
import com.galrifen.jbl.feature.checkmybestfit.R
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitCardViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

private val logger: Timber.Tree
    get() = Timber.tag("CheckMyBestFitCardScreen")

@Composable
fun CheckMyBestFitCardScreen(
    checkMyBestFitCardViewModel: CheckMyBestFitCardViewModel = koinViewModel(),
    modifier: Modifier,
    onClick: () -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    val state by checkMyBestFitCardViewModel.uiState.collectAsStateWithLifecycle()
    SideEffect {
        logger.d("state=$state")
    }
    CheckMyBestFitCardContent(modifier, state, onClick, onShowSnackbar)
}

@Composable
private fun CheckMyBestFitCardContent(
    modifier: Modifier,
    state: CheckMyBestFitCardViewModel.UiState,
    onClick: () -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    // Zero means no message is pending; any nonzero value must be a valid string resource id.
    val snackBarMessageResId = remember { mutableIntStateOf(0) }
    val snackBarMessage = if (snackBarMessageResId.intValue != 0) {
        stringResource(id = snackBarMessageResId.intValue)
    } else null
    // Keyed on the resolved text, so the effect starts whenever a new message appears. Resetting
    // the id to zero afterwards lets the same message show again on a later tap.
    LaunchedEffect(snackBarMessage) {
        snackBarMessage?.let {
            onShowSnackbar(it, null)
            snackBarMessageResId.intValue = 0
        }
    }
    OneRowDashboardCard(
        onClick = {
            if (state.mono) {
                snackBarMessageResId.intValue = R.string.this_feature_is_temporarily_2
            } else if (state.calling) {
                snackBarMessageResId.intValue = R.string.this_feature_is_temporarily
            } else {
                onClick()
            }
        },
        title = stringResource(id = R.string.check_my_best_fit),
        mask = !state.enable,
        modifier = modifier
    )
}

@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun CheckMyBestFitCardContentPreview() {
    QuantumTheme {
    }
}
