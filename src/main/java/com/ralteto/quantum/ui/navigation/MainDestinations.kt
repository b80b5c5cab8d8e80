package com.ralteto.quantum.ui.navigation

/**
 * Route names of the main destinations.
 */
object MainDestinations {
    /**
     * currentRoute returns these exact strings for these screens, so renaming one changes what
     * route comparisons see.
     */
    const val WELCOME_ROUTE = "welcome"
    const val PRODUCTS_ROUTE = "products"
    const val SETTINGS_ROUTE = "settings"
}
