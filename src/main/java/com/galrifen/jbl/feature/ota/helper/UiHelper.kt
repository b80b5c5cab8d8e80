package com.galrifen.jbl.feature.ota.helper

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.galrifen.jbl.core.data.repository.connection.NotReadyReason
import com.galrifen.jbl.feature.ota.R

/**
 * This must be called from composition because it reads LocalContext.current to resolve strings.
 */
@Composable
fun NotReadyReason.warningMessage(): String {
    val context = LocalContext.current
    // The when has no else branch, so every new NotReadyReason value needs a message here.
    return when (this) {
        NotReadyReason.LowBattery -> {
            // The low-battery threshold "50" is repeated in three branches and should be changed
            // in all of them together.
            context.getString(R.string.headphones_battery_needs_to, "50")
        }

        NotReadyReason.NoDongle -> {
            context.getString(R.string.please_make_sure_the_1)
        }

        NotReadyReason.NoBashStation -> {
            context.getString(R.string.please_make_sure_base_1)
        }

        NotReadyReason.NoDongleAndLowBattery -> {
            context.getString(R.string.please_make_sure_the_2, "50")
        }

        NotReadyReason.NoBashStationAndLowBattery -> {
            context.getString(R.string.please_make_sure_base_2, "50")
        }

        NotReadyReason.UserprofileInHand -> {
            "user profile in hand"
        }
    }
}
