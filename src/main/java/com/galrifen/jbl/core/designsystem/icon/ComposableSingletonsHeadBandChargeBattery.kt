/*
 * Lays out the charging variant of the head band battery image for a fixed descending list of
 * levels in one column. The levels run from 100 down to 0 and then to a negative value, with 10 dp
 * spacers grouping them into bands. A thin red full-width rule then separates these computed
 * images from three fixed QuantumIcons charge images. No input is read and no state is kept, so
 * every composition draws the same list in the same order.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The value is a composable lambda, so it can only be invoked from inside a composition, just like
 * a composable function.
 */
@Suppress("ktlint:standard:property-naming")
internal val headBandChargeBatteryLevels: @Composable () -> Unit = {
    Column {
        // None of the images sets a contentDescription, so screen readers skip them as decorative.
        Image(
            headBandChargeBattery(100),
            contentDescription = null,
        )

        // The spacers group the levels the same way as the non-charging list: 100 alone, then 90
        // to 60, then 50 to 30, then 21 down to -10.
        Spacer(modifier = Modifier.height(10.dp))

        Image(
            headBandChargeBattery(90),
            contentDescription = null,
        )
        Image(
            headBandChargeBattery(80),
            contentDescription = null,
        )
        Image(
            headBandChargeBattery(70),
            contentDescription = null,
        )
        Image(
            headBandChargeBattery(60),
            contentDescription = null,
        )

        Spacer(modifier = Modifier.height(10.dp))

        Image(
            headBandChargeBattery(50),
            contentDescription = null,
        )
        Image(
            headBandChargeBattery(40),
            contentDescription = null,
        )
        Image(
            headBandChargeBattery(30),
            contentDescription = null,
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Only this entry passes two arguments to headBandChargeBattery.
        Image(
            headBandChargeBattery(21, 20),
            contentDescription = null,
        )

        Image(
            headBandChargeBattery(15),
            contentDescription = null,
        )
        Image(
            headBandChargeBattery(10),
            contentDescription = null,
        )
        Image(
            headBandChargeBattery(0),
            contentDescription = null,
        )
        // -10 lies below the 0 entry. This list goes past the range of the non-charging list,
        // which stops at 0, and shows what headBandChargeBattery draws for a negative level.
        Image(
            headBandChargeBattery(-10),
            contentDescription = null,
        )
        // The 1 dp red rule fills the column's width and marks where the computed images end.
        Spacer(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.Red),
        )
        // These last three images are fixed QuantumIcons charge fields and do not depend on any
        // level value.
        Image(
            QuantumIcons.BatteryCharge8,
            contentDescription = null,
        )
        Image(
            QuantumIcons.BatteryCharge9,
            contentDescription = null,
        )
        Image(
            QuantumIcons.BatteryCharge10,
            contentDescription = null,
        )
    }
}
