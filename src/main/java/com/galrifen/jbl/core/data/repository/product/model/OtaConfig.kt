/*
 * Holds a product's over-the-air update settings; every property has a default, so
 * kotlinx.serialization fills any key missing from decoded input with that default.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

/**
 * checkAiStatus is the only nullable Boolean, so input may set it to null instead of a true or
 * false value.
 */
@Serializable
data class OtaConfig(
    val writeWithNoResponse: Boolean = false,
    val otaStorageServerType: String = "",
    val fileType: Int = 1,
    val voicePromptOtaUser: Int = 2,
    val protocolType: String = "UserLang",
    val checkAiStatus: Boolean? = true,
    val hmOtaPackageCount: Int = 20,
    val hmOtaGroupPackageDelay: Long = 0,
    val otaPackageDelay: Int = 40,
    val upgradeButton: String = "twsFastNormalButton",
    val supportBreakPoint: Boolean = false,
    val debugUrl: ServerUrls? = null,
    val releaseUrl: ServerUrls? = null,
)
