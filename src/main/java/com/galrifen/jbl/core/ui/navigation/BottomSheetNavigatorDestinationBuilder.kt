package com.galrifen.jbl.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.NavDestinationDsl
import androidx.navigation.NavType
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * DSL for constructing a new [BottomSheetNavigator.Destination]
 */
@NavDestinationDsl
internal class BottomSheetNavigatorDestinationBuilder : NavDestinationBuilder<BottomSheetNavigator.Destination> {
    /**
     * Kept because the destination is created later, in instantiateDestination during build().
     */
    private val bottomSheetNavigator: BottomSheetNavigator
    private val bottomSheetProperties: QuantumBottomSheetProperties
    private val content: @Composable (NavBackStackEntry) -> Unit

    /**
     * Construct a new [BottomSheetNavigator.Destination]
     *
     * @param navigator navigator used to create the destination
     * @param route route used to construct a deep link
     * @param bottomSheetProperties - extra properties to customize the bottom sheet
     * @param content composable function that gets shown inside the bottom sheet
     */
    constructor(
        navigator: BottomSheetNavigator,
        route: String,
        bottomSheetProperties: QuantumBottomSheetProperties,
        content: @Composable (NavBackStackEntry) -> Unit,
    ) : super(navigator, route) {
        this.bottomSheetNavigator = navigator
        this.bottomSheetProperties = bottomSheetProperties
        this.content = content
    }

    /**
     * The route is a class, and typeMap supplies the NavType for argument types the library does
     * not handle by default.
     */
    constructor(
        navigator: BottomSheetNavigator,
        route: KClass<*>,
        typeMap: Map<KType, @JvmSuppressWildcards NavType<*>>,
        bottomSheetProperties: QuantumBottomSheetProperties,
        content: @Composable (NavBackStackEntry) -> Unit,
    ) : super(navigator, route, typeMap) {
        this.bottomSheetNavigator = navigator
        this.bottomSheetProperties = bottomSheetProperties
        this.content = content
    }

    /**
     * Called from build(). Properties and content go through the Destination constructor because
     * Destination exposes them only as read-only values.
     */
    override fun instantiateDestination(): BottomSheetNavigator.Destination {
        return BottomSheetNavigator.Destination(bottomSheetNavigator, bottomSheetProperties, content)
    }
}
