/*
 * Turns each connection not-ready reason into a warning string for the user. Localized resources
 * are read through the composition's context, and the battery-related cases insert the battery
 * threshold into their message.
 */
package com.galrifen.jbl.feature.ota.helper

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.galrifen.jbl.core.data.repository.connection.NotReadyReason
import com.galrifen.jbl.feature.ota.BATTERY_THRESHOLD_VALUE
import com.galrifen.jbl.feature.ota.R

@Composable
fun NotReadyReason.warningMessage(): String {
    // LocalContext is a composition local, so this works only inside composition, which is why the
    // function is @Composable.
    val context = LocalContext.current
    // The when has no else branch, so adding a new NotReadyReason stops compilation until a
    // message is added here.
    return when (this) {
        NotReadyReason.LowBattery -> {
            // The threshold is passed as a string format argument.
            context.getString(R.string.headphones_battery_needs_to, BATTERY_THRESHOLD_VALUE.toString())
        }

        NotReadyReason.NoDongle -> {
            context.getString(R.string.please_make_sure_the_1)
        }

        NotReadyReason.NoBashStation -> {
            context.getString(R.string.please_make_sure_base_1)
        }

        NotReadyReason.NoDongleAndLowBattery -> {
            context.getString(R.string.please_make_sure_the_2, BATTERY_THRESHOLD_VALUE.toString())
        }

        NotReadyReason.NoBashStationAndLowBattery -> {
            context.getString(R.string.please_make_sure_base_2, BATTERY_THRESHOLD_VALUE.toString())
        }

        NotReadyReason.UserprofileInHand -> {
            "user profile in hand"
        }
    }
}
