/*
 * Holds ready-made composable lambdas that render DashboardTitleCard in several variants. Each
 * variant has a fixed title and 16 dp padding, and they differ in trailing content and in whether
 * onInfoIconClick is null. titleCardVariations wraps each variant in a DashboardCard and stacks
 * them in one column.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.ui.base.DashboardCard

internal object ComposableSingletonsDashboardTitleCardKt {
    /**
     * The contentDescription is null, so accessibility services treat the arrow as decorative.
     */
    val rightArrowTailing: @androidx.compose.runtime.Composable RowScope.() -> kotlin.Unit = { Icon(QuantumIcons.ArrowRight, contentDescription = null) }


    /**
     * The switch is always passed checked = true, and the change handler only returns the new
     * value without storing it, so the switch keeps rendering as on.
     */
    val switchTailing: @androidx.compose.runtime.Composable RowScope.() -> kotlin.Unit = { QuantumSwitch(checked = true, enabled = true, onCheckedChange = { it }) }

    val rightArrowTitleCard: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView rightArrow", modifier = androidx.compose.ui.Modifier.padding(16.dp), tailing = rightArrowTailing, onInfoIconClick = null) }

    val switchTitleCard: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView switch", modifier = androidx.compose.ui.Modifier.padding(16.dp), tailing = switchTailing, onInfoIconClick = null) }


    /**
     * No trailing content, but a non-null empty onInfoIconClick, unlike the arrow and switch
     * variants, which pass null.
     */
    val iconTitleCard: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView icon", modifier = androidx.compose.ui.Modifier.padding(16.dp), tailing = null, onInfoIconClick = {}) }



    /**
     * Same switch setup as switchTailing, held in its own property for the icon-plus-switch
     * variant.
     */
    val iconSwitchTailing: @androidx.compose.runtime.Composable RowScope.() -> kotlin.Unit = { QuantumSwitch(checked = true, enabled = true, onCheckedChange = { it }) }


    val iconSwitchTitleCard: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView icon switch", modifier = androidx.compose.ui.Modifier.padding(16.dp), tailing = iconSwitchTailing, onInfoIconClick = {}) }

    /**
     * "CardTitleView " is 14 characters, so repeating it 10 times gives a 140-character title,
     * trailing space included, for checking how long text is laid out.
     */
    val longTitleCard: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView ".repeat(10), modifier = androidx.compose.ui.Modifier.padding(16.dp), onInfoIconClick = null, tailing = null) }

    // Stacks one card per title card variant.
    val titleCardVariations: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Call order sets the top-to-bottom order of the cards, each 16 dp apart.
            DashboardCard(content = iconSwitchTitleCard)
            DashboardCard(content = switchTitleCard)
            DashboardCard(content = iconTitleCard)
            DashboardCard(content = rightArrowTitleCard)
            DashboardCard(content = longTitleCard)
        }
    }
}
