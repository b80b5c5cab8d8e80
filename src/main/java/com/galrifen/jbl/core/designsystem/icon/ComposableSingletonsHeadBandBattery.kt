/*
 * Draws the head band battery image for a fixed descending run of levels in one column, so they
 * can all be seen together. The levels run from 100 to 0. Ten-dp spacers split them into bands,
 * and a thin red rule separates these computed images from three fixed QuantumIcons images below
 * it. The lambda takes no input and holds no state, so each time it composes it lays out the same
 * list in the same order.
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
 * The value is a composable lambda rather than a function, so a caller runs it by invoking
 * headBandBatteryLevels() inside an existing composition.
 */
@Suppress("ktlint:standard:property-naming")
internal val headBandBatteryLevels: @Composable () -> Unit = {
    Column {
        // Each image passes a null contentDescription, so accessibility services treat these
        // images as decorative and do not announce them.
        Image(
            headBandBattery(100),
            contentDescription = null,
        )

        // The three spacers form four groups: 100 alone, then 90 to 60, then 50 to 30, and finally
        // 21 down to 0.
        Spacer(modifier = Modifier.height(10.dp))

        Image(
            headBandBattery(90),
            contentDescription = null,
        )
        Image(
            headBandBattery(80),
            contentDescription = null,
        )
        Image(
            headBandBattery(70),
            contentDescription = null,
        )
        Image(
            headBandBattery(60),
            contentDescription = null,
        )

        Spacer(modifier = Modifier.height(10.dp))

        Image(
            headBandBattery(50),
            contentDescription = null,
        )
        Image(
            headBandBattery(40),
            contentDescription = null,
        )
        Image(
            headBandBattery(30),
            contentDescription = null,
        )

        Spacer(modifier = Modifier.height(10.dp))

        // This is the only call in the list that passes two arguments; every other level passes
        // one.
        Image(
            headBandBattery(21, 20),
            contentDescription = null,
        )

        Image(
            headBandBattery(15),
            contentDescription = null,
        )
        Image(
            headBandBattery(10),
            contentDescription = null,
        )
        Image(
            headBandBattery(0),
            contentDescription = null,
        )
        // fillMaxWidth spreads this 1 dp red strip across the column's full allowed width, which
        // sets the computed levels apart from the fixed icons below.
        Spacer(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.Red),
        )
        // Below the rule, the images come straight from QuantumIcons fields rather than from a
        // call with a level.
        Image(
            QuantumIcons.batteryStatus8,
            contentDescription = null,
        )
        Image(
            QuantumIcons.batteryStatus9,
            contentDescription = null,
        )
        Image(
            QuantumIcons.batteryStatus10,
            contentDescription = null,
        )
    }
}
