/*
 * Shows a bottom-sheet warning to take the earbuds off, with a continue button that stays locked
 * during a five-second countdown. An Animatable holds the milliseconds left. A LaunchedEffect
 * drives it linearly from 5000 down to 0 once the dialog enters composition. Each recomposition
 * reads that value to set the button's enabled state and its seconds label. The artwork is
 * mirrored for the right earbud, and both callbacks are handed on unchanged.
 */
package com.galrifen.jbl.feature.findmybuds.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.feature.findmybuds.R

import kotlin.math.ceil

/**
 * Countdown length in milliseconds, used as both the start value and the tween duration, so the
 * value falls by one unit per elapsed millisecond.
 */
private const val DURATION_WAITING = 5000
/**
 * Width-to-height ratio the image box keeps, so its height follows from the padded full width.
 */
private const val ASPECT_RATIO_IMAGE = 1.3739495f

@Composable
fun FindMyBudsConfirmDialog(
    isLeftEarBuds: Boolean,
    onConfirmClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // remember keeps one Animatable across recompositions so the countdown is not restarted; it
    // starts over only if the dialog leaves composition and comes back.
    val leftMills =
        remember {
            Animatable(
                initialValue = DURATION_WAITING.toFloat(),
            )
        }
    // The constant Unit key launches the effect once per entry into composition, and removing the
    // dialog cancels the running animation.
    LaunchedEffect(Unit) {
        // Suspends until the value reaches the target; linear easing makes the displayed seconds
        // tick at an even pace.
        leftMills.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = DURATION_WAITING, easing = LinearEasing),
        )
    }
    QuantumBottomSheetDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.take_off_your_earbuds),
        titleColor = QuantumTheme.colorScheme.warning,
        content = {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.to_protect_your_hearing),
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                AsyncImage(
                    model = R.drawable.find_my_buds_takeoff,
                    contentDescription = "image",
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .aspectRatio(ASPECT_RATIO_IMAGE)
                            .graphicsLayer(
                                rotationY =
                                    if (isLeftEarBuds) {
                                        0f
                                    } else {
                                        // A 180-degree turn about the vertical axis mirrors the
                                        // image horizontally, so one drawable serves both earbuds.
                                        180f
                                    },
                            ),
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The button is enabled only when the value equals 0f exactly, which holds once
                // the animation finishes on its target.
                QuantumButton(
                    modifier =
                        Modifier
                            .padding(horizontal = 52.dp)
                            .fillMaxWidth()
                            .height(48.dp),
                    onClick = onConfirmClick,
                    enabled = leftMills.value == 0f,
                ) {
                    val continueText =
                        buildString {
                            append(stringResource(R.string.continue_2))
                            // The suffix shows whole seconds rounded up: 4200 ms gives 4.2 and
                            // then (5), and 800 ms gives (1); at 0 the suffix is dropped, so the
                            // label never reads (0).
                            if (leftMills.value != 0f) {
                                val second =
                                    ceil(leftMills.value / 1000).toInt()
                                append("(")
                                append(second)
                                append(")")
                            }
                        }
                    Text(continueText)
                }
                Spacer(modifier = Modifier.height(24.dp))
            }
        },
    )
}

/**
 * Renders the left-earbud variant under the app theme for IDE previews.
 */
@ThemePreviews
@Composable
private fun FindMyBudsConfirmDialogPreview() {
    QuantumTheme {
        FindMyBudsConfirmDialog(
            isLeftEarBuds = true,
            onDismissRequest = {},
            onConfirmClick = {},
        )
    }
}
