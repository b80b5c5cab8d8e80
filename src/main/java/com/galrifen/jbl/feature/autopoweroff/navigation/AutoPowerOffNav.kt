/*
 * Registers the auto power-off setting as a destination of the bottom-sheet navigator, and adds a
 * NavController extension that opens it for a given address. When the user goes back, the screen
 * first hides its sheet in a coroutine and only then runs the caller's onBackClick.
 */
package com.galrifen.jbl.feature.autopoweroff.navigation

import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import com.galrifen.jbl.core.designsystem.component.ModalBottomSheetDefaults
import com.galrifen.jbl.feature.product.component.SheetState
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.core.ui.navigation.BottomSheetNavigator
import com.galrifen.jbl.core.ui.navigation.BottomSheetNavigatorDestinationBuilder
import com.galrifen.jbl.feature.autopoweroff.AutoPowerOffSettingScreen
import kotlinx.coroutines.launch

fun NavController.navigateToAutoPowerOffSetting(
    address: String,
    navOptions: NavOptions? = null,
) {
    this.navigate(AutoPowerOff(address = address), navOptions)
}

fun NavGraphBuilder.autoPowerOffSettingScreen(
    onBackClick: () -> Unit,
) {
    // The builder uses the BottomSheetNavigator from this graph's provider, is keyed by the
    // AutoPowerOff class, has no custom argument types and takes the default modal sheet
    // properties.
    destination(
        BottomSheetNavigatorDestinationBuilder(
            provider.getNavigator(BottomSheetNavigator::class.java),
            AutoPowerOff::class,
            emptyMap(),
            ModalBottomSheetDefaults.properties(),
        ) { backStackEntry: NavBackStackEntry, sheetState: SheetState ->
            val scope = rememberCoroutineScope()
            AutoPowerOffSettingScreen(
                onBackClick = {
                    // Only react while this entry is on top; hide the sheet before leaving
                    if (backStackEntry.isResumed()) {
                        // invokeOnCompletion calls onBackClick once the hide job ends, even if it
                        // was cancelled, so navigation never starts while the sheet is still
                        // animating.
                        scope.launch {
                            sheetState.hide()
                        }.invokeOnCompletion { onBackClick() }
                    }
                }
            )
        }
    )
}
