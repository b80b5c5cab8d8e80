/*
 * Builds one shared composable that lays out a fixed column of six gesture rows for the headband
 * tab chooser, each pairing a QuantumIcons icon with a string resource. The lambda captures no
 * outside values, so a single instance made once through composableLambdaInstance serves every
 * caller. The integer passed in is the key Compose uses to identify this lambda's group.
 */
@file:Suppress("ktlint:standard:property-naming")

package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.GestureDoubleTap
import com.galrifen.jbl.core.designsystem.icon.GesturePulleyDown
import com.galrifen.jbl.core.designsystem.icon.GesturePulleyUp
import com.galrifen.jbl.core.designsystem.icon.GestureTap
import com.galrifen.jbl.core.designsystem.icon.GestureTapHold
import com.galrifen.jbl.core.designsystem.icon.GestureTripleTap
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.feature.gesture.R

object ComposableSingletonsHeadbandTabChooserItemKt {
    /**
     * Internal, so only this module can use it. The second argument is false, so Compose does not
     * track this instance for changes. That fits because the field is a val and never replaced.
     */
    internal val headbandTabChooserItems = composableLambdaInstance(
        -719177721,
        false,
    ) @Composable {
        // Gives 16 dp of padding on every side and 16 dp between rows. Rows align to the start
        // edge, and each one fills the width left inside that padding.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The call order fixes the on-screen order: tap, double tap, triple tap, tap-and-hold,
            // then pulley up and pulley down.
            HeadbandTabChooserItem(
                icon = QuantumIcons.GestureTap,
                description = stringResource(id = R.string.dongle_only_bt_only),
                modifier = Modifier.fillMaxWidth(),
            )
            HeadbandTabChooserItem(
                icon = QuantumIcons.GestureDoubleTap,
                description = stringResource(id = R.string.ambient_aware_on_off),
                modifier = Modifier.fillMaxWidth(),
            )
            HeadbandTabChooserItem(
                icon = QuantumIcons.GestureTripleTap,
                description = stringResource(id = R.string.ambient_aware_on_off),
                modifier = Modifier.fillMaxWidth(),
            )
            HeadbandTabChooserItem(
                icon = QuantumIcons.GestureTapHold,
                description = stringResource(id = R.string.ambient_aware_on_off),
                modifier = Modifier.fillMaxWidth(),
            )
            // The two pulley gestures use HeadbandTabImageChooserItem rather than
            // HeadbandTabChooserItem, with the same icon, description and modifier parameters.
            HeadbandTabImageChooserItem(
                icon = QuantumIcons.GesturePulleyUp,
                description = stringResource(id = R.string.ambient_aware_on_off),
                modifier = Modifier.fillMaxWidth(),
            )
            HeadbandTabImageChooserItem(
                icon = QuantumIcons.GesturePulleyDown,
                description = stringResource(id = R.string.ambient_aware_on_off),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
