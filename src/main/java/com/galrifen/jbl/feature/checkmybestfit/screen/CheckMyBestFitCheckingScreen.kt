/*
 * Draws the fit-check screen, which shows a timed progress view while the view model's state is
 * Checking and a per-earbud seal result once it is Finished. The public entry point collects the
 * view model's state with lifecycle awareness, logs each new state and hands it to an internal
 * content function. That content function leaves the screen through onBackClick when the screen is
 * resumed during a call or in mono mode. Otherwise it picks the checking or finished layout, and
 * both share one header with the device image. Retry is wired straight to the view model's
 * startChecking, while OK and Skip both go to the dashboard callback.
 */
package com.galrifen.jbl.feature.checkmybestfit.screen

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.TwsLeftBattery
import com.galrifen.jbl.core.designsystem.icon.TwsRightBattery
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.checkmybestfit.R
import com.galrifen.jbl.feature.checkmybestfit.model.CheckingResult
import com.galrifen.jbl.feature.checkmybestfit.viewmodel.CheckMyBestFitCheckingViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Length in milliseconds of the checking progress-bar tween. The bar is driven only by time, not
 * by any progress value from the state.
 */
private const val DURATION_ANIMATION = 6500
/**
 * Colour of the ring behind an earbud whose seal passed.
 */
private val featureSp2 = Color(0xFF92F1BE)
/**
 * Colour of the ring behind an earbud whose seal failed.
 */
private val featureWarning = Color(0xFFFD6847)
/**
 * A getter rather than a stored value, because Timber.tag sets the tag only for the next log call,
 * so each use must tag again.
 */
private val Logger get() = Timber.tag("CheckMyBestFitCheckingScreen")

@Composable
fun CheckMyBestFitCheckingScreen(
    checkMyBestFitCheckingViewModel: CheckMyBestFitCheckingViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    backToDashBoard: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, so updates
    // that arrive while it is in the background are seen only on return.
    val uiState by checkMyBestFitCheckingViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the state itself, so a line is logged once for each distinct state value, not on
    // every recomposition.
    LaunchedEffect(uiState) {
        Logger.d("state=$uiState")
    }
    // The view model's startChecking is passed as the retry action, so Retry on a failed result
    // starts a new check through the same view model.
    CheckMyBestFitCheckingContent(
        uiState,
        onBackClick,
        backToDashBoard,
        checkMyBestFitCheckingViewModel::startChecking,
    )
}

@Composable
internal fun CheckMyBestFitCheckingContent(
    state: CheckMyBestFitCheckingViewModel.UiState,
    onBackClick: () -> Unit,
    onDoneClick: () -> Unit,
    onRetryClick: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    // once resumed, pop back while calling or in mono mode
    LaunchedEffect(lifecycleState, state.calling, state.mono) {
        // RESUMED is the highest lifecycle state, so this holds only while resumed. If a call
        // starts or mono turns on while the screen is paused, the pop waits until the lifecycle
        // key changes back to RESUMED and the effect runs again.
        if (lifecycleState >= Lifecycle.State.RESUMED && (state.calling || state.mono)) {
            Logger.d("CheckMyBestFitCheckingContent: auto pop back, calling=%s, mono=%s", state.calling, state.mono)
            onBackClick.invoke()
        }
    }

    // Both state types carry productName, pid and mid, so the image lookup reruns only when one of
    // them changes, not on the switch from Checking to Finished.
    val image = remember(state.productName, state.pid, state.mid) {
        UiConfig.getProductImage(state.productName, state.pid, state.mid)
    }

    // Moving from Finished back to Checking after a retry puts the checking layout into
    // composition again, which resets its remembered progress animation to zero.
    when (state) {
        is CheckMyBestFitCheckingViewModel.UiState.Checking -> CheckMyBestFitCheckingCheckingContent(image)
        is CheckMyBestFitCheckingViewModel.UiState.Finished -> CheckMyBestFitCheckingFinishedContent(
            image,
            state.checkingResult,
            onDoneClick,
            onRetryClick,
            onBackClick,
        )
    }
}

/**
 * Has no toolbar, so no back button is shown while a check is running. Leaving before Finished
 * relies on the auto-pop or the system back action.
 */
