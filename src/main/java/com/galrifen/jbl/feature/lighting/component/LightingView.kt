/*
 * Draws a lighting graphic from three tinted vector icons (a ring, a logo and a notch) placed by a
 * ConstraintLayout, with each icon's color supplied by the caller. A ConstraintSet matches each
 * icon by its layoutId string and places the logo and notch relative to the ring, so these id
 * strings must match exactly. A themed preview renders it with sample colors.
 */
package com.galrifen.jbl.feature.lighting.component

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.lighting.icons.LightingLogoJbl
import com.galrifen.jbl.feature.lighting.icons.LightingNotch
import com.galrifen.jbl.feature.lighting.icons.LightingRing

@Composable
fun LightingView(
    modifier: Modifier = Modifier,
    ringColor: Color,
    logoColor: Color,
    notchColor: Color,
) {
    // The set is built once per call site and kept across recompositions; this works because it
    // depends on none of the color parameters.
    val constraints = remember {
        ConstraintSet {
            val ring = createRefFor("ring")
            val logo = createRefFor("logo")
            val notch = createRefFor("notch")
            val logoBg = createRefFor("logo-bg")

            // The ring is pinned to the parent's top and centered horizontally, and it is the
            // anchor for the other pieces.
            constrain(ring) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }

            constrain(logo) {
                top.linkTo(ring.top)
                bottom.linkTo(ring.bottom)
                start.linkTo(ring.start)
                end.linkTo(ring.end)
            }

            // Centers the logo icon over the ring on both axes, because that icon uses the
            // "logo-bg" id.
            constrain(logoBg) {
                top.linkTo(ring.top)
                bottom.linkTo(ring.bottom)
                start.linkTo(ring.start)
                end.linkTo(ring.end)
            }

            // Linking both the top and bottom to the ring's bottom centers the notch on that edge:
            // the 60dp notch spans 170 to 230dp in the 200dp ring, and the offset then moves it
            // 75dp left and 40dp up.
            constrain(notch) {
                top.linkTo(ring.bottom)
                bottom.linkTo(ring.bottom)
                start.linkTo(ring.start)
                end.linkTo(ring.end)
            }
        }
    }

    ConstraintLayout(
        constraints,
        modifier = modifier
    ) {
        Icon(
            imageVector = LightingRing,
            contentDescription = null,
            modifier = Modifier
                .layoutId("ring")
                .size(200.dp),
            tint = ringColor
        )
        Icon(
            imageVector = LightingLogoJbl,
            contentDescription = null,
            modifier = Modifier
                .layoutId("logo-bg")
                .size(70.dp, 40.dp),
            tint = logoColor
        )
        // The offset comes after size, so it moves only where the notch is drawn and does not
        // change its measured 40 by 60dp size.
        Icon(
            imageVector = LightingNotch,
            contentDescription = null,
            modifier = Modifier
                .layoutId("notch")
                .size(40.dp, 60.dp)
                .offset((-75).dp, (-40).dp),
            tint = notchColor
        )
    }
}

@ThemePreviews
@Composable
private fun LightingViewPreview() {
    // Wraps the view in the app theme so the preview matches runtime styling.
    QuantumTheme {
        LightingView(
            ringColor = Color(0xFF8A2BE2),
            logoColor = Color(0xFF1E90FF),
            notchColor = Color(0xFFFF8C00)
        )
    }
}
