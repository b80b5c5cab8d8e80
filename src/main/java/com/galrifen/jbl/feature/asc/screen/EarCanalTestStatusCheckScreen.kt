/*
 * Shows the preparation step of an ear canal test, which has an environment noise check followed
 * by a wearing check for each ear, driven entirely by the view model's UiState.
 * EarCanalTestStatusCheckScreen collects that state and hands it to
 * EarCanalTestStatusCheckContent, which is stateless apart from a tips-dialog flag and a progress
 * animation. The content turns checkState into icons, texts, a masked second card, a timed
 * progress bar and a bottom area that offers retry or shows a pending spinner. When both ears
 * pass, the content waits one second and then calls onPrepared, which the screen maps to
 * onNavigateToTesting; retry goes back to the view model.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumLinearProgressIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.Cancel
import com.galrifen.jbl.core.designsystem.icon.Done
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.SoundAmbient
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.asc.component.EarCanalEnvironmentVoiceDetectView
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestStatusCheckViewModel
import com.galrifen.jbl.feature.asc.R

import kotlinx.coroutines.delay
import kotlin.math.min
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import timber.log.Timber

/**
 * Length in milliseconds of the linear progress animation that runs while checkState is
 * WearingChecking.
 */
private const val DURATION_TESTING_ANIMATION = 8000
/**
 * Value at which the wearing progress bar stops during WearingChecking. At the linear 8000 ms rate
 * it reaches 0.475 after 4000 ms and stops at 0.95 after 8000 ms.
 */
private const val SETTING_ANIMATION_TARGET = 0.95f

/**
 * A getter rather than a stored value, because Timber.tag only applies to the next log call, so
 * each use needs to set the tag again.
 */
private val logger
    get() = Timber.tag("EarCanalTestStatusCheckScreen")

/**
 * Entry point that gets the view model from Koin by default and adapts it to the stateless
 * content; tests and previews can call the content directly with a fixed UiState.
 */
@Composable
fun EarCanalTestStatusCheckScreen(
    earCanalTestStatusCheckViewModel: EarCanalTestStatusCheckViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onNavigateToTesting: () -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates that arrive in the background are picked up when the screen is visible again.
    val state by earCanalTestStatusCheckViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so one debug line is logged each time a state that differs from the previous
    // one is collected.
    LaunchedEffect(state) { logger.d("state=$state") }

    // Retry is bound straight to the view model's retry. Reaching a passing result only calls back
    // to the caller's navigation lambda and does not go through the view model.
    EarCanalTestStatusCheckContent(
        state = state,
        onBackClick = onBackClick,
        onRetryClick = earCanalTestStatusCheckViewModel::retry,
        onPrepared = onNavigateToTesting,
    )
}

/**
 * Renders every part of the screen from state.checkState and state.environmentNoiseInfo; no check
 * logic runs here.
 */
