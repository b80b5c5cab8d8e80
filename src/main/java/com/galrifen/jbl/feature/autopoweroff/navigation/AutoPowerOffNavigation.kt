/*
 * Lets callers open the auto power off setting by pushing an AutoPowerOff route that holds the
 * device address. It also registers that route as a bottom sheet that shows the setting screen.
 * Back clicks reach the caller only when the entry's isResumed check passes.
 */
package com.galrifen.jbl.feature.autopoweroff.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.core.ui.navigation.bottomSheet
import com.galrifen.jbl.feature.autopoweroff.AutoPowerOffSettingScreen

fun NavController.navigateToAutoPowerOffSetting(
    address: String,
    navOptions: NavOptions? = null,
) {
    // When navOptions is null, the controller's default navigation behaviour is used.
    navigate(route = AutoPowerOff(address), navOptions)
}

fun NavGraphBuilder.autoPowerOffSettingScreen(
    onBackClick: () -> Unit,
) {
    // The sheet uses default QuantumBottomSheetProperties.
    bottomSheet<AutoPowerOff>(
        bottomSheetProperties = QuantumBottomSheetProperties(),
    ) { backStackEntry ->
        AutoPowerOffSettingScreen(
            onBackClick = {
                // make sure only execute on resume lifecycle status.
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            },
        )
    }
}
