/*
 * Wraps the design-system QuantumTopAppBar in three toolbar composables that fill its title and
 * navigation slots and pass the remaining arguments through unchanged. Two overloads differ only
 * in how the title arrives: as a String, or as a string resource ID resolved with stringResource
 * during composition. The third resolves a resource ID and draws it through
 * DrawShadowTextAlignCenter with theme colors and typography. All three build the same optional
 * back button from navigationIcon and onBackClick, and default to the design system's window
 * insets and center-aligned colors.
 */
package com.galrifen.jbl.core.ui.component

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.component.QuantumTopAppBar
import com.galrifen.jbl.core.designsystem.component.QuantumTopAppBarDefaults
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * The expression body returns what QuantumTopAppBar returns. softWrap = false together with
 * maxLines = 1 keeps a long title on one line, and TextOverflow.Ellipsis marks where it was cut
 * instead of clipping silently.
 */
@Composable
fun QuantumToolbar(
    title: String,
    modifier: Modifier = Modifier,
    navigationIcon: ImageVector = QuantumIcons.ArrowLeft,
    onBackClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = QuantumTopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = QuantumTopAppBarDefaults.centerAlignedTopAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) = QuantumTopAppBar(
    title = {
        Text(
            text = title,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    },
    modifier = modifier,
    navigationIcon = {
        onBackClick?.let {
            // The button is emitted only when onBackClick is non-null. With null the slot
            // stays empty and navigationIcon is ignored, so passing an icon alone shows nothing.
            QuantumIconButton(onClick = it) {
                // contentDescription = null makes Compose treat the icon as decorative, so
                // accessibility services get no label for the back button.
                Icon(
                    imageVector = navigationIcon,
                    contentDescription = null,
                )
            }
        }
    },
    actions = actions,
    windowInsets = windowInsets,
    colors = colors,
    scrollBehavior = scrollBehavior,
)

/**
 * stringResource looks the ID up during composition, so the title follows the current
 * configuration, such as locale. An ID that is not a string resource makes the lookup throw.
 */
@Composable
fun QuantumToolbar(
    @StringRes titleResId: Int,
    modifier: Modifier = Modifier,
    navigationIcon: ImageVector = QuantumIcons.ArrowLeft,
    onBackClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = QuantumTopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = QuantumTopAppBarDefaults.centerAlignedTopAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) = QuantumTopAppBar(
    title = {
        Text(
            text = stringResource(id = titleResId),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    },
    modifier = modifier,
    navigationIcon = {
        onBackClick?.let {
            // As in the String overload, a null onBackClick leaves the navigation slot
            // empty.
            QuantumIconButton(onClick = it) {
                // The icon is decorative here too, with no content description.
                Icon(
                    imageVector = navigationIcon,
                    contentDescription = null,
                )
            }
        }
    },
    actions = actions,
    windowInsets = windowInsets,
    colors = colors,
    scrollBehavior = scrollBehavior,
)

/**
 * The title's color, style and line limit come from ShadowTextProperties, with textColor and
 * typography read from QuantumTheme. Unlike the two QuantumToolbar overloads, no ellipsis overflow
 * is set; only maxLines = 1 is passed.
 */
@Composable
fun QuantumShadowToolbar(
    @StringRes titleResId: Int,
    modifier: Modifier = Modifier,
    navigationIcon: ImageVector = QuantumIcons.ArrowLeft,
    onBackClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = QuantumTopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = QuantumTopAppBarDefaults.centerAlignedTopAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) = QuantumTopAppBar(
    title = {
        DrawShadowTextAlignCenter(
            text = stringResource(titleResId),
            properties = ShadowTextProperties(
                textColor = QuantumTheme.colorScheme.fgWh_0d7,
                shadowColor1 = Color(0xff6100ff),
                shadowColor2 = Color(0xffff0099),
                textStyle = QuantumTheme.typography.heading1,
                maxLines = 1,
            )
        )
    },
    modifier = modifier,
    navigationIcon = {
        onBackClick?.let {
            // A null onBackClick leaves the navigation slot empty here too.
            QuantumIconButton(onClick = it) {
                // This back-button block is repeated in all three toolbars, so a change to the
                // button or its icon has to be made in each copy to keep them alike.
                Icon(
                    imageVector = navigationIcon,
                    contentDescription = null,
                )
            }
        }
    },
    actions = actions,
    windowInsets = windowInsets,
    colors = colors,
    scrollBehavior = scrollBehavior,
)
