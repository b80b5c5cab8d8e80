/*
 * Holds one product's feature settings, decoded with kotlinx.serialization; the "sku" key fills
 * countryType, and "lr_sound_balance" gives the minimum Version for left-right sound balance.
 */
package com.galrifen.jbl.core.data.datasource.internal.model.feature

import com.galrifen.jbl.core.model.data.Version
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ProductFeatureConfig(
    @SerialName("product_name") val productName: String,
    @SerialName("sku") val countryType: String,
    @SerialName("lr_sound_balance") val leftRightSoundBalanceMinVersion: Version,
)