@Composable
private fun CheckMyBestFitCheckingCheckingContent(@DrawableRes imageResId: Int) {
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {},
        bottomBar = {},
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TopImageContent(
                imageResId = imageResId,
                modifier = Modifier.fillMaxWidth()
            )

            // Fixed at 240dp to match the device image width, so each weighted half of 120dp puts
            // one earbud icon under its side of the image.
            Row(
                modifier = Modifier.width(240.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // left earbud
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // Neutral circles with no pass or fail colour, because no result exists yet in
                    // this state.
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .size(24.dp)
                            .background(QuantumTheme.colorScheme.bg7, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = QuantumIcons.TwsLeftBattery,
                            contentDescription = "left",
                        )
                    }
                }

                // right earbud
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .size(24.dp)
                            .background(QuantumTheme.colorScheme.bg7, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = QuantumIcons.TwsRightBattery,
                            contentDescription = "right",
                        )
                    }
                }

            }

            // Takes up all free height, pushing the "testing" label and progress bar toward the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.testing),
                    style = QuantumTheme.typography.body2Light,
                    color = QuantumTheme.colorScheme.fg1
                )

                // Remembered within this layout only, so the value lives as long as the Checking
                // state stays on screen.
                val animationProgress = remember {
                    Animatable(0f)
                }

                // The Unit key makes the animation start once when this layout enters composition.
                // It goes from 0 to 1 over DURATION_ANIMATION and does not restart on
                // recomposition.
                LaunchedEffect(Unit) {
                    animationProgress.animateTo(
                        1f,
                        animationSpec = tween(durationMillis = DURATION_ANIMATION)
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // The outer 72dp padding, the track background and then the inner 2dp padding mean
                // maxWidth is the inner track width. For example, on a 400dp screen the track is
                // 256dp, the inner width is 252dp, and at progress 0.5 the fill is 126dp wide.
                BoxWithConstraints(
                    modifier = Modifier
                        .padding(horizontal = 72.dp)
                        .fillMaxWidth()
                        .height(12.dp)
                        .background(
                            QuantumTheme.colorScheme.bg4, RoundedCornerShape(12.dp)
                        )
                        .padding(2.dp)
                ) {
                    val width = maxWidth
                    // Reading animationProgress.value here recomposes the fill on each animation
                    // frame, so its width follows the tween.
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(width * animationProgress.value)
                            .background(
                                brush = Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFF6506FF),
                                        Color(0xFF8862FF)
                                    ),
                                ), RoundedCornerShape(8.dp)
                            )
                    )
                }

                Spacer(modifier = Modifier.height(48.dp))
            }

            // Reserves space equal to the bottom safe-drawing inset so the bar stays clear of the
            // navigation area.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

