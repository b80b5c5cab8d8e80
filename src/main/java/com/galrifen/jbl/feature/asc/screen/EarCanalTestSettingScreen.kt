/*
 * Shows the outcome of an ear canal test. EarCanalTestSettingScreen collects the view model's
 * UiState and passes it to EarCanalTestSettingContent, which picks the top artwork and one of
 * three bodies from state.checkingState. Checking shows a slow progress bar, Failed offers two
 * buttons and Success offers one. Retry goes to the caller's onRestart, and every done button
 * calls the view model's setEarCanalCompensation. The screen returns to the root only once the
 * state reports done while the screen is resumed, and the system back gesture is consumed while it
 * is shown.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumLinearProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.asc.R
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestSettingViewModel
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestSettingViewModel.CheckingState
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestSettingViewModel.UiState
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * Entry point wired to the view model; the koinViewModel default lets callers omit it, while tests
 * or previews can pass their own instance.
 */
@Composable
fun EarCanalTestSettingScreen(
    earCanalTestSettingViewModel: EarCanalTestSettingViewModel = koinViewModel(),
    onRestart: () -> Unit,
    onPopBackToRoot: () -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates emitted in the background arrive on return.
    val state by earCanalTestSettingViewModel.uiState.collectAsStateWithLifecycle()
    // Re-keyed on state, so a debug line is written on first composition and again whenever the
    // collected value changes.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    EarCanalTestSettingContent(
        state = state,
        onRetryClick = onRestart,
        onPopBackToRoot = onPopBackToRoot,
        onDoneClick = remember(earCanalTestSettingViewModel) { earCanalTestSettingViewModel::setEarCanalCompensation },
    )
}

/**
 * Stateless body that takes the UiState and plain callbacks, so it can be driven without a view
 * model.
 */
@Composable
internal fun EarCanalTestSettingContent(
    state: UiState,
    onRetryClick: () -> Unit,
    onPopBackToRoot: () -> Unit,
    onDoneClick: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    // Keyed on both values so the check reruns when either changes. If done becomes true while the
    // screen is paused, nothing happens until the lifecycle reaches RESUMED, and then the pop
    // fires.
    LaunchedEffect(lifecycleState, state.done) {
        if (lifecycleState >= Lifecycle.State.RESUMED && state.done) {
            onPopBackToRoot.invoke()
        }
    }
    // Swallow back presses on this screen
    BackHandler {
    }
    QuantumScaffold(modifier = Modifier.fillMaxSize(), {}, snackbarHost = {}) {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(48.dp))
            val checkingState = state.checkingState
            EarCanalTestTopImage(
                modifier = Modifier.fillMaxWidth(),
                checkingState = checkingState
            )
            // weight(1f) gives the state-specific body all height left between the top image and
            // the bottom inset spacer.
            val columnModifier = Modifier
                .fillMaxWidth()
                .weight(1f)
            // The one-argument call below resolves to the private
            // EarCanalTestSettingContent(modifier) overload, not back to this function.
            when (checkingState) {
                CheckingState.Checking ->
                    EarCanalTestSettingContent(columnModifier)

                CheckingState.Failed ->
                    EarCanalTestFailedContent(columnModifier, onRetryClick, onDoneClick)

                CheckingState.Success ->
                    EarCanalTesSuccessContent(columnModifier, onDoneClick)
            }
            // Pads the bottom by the safe-drawing inset so the buttons sit above system bars.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }
}

/**
 * Lays out left, centre and right artwork in a row. The side images share the spare width equally
 * and the centre image is fixed at 122 by 197 dp.
 */
