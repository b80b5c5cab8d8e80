/*
 * Registers the ANC settings destination on an outer navigation graph, and inside it runs a nested
 * NavHost for ANC customization and the ear-canal test steps. The device address travels from the
 * outer route into the nested start destination, and each step passes it on. The outer back
 * callback only leaves the whole ANC flow, while the inner steps move on the nested controller.
 * Every exit from the test pops back to CustomizeAnc(address), so the customization screen stays
 * at the bottom of the nested stack.
 */
package com.galrifen.jbl.feature.asc.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.galrifen.jbl.core.ui.LocalNavHostTransitions
import java.util.UUID

/**
 * The address passed here becomes the AncSettings route argument, and ancSettingsScreen reads it
 * back through toRoute.
 */
fun NavController.navigateToAncSettings(address: String, navOptions: NavOptions? = null) {
    this.navigate(route = AncSettings(address),  navOptions)
}

fun NavGraphBuilder.ancSettingsScreen(onBackClick: () -> Unit) {
    composable<AncSettings>{  backStackEntry ->
        val ancSettings = backStackEntry.toRoute<AncSettings>()
        // Saved id that keys the nested controller and host, so both are recreated together.
        val id by rememberSaveable(stateSaver = object : Saver<UUID, String> {
            // The UUID is saved as its string form and parsed back on restore, so the restored id
            // is equal to the saved one.
            override fun restore(value: String): UUID = UUID.fromString(value)
            override fun SaverScope.save(value: UUID): String = value.toString()
        }) { mutableStateOf(UUID.randomUUID()) }
        // Because the id survives restoration, the same key brings back the saved controller state
        // rather than starting a new stack.
        val navController = key(id) { rememberNavController() }
        key(id) {
            val navHostTransitions = LocalNavHostTransitions.current
            NavHost(navController, startDestination = CustomizeAnc(ancSettings.address),  modifier = Modifier.fillMaxSize(),
                enterTransition = navHostTransitions.enterTransition,
                exitTransition = navHostTransitions.exitTransition,
                popEnterTransition =  navHostTransitions.popEnterTransition,
                popExitTransition = navHostTransitions.popExitTransition) {
                // Here onBackClick is the outer callback, so back on customization leaves ANC
                // settings entirely.
                customizeAncScreen(onBackClick, onEarCanalTestClick = { address ->
                    navController.navigateToEarCanalTestPrepare(address)
                })

                earCanalTestPrepareScreen(onBackClick = { navController.popBackStack() }, onStartClick = { address ->
                    navController.navigateToEarCanalTestStatusCheck(address, navOptions {
                        // With inclusive false, Prepare is removed but CustomizeAnc stays, so
                        // [CustomizeAnc, Prepare] becomes [CustomizeAnc, StatusCheck].
                        popUpTo(CustomizeAnc(address)) {
                            inclusive = false
                        }
                    })
                })

                // The arguments are inclusive false and saveState false, so CustomizeAnc stays and
                // the state of the popped test screens is discarded.
                earCanalTestStatusCheckScreen(onPopEarCanalTest = { address ->
                    navController.popBackStack(CustomizeAnc(address), false, false)
                }, onNavigateToEarCanalTesting = { address ->
                    navController.navigateToEarCanalTestSetting(address)
                })

                // onPopToStart restarts the test: [CustomizeAnc, StatusCheck, Setting] becomes
                // [CustomizeAnc, Prepare].
                earCanalTestSettingScreen(onBackClick = {
                    navController.popBackStack()
                },   onPopToStart = { address ->
                    navController.popBackStack(CustomizeAnc(address), false, false)
                    navController.navigateToEarCanalTestPrepare(address)
                }, onPopEarCanalTest = { address ->
                    navController.popBackStack(CustomizeAnc(address), false, false)
                })
            }
        }
    }
}
