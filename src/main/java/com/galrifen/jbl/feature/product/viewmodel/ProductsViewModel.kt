package com.galrifen.jbl.feature.product.viewmodel

import com.galrifen.jbl.core.data.api.product.lowBatteryThreshold
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.domain.BatteryState
import com.galrifen.jbl.feature.product.model.UnpairedDevice

/**
 * With no else branch, a new UnpairedBleDevice.Status value stops compilation here until it is
 * mapped to a UI status.
 */
internal fun UnpairedBleDevice.toUnpairedDevice(): UnpairedDevice = UnpairedDevice(
    address = address,
    pid = pid,
    mid = mid,
    name = name,
    showName = showName,
    status = when (status) {
        UnpairedBleDevice.Status.Idle -> UnpairedDevice.Status.Idle
        UnpairedBleDevice.Status.Connecting -> UnpairedDevice.Status.Connecting
        UnpairedBleDevice.Status.AuthRequired -> UnpairedDevice.Status.AuthRequired
        UnpairedBleDevice.Status.Failed -> UnpairedDevice.Status.Failed
    },
)

/**
 * Neutral starting battery state for this product's earphone type.
 *
 * The low-battery threshold is taken from the product catalog; all other
 * values keep their defaults.
 */
internal fun Product.defaultBatteryState(): BatteryState {
    // Every EarphoneType needs its own branch; all branches take the same catalog threshold and
    // differ only in the BatteryState subtype.
    return when (earphoneType) {
        EarphoneType.Tws -> BatteryState.TwsBatteryState(
            lowBatteryThreshold = lowBatteryThreshold(),
        )

        EarphoneType.Wireless -> BatteryState.WirelessBatteryState(
            lowBatteryThreshold = lowBatteryThreshold(),
        )

        EarphoneType.Headband -> BatteryState.HeadBandBatteryState(
            lowBatteryThreshold = lowBatteryThreshold(),
        )
    }
}
