/*
 * Shows the preparation step of the ear canal test: an illustration of stacked rounded rings
 * around an icon, an explanation, a warning while the earbuds are not ready, and a Start button.
 * The route composable reads the view model's UiState and hands the stateless content composable
 * the state plus the view model's startChecking and stopChecking functions. The content ties those
 * two functions to the host lifecycle, so checking runs between ON_RESUME and ON_PAUSE. The ready
 * flag from the state drives both the warning row and whether Start is enabled.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.icon.EarCanalTest
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestPrepareViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Route entry point that collects the view model's UiState and passes the view model's start and
 * stop functions down as callbacks. Back and Start navigation are left to the caller.
 */
@Composable
fun EarCanalTestPrepareScreen(
    earCanalTestPrepareViewModel: EarCanalTestPrepareViewModel = koinViewModel(), onBackClick: () -> Unit, onStartClick: () -> Unit
) {
    val state by earCanalTestPrepareViewModel.uiState.collectAsStateWithLifecycle()
    // The effect restarts only when the new state is not equal to the previous one, so each
    // distinct state is logged once.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    EarCanalTestPrepareContent(
        state,
        onBackClick,
        earCanalTestPrepareViewModel::startChecking,
        earCanalTestPrepareViewModel::stopChecking,
        onStartClick
    )
}

/**
 * Stateless screen body that the route and the preview both use; all behaviour comes in through
 * the state and the four callbacks.
 */
