package com.galrifen.jbl.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.LocalOwnersProvider
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet

/**
 * Shows each bottom-sheet destination on the navigator's back stack as a sheet. Dismissing a sheet
 * pops its entry; an entry's transition completes once its sheet has left the composition.
 */
@Composable
internal fun BottomSheetHost(bottomSheetNavigator: BottomSheetNavigator) {
    val saveableStateHolder = rememberSaveableStateHolder()
    val backStack by bottomSheetNavigator.backStack.collectAsState()
    val transitionInProgress by bottomSheetNavigator.transitionInProgress.collectAsState()
    val shownEntries = remember { mutableStateListOf<NavBackStackEntry>() }

    backStack.forEach { backStackEntry ->
        val destination = backStackEntry.destination as BottomSheetNavigator.Destination
        QuantumBottomSheet(
            onDismissRequest = { bottomSheetNavigator.dismiss(backStackEntry) },
            properties = destination.bottomSheetProperties,
        ) {
            DisposableEffect(backStackEntry) {
                shownEntries.add(backStackEntry)
                onDispose {
                    bottomSheetNavigator.onTransitionComplete(backStackEntry)
                    shownEntries.remove(backStackEntry)
                }
            }
            backStackEntry.LocalOwnersProvider(saveableStateHolder) {
                destination.content(backStackEntry)
            }
        }
    }

    // Entries whose sheet is not shown (a pop of an entry never shown) complete at once.
    LaunchedEffect(transitionInProgress, shownEntries.toList()) {
        transitionInProgress.forEach { entry ->
            if (entry !in shownEntries) bottomSheetNavigator.onTransitionComplete(entry)
        }
    }
}
