package com.galrifen.jbl.feature.smartaudiogaming.navigation

import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.dialog
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode
import com.galrifen.jbl.feature.smartaudiogaming.screen.SmartGamingAudioSwitchingDialog
import kotlinx.serialization.Serializable

/**
 * Route of the switching dialog: the device address and the mode to switch to.
 */
@Serializable
data class SmartAudioGamingSwitching(
    val address: String,
    val mode: SmartAudioGamingMode,
)

fun NavController.navigateToSmartAudioGamingSwitching(
    address: String,
    mode: SmartAudioGamingMode,
    navOptions: NavOptions? = null,
) = navigate(SmartAudioGamingSwitching(address, mode), navOptions)

fun NavGraphBuilder.smartAudioGamingSwitching(onDismissRequest: () -> Unit) {
    // Full-screen and not dismissable: the dialog closes itself once the headset has switched.
    dialog<SmartAudioGamingSwitching>(
        dialogProperties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        SmartGamingAudioSwitchingDialog(onDismissRequest = onDismissRequest)
    }
}
