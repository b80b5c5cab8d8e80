/*
 * Draws a light-control graphic from three tinted vector icons stacked in a ConstraintLayout. A
 * ConstraintSet built first places every piece relative to the ring, and each child picks up its
 * constraints through a matching layoutId string.
 */
package com.galrifen.jbl.feature.lightcontrol.component

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.lightcontrol.icons.LightControlLogoJbl
import com.galrifen.jbl.feature.lightcontrol.icons.LightControlNotch
import com.galrifen.jbl.feature.lightcontrol.icons.LightControlRing

@Composable
fun LightControlView(
    modifier: Modifier = Modifier,
    ringColor: Color,
    logoColor: Color,
    notchColor: Color
) {
    // References are matched to children by the layoutId string, so renaming one side without the
    // other leaves that child unconstrained.
    val constraints = ConstraintSet {
        val ringId = createRefFor("ring")
        val logoId = createRefFor("logo")
        val notchId = createRefFor("notch")
        val logoBgId = createRefFor("logo-bg")

        // The ring is the anchor, pinned to the parent's top and centered horizontally, and the
        // other pieces link only to its edges.
        constrain(ringId) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }

        constrain(logoId) {
            top.linkTo(ringId.top)
            bottom.linkTo(ringId.bottom)
            start.linkTo(ringId.start)
            end.linkTo(ringId.end)
        }

        // Linking all four sides to the ring centers the 70 by 40 dp logo in the 200 dp ring on
        // both axes.
        constrain(logoBgId) {
            top.linkTo(ringId.top)
            bottom.linkTo(ringId.bottom)
            start.linkTo(ringId.start)
            end.linkTo(ringId.end)
        }

        // Tying both top and bottom to the ring's bottom centers the notch on that edge, so its 60
        // dp height reaches 30 dp above and below it.
        constrain(notchId) {
            top.linkTo(ringId.bottom)
            bottom.linkTo(ringId.bottom)
            start.linkTo(ringId.start)
            end.linkTo(ringId.end)
        }
    }

    ConstraintLayout(
        constraintSet = constraints,
        modifier = modifier
    ) {
        Icon(
            LightControlRing,
            contentDescription = null,
            modifier = Modifier
                .layoutId("ring")
                .size(200.dp),
            tint = ringColor
        )
        Icon(
            LightControlLogoJbl,
            contentDescription = null,
            modifier = Modifier
                .layoutId("logo-bg")
                .size(width = 70.dp, height = 40.dp),
            tint = logoColor
        )
        // The offset moves only where the notch is drawn, 75 dp left and 40 dp up from its
        // constrained spot, without changing its measured bounds.
        Icon(
            LightControlNotch,
            contentDescription = null,
            modifier = Modifier
                .layoutId("notch")
                .size(width = 40.dp, height = 60.dp)
                .offset(x = (-75).dp, y = (-40).dp),
            tint = notchColor,
        )
    }
}

@ThemePreviews
@Composable
private fun LightControlViewPreview() {
    QuantumTheme {
    }
}
