package com.galrifen.jbl.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.FloatingWindow
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import kotlinx.coroutines.flow.StateFlow

/**
 * Navigator for destinations whose composable content is hosted in a bottom sheet.
 * The sheet is opened when navigating to a destination route and is removed from the
 * back stack through [dismiss].
 *
 * This navigator should not be used directly, but instead the [Destination]
 * associated with it should be composed as part of your navigation graph.
 */
@Navigator.Name(BottomSheetNavigator.NAME)
internal class BottomSheetNavigator : Navigator<BottomSheetNavigator.Destination>() {
    /**
     * Placeholder with no content, as the Navigator contract requires. Destinations added through
     * bottomSheet get their content from the builder instead.
     */
    override fun createDestination(): Destination {
        return Destination(this, content = {})
    }

    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Extras?,
    ) {
        // Entries are pushed in list order with no transition. navOptions and extras are not used.
        entries.forEach { entry ->
            state.push(entry)
        }
    }

    override fun popBackStack(
        popUpTo: NavBackStackEntry,
        savedState: Boolean,
    ) {
        // popUpTo stays in transitionsInProgress until onTransitionComplete is called for it, so
        // the sheet can finish its exit first.
        state.popWithTransition(popUpTo, savedState)
        // Complete the transitions of all entries that sit above the popped one
        val popUpToIndex = state.transitionsInProgress.value.indexOf(popUpTo)
        // If popUpTo is not in the set, indexOf gives -1 and every in-progress entry is completed.
        // Order follows the set's iteration order.
        state.transitionsInProgress.value.forEachIndexed { index, backStackEntry ->
            if (index > popUpToIndex) {
                onTransitionComplete(backStackEntry)
            }
        }
    }

    internal val backStack: StateFlow<List<NavBackStackEntry>>
        get() = state.backStack

    internal val transitionInProgress: StateFlow<Set<NavBackStackEntry>>
        get() = state.transitionsInProgress

    /**
     * Pops with savedState false, so a reopened sheet starts with fresh state.
     */
    internal fun dismiss(backStackEntry: NavBackStackEntry) {
        popBackStack(backStackEntry, false)
    }

    /**
     * Until this runs, the entry stays in transitionInProgress.
     */
    internal fun onTransitionComplete(entry: NavBackStackEntry) {
        state.markTransitionComplete(entry)
    }

    /**
     * Because this is a FloatingWindow, the destination below stays visible rather than being
     * treated as covered.
     */
    internal class Destination(
        navigator: BottomSheetNavigator,
        internal val bottomSheetProperties: QuantumBottomSheetProperties =
            QuantumBottomSheetProperties(),
        internal val content: @Composable (NavBackStackEntry) -> Unit,
    ) : androidx.navigation.NavDestination(navigator),
        FloatingWindow

    internal companion object {
        /**
         * Key under which the navigator provider registers and looks up this navigator.
         */
        const val NAME = "bottomSheet"
    }
}
