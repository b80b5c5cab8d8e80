/*
 * Holds the advanced noise-control settings a device reports; every field defaults to
 * NotSupported, so serialized data that omits a feature still decodes.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class AscAdvancedInfo(
    val adaptiveAnc: AdaptiveAnc = AdaptiveAnc.NotSupported,
    val adaptiveAncLevel: Level = Level.NotSupported,
    val manualAdaptiveAncLevel: Level = Level.NotSupported,
    val leakageCompensation: Feature = Feature.NotSupported,
    val earCanalCompensation: Feature = Feature.NotSupported,
    val ambientAwareLevel: Level = Level.NotSupported,
    val autoCompensation: Feature = Feature.NotSupported,
) : Response {

    @Suppress("MagicNumber")
    enum class AdaptiveAnc(val code: Int) {
        /**
         * -1 cannot collide with the 0x00 and 0x01 codes, so it marks an absent feature.
         */
        NotSupported(-1),
        Manual(0x00),
        True(0x01),
    }
}
