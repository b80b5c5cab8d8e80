/*
 * Shows a completion screen: a filled circle with a ring and a check-style icon, a success message
 * from string resources, and a bottom button. The screen holds no state, and the caller decides
 * what happens when the button is pressed.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.OtaDone
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.ota.R

/**
 * The only input is onClick, which is forwarded unchanged to the button.
 */
@Composable
fun HeadphoneOtaDone(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(72.dp))

        // Box stacks its children in order, so the Icon is drawn on top of the circle and centered
        // over it.
        Box(
            modifier = Modifier.padding(vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Theme colors are read here because the draw lambda is not composable
            val backgroundColor = QuantumTheme.colorScheme.bg7
            val ringColor = QuantumTheme.colorScheme.qePrimary
            Spacer(
                modifier = Modifier
                    .size(176.dp)
                    .drawBehind {
                        // With no radius given, the circle is centered and its radius is half the
                        // smaller side, so it fills the 176dp square.
                        drawCircle(color = backgroundColor)
                        val strokeWidth = 5.dp.toPx()
                        // A Stroke is drawn centered on the path, so the radius is reduced by half
                        // the width. For 176dp and 5dp this gives 85.5dp, and the ring's outer
                        // edge meets the 88dp bound.
                        drawCircle(
                            color = ringColor,
                            radius = size.maxDimension / 2 - strokeWidth / 2,
                            style = Stroke(
                                width = strokeWidth,
                            ),
                        )
                    },
            )
            Icon(
                imageVector = QuantumIcons.OtaDone,
                contentDescription = null,
                modifier = Modifier.size(99.dp),
                tint = QuantumTheme.colorScheme.fg1,
            )
        }

        Spacer(modifier = Modifier.height(40.dp))

        Text(text = stringResource(R.string.update_successful))

        // The weighted spacer takes all leftover height, which pushes the button to the bottom.
        // This works only because the Column's height is bounded by fillMaxSize.
        Spacer(modifier = Modifier.weight(1f))

        QuantumButton(
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = 52.dp)
                .fillMaxWidth()
                .height(48.dp),
        ) { Text(text = stringResource(R.string.done)) }

        Spacer(modifier = Modifier.height(48.dp))
    }
}

@ThemePreviews
@Composable
private fun HeadphoneOtaDonePreview() {
    // QuantumTheme is needed here because the screen reads its colors from
    // QuantumTheme.colorScheme.
    QuantumTheme {
        HeadphoneOtaDone({})
    }
}
