package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * [TopAppBar] implementation for Quantum that uses custom theming.
 *
 * @param title The title to be displayed in the center of the top app bar in the Quantum
 *   design language.
 * @param modifier The [Modifier] to be applied to this top app bar.
 * @param navigationIcon The navigation icon displayed at the start of the top app bar. This
 *   should typically be an [IconButton] containing an Icon. The default value is empty.
 * @param actions The actions displayed at the end of the top app bar. This should typically be
 *   IconButtons. The default value is empty.
 * @param colors [TopAppBarColors] that will be used to resolve the background and content color
 *   for this top app bar in different states. See [TopAppBarDefaults.centerAlignedTopAppBarColors].
 * @param scrollBehavior a [TopAppBarScrollBehavior] which holds various offset values that will be
 *   applied by this top app bar to control its scrolling behavior. The default value is `null`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuantumTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = QuantumTopAppBarDefaults.windowInsets,
    colors: TopAppBarColors =
        QuantumTopAppBarDefaults.centerAlignedTopAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The title stays centred across the bar's full width, however wide the navigation icon and
    // actions are.
    CenterAlignedTopAppBar(
        title = {
            CompositionLocalProvider(LocalTextStyle provides QuantumTheme.typography.heading1) {
                // The title is given heading1 as its default text style, so any Text inside it
                // uses heading1 unless it passes its own style.
                title()
            }
        },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        windowInsets = windowInsets,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Start-aligned [TopAppBar] implementation for Quantum that uses custom theming.
 *
 * See [QuantumTopAppBar] for the center aligned version for Quantum
 *
 * @param title The title to be displayed at the start of the top app bar in the Quantum
 *   design language.
 * @param modifier The [Modifier] to be applied to this top app bar.
 * @param navigationIcon The navigation icon displayed at the start of the top app bar. This
 *   should typically be an [IconButton] containing an Icon. The default value is empty.
 * @param actions The actions displayed at the end of the top app bar. This should typically be
 *   IconButtons. The default value is empty.
 * @param colors [TopAppBarColors] that will be used to resolve the background and content color
 *   for this top app bar in different states. See [TopAppBarDefaults.centerAlignedTopAppBarColors].
 * @param scrollBehavior a [TopAppBarScrollBehavior] which holds various offset values that will be
 *   applied by this top app bar to control its scrolling behavior. The default value is `null`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuantumStartAlignedTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = QuantumTopAppBarDefaults.windowInsets,
    colors: TopAppBarColors =
        QuantumTopAppBarDefaults.centerAlignedTopAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // Unlike the centred variant, the title here starts right after the navigation icon.
    TopAppBar(
        title = {
            CompositionLocalProvider(LocalTextStyle provides QuantumTheme.typography.heading1) {
                title()
            }
        },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        windowInsets = windowInsets,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@ThemePreviews
@Composable
private fun QuantumTopAppBarPreview() {
    // Wrapped in QuantumTheme so the typography lookups resolve inside the theme in both the light
    // and dark previews.
    QuantumTheme {
        // Both variants are stacked in one preview so they can be compared directly.
        Column {
            // The explicit titleLarge style replaces the heading1 default that the bar provides,
            // so this preview does not show heading1.
            QuantumTopAppBar(
                title = { Text(text = "Top app bar", style = MaterialTheme.typography.titleLarge) },
                navigationIcon = {
                    Icon(
                        imageVector = QuantumConstants.ICArrowBack,
                        contentDescription = QuantumConstants.NICArrowBack,
                    )
                },
                actions = {
                    Icon(
                        imageVector = QuantumConstants.ICMicIcon,
                        contentDescription = QuantumConstants.NICMicIcon,
                    )
                    Icon(
                        imageVector = QuantumConstants.ICEditIcon,
                        contentDescription = QuantumConstants.NICEditIcon,
                    )
                    OverflowMenu {
                        // These placeholder items show how the overflow menu looks with several
                        // entries.
                        DropdownItem("Item 1")
                        DropdownItem("Item 2")
                        DropdownItem("Item 3")
                    }
                },
            )
            // This bar has the same content as the centred one above, so alignment is the only
            // visible difference.
            QuantumStartAlignedTopAppBar(
                title = { Text(text = "Top app bar", style = MaterialTheme.typography.titleLarge) },
                navigationIcon = {
                    Icon(
                        imageVector = QuantumConstants.ICArrowBack,
                        contentDescription = QuantumConstants.NICArrowBack,
                    )
                },
                actions = {
                    Icon(
                        imageVector = QuantumConstants.ICMicIcon,
                        contentDescription = QuantumConstants.NICMicIcon,
                    )
                    Icon(
                        imageVector = QuantumConstants.ICEditIcon,
                        contentDescription = QuantumConstants.NICEditIcon,
                    )
                    OverflowMenu {
                        DropdownItem("Item 1")
                        DropdownItem("Item 2")
                        DropdownItem("Item 3")
                    }
                },
            )
        }
    }
}
