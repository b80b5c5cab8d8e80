/*
 * Drives a progress Animatable from the ear canal test's check state: during the wearing check it
 * eases toward 0.95 over eight seconds, and any other state resets it to zero.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import com.galrifen.jbl.feature.asc.viewmodel.EarCanalTestStatusCheckViewModel

suspend fun animateEarCanalTestProgress(
    checkState: EarCanalTestStatusCheckViewModel.CheckState,
    progress: Animatable<Float, AnimationVector1D>,
) {
    when (checkState) {
        is EarCanalTestStatusCheckViewModel.CheckState.WearingChecking -> {
            // The target stays below 1, so this path never fills the bar completely.
            progress.animateTo(
                targetValue = 0.95f,
                animationSpec = tween(
                    durationMillis = 8000,
                ),
            )
        }

        else -> {
            // snapTo sets zero at once and cancels any animateTo still running on the same
            // Animatable.
            progress.snapTo(0f)
        }
    }
}
