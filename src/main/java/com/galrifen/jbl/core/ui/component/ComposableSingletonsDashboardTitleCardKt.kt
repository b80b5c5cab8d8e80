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
     * A null contentDescription leaves the arrow unannounced by accessibility services.
     */
    val `lambda$-1404400148`: @androidx.compose.runtime.Composable RowScope.() -> kotlin.Unit = { Icon(QuantumIcons.ArrowRight, contentDescription = null) }


    /**
     * checked is fixed at true and the callback's result is dropped, so this switch always shows
     * as on.
     */
    val `lambda$-1618017234`: @androidx.compose.runtime.Composable RowScope.() -> kotlin.Unit = { QuantumSwitch(checked = true, enabled = true, onCheckedChange = { it }) }

    val `lambda$-838657313`: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView rightArrow", modifier = androidx.compose.ui.Modifier.padding(16.dp), tailing = `lambda$-1404400148`, onInfoIconClick = null) }

    val `lambda$-1052274399`: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView switch", modifier = androidx.compose.ui.Modifier.padding(16.dp), tailing = `lambda$-1618017234`, onInfoIconClick = null) }


    /**
     * A non-null onClickRightIcon with null rightContent, the case titled "icon".
     */
    val `lambda$1202017792`: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView icon", modifier = androidx.compose.ui.Modifier.padding(16.dp), tailing = null, onInfoIconClick = {}) }



    /**
     * The same always-on switch, held separately for the icon-and-switch card.
     */
    val `lambda$238155205`: @androidx.compose.runtime.Composable RowScope.() -> kotlin.Unit = { QuantumSwitch(checked = true, enabled = true, onCheckedChange = { it }) }


    val `lambda$243213176`: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView icon switch", modifier = androidx.compose.ui.Modifier.padding(16.dp), tailing = `lambda$238155205`, onInfoIconClick = {}) }

    /**
     * The title is "CardTitleView " repeated 10 times, 14 × 10 = 140 characters, to check a title
     * far longer than the other cards use.
     */
    val `lambda$1415634878`: @androidx.compose.runtime.Composable ColumnScope.() -> kotlin.Unit = { DashboardTitleCard("CardTitleView ".repeat(10), modifier = androidx.compose.ui.Modifier.padding(16.dp), onInfoIconClick = null, tailing = null) }

    // Stacks one card per title card variant.
    val `lambda$-183073646`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The cards cover each pairing of rightContent and onClickRightIcon, then the long
            // title.
            DashboardCard(content = `lambda$243213176`)
            DashboardCard(content = `lambda$-1052274399`)
            DashboardCard(content = `lambda$1202017792`)
            DashboardCard(content = `lambda$-838657313`)
            DashboardCard(content = `lambda$1415634878`)
        }
    }
}
