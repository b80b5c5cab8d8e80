package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.feature.ota.BATTERY_THRESHOLD_VALUE
import com.galrifen.jbl.feature.ota.R

/**
 * The not-ready screen with the battery warning: the update can start once the battery is at
 * BATTERY_THRESHOLD_VALUE percent or more.
 */
@Composable
fun HeadphoneOtaLowBattery(
    @DrawableRes productImage: Int,
    newVersion: String,
    updateDescriptions: List<String>?,
) {
    HeadphoneOtaNotReady(
        imageResId = productImage,
        version = newVersion,
        content = updateDescriptions,
        warning = stringResource(R.string.headphones_battery_needs_to, BATTERY_THRESHOLD_VALUE.toString()),
    )
}
