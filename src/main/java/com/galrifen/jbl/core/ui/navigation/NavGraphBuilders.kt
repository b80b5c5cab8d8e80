package com.galrifen.jbl.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import kotlin.reflect.KType

/**
 * Extension for adding a bottom sheet composable destination for the route type [T]
 *
 * @param typeMap map of custom argument types used by the route
 * @param deepLinks list of deep links to associate with the destinations
 * @param bottomSheetProperties properties to customize the bottom sheet
 * @param content content of the bottom sheet
 */
internal inline fun <reified T : Any> NavGraphBuilder.bottomSheet(
    typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
    deepLinks: List<NavDeepLink> = emptyList(),
    bottomSheetProperties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(),
    noinline content: @Composable (NavBackStackEntry) -> Unit,
) {
    // getNavigator throws IllegalStateException if no BottomSheetNavigator was added to the
    // provider.
    provider.getNavigator(BottomSheetNavigator::class.java).let { navigator ->
        BottomSheetNavigatorDestinationBuilder(navigator, T::class, typeMap, bottomSheetProperties, content).apply {
            // Deep links must be added before destination() calls build(), or the built
            // destination will not have them.
            deepLinks.forEach { deepLink ->
                deepLink(deepLink)
            }
        }.also { destinationBuilder ->
            destination(destinationBuilder)
        }
    }
}
