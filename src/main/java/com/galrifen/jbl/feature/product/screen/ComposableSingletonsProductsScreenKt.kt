/*
 * Holds two prebuilt composable lambdas that render ProductsContent from fixed sample state: one
 * with a connected headband device and one with no bonded device. Each lambda is built once
 * through composableLambdaInstance under its own integer key and kept in a field, so the same
 * instance is reused rather than rebuilt. Both pass ProductUiState.Success with the same banner
 * and profile data, and a no-op handler for each of the fifteen callbacks, so interacting with
 * either preview changes nothing. The two fields share no state; they only repeat the same
 * literals.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleProfileItem
import com.galrifen.jbl.core.domain.BatteryState
import com.galrifen.jbl.feature.product.model.BannerInfo
import com.galrifen.jbl.feature.product.model.BondedDevice
import com.galrifen.jbl.feature.product.model.Status
import com.galrifen.jbl.feature.product.viewmodel.ProductUiState
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlinx.collections.immutable.persistentListOf

@Suppress("ktlint:standard:property-naming")
internal object `ComposableSingletons$ProductsScreenKt` {
    // Preview content with a connected headband device.
    internal val connectedHeadbandPreview: @Composable () -> Unit =
        composableLambdaInstance(
            1234649545,
            false,
        ) @Composable {
            // The state carries a headband BondedDevice marked Connected, followed by a null
            // argument and three true flags. Its lastConnectedTime is worked out as the current
            // instant minus two days when this lambda runs, so the shown time moves with the
            // clock. The case battery is set to 40 against a low threshold of 20, so the level is
            // above the threshold. Of the fifteen handlers, the thirteenth takes two arguments and
            // the rest take at most one.
            ProductsContent(
                ProductUiState.Success(
                    false,
                    BondedDevice(
                        address = "00:00:00:00:00:00",
                        displayName = "JBL Quantum360P",
                        deviceId = "20ac",
                        channelCount = 2,
                        channelType = AudioChannel.NoneChannel,
                        alias = "JBL Quantum360P",
                        lastConnectedTime = Clock.System.now().minus(2.days),
                        connectStatus = Status.Connected,
                        batteryState =
                            BatteryState.HeadBandBatteryState(
                                caseBatteryProgress = 40,
                                lowBatteryThreshold = 20,
                            ),
                        earphoneType = EarphoneType.Headband,
                    ),
                    null,
                    true,
                    true,
                    true,
                    BannerInfo(
                        bannerItems = persistentListOf(),
                        defaultBannerCount = 3,
                    ),
                    SimpleProfileItem(
                        "profile_1",
                        null,
                        "User Profile",
                        "",
                        -10419969,
                        false,
                        false,
                        0L,
                        null,
                    ),
                ),
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                { _, _ -> },
                {},
                {},
            )
        } as @Composable () -> Unit

    // Preview content without a connected device.
    internal val noDevicePreview: @Composable () -> Unit =
        composableLambdaInstance(
            1740677588,
            false,
        ) @Composable {
            // This state differs from the connected preview only in its first arguments: the
            // device and the next argument are null, and the first two flags are false where the
            // connected one passes true. Banner, profile and handlers are unchanged, so the two
            // previews differ only in the device-dependent parts of the layout.
            ProductsContent(
                ProductUiState.Success(
                    false,
                    null,
                    null,
                    false,
                    false,
                    true,
                    BannerInfo(
                        bannerItems = persistentListOf(),
                        defaultBannerCount = 3,
                    ),
                    SimpleProfileItem(
                        "profile_1",
                        null,
                        "User Profile",
                        "",
                        -10419969,
                        false,
                        false,
                        0L,
                        null,
                    ),
                ),
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                {},
                { _, _ -> },
                {},
                {},
            )
        } as @Composable () -> Unit
}
