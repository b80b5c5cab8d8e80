/*
 * Shows the given text followed by an animated dot suffix. The suffix cycles through one dot, two
 * dots, three dots and blanks. An infinitely repeating linear float animation drives the cycle,
 * and the integer part of its current value picks which suffix is appended.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

@Composable
fun QuantumTextProgress(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    textColor: Color = LocalContentColor.current
) {
    val animDuration = 4_000
    val delay = 0
    val infiniteTransition = rememberInfiniteTransition("dot-transition")
    // The target stays just under 4 so toInt() only yields 0 to 3. Over the 4000 ms linear tween,
    // each value holds for about a second; for example, at 2500 ms the value is about 2.49, giving
    // "...".
    val anim = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 3.99f,
        animationSpec = infiniteRepeatable(
            animation = tween(animDuration, easing = LinearEasing, delayMillis = delay)
        ),
        label = "dot-count"
    )

    Text(
        text = buildAnnotatedString {
            append(text)
            // Fixed-width dot suffix so the text doesn't shift while animating
            when (anim.value.toInt()) {
                1 -> append(".. ")
                2 -> append("...")
                // Value 3 shows only blanks. Value 0 falls to the else branch, so each cycle
                // restarts at one dot.
                3 -> append("   ")
                else -> append(".  ")
            }
        },
        modifier = modifier,
        color = textColor,
        style = textStyle,
    )
}
