package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val name: String,  // Tên sản phẩm
    val showName: String,  // Tên hiển thị sản phẩm
    val nickNames: List<String> = emptyList(),  // Danh sách tên gọi khác của sản phẩm
    val support: Boolean = true,  // Có hỗ trợ sản phẩm không
    val earphoneType: EarphoneType = EarphoneType.Headband,  // Loại tai nghe
    val pid: String,  // ID sản phẩm
    val productType: ProductType,  // Loại sản phẩm
    val otherIds: List<OtherIds>? = null,  // ID khác của sản phẩm
    @SerialName("case") val caseConfig: CaseConfig? = null,  // Cấu hình hộp sạc
    @SerialName("connect") val connectConfig: ConnectConfig,  // Cấu hình kết nối
    val cards: List<FeatureItem> = emptyList(),  // CARD sản phẩm
    val supportedFeatures: List<FeatureItem> = emptyList(),  // Tính năng sản phẩm
    val urls: ProductUrls,  // URL liên quan đến sản phẩm
    @SerialName("eq") val eqConfig: EqConfig? = null,  // Cấu hình EQ
    @SerialName("lighting") val lightingConfig: LightingConfig? = null,  // Cấu hình ánh sáng
    @SerialName("ota") val otaConfig: OtaConfig? = null,  // Cấu hình cập nhật qua OTA
    @SerialName("mic") val micConfig: MicConfig? = null,  // Cấu hình mic
    @SerialName("gesture") val gestureConfig: GestureConfig? = null,  // Cấu hình cử chỉ
    @SerialName("analytics") val analyticsConfig: AnalyticsConfig? = null,  // Cấu hình phân tích
    @SerialName("oobe") val oobeConfig: OobeConfig? = null,  // Cấu hình quá trình thiết lập ban đầu
    @SerialName("others") val othersConfig: OthersConfig = OthersConfig(),  // Cấu hình khác
)
