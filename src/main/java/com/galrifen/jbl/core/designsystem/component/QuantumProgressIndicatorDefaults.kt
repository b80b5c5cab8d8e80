package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Contains default values for the progress indicators.
 */
object QuantumProgressIndicatorDefaults {
    /**
     * The default color of the progress indicator.
     */
    val circularColor: Color
        @Composable get() = QuantumTheme.colorScheme.fg4

    /**
     * The default color of the progress indicator.
     */
    val linearColor: Color
        @Composable get() = QuantumTheme.colorScheme.fg4

    /**
     * The default track color of the progress indicator.
     */
    val linearTrackColor: Color
        @Composable get() = QuantumTheme.colorScheme.bg4

    /**
     * The loading indicator skips drawing its track when the color is Transparent, so by default
     * no track is drawn.
     */
    val circularTrackColor: Color
        @Composable get() = Color.Transparent

    /**
     * The default stroke size of the circular progress indicator.
     */
    val circularStrokeWidth: Dp = 4.dp

    val linearStrokeCap: StrokeCap = StrokeCap.Round

    val circularDeterminateStrokeCap: StrokeCap = StrokeCap.Butt

    val circularIndeterminateStrokeCap: StrokeCap = StrokeCap.Square

    /**
     * With no bounce and very low stiffness, the value approaches its target slowly. The animation
     * counts as finished once it is within 0.001 of the target.
     */
    val ProgressAnimationSpec = spring(
        dampingRatio = Spring.DampingRatioNoBouncy,
        stiffness = Spring.StiffnessVeryLow,
        visibilityThreshold = 0.001f,
    )
}
