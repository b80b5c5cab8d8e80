/*
 * Holds one product entry read through kotlinx.serialization: a SKU string, a product name and a
 * minimum Version.
 */
package com.galrifen.jbl.core.data.repository.cr.model

import com.galrifen.jbl.core.model.data.Version
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key lr_audio_balance fills minVersion.
 */
@Serializable
data class CrFeature(
    @SerialName("sku")
    val countryType: String,
    @SerialName("product_name")
    val productName: String,
    @SerialName("lr_audio_balance")
    val minVersion: Version,
)