@Composable
private fun EarCanalTestStatusCheckContent(
    state: EarCanalTestStatusCheckViewModel.UiState,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onPrepared: () -> Unit,
) {
    val checkState = state.checkState
    // The effect restarts whenever checkState changes, which cancels a pending delay. If the state
    // leaves a both-ears-passed result within the second, onPrepared is not called for that
    // result.
    LaunchedEffect(checkState) {
        if (checkState is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult
            && checkState.left
            && checkState.right
        ) {
            // Keeps the passing result, with its continue text and spinner, on screen for one
            // second before handing off.
            delay(1.toDuration(DurationUnit.SECONDS))
            onPrepared()
        }
    }

    // Set by the fit-tips link and cleared by the dialog's dismiss callback; it is held with
    // remember only and lives in the composition.
    var showWearingTips by remember { mutableStateOf(false) }

    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                titleResId = R.string.ear_canal_test,
                onBackClick = onBackClick,
            )
        },
        bottomBar = {},
    ) {
        // The outer column fills the scaffold, and the weighted inner column takes all the height
        // the bottom area leaves, so the retry button or continue block stays at the bottom.
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Spacer(Modifier.height(12.dp))

                // 提示文本
                Text(
                    text = stringResource(R.string.getting_ready),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = QuantumTheme.typography.body2Light,
                    color = QuantumTheme.colorScheme.fg3,
                )

                Spacer(Modifier.height(16.dp))

                QuantumCard(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                ) {
                    Column(
                        modifier = Modifier.padding(20.dp),
                    ) {
                        Row {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = stringResource(R.string.environment_noise_check),
                                    style = QuantumTheme.typography.body1,
                                )
                                Spacer(Modifier.height(12.dp))
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = stringResource(R.string.please_ensure_that_you),
                                        style = QuantumTheme.typography.body2Light,
                                    )
                                }
                            }

                            Spacer(Modifier.width(16.dp))
                            // Status of the noise card. It shows a spinner while noise is being
                            // checked and a warning Cancel icon if that check failed. Once the
                            // flow is in either wearing phase, it shows the success Done icon.
                            when (checkState) {
                                EarCanalTestStatusCheckViewModel.CheckState.NoiseChecking -> {
                                    QuantumLoadingIndicator()
                                }

                                EarCanalTestStatusCheckViewModel.CheckState.NoiseCheckFailed -> {
                                    Icon(
                                        modifier = Modifier.size(24.dp),
                                        imageVector = QuantumIcons.Cancel,
                                        contentDescription = null,
                                        tint = QuantumTheme.colorScheme.warning,
                                    )
                                }

                                EarCanalTestStatusCheckViewModel.CheckState.WearingChecking,
                                is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult,
                                -> {
                                    Icon(
                                        modifier = Modifier.size(24.dp),
                                        imageVector = QuantumIcons.Done,
                                        contentDescription = null,
                                        tint = QuantumTheme.colorScheme.success,
                                    )
                                }
                            }
                        }

                        Spacer(Modifier.height(16.dp))
                        // Uses the lower of the two ear levels. For example, a left level of 10
                        // and a right level of 3 pass 3 to the detect view.
                        EarCanalEnvironmentVoiceDetectView(
                            level = min(state.environmentNoiseInfo.leftLevel, state.environmentNoiseInfo.rightLevel),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(60.dp),
                        )
                    }
                }

                Spacer(Modifier.height(16.dp))

                // 佩戴状态检测
                QuantumCard(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .animateContentSize(),
                ) {
                    // mask is true for any checkState other than WearingChecking and
                    // WearingCheckResult, which covers the noise phases.
                    Mask(
                        mask = checkState != EarCanalTestStatusCheckViewModel.CheckState.WearingChecking &&
                            checkState !is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult,
                    ) {
                        Column(
                            modifier = Modifier.padding(20.dp),
                        ) {
                            Row {
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        text = stringResource(R.string.wearing_status_check),
                                        color = QuantumTheme.colorScheme.fgWh,
                                        style = QuantumTheme.typography.body1,
                                    )

                                    Spacer(Modifier.height(12.dp))

                                    // True only once a wearing result exists. Together with the
                                    // condition below, it decides whether the fit-tips link
                                    // appears.
                                    val showTips =
                                        checkState is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult
                                    Text(
                                        text = stringResource(
                                            if (checkState is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult) {
                                                if (checkState.left && checkState.right) {
                                                    R.string.make_sure_that_your
                                                } else {
                                                    when {
                                                        checkState.left -> R.string.please_adjust_your_right
                                                        checkState.right -> R.string.please_adjust_your_left
                                                        else -> R.string.please_adjust_your_both
                                                    }
                                                }
                                            } else {
                                                R.string.make_sure_that_your
                                            },
                                        ),
                                        style = QuantumTheme.typography.body3Light,
                                    )
                                    // The link appears only for a result where at least one ear
                                    // failed. For example, left=true with right=false shows it,
                                    // and left=true with right=true hides it.
                                    if (showTips && (checkState !is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult || !(checkState.left && checkState.right))) {
                                        Spacer(Modifier.height(4.dp))
                                        val howToFixMyEarTips = stringResource(R.string.how_to_fit_my_2)
                                        Text(
                                            text = howToFixMyEarTips,
                                            modifier = Modifier
                                                .clickable { showWearingTips = true },
                                            style = QuantumTheme.typography.body3Light,
                                            color = QuantumTheme.colorScheme.notification,
                                        )
                                    }
                                }

                                // Trailing status for the wearing card: a spinner while checking,
                                // then Done if both ears pass or Cancel if either fails. In the
                                // noise phases nothing is drawn here, so the texts take the full
                                // row width.
                                if (checkState == EarCanalTestStatusCheckViewModel.CheckState.WearingChecking) {
                                    Spacer(Modifier.width(16.dp))

                                    QuantumLoadingIndicator()
                                } else if (checkState is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult) {
                                    Spacer(Modifier.width(16.dp))
                                    if (checkState.left && checkState.right) {
                                        Icon(
                                            modifier = Modifier.size(24.dp),
                                            imageVector = QuantumIcons.Done,
                                            contentDescription = null,
                                            tint = QuantumTheme.colorScheme.success,
                                        )
                                    } else {
                                        Icon(
                                            modifier = Modifier.size(24.dp),
                                            imageVector = QuantumIcons.Cancel,
                                            contentDescription = null,
                                            tint = QuantumTheme.colorScheme.warning,
                                        )
                                    }
                                }
                            }

                            Spacer(Modifier.height(16.dp))
                            // 进度条区域
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(
                                    modifier = Modifier.size(24.dp),
                                    imageVector = QuantumIcons.SoundAmbient,
                                    contentDescription = null,
                                    tint = QuantumTheme.colorScheme.fgWh,
                                )
                                Spacer(Modifier.width(8.dp))
                                // Remembered so that the animation value survives recompositions.
                                // It is reset and redriven only by the effect below.
                                val progress = remember { Animatable(0f) }
                                // Keyed on checkState, so a state change cancels a running
                                // animateTo along with the old effect and starts the new branch.
                                LaunchedEffect(checkState) {
                                    when (checkState) {
                                        EarCanalTestStatusCheckViewModel.CheckState.WearingChecking -> {
                                            // Snapping to zero first means a repeated
                                            // WearingChecking phase, for example after a retry,
                                            // starts the bar from the beginning and not from where
                                            // it stopped.
                                            progress.snapTo(0f)
                                            progress.animateTo(
                                                targetValue = SETTING_ANIMATION_TARGET,
                                                animationSpec = tween(
                                                    durationMillis = DURATION_TESTING_ANIMATION,
                                                    easing = LinearEasing,
                                                ),
                                            )
                                        }

                                        is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult,
                                        EarCanalTestStatusCheckViewModel.CheckState.NoiseCheckFailed,
                                        EarCanalTestStatusCheckViewModel.CheckState.NoiseChecking,
                                        -> {
                                            // A zero-length tween resets the bar to 0 at once in
                                            // every other state. A wearing result therefore clears
                                            // the bar and does not show it as full.
                                            progress.animateTo(
                                                targetValue = 0f,
                                                animationSpec = tween(
                                                    durationMillis = 0,
                                                    easing = LinearEasing,
                                                ),
                                            )
                                        }
                                    }
                                }
                                // Progress is passed as a lambda, so the indicator reads
                                // progress.value itself each frame.
                                QuantumLinearProgressIndicator(
                                    progress = { progress.value },
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // Bottom area. A both-ears-passed result shows the continue text with a spinner while
            // the one-second delay above runs. A failed noise check, or a wearing result with any
            // failed ear, shows a button that calls onRetryClick. While noise or wearing is still
            // being checked, only the spacers are drawn.
            if (checkState is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult && checkState.left && checkState.right) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.let_s_continue),
                        style = QuantumTheme.typography.body2Light,
                        color = QuantumTheme.colorScheme.fg3,
                    )
                }
                Spacer(Modifier.height(16.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    QuantumLoadingIndicator()
                }
                Spacer(Modifier.height(24.dp))
            } else if (checkState == EarCanalTestStatusCheckViewModel.CheckState.NoiseCheckFailed ||
                checkState is EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult
            ) {
                // Because the passing case is handled in the branch above, this button only
                // appears for NoiseCheckFailed or a WearingCheckResult with at least one false
                // flag. Its label uses let_s_continue.
                QuantumButton(
                    onClick = onRetryClick,
                    modifier = Modifier
                        .padding(horizontal = 52.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                ) {
                    Text(text = stringResource(R.string.let_s_continue))
                }
                Spacer(Modifier.height(24.dp))
            }
            // Pads the bottom by the safe drawing insets so the button and spinner stay clear of
            // system bars.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }
    }

    // Drawn outside the scaffold, after its content. Dismissing the dialog resets the flag, which
    // removes it from the composition.
    if (showWearingTips) {
        EarCanalTestWearingTipsDialog(
            onDismissRequest = { showWearingTips = false },
        )
    }
}

