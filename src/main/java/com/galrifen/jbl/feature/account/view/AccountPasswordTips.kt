/*
 * Draws one password-rule hint: a status marker followed by the hint text, both tinted by the
 * status. Right and Normal use fg1 and Error uses the warning colour; Right and Error show an
 * icon, while Normal shows a small filled dot. The text is first measured as a single line in the
 * same style the Text uses. That height sizes the box around the marker, so the marker stays
 * centred on the first line even when the text wraps.
 */
package com.galrifen.jbl.feature.account.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrifen.jbl.core.designsystem.icon.Cancel
import com.galrifen.jbl.core.designsystem.icon.Done
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

import timber.log.Timber

private val logger get() = Timber.tag("AccountPasswordTips")

@Composable
fun AccountPasswordTips(
    text: String,
    tipsStatus: TipsStatus,
    modifier: Modifier = Modifier,
) {
    // Both vals are assigned in the when below, which has no else branch, so a new TipsStatus
    // value will not compile until a branch sets its colour and icon.
    val tipsColor: Color
    val tipsIcon: ImageVector?
    when (tipsStatus) {
        TipsStatus.Right -> {
            tipsColor = QuantumTheme.colorScheme.fg1
            tipsIcon = QuantumIcons.Done
        }

        TipsStatus.Normal -> {
            tipsColor = QuantumTheme.colorScheme.fg1
            tipsIcon = null
        }

        TipsStatus.Error -> {
            tipsColor = QuantumTheme.colorScheme.warning
            tipsIcon = QuantumIcons.Cancel
        }
    }

    // The fixed 20.sp line height is shared by the measurement and the Text, so the measured
    // height matches the drawn first line.
    val style = QuantumTheme.typography.body2Light.copy(lineHeight = 20.sp)
    // A cache size of zero keeps no cached layouts, so the text is measured again on every
    // recomposition.
    val textMeasurer = rememberTextMeasurer(cacheSize = 0)
    // maxLines = 1 caps the result at one line, so a hint that wraps still yields the height of
    // its first line only.
    val measureText = textMeasurer.measure(
        text = text,
        style = style,
        maxLines = 1
    )
    // Height of a single text line, so the leading marker lines up with the first line
    val textSize = with(LocalDensity.current) { measureText.size.height.toDp() }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both branches start the text at the same offset: the 12dp icon plus a 5dp gap and the
        // 6dp dot plus an 11dp gap each come to 17dp.
        if (tipsIcon != null) {
            // The Box is one text line tall and as wide as the icon, and the icon's own Center
            // alignment overrides TopStart so it sits vertically centred in that line.
            Box(
                modifier = Modifier
                    .height(textSize),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    imageVector = tipsIcon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.Center),
                    tint = tipsColor
                )
            }
            Spacer(modifier = Modifier.width(5.dp))
        } else {
            Box(
                modifier = Modifier
                    .height(textSize),
                contentAlignment = Alignment.TopStart
            ) {
                // requiredSize keeps the dot at 6dp even if the parent's constraints would shrink
                // or stretch it.
                Spacer(
                    modifier = Modifier
                        .requiredSize(6.dp)
                        .background(
                            color = tipsColor,
                            shape = CircleShape
                        )
                        .align(Alignment.Center),
                )
            }
            Spacer(modifier = Modifier.width(11.dp))
        }
        Text(
            text = text,
            color = tipsColor,
            style = style
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AccountPasswordTipsPreview() {
    // QuantumTheme supplies the colour scheme and typography that AccountPasswordTips reads, so
    // the samples render with real theme values.
    QuantumTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = QuantumTheme.colorScheme.bg0)
                .padding(all = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AccountPasswordTips(
                text = "6-16 password，containing English letters and numbers",
                tipsStatus = TipsStatus.Error
            )
            Spacer(modifier = Modifier.height(height = 24.dp))
            AccountPasswordTips(
                text = "6-16 password，containing English letters and numbers",
                tipsStatus = TipsStatus.Normal
            )
            Spacer(modifier = Modifier.height(height = 24.dp))
            AccountPasswordTips(
                text = "6-16 password，containing English letters and numbers",
                tipsStatus = TipsStatus.Right
            )
        }
    }
}
