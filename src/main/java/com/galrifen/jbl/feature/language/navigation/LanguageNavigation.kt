/*
 * Navigation helpers: one navigates to the Language route, and the other registers LanguageScreen
 * under that route and forwards back clicks.
 */
package com.galrifen.jbl.feature.language.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.feature.language.LanguageScreen

fun NavController.navigateToLanguage(navOptions: NavOptions? = null) {
    navigate(route = Language, navOptions)
}

fun NavGraphBuilder.languageScreen(
    onBackClick: () -> Unit,
) {
    // The destination is matched by the serializable Language type.
    composable<Language> {
        LanguageScreen(onBackClick = onBackClick)
    }
}