@Composable
private fun EarCanalTestTopImage(
    modifier: Modifier,
    checkingState: CheckingState,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Success reuses the Checking centre image; only Failed swaps it.
        val mainImage = remember(checkingState) {
            when (checkingState) {
                CheckingState.Checking ->
                    R.drawable.ear_canal_test_settings

                CheckingState.Failed ->
                    R.drawable.ear_canal_test_settings_failed

                CheckingState.Success ->
                    R.drawable.ear_canal_test_settings
            }
        }
        val leftImage = remember(checkingState) {
            when (checkingState) {
                CheckingState.Checking ->
                    R.drawable.ear_canal_test_left

                CheckingState.Failed ->
                    R.drawable.ear_canal_test_left_failed

                CheckingState.Success ->
                    R.drawable.ear_canal_test_left_success
            }
        }
        val rightImage = remember(checkingState) {
            when (checkingState) {
                CheckingState.Checking ->
                    R.drawable.ear_canal_test_right

                CheckingState.Failed ->
                    R.drawable.ear_canal_test_right_failed

                CheckingState.Success ->
                    R.drawable.ear_canal_test_right_success
            }
        }
        // In inspection mode (IDE previews) the images are drawn synchronously with
        // painterResource and not animated; at runtime they load through Coil's AsyncImage.
        if (LocalInspectionMode.current) {
            Image(
                modifier = Modifier.weight(1f),
                painter = painterResource(leftImage),
                contentDescription = null,
            )
            Image(
                modifier = Modifier
                    .width(122.dp)
                    .height(197.dp),
                painter = painterResource(mainImage),
                contentDescription = null,
                contentScale = ContentScale.Inside,
            )
            Image(
                modifier = Modifier.weight(1f),
                painter = painterResource(rightImage),
                contentDescription = null,
            )
        } else {
            val transition = rememberInfiniteTransition("infinite-animation")
            // Only Checking gets a starting scale below 1. For Failed and Success the animation
            // runs from 1.0 to 1.0, so the side images stay still.
            val initialScale = when (checkingState) {
                CheckingState.Checking ->
                    EAR_CANAL_TEST_SETTING_IMAGE_SCALE_START

                CheckingState.Failed,
                CheckingState.Success ->
                    1.0f
            }
            // Linear 1000 ms tween in Reverse mode: while Checking, the scale goes 0.7 to 1.0 and
            // back every 2 s. For example, it is at 0.85 after 500 ms.
            val scaleYTarget by transition.animateFloat(
                initialValue = initialScale,
                targetValue = 1.0f,
                animationSpec = infiniteRepeatable(
                    animation = tween(1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "animate scale y",
            )
            AsyncImage(
                model = leftImage,
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .graphicsLayer {
                        if (scaleYTarget != 1.0f)
                            scaleY = scaleYTarget
                    }
            )
            AsyncImage(
                model = mainImage,
                contentDescription = null,
                modifier = Modifier
                    .width(122.dp)
                    .height(197.dp),
                contentScale = ContentScale.Inside,
            )
            AsyncImage(
                model = rightImage,
                contentDescription = null,
                modifier = Modifier
                    .weight(1f)
                    .graphicsLayer {
                        if (scaleYTarget != 1.0f)
                            scaleY = scaleYTarget
                    }
            )
        }
    }
}

/**
 * Checking body: a progress bar under which the personalising message is centred, vertically
 * centred by the two weighted spacers.
 */
@Composable
private fun EarCanalTestSettingContent(modifier: Modifier) {
    Column(modifier = modifier) {
        Spacer(Modifier.weight(1f))
        // Held only while this body is in composition. Leaving Checking and re-entering it
        // restarts the bar from 0.
        val progress = remember { Animatable(0f) }
        LaunchedEffect(Unit) {
            // Runs once per entry into composition and eases the bar to 0.95 over 30 s. It never
            // reaches 1.0, so the bar stays at 95% until checkingState changes.
            progress.animateTo(
                SETTING_ANIMATION_TARGET,
                animationSpec = tween(DURATION_SETTING_ANIMATION),
            )
        }
        QuantumLinearProgressIndicator(
            progress = { progress.value },
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(48.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.personalizing_your_anc_profile),
            )
        }
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Failed body: an error message, then a filled button wired to retry and an outlined button wired
 * to done, both 48 dp tall with 52 dp side padding.
 */
@Composable
private fun EarCanalTestFailedContent(
    modifier: Modifier,
    onRetryClick: () -> Unit,
    onDoneClick: () -> Unit,
) {
    Column(modifier = modifier) {
        Spacer(Modifier.weight(1f))
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.oops_something_went_wrong),
                style = QuantumTheme.typography.body2Light
            )
        }
        Spacer(modifier = Modifier.height(48.dp))
        QuantumButton(
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp),
            onClick = onRetryClick,
        ) {
        }
        Spacer(modifier = Modifier.height(16.dp))
        QuantumOutlinedButton(
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp),
            onClick = onDoneClick,
        ) {
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Success body: centred heading and explanation, pushed to the middle by weighted spacers, with a
 * single done button at the bottom.
 */
@Composable
private fun EarCanalTesSuccessContent(
    modifier: Modifier,
    onDoneClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.weight(1f))
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.complete),
                style = QuantumTheme.typography.heading2,
                textAlign = TextAlign.Center,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.we_have_customized_the),
                style = QuantumTheme.typography.body2Light,
                textAlign = TextAlign.Center,
            )
        }
        Spacer(Modifier.weight(1f))
        QuantumButton(
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp),
            onClick = onDoneClick,
        ) {
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Each preview renders one body alone inside QuantumTheme with no-op callbacks, skipping the top
 * image and the state dispatch.
 */
@ThemePreviews
@Composable
private fun EarCanalTestSettingContent_Checking_Preview() {
    QuantumTheme {
        EarCanalTestSettingContent(
            modifier = Modifier.fillMaxSize()
        )
    }
}

@ThemePreviews
@Composable
private fun EarCanalTestSettingContent_Failed_Preview() {
    QuantumTheme {
        EarCanalTestFailedContent(
            modifier = Modifier.fillMaxSize(),
            onRetryClick = {},
            onDoneClick = {},
        )
    }
}

@ThemePreviews
@Composable
private fun EarCanalTestSettingContent_Success_Preview() {
    QuantumTheme {
        EarCanalTesSuccessContent(
            modifier = Modifier.fillMaxSize(),
            onDoneClick = {},
        )
    }
}

/**
 * Fraction of the progress bar reached at the end of the Checking animation.
 */
private const val SETTING_ANIMATION_TARGET = 0.95f

/**
 * Duration in milliseconds of the progress animation, passed to tween.
 */
private const val DURATION_SETTING_ANIMATION = 30_000

/**
 * Starting vertical scale of the side images while Checking; the infinite transition animates
 * between it and 1.0.
 */
private const val EAR_CANAL_TEST_SETTING_IMAGE_SCALE_START = 0.7f

/**
 * A getter rather than a stored value, because Timber.tag only applies to the next log call; each
 * access sets the tag again before logging.
 */
private val logger
    get() = Timber.tag("EarCanalTestSettingScreen")
