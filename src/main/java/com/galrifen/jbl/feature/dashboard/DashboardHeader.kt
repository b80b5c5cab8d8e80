/*
 * Lays the dashboard header out as one centred column with 16dp between items. The product
 * picture's alpha is derived from the scroll progress measured against the picture's own height in
 * pixels. The battery row picks its items by the subtype of BatteryState. The balance bar turns a
 * fraction into a level out of GAME_CHAT_BALANCE_LEVELS, and it is shown only when both the config
 * flag and the card flag are true.
 */
package com.galrifen.jbl.feature.dashboard

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.CaseBattery
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Signal
import com.galrifen.jbl.core.designsystem.icon.TwsLeftBattery
import com.galrifen.jbl.core.designsystem.icon.TwsRightBattery
import com.galrifen.jbl.core.designsystem.icon.WirelessMic
import com.galrifen.jbl.core.designsystem.icon.headBandBattery
import com.galrifen.jbl.core.domain.BatteryState
import com.galrifen.jbl.core.ui.component.BatteryItem
import kotlin.math.roundToInt

/**
 * Top of the dashboard: the product picture, which fades out while the cards scroll over it, the
 * battery levels, and the game/chat balance bar for products that have the game chat balance
 * feature.
 */
@Composable
internal fun DashboardHeader(
    modifier: Modifier = Modifier,
    @DrawableRes productImageResId: Int,
    batteryState: BatteryState,
    gameChatBalanceConfig: Boolean,
    hasGameChatBalanceCard: Boolean,
    gameChatBalancePercent: Float,
    scrollProgress: Int,
) {
    val imageSize = 200.dp
    // The size is converted to pixels because scrollProgress is divided by it, so scrollProgress
    // is read as pixels.
    val imageSizePx = with(LocalDensity.current) { imageSize.toPx() }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Alpha falls linearly with scroll: at a density of 2, imageSizePx is 400, so a progress
        // of 100 gives 1 − 0.25 = 0.75; a progress of 400 or more gives 0, and coerceIn holds
        // negative progress at 1.
        Image(
            painter = painterResource(productImageResId),
            contentDescription = null,
            modifier = Modifier
                .size(imageSize)
                .graphicsLayer { alpha = (1f - scrollProgress / imageSizePx).coerceIn(0f, 1f) },
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A headband shows the charging mark only when charging is both supported and
            // reported; a device that reports charging without support shows it as not charging.
            when (batteryState) {
                is BatteryState.HeadBandBatteryState -> BatteryItem(
                    icon = headBandBattery(
                        percent = batteryState.percent,
                        lowBattery = batteryState.lowBatteryValue,
                        isCharging = batteryState.isChargingSupported && batteryState.isCharging,
                    ),
                    percent = batteryState.percent,
                )

                is BatteryState.TwsBatteryState -> {
                    // True wireless earbuds show three levels in the order left, right and case.
                    BatteryItem(icon = QuantumIcons.TwsLeftBattery, percent = batteryState.leftPercent)
                    BatteryItem(icon = QuantumIcons.TwsRightBattery, percent = batteryState.rightPercent)
                    BatteryItem(icon = QuantumIcons.CaseBattery, percent = batteryState.casePercent)
                }

                is BatteryState.WirelessBatteryState -> {
                    // A wireless mic set shows mic, case and signal, and the signal strength goes
                    // through the same BatteryItem as a percentage.
                    BatteryItem(icon = QuantumIcons.WirelessMic, percent = batteryState.micPercent)
                    BatteryItem(icon = QuantumIcons.CaseBattery, percent = batteryState.casePercent)
                    BatteryItem(icon = QuantumIcons.Signal, percent = batteryState.signalPercent)
                }
            }
        }

        // Both flags are needed: the config flag alone or the card flag alone hides the bar.
        if (gameChatBalanceConfig && hasGameChatBalanceCard) {
            // The fraction is scaled and rounded to a whole level, so 0.456 × 100 = 45.6 becomes
            // 46; values outside 0..1 are passed on unclamped.
            DashBoardGameChatBalanceProgress(
                currentLevel = (gameChatBalancePercent * GAME_CHAT_BALANCE_LEVELS).roundToInt(),
                maxLevel = GAME_CHAT_BALANCE_LEVELS,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
            )
        }
    }
}

/**
 * With 100 levels, each level is one whole percent of the balance.
 */
private const val GAME_CHAT_BALANCE_LEVELS = 100
