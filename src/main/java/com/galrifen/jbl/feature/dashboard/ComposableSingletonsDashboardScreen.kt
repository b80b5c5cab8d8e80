/*
 * Holds fixed composable lambdas for the dashboard: two icon slots and two sample renderings of
 * DashboardContent. Each lambda is stored in a val of a single object, so the same lambda instance
 * is handed out on every read rather than rebuilt per caller. The two sample lambdas follow one
 * path: they build a Product, wrap it in a DashboardViewModel.UiState.Success, and pass that state
 * with no-op callbacks into DashboardContent. Nothing here holds mutable state, and no call order
 * is needed.
 */
package com.galrifen.jbl.feature.dashboard

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.ConnectConfig
import com.galrifen.jbl.core.data.datasource.model.product.ConnectType
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.datasource.model.product.OtaConfig
import com.galrifen.jbl.core.data.datasource.model.product.ProductPlatform
import com.galrifen.jbl.core.data.datasource.model.product.ProductType
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.MoreMobile
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.domain.BatteryState

@Suppress(
    "ktlint:standard:function-naming",
    "ktlint:standard:property-naming",
    "ktlint:standard:trailing-comma-on-call-site",
    "ktlint:standard:trailing-comma-on-declaration-site"
)
/**
 * Internal, so these lambdas are visible only inside this module. Callers read a property and get
 * a ready-made composable rather than writing a new lambda.
 */
internal object `ComposableSingletons$DashboardScreenKt` {
    /**
     * Draws the ArrowLeft icon from QuantumIcons with a null contentDescription. The icon itself
     * therefore gives screen readers no label, and any label has to come from the element that
     * hosts it.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = QuantumIcons.ArrowLeft,
            contentDescription = null,
        )
    }
    /**
     * Same shape as backIcon, but draws MoreMobile. It also has no contentDescription.
     */
    internal val moreIcon: @Composable () -> Unit = {
        Icon(
            imageVector = QuantumIcons.MoreMobile,
            contentDescription = null,
        )
    }
    /**
     * Renders the dashboard for a disconnected device: isConnected is false. It uses a
     * TwsBatteryState with a null sideType and levels 50, 100 and 20 for the left side, right side
     * and case. Product and uiState are plain locals with no remember, so both are built again on
     * every recomposition. Every callback is empty, so taps change nothing.
     */
    internal val disconnectedTwsBatteryPreview: @Composable () -> Unit = {
        val product =
            Product(
                id = "JBL Quantum650",
                productName = "JBL Quantum650",
                earphoneType = EarphoneType.Headband,
                productCode = "2126",
                productType = ProductType.Global,
                connectConfig =
                    ConnectConfig(
                        platform = ProductPlatform.Bes,
                        connectType = ConnectType.BLE,
                    ),
                applicationTypeList = emptyList(),
                otaConfig = OtaConfig(),
            )

        val uiState =
            DashboardViewModel.UiState.Success(
                address = "00:00:00:00:00:00",
                product = product,
                firmwareVersion = "207e",
                customConfig = null,
                currentMode = com.galrifen.jbl.core.data.repository.connection.model.AudioChannel.NoneChannel,
                batteryState =
                    BatteryState.TwsBatteryState(
                        sideType = null,
                        leftSideBatteryLevel = 50,
                        rightSideBatteryLevel = 100,
                        caseBatteryLevel = 20,
                    ),
                lightSettings = emptyList(),
                isConnected = false,
                anc = 0.5f,
                isAutoConnect = false,
            )

        DashboardContent(
            uiState = uiState,
            onSwitchModeClick = {},
            onBackClick = {},
            onRefreshClick = {},
            onLightEffectClick = { },
            onAudioSettingsClick = {},
            onHcoSettingsClick = { _, _ -> },
            onOtaClick = {},
            onTouchControlClick = {},
            onLatencyModeClick = {},
            onRenameDeviceClick = {},
            onLightingClick = { },
            onGameEqClick = { },
            onGyroConfigClick = {},
            onGyroTouchpadConfigClick = {},
            onDiagnosticsClick = {},
            onIrTrimTestClick = {},
            onHeadTrackingClick = { _, _ -> },
            onIncomingCallClick = {},
        )
    }
    /**
     * Uses the same Product as disconnectedTwsBatteryPreview and differs in only three values. It
     * sets firmwareVersion to "2113" and isConnected to true. It also uses a HeadBandBatteryState
     * with battery 10 and status 20 instead of the TWS levels. Keeping the other fields equal
     * means that any difference between the two renderings comes from those three values alone.
     */
    internal val connectedHeadbandBatteryPreview: @Composable () -> Unit = {
        val product =
            Product(
                id = "JBL Quantum650",
                productName = "JBL Quantum650",
                earphoneType = EarphoneType.Headband,
                productCode = "2126",
                productType = ProductType.Global,
                connectConfig =
                    ConnectConfig(
                        platform = ProductPlatform.Bes,
                        connectType = ConnectType.BLE,
                    ),
                applicationTypeList = emptyList(),
                otaConfig = OtaConfig(),
            )

        val uiState =
            DashboardViewModel.UiState.Success(
                address = "00:00:00:00:00:00",
                product = product,
                firmwareVersion = "2113",
                customConfig = null,
                currentMode = com.galrifen.jbl.core.data.repository.connection.model.AudioChannel.NoneChannel,
                batteryState =
                    BatteryState.HeadBandBatteryState(
                        battery = 10,
                        status = 20,
                    ),
                lightSettings = emptyList(),
                isConnected = true,
                anc = 0.5f,
                isAutoConnect = false,
            )

        DashboardContent(
            uiState = uiState,
            onSwitchModeClick = {},
            onBackClick = {},
            onRefreshClick = {},
            onLightEffectClick = { },
            onAudioSettingsClick = {},
            onHcoSettingsClick = { _, _ -> },
            onOtaClick = {},
            onTouchControlClick = {},
            onLatencyModeClick = {},
            onRenameDeviceClick = {},
            onLightingClick = { },
            onGameEqClick = { },
            onGyroConfigClick = {},
            onGyroTouchpadConfigClick = {},
            onDiagnosticsClick = {},
            onIrTrimTestClick = {},
            onHeadTrackingClick = { _, _ -> },
            onIncomingCallClick = {},
        )
    }
}
