/*
 * Models the product screen as either Loading, before any data has arrived, or Success, which
 * holds the bonded and unpaired devices, the Bluetooth, location and permission flags, the banner
 * info and the selected profile item.
 */
package com.galrifen.jbl.feature.product.viewmodel

import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleProfileItem
import com.galrifen.jbl.feature.product.model.BannerInfo
import com.galrifen.jbl.feature.product.model.BondedDevice
import com.galrifen.jbl.feature.product.model.UnpairedDevice

sealed interface ProductUiState {

    data object Loading : ProductUiState

    data class Success(
        val firstIn: Boolean,
        val bondedDevice: BondedDevice?,
        val unpairedDevice: UnpairedDevice?,
        val isBluetoothEnable: Boolean,
        val isLocationEnable: Boolean,
        val isBluetoothPermissionGranted: Boolean,
        val bannerInfo: BannerInfo,
        val currentProfile: SimpleProfileItem,
    ) : ProductUiState
}
