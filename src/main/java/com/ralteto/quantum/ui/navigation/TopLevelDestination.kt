/*
 * Lists the destinations in the bottom navigation bar, in declaration order. Each entry pairs a
 * route type with icons for its selected and unselected states.
 */
package com.ralteto.quantum.ui.navigation

import com.ralteto.quantum.R
import kotlin.reflect.KClass

/**
 * route is the class of a type-safe navigation route, used as a key rather than a string path.
 */
enum class TopLevelDestination(
    val route: KClass<*>,
    val selectedIconId: Int,
    val unselectedIconId: Int,
) {
    Products(
        route = com.galrifen.jbl.feature.product.navigation.Products::class,
        selectedIconId = R.drawable.navigation_bar_icon_product_select,
        unselectedIconId = R.drawable.navigation_bar_icon_product_unselect
    ),
    Settings(
        route = com.galrifen.jbl.feature.settings.navigation.Settings::class,
        selectedIconId = R.drawable.navigation_bar_icon_settings_select,
        unselectedIconId = R.drawable.navigation_bar_icon_settings_unselect
    ),
}