@Composable
private fun CheckMyBestFitCheckingFinishedContent(
    @DrawableRes imageResId: Int,
    result: CheckingResult,
    onDoneClick: () -> Unit,
    onRetryClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // Unlike the checking layout, this one has a toolbar whose back arrow calls onBackClick.
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                title = stringResource(id = R.string.check_my_best_fit),
                onBackClick = onBackClick
            )
        },
        bottomBar = {},
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            TopImageContent(
                imageResId = imageResId,
                modifier = Modifier.fillMaxWidth()
            )

            // wrapContentSize with centred arrangement keeps the two result views and the 48dp gap
            // between them centred as one group.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // left earbud
                EarbudResultView(
                    success = result.leftEnabled,
                    left = true
                )

                Spacer(modifier = Modifier.width(48.dp))

                // right earbud
                EarbudResultView(
                    success = result.rightEnabled,
                    left = false
                )
            }

            // Together with the matching weighted spacer below, this splits the free height
            // evenly, so the adjust hint sits midway between the earbuds and the buttons. When the
            // hint is hidden, the two spacers simply share the space.
            Spacer(modifier = Modifier.weight(1f))

            // Shown when at least one side failed. For example, CheckingResult(true, false) shows
            // this hint, marks the left earbud good and the right one bad.
            if (!(result.leftEnabled && result.rightEnabled)) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = 32.dp)
                        .fillMaxWidth(),
                    text = stringResource(id = R.string.please_adjust_earbud_or),
                    color = QuantumTheme.colorScheme.fg3,
                    textAlign = TextAlign.Center,
                    style = QuantumTheme.typography.body2Light,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            Spacer(modifier = Modifier.height(16.dp))

            // Both seals good gives a single OK button. Any failure gives Retry, which calls
            // startChecking, plus an outlined Skip that leads to the same done action as OK.
            if (result.leftEnabled && result.rightEnabled) {
                QuantumButton(
                    onDoneClick,
                    Modifier
                        .padding(horizontal = 52.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    text = { Text(stringResource(id = android.R.string.ok)) },
                )
            } else {
                QuantumButton(
                    onRetryClick,
                    Modifier
                        .padding(horizontal = 52.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    text = { Text(stringResource(R.string.retry)) },
                )
                Spacer(modifier = Modifier.height(16.dp))
                QuantumOutlinedButton(
                    onDoneClick,
                    Modifier
                        .padding(horizontal = 52.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    text = { Text(stringResource(R.string.skip)) }
                )
            }

            Spacer(modifier = Modifier.height(48.dp))

            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

/**
 * Used by both states, so the instruction text and the 240dp device image stay in the same place
 * when the result appears.
 */
@Composable
private fun TopImageContent(modifier: Modifier, @DrawableRes imageResId: Int) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            modifier = Modifier.padding(horizontal = 52.dp),
            text = stringResource(id = R.string.please_do_not_move),
            color = QuantumTheme.colorScheme.fg1,
            textAlign = TextAlign.Center,
            style = QuantumTheme.typography.body1Light,
        )
        Spacer(modifier = Modifier.height(40.dp))

        // The drawable resource id is passed as the Coil model, so the image is loaded from
        // resources rather than from a URL.
        AsyncImage(
            model = imageResId,
            contentDescription = "device-image",
            modifier = Modifier.size(240.dp)
        )
    }
}

/**
 * Both the ring colour and the label depend only on success. The left flag picks only the icon and
 * its content description.
 */
@Composable
private fun EarbudResultView(
    modifier: Modifier = Modifier,
    success: Boolean,
    left: Boolean
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        val color = if (success) featureSp2 else featureWarning

        // Draws two layers: a 32dp half-alpha circle, then after 4dp of padding a solid 24dp
        // circle of the same colour, which gives a soft ring around the icon.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(color.copy(alpha = 0.5f), CircleShape)
                .padding(4.dp)
                .background(color, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            val image = if (left) {
                QuantumIcons.TwsLeftBattery
            } else {
                QuantumIcons.TwsRightBattery
            }
            // The tint swaps between fg3 and fg1 depending on success, so the icon keeps contrast
            // against the pass and fail fills.
            Icon(
                imageVector = image,
                contentDescription = if (left) "left" else "right",
                tint = if (success) {
                    QuantumTheme.colorScheme.fg3
                } else {
                    QuantumTheme.colorScheme.fg1
                },
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // A failed seal uses the notification colour for its label, while a good seal uses the
        // normal foreground colour.
        Text(
            text = stringResource(if (success) R.string.good_seal else R.string.bad_seal),
            color = if (success) QuantumTheme.colorScheme.fg1 else QuantumTheme.colorScheme.notification,
            style = QuantumTheme.typography.body2Light,
        )
    }
}

/**
 * Uses calling and mono set to false so the auto-pop effect never fires in the preview.
 */
@ThemePreviews
@Composable
private fun CheckMyBestFitCheckingCheckingContentPreview() {
    QuantumTheme {
        CheckMyBestFitCheckingContent(
            state = CheckMyBestFitCheckingViewModel.UiState.Checking(
                pid = "111111", mid = 0, productName = "Core 100",
                calling = false,
                mono = false
            ),
            onBackClick = {},
            onDoneClick = {},
            onRetryClick = {}
        )
    }
}

/**
 * Both sides set to false, so the preview shows the failure layout with the hint, Retry and Skip.
 */
@ThemePreviews
@Composable
private fun CheckMyBestFitCheckingFinishedContentPreview() {
    QuantumTheme {
        CheckMyBestFitCheckingContent(
            state = CheckMyBestFitCheckingViewModel.UiState.Finished(
                checkingResult = CheckingResult(
                    false,
                    false
                ),
                pid = "111111", mid = 0, productName = "Core 100",
                calling = false,
                mono = false
            ),
            onBackClick = {},
            onDoneClick = {},
            onRetryClick = {}
        )
    }
}
