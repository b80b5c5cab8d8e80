/*
 * Describes one product as a record that kotlinx.serialization can decode and encode, with each
 * optional config section held in its own nested type. Keys without defaults must be present,
 * while the rest fall back to defaults, so short entries still decode.
 */
package com.galrifen.jbl.core.data.datasource.model

import com.galrifen.jbl.core.data.datasource.model.product.AnalyticsConfig
import com.galrifen.jbl.core.data.datasource.model.product.CaseConfig
import com.galrifen.jbl.core.data.datasource.model.product.ConnectConfig
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.datasource.model.product.EqConfig
import com.galrifen.jbl.core.data.datasource.model.product.FeatureItem
import com.galrifen.jbl.core.data.datasource.model.product.GestureConfig
import com.galrifen.jbl.core.data.datasource.model.product.MicConfig
import com.galrifen.jbl.core.data.datasource.model.product.OobeConfig
import com.galrifen.jbl.core.data.datasource.model.product.OtaConfig
import com.galrifen.jbl.core.data.datasource.model.product.OtherIds
import com.galrifen.jbl.core.data.datasource.model.product.OthersConfig
import com.galrifen.jbl.core.data.datasource.model.product.ProductType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless name, showName, earphoneType, pid, productType, connect and cards are all
 * present. Config sections use short keys such as "eq" or "ota" in place of the property names.
 * For example, an entry with only those seven keys decodes with nickNames and supportedFeatures
 * empty, a2dpFree false, donglePid, otherIds and every nullable section null, othersConfig set to
 * OthersConfig(), and support true.
 */
@Serializable
data class Product(
    val name: String,
    val showName: String,
    val nickNames: List<String> = emptyList(),
    val earphoneType: EarphoneType,
    val pid: String,
    val productType: ProductType,
    @SerialName("connect") val connectConfig: ConnectConfig,
    val cards: List<FeatureItem>,
    val a2dpFree: Boolean = false,
    val donglePid: String? = null,
    val otherIds: List<OtherIds>? = null,
    @SerialName("case") val caseConfig: CaseConfig? = null,
    val supportedFeatures: List<FeatureItem> = emptyList(),
    @SerialName("eq") val eqConfig: EqConfig? = null,
    @SerialName("ota") val otaConfig: OtaConfig? = null,
    @SerialName("mic") val micConfig: MicConfig? = null,
    @SerialName("gesture") val gestureConfig: GestureConfig? = null,
    @SerialName("analytics") val analyticsConfig: AnalyticsConfig? = null,
    @SerialName("oobe") val oobeConfig: OobeConfig? = null,
    @SerialName("others") val othersConfig: OthersConfig = OthersConfig(),
    @SerialName("support") val support: Boolean = true,
)
