/*
 * Declares Compose rows for the gesture screen: an icon in a rounded tile beside stacked text, and
 * a variant whose text column holds three labelled checkboxes. TabChooseItemPlayBackVaControl
 * reads three booleans from QuantumTwsAACheckBoxStatus and builds one CheckBoxView for each. Every
 * checkbox toggle goes back to the caller as a CheckBoxType plus the requested value. These
 * functions hold no state of their own, so a box only changes when the caller passes in an updated
 * status and the UI recomposes.
 */
package com.galrifen.jbl.feature.gesture.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAACheckBoxStatus

/**
 * Places a 40dp tile with a 24dp icon, a 12dp gap, then a column of title, a 4dp gap, the
 * description and an optional subtitle. The modifier has no default, so every caller must pass
 * one.
 */
@Composable
fun TabChooserItem(
    icon: ImageVector,
    title: String,
    desc: String,
    subtitle: String? = null,
    modifier: Modifier
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .aspectRatio(1f)
                .background(
                    color = QuantumTheme.colorScheme.bg3,
                    shape = RoundedCornerShape(4.dp * 2)
                )
            , contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = QuantumTheme.colorScheme.fgWh,
            )
        }
        Spacer(Modifier.width(12.dp))
        // fillMaxWidth here takes only the row width left after the tile and spacer.
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.CenterVertically), Arrangement.SpaceEvenly, Alignment.Start
        ) {
            Text(
                text = title,
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.body2
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = desc, color = QuantumTheme.colorScheme.fg3,
                style = QuantumTheme.typography.body3Light
            )
            // When subtitle is null no Text is emitted at all, so no empty line or extra height
            // appears.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = QuantumTheme.colorScheme.fg3,
                    style = QuantumTheme.typography.body3Light
                )
            }
        }
    }
}

@Composable
fun TabChooseItemPlayBackVaControl(
    icon: ImageVector,
    title: String,
    modifier: Modifier,
    aaCheckBoxStatus: QuantumTwsAACheckBoxStatus,
    onCheckBoxClick: (CheckBoxType, Boolean) -> Unit,
) {
    // Top alignment keeps the icon level with the title instead of centring it against the taller
    // checkbox column.
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier
                .height(40.dp)
                .aspectRatio(1f)
                .background(
                    color = QuantumTheme.colorScheme.bg3,
                    shape = RoundedCornerShape(4.dp * 2)
                )
            , contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = "dot",
                modifier = Modifier.size(24.dp),
                tint = QuantumTheme.colorScheme.fgWh,
            )
        }

        Spacer(Modifier.width(12.dp))
        Column(verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.Start) {
            Text(
                text = title,
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.body2
            )
            Spacer(Modifier.height(8.dp))
            // Each box forwards its own requested value with its type. Nothing here unchecks the
            // other two boxes, so any exclusivity is left to the caller.
            CheckBoxView(Modifier.fillMaxWidth(), aaCheckBoxStatus.checkBoxNoiseCancel, R.string.noise_cancelling_2) {
                onCheckBoxClick(CheckBoxType.NoiseCancelling, it)
            }
            Spacer(Modifier.height(8.dp))
            CheckBoxView(Modifier.fillMaxWidth(), aaCheckBoxStatus.checkBoxAmbientAware, R.string.ambient_aware) {
                onCheckBoxClick(CheckBoxType.AmbientAware, it)
            }
            Spacer(Modifier.height(8.dp))
            CheckBoxView(Modifier.fillMaxWidth(), aaCheckBoxStatus.checkBoxOff, R.string.off_2) {
                onCheckBoxClick(CheckBoxType.Off, it)
            }
        }
    }
}

/**
 * checked defaults to true when a caller omits it.
 */
@Composable
fun CheckBoxView(
    modifier: Modifier,
    checked: Boolean = true,
    textRes: Int,
    onClickItem: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // A tap anywhere on the row asks for the opposite of the current value:
                // checked=false sends true. Until the caller supplies a new value, repeated taps
                // keep sending true.
                onClickItem(!checked)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        QuantumCheckbox(
            checked = checked,
            modifier = Modifier.size(16.dp),
        ) {
            // The checkbox's own callback value is passed through unchanged, so the row and the
            // box report through the same onClickItem.
            onClickItem(it)
        }
        Spacer(Modifier.width(2.dp))
        Text(
            stringResource(textRes), color = QuantumTheme.colorScheme.fg3,
            style = QuantumTheme.typography.body3Light
        )
    }
}


/**
 * ThemePreviews renders this preview under the theme variants that annotation defines.
 */
@ThemePreviews
@Composable
private fun ChooserItemPreview() {
    QuantumTheme {

    }
}
