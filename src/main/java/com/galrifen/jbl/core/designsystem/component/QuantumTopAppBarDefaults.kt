/*
 * Supplies the theme colors and window insets for a center-aligned top app bar. One
 * TopAppBarColors instance, with transparent containers and fgWh content, is built on first use
 * and kept in a shared field. Both color functions read it through the colorScheme extension, and
 * the parameterized one returns a copy with overrides.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumTopAppBarDefaults {

    // Built on first access and reused afterwards.
    internal var defaultCenterAlignedTopAppBarColorsCached: TopAppBarColors? = null

    /**
     * Once the cache is set, the same instance is returned for any QuantumColors receiver, so a
     * later scheme's fgWh is not picked up.
     */
    internal val QuantumColors.defaultCenterAlignedTopAppBarColors: TopAppBarColors
        get() = defaultCenterAlignedTopAppBarColorsCached ?: TopAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
            navigationIconContentColor = fgWh,
            titleContentColor = fgWh,
            actionIconContentColor = fgWh,
        ).also { defaultCenterAlignedTopAppBarColorsCached = it }

    @Composable
    fun centerAlignedTopAppBarColors() = QuantumTheme.colorScheme.defaultCenterAlignedTopAppBarColors

    /**
     * Unspecified arguments keep the cached values in copy; passing only titleContentColor =
     * Color.Red keeps transparent containers and fgWh icons.
     */
    @Composable
    fun centerAlignedTopAppBarColors(
        containerColor: Color = Color.Unspecified,
        scrolledContainerColor: Color = Color.Unspecified,
        navigationIconContentColor: Color = Color.Unspecified,
        titleContentColor: Color = Color.Unspecified,
        actionIconContentColor: Color = Color.Unspecified,
    ) = QuantumTheme.colorScheme.defaultCenterAlignedTopAppBarColors.copy(
        containerColor = containerColor,
        scrolledContainerColor = scrolledContainerColor,
        navigationIconContentColor = navigationIconContentColor,
        titleContentColor = titleContentColor,
        actionIconContentColor = actionIconContentColor,
    )

    /**
     * Pads for the system bars on the left, right and top only, leaving the bottom inset to other
     * layout.
     */
    val windowInsets: WindowInsets @Composable get() = WindowInsets.systemBars
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)

}
