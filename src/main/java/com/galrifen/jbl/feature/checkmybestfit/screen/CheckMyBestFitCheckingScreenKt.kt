/*
 * Animates a progress value up to 1 over a fixed duration, suspending the caller until the run
 * ends.
 */
package com.galrifen.jbl.feature.checkmybestfit.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun animateProgress(progressAnimation: Animatable<Float, AnimationVector1D>) {
    // The 6500 ms applies whatever the start value, so a run from 0.5 takes as long as one from 0.
    progressAnimation.animateTo(1f, animationSpec = tween(durationMillis = 6500, delayMillis = 0))
}