/**
 * This preview shows both ears passing with both noise levels at 10.
 */
@ThemePreviews
@Composable
private fun EarCanalTestStatusCheckContentPreview() {
    QuantumTheme {
        // With both flags true, the content's one-second effect would call onPrepared, which is a
        // no-op here. The preview therefore stays on the continue text and spinner.
        EarCanalTestStatusCheckContent(
            state = EarCanalTestStatusCheckViewModel.UiState(
                environmentNoiseInfo = EnvironmentNoiseInfo(
                    leftLevel = 10,
                    rightLevel = 10,
                ),
                checkState = EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult(
                    left = true,
                    right = true,
                ),
            ),
            onRetryClick = {},
            onBackClick = {},
            onPrepared = {},
        )
    }
}

/**
 * This preview has the same passing wearing result as the one above, but with both noise levels
 * at 1.
 */
@ThemePreviews
@Composable
private fun EarCanalTestStatusCheckContentSuccessPreview() {
    QuantumTheme {
        // Differs from the preview above only in the noise levels, so the detect view receives 1
        // here instead of 10.
        EarCanalTestStatusCheckContent(
            state = EarCanalTestStatusCheckViewModel.UiState(
                environmentNoiseInfo = EnvironmentNoiseInfo(
                    leftLevel = 1,
                    rightLevel = 1,
                ),
                checkState =  EarCanalTestStatusCheckViewModel.CheckState.WearingCheckResult(
                    left = true,
                    right = true,
                ),
            ),
            onRetryClick = {},
            onBackClick = {},
            onPrepared = {},
        )
    }
}