@Composable
internal fun EarCanalTestPrepareContent(
    state: EarCanalTestPrepareViewModel.UiState,
    onBackClick: () -> Unit,
    onStartChecking : () -> Unit,
    onStopChecking : () -> Unit,
    onStartClick: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer below is registered once per lifecycleOwner, so it reads these updated holders
    // to call the newest lambdas without re-registering after each recomposition.
    val currentOnStartChecking by rememberUpdatedState(onStartChecking)
    val currentOnStopChecking by rememberUpdatedState(onStopChecking)
    
    // Check the earbuds only while the screen is resumed
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME and ON_PAUSE trigger work; every other lifecycle event falls through to
        // the empty branch.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    currentOnStartChecking()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    currentOnStopChecking()
                }
                else -> {

                }
            }
        }
        
        // A newly added observer is brought up to the owner's current state, so when the screen is
        // already resumed, ON_RESUME arrives at once and checking starts without waiting for
        // another resume.
        lifecycleOwner.lifecycle.addObserver(observer)
        
        // Runs when the content leaves composition or lifecycleOwner changes, before an observer
        // is added for a new owner, so at most one observer per composition stays attached.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    QuantumScaffold(
        Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.ear_canal_test, onBackClick = onBackClick
            )
        },
        snackbarHost = {}
    ) {
        Column(
            Modifier
                .fillMaxSize()
        ) {
            Spacer(Modifier.height(36.dp))
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(52.dp), contentAlignment = Alignment.Center
            ) {
                // Theme colours and the painter are read here in composable scope because the
                // Canvas draw lambda is not composable.
                val gradient1 = QuantumTheme.colorScheme.gradient1
                val gradient2 = QuantumTheme.colorScheme.gradient2
                val painter = rememberVectorPainter(EarCanalTest)
                val color = QuantumTheme.colorScheme.fg1
                Canvas(
                    Modifier
                        .fillMaxWidth()
                        .height(256.dp)
                ) {
                    // Four concentric rounded rectangles, each horizontally centred by (width
                    // minus rectWidth) / 2. On a 360dp wide screen the Box padding leaves 256dp,
                    // so this 269dp ring starts at x = -6.5dp and reaches past both canvas edges.
                    // Opacity rises from 0.5 to 0.75 to full on the inner rings.
                    drawRoundRect(
                        brush = Brush.horizontalGradient(
                            listOf(
                                gradient1.copy(0.5f),
                                gradient2.copy(0.5f)
                            )
                        ),
                        topLeft = Offset(x = (size.width - 269.dp.toPx()) / 2f, y = 0f),
                        size = Size(269.dp.toPx(), 252.dp.toPx()),
                        cornerRadius = CornerRadius(x = 92.dp.toPx(), y = 92.dp.toPx()),
                        style = Stroke(width = 4.dp.toPx())
                    )
                    drawRoundRect(
                        brush = Brush.horizontalGradient(
                            listOf(
                                gradient1.copy(0.75f),
                                gradient2.copy(0.75f)
                            )
                        ),
                        topLeft = Offset(x = (size.width - 235.dp.toPx()) / 2f, y = 16.dp.toPx()),
                        size = Size(235.dp.toPx(), 220.dp.toPx()),
                        cornerRadius = CornerRadius(x = 80.dp.toPx(), y = 80.dp.toPx()),
                        style = Stroke(width = 4.dp.toPx())
                    )
                    drawRoundRect(
                        brush = Brush.horizontalGradient(listOf(gradient1, gradient2)),
                        topLeft = Offset(x = (size.width - 192.dp.toPx()) / 2f, y = 36.dp.toPx()),
                        size = Size(192.dp.toPx(), 180.dp.toPx()),
                        cornerRadius = CornerRadius(x = 64.dp.toPx(), y = 64.dp.toPx()),
                        style = Stroke(width = 4.dp.toPx())
                    )
                    // The innermost shape is filled rather than stroked and forms the backdrop for
                    // the icon.
                    drawRoundRect(
                        brush = Brush.horizontalGradient(listOf(gradient1, gradient2)),
                        topLeft = Offset(x = (size.width - 143.dp.toPx()) / 2f, y = 62.dp.toPx()),
                        size = Size(143.dp.toPx(), 132.dp.toPx()),
                        cornerRadius = CornerRadius(x = 52.dp.toPx(), y = 52.dp.toPx()),
                        style = Fill
                    )
                    // The icon is drawn at its intrinsic size and shifted so its centre sits at
                    // the canvas centre, 128dp down in the 256dp high canvas. The fg1 colour is
                    // applied as a tint.
                    val intrinsicSize = painter.intrinsicSize
                    translate(
                        left = ((size.width - intrinsicSize.width) / 2f),
                        top = ((size.height - intrinsicSize.height) / 2f)
                    ) {
                        with(painter) {
                            draw(intrinsicSize, colorFilter = ColorFilter.tint(color))
                        }
                    }
                }
            }
            // Together with the next spacer this adds 52dp between the illustration and the text.
            Spacer(Modifier.height(36.dp))
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.we_will_scan_your),
                modifier = Modifier
                    .padding(24.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = QuantumTheme.typography.body1Light
            )
            // This spacer and the matching one below each take half of the leftover height, which
            // keeps the warning and the button centred in the remaining space.
            Spacer(Modifier.weight(1f))
            // The fixed 24dp height keeps the button in place whether or not the warning row is
            // shown.
            Box(
                Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .height(24.dp), contentAlignment = Alignment.Center
            ) {
                // The warning shows only while the state reports the earbuds as not ready.
                if (state.ready.not()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = QuantumIcons.Info,
                            contentDescription = "warning",
                            tint = QuantumTheme.colorScheme.fg3
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = stringResource(R.string.please_put_both_earbuds),
                            color = QuantumTheme.colorScheme.fg3,
                            style = QuantumTheme.typography.body2Light
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // Start can be pressed only when ready is true; onStartClick itself performs no
            // further check.
            QuantumButton(
                enabled = state.ready,
                onClick = onStartClick,
                modifier = Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth()
                    .height(48.dp)
            ) {
                Text(text = "Start")
            }
            Spacer(Modifier.weight(1f))
            // Adds space equal to the bottom safe-drawing inset so the layout ends above system
            // bars.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

/**
 * Preview with a default UiState, so the warning and the disabled button reflect whatever ready
 * defaults to; all callbacks are no-ops.
 */
@Composable
@ThemePreviews
private fun EarCanalTestPrepareContentPreview() {
    QuantumTheme {
        EarCanalTestPrepareContent(
            EarCanalTestPrepareViewModel.UiState(),
            {},
            {},
            {},
            {},
        )
    }
}

/**
 * A getter rather than a stored value, so Timber.tag is called on each access and the tag applies
 * to the log call made right after it.
 */
private val logger: Timber.Tree
    get() = Timber.tag("EarCanalTestPrepareScreen")
