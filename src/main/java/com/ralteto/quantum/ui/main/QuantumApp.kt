/*
 * Builds the app's root screen: a scaffold whose content stacks the navigation host above a custom
 * bottom bar, which is composed only while the current destination is a top-level one. The bar
 * draws one tab per entry in appState.topLevelDestinations. Each tab shows as selected when the
 * current destination matches that tab's route, and a click becomes a back-stack operation on
 * appState.navController. Window insets are handled by the inner layout rather than the scaffold,
 * and every log line goes through the tagged logger defined at the end.
 */
package com.ralteto.quantum.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.navOptions
import com.ralteto.quantum.ui.navigation.QuantumNavHost
import com.ralteto.quantum.ui.navigation.TopLevelDestination
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.product.navigation.Products
import com.galrifen.jbl.feature.settings.navigation.Settings
import com.galrifen.jbl.feature.settings.navigation.navigateToSettings
import timber.log.Timber

@Composable
fun QuantumApp(appState: QuantumAppState) {
    // The scaffold is given zero content insets, so the padding it passes down covers only its own
    // bars; system insets are applied by the Column below.
    QuantumScaffold(
        containerColor = Color.Transparent,
        contentColor = QuantumTheme.colorScheme.fgWh,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),

        ) { padding ->
        val currentDestination = appState.currentDestination
        // currentTopLevelDestination is null on any non-top-level screen, which removes the whole
        // bottom bar, including its divider and inset padding.
        val showBar = appState.currentTopLevelDestination != null
        // SideEffect runs after each successful composition of this content, so the destination is
        // logged again on every recomposition, not only when it changes.
        SideEffect {
            logger.d("currentDestination=%s", currentDestination)
        }
        // The scaffold padding is consumed after it is applied, so later windowInsetsPadding calls
        // do not add that space a second time. Only the horizontal safe-drawing insets are taken
        // here; the bottom inset is left to the bar.
        Column(
            Modifier.Companion
                .fillMaxSize()
                .padding(padding)
                .consumeWindowInsets(padding)
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(
                        WindowInsetsSides.Horizontal,
                    ),
                ),
        ) {

            // weight(1f) gives the nav host all height left over after the bar has been measured.
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .weight(1f)
                    .windowInsetsPadding(WindowInsets(0, 0, 0, 0))
            ) {
                QuantumNavHost(
                    appState
                )
            }
            if (showBar) {

                val safeDrawing = androidx.compose.foundation.layout.WindowInsets.safeDrawing
                val density = LocalDensity.current
                // The 56dp row height also serves as the floor for the bar's container height,
                // together with the 1dp divider.
                val navigationBarHeight = remember { 56.dp }
                // The bar shrinks by the bottom inset but never gets lower than the row of items
                val bottomInsetPx = safeDrawing.getBottom(density)
                // The height is recomputed only when the insets object, the density or the bottom
                // inset in pixels changes.
                val containerHeight = remember(
                    safeDrawing,
                    density,
                    bottomInsetPx
                ) {
                    val bottomInset = with(density) {
                        bottomInsetPx.toDp()
                    }
                    // Worked example: 92dp minus the 1dp divider minus a 24dp bottom inset gives
                    // 67dp. The bottom inset is padded outside this height, so the bar spans 91dp
                    // in total. A 48dp inset gives 43dp, which is raised to 57dp, the divider plus
                    // the 56dp row height.
                    val contentHeight = (92.dp - 1.dp) - bottomInset
                    contentHeight.coerceAtLeast(navigationBarHeight + 1.dp)
                }
                // background comes before the inset padding, so the bar colour also fills the area
                // behind the system navigation bar. height then sizes only the part inside that
                // padding.
                Column(
                    modifier = Modifier.Companion
                        .background(color = QuantumTheme.colorScheme.bg1)
                        .windowInsetsPadding(safeDrawing.only(WindowInsetsSides.Bottom))
                        .fillMaxWidth()
                        .height(containerHeight)
                ) {
                    // A 1dp divider in bg3 separates the bar from the content above it.
                    Spacer(
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = QuantumTheme.colorScheme.bg3)
                    )
                    Row(
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .height(navigationBarHeight)
                    ) {
                        // Each tab gets an equal share of the row width through weight(1f).
                        appState.topLevelDestinations.forEach { tab ->

                            BottomBarItem(
                                modifier = Modifier.Companion
                                    .weight(1f)
                                    .fillMaxHeight(),
                                selected = currentDestination.isTopLevelDestinationInHierarchy(tab),
                                onClick = {
                                    when (tab) {
                                        // Products pops back to its existing entry and keeps it.
                                        // If no Products entry is on the back stack, popBackStack
                                        // returns false and nothing changes.
                                        TopLevelDestination.Products -> {
                                            appState.navController.popBackStack(
                                                Products,
                                                inclusive = false
                                            )
                                        }

                                        TopLevelDestination.Settings -> {
                                            // Navigation happens only when the screen is not
                                            // already Settings. launchSingleTop also keeps a
                                            // second Settings entry from being stacked on top of
                                            // an existing one.
                                            if (appState.navController.currentDestination?.hasRoute<Settings>() != true) {
                                                appState.navController.navigateToSettings(
                                                    navOptions {
                                                        launchSingleTop = true
                                                    }
                                                )
                                            }
                                        }
                                    }
                                },
                                image = {
                                    painterResource(
                                        tab.unselectedIconId
                                    )
                                },
                                selectedImage = { painterResource(tab.selectedIconId) },
                            )
                        }
                    }
                    // Absorbs any height beyond the divider and row. With a 67dp container, 67 − 1
                    // − 56 leaves 10dp of blank space below the icons.
                    Spacer(
                        modifier = Modifier.Companion
                            .weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * Draws one tab as a centred 48dp icon. The painters are passed as lambdas, so only the one chosen
 * by selected is invoked and its resource loaded.
 */
@Composable
private fun BottomBarItem(
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit,
    image: @Composable () -> Painter,
    selectedImage: @Composable () -> Painter
) {

    Box(modifier = modifier, contentAlignment = Alignment.Companion.Center) {
        // Only the 48dp icon is clickable, not the whole weighted cell around it.
        Image(
            modifier = Modifier.Companion
                .size(48.dp)
                .clickable(onClick = onClick),
            painter = if (selected) selectedImage.invoke() else image.invoke(),
            contentDescription = null,
            contentScale = ContentScale.Companion.Fit,
        )
    }

}


/**
 * Returns false for a null destination. Otherwise it compares only this destination itself with
 * the tab's route.
 */
private fun NavDestination?.isTopLevelDestinationInHierarchy(destination: TopLevelDestination): Boolean {
    var result = false
    if (this != null) {
        result = this.hasRoute(destination.route)
    }
    // Called once per tab on each composition of the bar, so this logs that many lines per pass.
    logger.d("destination=$destination, result=$result")
    return result
}

/**
 * A getter rather than a stored value, because Timber.tag applies the tag to the next log call
 * only and must be set again before each one.
 */
private val logger: Timber.Tree
    get() {
        return Timber.tag("QuantumApp")
    }
