/*
 * Draws a battery reading as a row of an icon, a 2dp gap and a percentage label, held at a height
 * of 20dp. The ImageVector overload wraps the vector in an 18dp Icon tinted with the given colors
 * and hands it to the slot overload. The slot overload forwards to Battery, which does the layout.
 * A null percent shows "--" instead of a number.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.headBandBattery
import com.galrifen.jbl.core.designsystem.icon.headBandChargeBattery
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
public fun BatteryItem(
    icon: ImageVector,
    percent: Int?,
    modifier: Modifier = Modifier,
    colors: BatteryColors = BatteryDefaults.colors(),
) {
    // Only the icon tint uses colors.contentColor; colors is not passed on, so the label colour
    // always comes from the theme's fg1.
    BatteryItem(
        icon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = colors.contentColor,
            )
        },
        percent = percent,
        modifier = modifier,
    )
}

@Composable
public fun BatteryItem(
    icon: @Composable () -> Unit,
    percent: Int?,
    modifier: Modifier = Modifier,
) {
    // Passes the same three arguments straight through; only the parameter order differs.
    Battery(
        modifier = modifier,
        percent = percent,
        icon = icon,
    )
}

@Composable
public fun Battery(
    modifier: Modifier = Modifier,
    percent: Int?,
    icon: @Composable () -> Unit,
) {
    // requiredHeight holds the row at 20dp even when the parent's constraints ask for something
    // else.
    Row(
        modifier = modifier.requiredHeight(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Spacer(Modifier.width(2.dp))
        // The value is printed without clamping, so 101 gives "101%" and -1 gives "-1%".
        Text(
            text = if (percent != null) "$percent%" else "--",
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body3,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun BatteryPreview() {
    QuantumTheme {
        Column(
            modifier = Modifier.size(Dp.Unspecified),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // These samples cover null, negative, boundary and out-of-range values, so the icon
            // and the label can be compared at each case.
            BatteryItem(icon = headBandBattery(null), percent = null)
            BatteryItem(icon = headBandChargeBattery(-1), percent = -1)
            BatteryItem(icon = headBandBattery(0), percent = 0)
            BatteryItem(icon = headBandBattery(25), percent = 25)
            BatteryItem(icon = headBandBattery(50), percent = 50)
            BatteryItem(icon = headBandBattery(75), percent = 75)
            BatteryItem(icon = headBandBattery(100), percent = 100)
            BatteryItem(icon = headBandBattery(101), percent = 101)
            BatteryItem(icon = headBandBattery(Int.MAX_VALUE), percent = Int.MAX_VALUE)
        }
    }
}
