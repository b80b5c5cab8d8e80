/*
 * Renders one bonded device as a tappable card: a product image whose opacity follows the
 * connection status, a name row with a connection-type icon, and a row of battery readings.
 * ProductItem turns bondedDevice.status into the two endpoints of an endless alpha animation and
 * feeds the animated value into the image's graphics layer. It then hands batteryState to
 * BatteryContainer, which picks a layout by the state's subtype. The card passes taps to the
 * caller only while the device is Connected.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.icon.ConnectionStatusBluetooth
import com.galrifen.jbl.core.designsystem.icon.ConnectionStatusDongle
import com.galrifen.jbl.core.designsystem.icon.headBandBattery
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Signal
import com.galrifen.jbl.core.designsystem.icon.TwsLeftBattery
import com.galrifen.jbl.core.designsystem.icon.TwsRightBattery
import com.galrifen.jbl.core.designsystem.icon.CaseBattery
import com.galrifen.jbl.core.designsystem.icon.WirelessMic
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.domain.BatteryState
import com.galrifen.jbl.core.ui.component.BatteryDefaults
import com.galrifen.jbl.core.ui.component.BatteryItem
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.product.model.BondedDevice
import com.galrifen.jbl.feature.product.model.Status

/**
 * 产品项组件
 */
@Composable
fun ProductItem(
    modifier: Modifier = Modifier,
    bondedDevice: BondedDevice,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The transition runs for as long as this item is composed; the status-chosen endpoints
        // decide whether any change is visible.
        val infiniteTransition = rememberInfiniteTransition(label = "infinite alpha color")
        // Idle gives 0.2 to 0.2 (a steady dimmed image), HalfConnected gives 1.0 to 0.2 (a pulse),
        // and Connected gives 1.0 to 1.0 (steady full opacity). This when has no else branch, so a
        // new Status value must get its own branch here.
        val (start, end) = when (bondedDevice.status) {
            Status.Idle -> START_ALPHA to START_ALPHA
            Status.HalfConnected -> END_ALPHA to START_ALPHA
            Status.Connected -> END_ALPHA to END_ALPHA
        }
        // With Reverse repeat and a 1500 ms tween, HalfConnected fades from 1.0 to 0.2 over 1.5 s
        // and returns over the next 1.5 s, so one full pulse takes 3 s.
        val animatedAlpha by infiniteTransition.animateFloat(
            initialValue = start,
            targetValue = end,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = ANIMATION_DURATION),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "animated alpha",
        )

        // The click lambda is remembered with bondedDevice and onClick as keys, so it is rebuilt
        // when either changes and never checks a stale status.
        QuantumCard(
            onClick = remember(bondedDevice, onClick) {
                {
                    // Taps on an Idle or HalfConnected card are dropped: the card still reacts as
                    // clickable, but the caller is not called.
                    if (bondedDevice.status == Status.Connected) {
                        onClick()
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(320.dp),
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The image model is remembered so the product-image lookup is not repeated on
                // every animation-driven recomposition.
                AsyncImage(
                    model = remember(
                        bondedDevice.name,
                        bondedDevice.mid,
                        bondedDevice.audioChannel,
                    ) {
                        // The audio channel becomes a three-way value for monoLeft: null when
                        // there is no channel, true for left and false for right.
                        val isLeft = when (bondedDevice.audioChannel) {
                            AudioChannel.NoneChannel -> null
                            AudioChannel.StereoLeft -> true
                            AudioChannel.StereoRight -> false
                        }
                        UiConfig.getProductImage(
                            productName = bondedDevice.name,
                            pid = bondedDevice.pid,
                            mid = bondedDevice.mid,
                            monoLeft = isLeft
                        )
                    },
                    contentDescription = null,
                    modifier = Modifier
                        .size(240.dp)
                        .graphicsLayer {
                            // animatedAlpha is read inside the layer block, so each animation
                            // frame updates only the layer and does not recompose. At exactly
                            // END_ALPHA the layer keeps its default alpha of 1, which is the
                            // Connected case.
                            if (animatedAlpha != END_ALPHA) {
                                alpha = animatedAlpha
                            }
                        },
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .padding(start = 8.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all the width left over, which keeps the connection icon
            // pinned to the end of the row.
            Text(
                modifier = Modifier
                    .weight(1f),
                text = bondedDevice.showName,
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.heading2,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                imageVector = when (bondedDevice.earphoneType) {
                    EarphoneType.Wireless -> QuantumIcons.ConnectionStatusDongle
                    else -> QuantumIcons.ConnectionStatusBluetooth
                },
                contentDescription = null,
                tint = QuantumTheme.colorScheme.fgWh,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        BatteryContainer(
            state = bondedDevice.batteryState,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Lays out a device's battery readings in one row with 16 dp gaps; each branch below emits three
 * children.
 */
@Composable
private fun BatteryContainer(
    state: BatteryState,
    modifier: Modifier
) {
    Row(
        modifier = modifier.padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // These shared colors are passed to every item in the TWS and wireless branches. The
        // headband item leaves them out and relies on its own icon colors instead.
        val itemDefaultColors = BatteryDefaults.colors()
        val itemDefaultModifier = Modifier.wrapContentWidth()

        when (state) {
            is BatteryState.HeadBandBatteryState -> {
                // The headband icon is built from the percent, the low-battery threshold and a
                // charging flag. Charging appears only when the device reports charging support
                // and is also charging. The Unspecified tint keeps the icon's own colors.
                BatteryItem(
                    modifier = itemDefaultModifier,
                    icon = {
                        Icon(
                            modifier = Modifier.size(18.dp),
                            imageVector = headBandBattery(
                                percent = state.percent,
                                lowBattery = state.lowBatteryValue,
                                isCharging = state.isChargingSupported && state.isCharging
                            ),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                    },
                    percent = state.percent
                )

                // Placeholders keep the layout aligned with the three-item variants
                Spacer(modifier = itemDefaultModifier)

                Spacer(modifier = itemDefaultModifier)
            }

            is BatteryState.TwsBatteryState -> {
                // TWS devices show the left bud, the right bud and the case, in that order.
                BatteryItem(
                    modifier = itemDefaultModifier,
                    icon = QuantumIcons.TwsLeftBattery,
                    percent = state.leftPercent,
                    colors = itemDefaultColors
                )
                BatteryItem(
                    modifier = itemDefaultModifier,
                    icon = QuantumIcons.TwsRightBattery,
                    percent = state.rightPercent,
                    colors = itemDefaultColors
                )
                BatteryItem(
                    modifier = itemDefaultModifier,
                    icon = QuantumIcons.CaseBattery,
                    percent = state.casePercent,
                    colors = itemDefaultColors
                )
            }

            is BatteryState.WirelessBatteryState -> {
                // Wireless devices show the mic and the case, then the signal strength, which is
                // drawn through the same battery item as a percentage.
                BatteryItem(
                    modifier = itemDefaultModifier,
                    icon = QuantumIcons.WirelessMic,
                    percent = state.micPercent,
                    colors = itemDefaultColors
                )
                BatteryItem(
                    modifier = itemDefaultModifier,
                    icon = QuantumIcons.CaseBattery,
                    percent = state.casePercent,
                    colors = itemDefaultColors
                )
                BatteryItem(
                    modifier = itemDefaultModifier,
                    icon = QuantumIcons.Signal,
                    percent = state.signalPercent,
                    colors = itemDefaultColors
                )
            }
        }
    }
}

/**
 * Opacity of the dimmed image; Idle stays at this value and HalfConnected pulses down to it.
 */
private const val START_ALPHA = 0.2f
/**
 * Full opacity. The graphics layer compares against this exact value to decide whether to set
 * alpha, so changing it changes when the layer alpha is applied.
 */
private const val END_ALPHA = 1.0f
/**
 * Duration in milliseconds of one direction of the alpha tween; a reversing cycle takes twice as
 * long.
 */
private const val ANIMATION_DURATION = 1500
